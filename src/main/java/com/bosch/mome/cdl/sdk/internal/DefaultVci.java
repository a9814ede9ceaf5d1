/*
 * A logical link whose transport is a Phc6Connection built from the given connection, the VCI's
 * config and the request; every other argument goes to the superclass unchanged.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DefaultVci extends LeopardComLogicalLink {
    public DefaultVci(LeopardVci vci, VciConnection connection, DiagnosticRequest request,
            CllStateListenerRegistry registry, ContextVariables contextVariables) throws ConnectionException {
        super(vci, new Phc6Connection(connection, vci.config, request), request, registry, contextVariables);
    }
}
