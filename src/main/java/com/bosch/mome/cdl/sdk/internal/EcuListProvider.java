/*
 * Builds the list of ECU entries for a diagnostic session and hands it to the readers and commands
 * this data source returns. The constructor loads the list once. Entries read through Mode9Reader
 * come first. Then every ECU that answers the "22 F8 10" request positively is appended with the
 * name "---", unless its address is already listed. The session comes from the scan result's cll
 * field. The transport and the list are passed to InfoTypeSupportReader and DtcReadCommand2, so
 * both work from the ECUs found here.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects all supported ECUs on a given diagnostic device and offers them as a list.
 */
public class EcuListProvider implements DataSource {
    private static Logger logger = LoggerFactory.getLogger(EcuListProvider.class);

    private final DiagnosticSession2 transport;
    private DiagnosticSession session;
    private  List<Mode9ListValue> ecus;

    public EcuListProvider(ProtocolScanResult protocolScanResult, DiagnosticSession2 transport) throws ZengineException, ConnectionException, InterruptedException {
        this.transport = transport;
        this.session = protocolScanResult.cll;
        // loadEcus reads the session field, so the session must be assigned before this call.
        this.ecus = loadEcus();
    }

    /**
     * Assigns the ecus field while building it and also returns it, so the constructor's
     * assignment stores the same list.
     */
    private  List<Mode9ListValue> loadEcus() throws ZengineException, ConnectionException, InterruptedException {

        final Mode9Reader ecuDataSource = new Mode9Reader(session);
        ecus = ecuDataSource.getItems(10);

        boolean checkForEcuNames = false;

        // When nothing was read, the list starts empty and checkForEcuNames is set, which turns
        // off the duplicate-address check below, so each positive response adds an entry.
        if (ecus == null || ecus.isEmpty()) {
            ecus = new ArrayList<>();
            checkForEcuNames = true;
        }

        // One request goes out and the answers of all responding ECUs come back together, one
        // EcuResponse per ECU address.
        EcuResponses ecuResponses = CommunicationUtils.sendReceive(session, new DataBuffer("22 F8 10"));

        for (int responseIndex = 0; responseIndex < ecuResponses.responses.size(); responseIndex++) {
            EcuResponse response = ecuResponses.responses.get(responseIndex);
            final Protocol2 orderedKey = response.ecuAddress;

            if (logger.isErrorEnabled()) {
                logger.error("Build Ecu list for the Ecu Address {} ", orderedKey);
            }

            final ByteBuffer2 dataBuffer = response.response;
            // A positive response starts either 62 F8 10 01 or 62 F8 10 00 01. Each length test
            // guarantees the highest index read exists: more than 3 bytes before reading
            // getUnsignedByte(3), more than 4 before reading getUnsignedByte(4).
            boolean positiveResponse = dataBuffer.length > 3 && (dataBuffer.getUnsignedByte(0) == 0x62 && dataBuffer.getUnsignedByte(1) == 0xF8 && dataBuffer.getUnsignedByte(2) == 0x10 && dataBuffer.getUnsignedByte(3) == 0x01)
                    || dataBuffer.length > 4 && (dataBuffer.getUnsignedByte(0) == 0x62 && dataBuffer.getUnsignedByte(1) == 0xF8 && dataBuffer.getUnsignedByte(2) == 0x10 && dataBuffer.getUnsignedByte(3) == 0x00 && dataBuffer.getUnsignedByte(4) == 0x01);

            if (positiveResponse) {
                boolean addEcu = true;
                // The scan only runs for lists from Mode9Reader, so an address listed there is not
                // added a second time.
                if (!checkForEcuNames) {
                    // skip ECU addresses that are already listed
                    for (Mode9ListValue ecu : ecus) {
                        if (ecu.ecuAddress.equals(orderedKey)) {
                            addEcu = false;
                        }
                    }
                }
                if (addEcu) {
                    // ECUs found only through this request have no name, so they get "---".
                    ecus.add(new Mode9ListValue(orderedKey, "---"));
                }
            }
        }
        return ecus;
    }

    @Override
    public RequestExecutor getRequestExecutor() throws DiagnosticException {
        // The reader receives the list built in the constructor, so it covers the same ECUs as
        // getResults.
        return new InfoTypeSupportReader(session, transport, ecus);
    }

    @Override
    public ItemsProvider getItemsProvider() throws DiagnosticException {
        // Always fails: this data source has no items provider.
        throw new DiagnosticException("Mode 2 Not Supported!");
    }

    @Override
    public ResultSupplier getResults(int mode) {
        return new DtcReadCommand2(session, transport,ecus);
    }

    @Override
    public Connectivity getConnectivity() {
        return new Mode4ClearDtcCommand2(session);
    }

    @Override
    public EcuDataSource getEcuDataSource() {
        // Returns a new reader on each call, built on the same session.
        return new Mode9Reader(session);
    }
}
