/*
 * Sends a one-byte request with serviceId through CommunicationUtils.sendReceive and turns each
 * ECU's response into a RequestData entry of a Mode3DtcList. A response starting with 0x7F is kept
 * whole; any other is read as an optional count followed by big-endian 16-bit codes, and zero
 * codes are dropped.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class DtcReadCommand implements ResultSupplier {

    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Only the low 8 bits are sent, because poll casts the value to byte.
     */
    private final int serviceId;
    private DiagnosticSession connection;

    /**
     * Creates command implementation to read DTCs.
     * @param connection the session used for the request
     * @param serviceId to be transmitted
     */
    public DtcReadCommand(DiagnosticSession connection, int serviceId) {
        this.connection = connection;
        this.serviceId = serviceId;
    }

    @Override
    public Mode3DtcList poll() throws ZengineException, ConnectionException, InterruptedException {
        EcuResponses rsp = CommunicationUtils.sendReceive(connection,
                new ByteBuffer2(new byte[] { (byte) serviceId }));

        Mode3DtcList dtcResponses = new Mode3DtcList();

        for (int i = 0; i < rsp.responses.size(); i++) {
            final Protocol2 ecuAddress = rsp.responses.get(i).ecuAddress;
            final ByteBuffer2 data = rsp.responses.get(i).response;

            if (logger.isErrorEnabled()) {
                logger.error("Response: {}", data);
            }

            int offset = 0;

            // The first byte is consumed in both branches, so any count and codes start at index
            // 1.
            if (data.getUnsignedByte(offset++) == 0x7F) {
                // negative response
                dtcResponses.add(new RequestData(ecuAddress, data));
            } else {
                // Without a count byte, the pairs after the first byte set the limit: a 6-byte
                // response allows (6 - 1) / 2 = 2 codes.
                int cntMaxDtcs = (data.length - 1) / 2;

                int cntAdded = 0;

                ArrayList<DtcCode> dtcArray = new ArrayList<DtcCode>();

                // Add the number of DTCs
                if (connection.isOpen() && 1 < data.length) {
                    // With an open session and more than one byte, byte 1 is the count instead and
                    // codes start at index 2. For example, {0x43, 0x02, 0x01, 0x23, 0x00, 0x00}
                    // gives count 2: 0x0123 is added, and 0x0000 is counted but skipped.
                    cntMaxDtcs = data.getUnsignedByte(offset++);
                }

                while (cntMaxDtcs > cntAdded) {

                    // Stops when fewer than two bytes remain, so a count larger than the data
                    // yields only the complete pairs.
                    if (data.length < offset + 2) {
                        break;
                    }

                    final int dtcCode = data.getUnsignedByte(offset++) << 8 | data.getUnsignedByte(offset++);

                    cntAdded++;

                    if (dtcCode == 0) {
                        // Filter out empty DTCs.
                        continue;
                    }

                    dtcArray.add(new DtcCode(dtcCode));
                }

                dtcResponses.add(new RequestData(ecuAddress, dtcArray));
            }
        }
        return dtcResponses;
    }
}
