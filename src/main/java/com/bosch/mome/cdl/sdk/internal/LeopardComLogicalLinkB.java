/*
 * A Leopard link whose channel is a Phc105Protocol built from the VCI connection, the device
 * config and the request; the base constructor opens it.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Leopard link using a {@link Phc105Protocol}
 */
public class LeopardComLogicalLinkB extends LeopardComLogicalLink {

	public LeopardComLogicalLinkB(LeopardVci device, VciConnection vciConnection, DiagnosticRequest request, CllStateListenerRegistry registry, ContextVariables contextVariables) throws ConnectionException {
		super(device, new Phc105Protocol(vciConnection, device.config, request), request, registry, contextVariables);
	}

}
