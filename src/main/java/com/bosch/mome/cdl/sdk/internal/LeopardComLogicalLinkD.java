/*
 * A Leopard link whose channel is a Phc2CanRawProtocol built from the VCI connection, the device
 * config and the request; the base constructor opens it.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Leopard link using a {@link Phc2CanRawProtocol}
 */
public class LeopardComLogicalLinkD extends LeopardComLogicalLink {

    public LeopardComLogicalLinkD(LeopardVci device, VciConnection vciConnection, DiagnosticRequest request, CllStateListenerRegistry registry, ContextVariables contextVariables) throws ConnectionException {
        super(device, new Phc2CanRawProtocol(vciConnection, device.config, request), request, registry, contextVariables);
    }

}
