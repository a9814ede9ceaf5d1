/*
 * A Leopard link whose channel is an ObdIiCanConnection built from the VCI connection, the device
 * config and the request; the base constructor opens it.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Leopard link using an {@link ObdIiCanConnection}
 */
public class LeopardComLogicalLinkA extends LeopardComLogicalLink {

	public LeopardComLogicalLinkA(LeopardVci device, VciConnection vciConnection, DiagnosticRequest request, CllStateListenerRegistry registry, ContextVariables contextVariables) throws ConnectionException {
		super(device, new ObdIiCanConnection(vciConnection, device.config, request), request, registry, contextVariables);
	}

}
