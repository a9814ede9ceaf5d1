/*
 * Reads diagnostic trouble codes from each ECU listed in pids: one fixed request per ECU is sent
 * through the session, all replies are gathered first, and then each reply is parsed into a
 * RequestData added to a Mode3DtcList. The byte at offset 5 picks one of three 5-byte record
 * layouts, and replies starting with 0x7F are stored unparsed.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class DtcReadCommand2 implements ResultSupplier {
    private Logger log = LoggerFactory.getLogger(getClass());

    private List<Mode9ListValue> pids;
    private DiagnosticSession2 settings;
    private DiagnosticSession connection;

    public DtcReadCommand2(DiagnosticSession diagnosticSession, DiagnosticSession2 settings, List<Mode9ListValue> pids) {
        this.connection = diagnosticSession;
        this.settings = settings;
        this.pids = pids;
    }

    @Override
    public Mode3DtcList poll() throws ModelRuntimeException, ZengineException, ConnectionException, InterruptedException {
        EcuResponses ecuResponses = new EcuResponses();
        for (Mode9ListValue mode9 : pids) {
            Protocol2 ecu = mode9.ecuAddress;
            // request: 00 01 <ecu address> followed by the fixed DTC read bytes
            DataBuffer buf = new DataBuffer();
            buf.appendByte(0x00);
            buf.appendByte(0x01);
            // The ECU's string form minus its first character is parsed as hex to give the address
            // byte; a non-hex remainder throws NumberFormatException.
            buf.appendByte(Integer.parseInt(ecu.toString().substring(1), 16));
            buf.append2(new DataBuffer("19 42 33 08 1E"));

            // One request may yield several responses and each is added, so the result can hold
            // more entries than pids.
            for (EcuResponse ecuRes : CommunicationUtils.sendReceive(connection, buf)) {
                ecuResponses.responses.add(ecuRes);
            }
        }

        Mode3DtcList mode3DtcList = new Mode3DtcList();
        for (int ii = 0; ii < ecuResponses.responses.size(); ++ii) {
            Protocol2 ecu = ecuResponses.responses.get(ii).ecuAddress;
            ByteBuffer2 dtcResponse = ecuResponses.responses.get(ii).response;
            if (log.isErrorEnabled()) {
                log.error("Response: {}", dtcResponse);
            }
            // A reply whose first byte is 0x7F is kept whole with its ECU instead of a code list.
            if (dtcResponse.getUnsignedByte(0) == 0x7F) {
                RequestData key = new RequestData(ecu, dtcResponse);
                mode3DtcList.add(key);
                continue;
            }
            ArrayList list = new ArrayList();
            // the byte at offset 5, if present, selects the record format
            int ii3 = 5;
            int mode = 0;
            // A reply of 5 bytes or fewer leaves mode at 0 and yields an empty list; otherwise
            // records start at offset 6.
            if (ii3 < dtcResponse.length) {
                mode = dtcResponse.getUnsignedByte(ii3);
                ii3 += 1;
            }
            if (mode == 0x02) {
                // Each record is 5 bytes and needs all 5 present; e.g. an 11-byte reply gives one
                // record at offsets 6..10, and trailing partial bytes are skipped.
                while (ii3 + 4 < dtcResponse.length) {
                    int ecuIndex = dtcResponse.getUnsignedByte(ii3++);
                    int dtcA = dtcResponse.getUnsignedByte(ii3++);
                    int dtcB = dtcResponse.getUnsignedByte(ii3++);

                    int dtcCodeU = dtcResponse.getUnsignedByte(ii3++);
                    int dtcCodeL = dtcResponse.getUnsignedByte(ii3++);
                    // Here the first code byte is the low one, and the top three bits of the
                    // fourth byte go above bit 15: for bytes 34 12 and 0xA5, code is 0x50000 |
                    // 0x1200 | 0x34 = 0x51234, and 0xA5 & 0x1F = 5 is passed separately.
                    int code = (dtcCodeU & 0xE0) << 11 | dtcB << 8 | dtcA;
                    int dtcCode = dtcCodeL;

                    if (code != 0) {
                        list.add(new ExtendedDtcCode(code, ecuIndex, dtcCode, dtcCodeU & 0x1F));
                    }
                }
            }
            else {
                while (ii3 + 4 < dtcResponse.length) {
                    int ecuIndex = dtcResponse.getUnsignedByte(ii3++);
                    int dtcB = dtcResponse.getUnsignedByte(ii3++);
                    int dtcA = dtcResponse.getUnsignedByte(ii3++);
                    // In this layout the first code byte is the high one, so bytes 12 34 give
                    // 0x1234; records whose code is 0 are skipped.
                    int code = dtcB << 8 | dtcA;
                    int dtcCodeU = dtcResponse.getUnsignedByte(ii3++);
                    int dtcCodeL = dtcResponse.getUnsignedByte(ii3++);

                    if (code != 0) {
                        // Any nonzero mode other than 2 keeps the ECU index and both trailing
                        // bytes; mode 0 keeps only the code.
                        if (mode != 0) {
                            int dtcLevel = dtcCodeL;
                            list.add(new WwhDtcCode(code, ecuIndex, dtcCodeU, dtcLevel));
                        }
                        else {
                            list.add(new DtcCode(code));
                        }
                    }
                }
            }
            RequestData key = new RequestData(ecu, list);
            mode3DtcList.add(key);
        }
        return mode3DtcList;
    }

}
