/*
 * Adds nothing to Phc6Connection; the constructor passes the VCI link, settings and request
 * configuration straight through.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The CAN channel of phc_8 links: physically addressed ISO 15765 requests on the request and
 * response ids the PH commands set, the transport of phc_6, which this channel takes over whole.
 */
public class Phc8Connection extends Phc6Connection {

    public Phc8Connection(VciConnection vci, ConnectionSettings settings, DiagnosticRequest config) {
        super(vci, settings, config);
    }
}
