/*
 * scanProtocols tries only the first protocol. scanProtocol builds its request configuration with
 * ObdProtocolFactory, opens a session through the VCI, starts it, then starts communication. A
 * failure to open the session or to start communication yields null instead of an exception.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The protocol scanner of the demo VCI: it has no bus to probe, so the first protocol offered
 * is taken and a session for it is opened and started.
 */
public class ObdConnector implements ProtocolScanner {

    private final AbstractVci vci;

    public ObdConnector(AbstractVci vci) {
        this.vci = vci;
    }

    @Override
    public ProtocolScanResult scanProtocols(ObdProtocol[] protocols) throws ConnectionException, InterruptedException {
        if (protocols == null || protocols.length == 0) {
            return null;
        }
        // Later protocols in the array are never tried.
        return scanProtocol(protocols[0]);
    }

    @Override
    public ProtocolScanResult scanProtocol(ObdProtocol protocol) throws ConnectionException, InterruptedException {
        DiagnosticRequest config = ObdProtocolFactory.createConfig(protocol);
        DiagnosticSession session;
        try {
            session = vci.createCll(config);
        } catch (SessionException e) {
            return null;
        }
        session.start();
        try {
            CommunicationUtils.startCommunication(session);
        } catch (ZengineException e) {
            // Closes the started session so that a failed attempt leaves none open; on success,
            // the result carries the session back to the caller.
            session.close();
            return null;
        }
        return new ProtocolScanResult(protocol, session, config);
    }
}
