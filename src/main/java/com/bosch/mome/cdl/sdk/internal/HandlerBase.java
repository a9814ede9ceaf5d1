/*
 * Abstract base for service describers that keeps the DtcContext passed at construction for
 * subclasses.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class HandlerBase implements ServiceDescriber {
	protected DtcContext context;

	public HandlerBase(DtcContext provider) {
		this.context = provider;
	}

}
