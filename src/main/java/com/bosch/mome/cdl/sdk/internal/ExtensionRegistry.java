/*
 * Hands out two factories, created on first request and cached so later calls return the same
 * instance: a DtcTemplateFactory for classes assignable from DtcReaderFactory and a
 * FunboxFunctionFactory for classes assignable from RequestFactory.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class ExtensionRegistry implements ComponentHolder {

	private DtcTemplateFactory dtcTemplateFactory = null;
	private FunboxFunctionFactory funboxFunctionFactory = null;

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Component> T getComponent(Class<T> clazz) {
		Object component = null;
		// The test is whether clazz is a supertype of DtcReaderFactory, and it runs first, so a
		// supertype shared with RequestFactory also resolves to the DTC factory.
		if (clazz.isAssignableFrom(DtcReaderFactory.class)) {
			if (this.dtcTemplateFactory == null) {
				this.dtcTemplateFactory = new DtcTemplateFactory();
			}
			component = this.dtcTemplateFactory;
		} else if (clazz.isAssignableFrom(RequestFactory.class)) {
			if (this.funboxFunctionFactory == null) {
				this.funboxFunctionFactory = new FunboxFunctionFactory();
			}
			component = this.funboxFunctionFactory;
		} else {
			// Any other class raises ExtensionNotFoundException instead of returning null.
			throw new ExtensionNotFoundException("Unknown/not registered extension " + clazz);
		}
		return clazz.cast(component);
	}

	@Override
	public List<Class<? extends Component>> getComponentClasses() {
		List<Class<? extends Component>> cnf = new ArrayList<>();
		cnf.add(DtcReaderFactory.class);
		cnf.add(RequestFactory.class);
		return cnf;
	}

}
