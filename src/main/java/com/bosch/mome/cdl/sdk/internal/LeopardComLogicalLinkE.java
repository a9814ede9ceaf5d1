/*
 * A Leopard link whose channel is a Phc8Connection built from the VCI connection, the device
 * config and the request; the base constructor opens it.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Leopard link using a {@link Phc8Connection}
 */
public class LeopardComLogicalLinkE extends LeopardComLogicalLink {

    public LeopardComLogicalLinkE(LeopardVci device, VciConnection vciConnection, DiagnosticRequest request, CllStateListenerRegistry registry, ContextVariables contextVariables) throws ConnectionException {
        super(device, new Phc8Connection(vciConnection, device.config, request), request, registry, contextVariables);
    }

}
