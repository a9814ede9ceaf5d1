/*
 * A Leopard link whose channel is a Phc101Connection built from the VCI connection, the device
 * config and the request; the base constructor opens it.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Leopard link using a {@link Phc101Connection}
 */
public class LeopardComLogicalLinkC extends LeopardComLogicalLink {

	public LeopardComLogicalLinkC(LeopardVci device, VciConnection vciConnection, DiagnosticRequest request, CllStateListenerRegistry registry, ContextVariables contextVariables)
			throws ConnectionException {
		super(device, new Phc101Connection(vciConnection, device.config, request), request, registry, contextVariables);
	}

}
