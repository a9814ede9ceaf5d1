/*
 * Builds the command objects of an OBD-II data source, each over the diagnostic session taken from
 * the protocol scan result. The request executor and the items provider also receive the second
 * transport. Every getter creates a new object on each call, so no command state is shared through
 * this factory.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Data source of a classic ISO 15765 OBD-II link: mode 1 values, mode 2 freeze frames, DTC
 * reads by service id, mode 4 clear and mode 9 vehicle information, all over the scanned link.
 */
public class SessionFactory implements DataSource {

    private final DiagnosticSession2 transport;
    private final DiagnosticSession session;

    public SessionFactory(ProtocolScanResult protocolScanResult, DiagnosticSession2 transport) {
        this.transport = transport;
        // Only the scan result's cll session is kept; the scan result itself is not stored.
        this.session = protocolScanResult.cll;
    }

    @Override
    public Connectivity getConnectivity() {
        return new Mode4ClearDtcCommand(session);
    }

    @Override
    public RequestExecutor getRequestExecutor() throws DiagnosticException {
        return new ForwardingIdentSession(session, transport);
    }

    @Override
    public ResultSupplier getResults(int connectionId) {
        // The id is the OBD service that reads the DTCs (mode 3, 7 or 0x0A).
        return new DtcReadCommand(session, connectionId);
    }

    @Override
    public ItemsProvider getItemsProvider() throws DiagnosticException {
        return new ResultLoader(session, transport);
    }

    @Override
    public EcuDataSource getEcuDataSource() {
        return new Mode9Reader(session);
    }
}
