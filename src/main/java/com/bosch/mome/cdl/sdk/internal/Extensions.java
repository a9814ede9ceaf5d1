package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;

public class Extensions {
	Logger log = LoggerFactory.getLogger(getClass());

	ArrayList extensionList = new ArrayList();
	HashMap extensionMap = new HashMap();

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
