package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;

public class Extensions {
	Logger log = LoggerFactory.getLogger(getClass());

	ArrayList extensionList = new ArrayList();
	HashMap extensionMap = new HashMap();

	/**
	 * Registers the holder for every component class it offers; a later holder replaces an
	 * earlier one for the same class.
	 */
	public final void addExtensions(ComponentHolder holder) {
		extensionList.add(holder);
		for (Class<? extends Component> klazz : holder.getComponentClasses()) {
			extensionMap.put(klazz, holder);
		}
	}

	public final <T extends Component> T getExtension(Class<T> klazz) {

		// The lookup uses the exact Class object as key.
		ComponentHolder holder = (ComponentHolder) extensionMap.get(klazz);
		if (holder == null) {
			// A missing extension throws instead of returning null.
			throw new ExtensionNotFoundException(klazz + " extension not found");
		}
		return holder.getComponent(klazz);

	}

}
