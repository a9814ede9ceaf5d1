/*
 * Reads OBD Mode 9 vehicle information over a DiagnosticSession. getItems sends service 0x09 with
 * one PID and decodes every ECU reply into Mode9ListValue entries tagged with that ECU's address,
 * using a byte layout chosen per PID. getDisplayName reuses getItems for PID 0x02 and picks one
 * VIN from the replies. getEntries asks which info types the vehicle supports. getItems returns
 * null instead of an empty list when nothing decodes, or when a positive reply carries a different
 * PID.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses Mode 9 to fetch information about the vehicle and the engine.
 * This includes the VIN, identification numbers,
 * In-Use Performance Tracking counters, and more.
 */
public class Mode9Reader implements EcuDataSource {

    private Logger log = LoggerFactory.getLogger(getClass());

    private DiagnosticSession connection;

    /**
     * Constructs an instance of {@code Mode9Reader}
     *
     * @param cn diagnostic session which allows reading of Mode 9 data
     */
    public Mode9Reader(DiagnosticSession cn) {
        this.connection = cn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Mode9ListValue> getItems(final int pid) throws ZengineException, ConnectionException, InterruptedException {
        if (log.isErrorEnabled()) log.error("Requesting Mode 9 PID {}", pid);
        // The request is two bytes: service 0x09, then the PID. Masking keeps only the low byte,
        // so 0x102 would be sent as 0x02.
        ByteBuffer2 msg = new ByteBuffer2(new byte[]{(byte) 0x9, (byte) (pid & 0xFF)});
        EcuResponses ret = CommunicationUtils.sendReceive(connection, msg);
        // When the session reports closed after the exchange, the responses are passed through
        // RecordMerger.merge before decoding. With an open session they are decoded as received.
        boolean notConnection = !(connection.isOpen());
        if (notConnection) {
            ret = RecordMerger.merge(ret);
        }
        List<Mode9ListValue> retList = new ArrayList<>();
        for (int i = 0, itemsSize = ret.responses.size(); i < itemsSize; i++) {
            EcuResponse value = ret.responses.get(i);
            Protocol2 ecuAddress = value.ecuAddress;
            ByteBuffer2 result = value.response;
            // An empty response leaves mode at 0, so it is skipped instead of reading byte 0.
            int mode = 0;
            if (result.length > 0) {
                mode = result.getUnsignedByte(0);
            }

            // 0x49 is the positive response to service 0x09 (0x09 + 0x40); replies with any other
            // first byte are ignored.
            if (mode == 0x49) {
                int retPid = result.getUnsignedByte(1);
                // One mismatching ECU makes the whole call return null, which discards entries
                // already collected from other ECUs.
                if (retPid != pid) {
                    return null;
                }
                switch (pid) {
                    case 0x02:
                        // VIN
                        String vinString = "";
                        // The text starts after the three header bytes (0x49, PID, count); for
                        // example, a 20-byte reply yields 17 characters.
                        if (result.length > 2) {
                            byte arrayToConvert[] = new byte[result.length];
                            System.arraycopy(result.data, 0, arrayToConvert, 0, result.length);
                            vinString = StringUtils2.toLatin1Range(arrayToConvert, 3, result.length - 3);
                        }
                        retList.add(new Mode9ListValue(ecuAddress, vinString));
                        break;
                    case 0x04:
                        // Entries of up to 16 characters each
                        if (result.length > 2) {
                            // Byte 2 is the entry count, and entry n (from 1) is the 16 bytes
                            // starting at 3+16(n-1). An entry is added only when the whole 16
                            // bytes are present: with count 2, a 35-byte reply gives both entries
                            // and a 34-byte reply gives only the first.
                            int noCal = result.getUnsignedByte(2);
                            for (int calId = 1; calId <= noCal; calId++) {
                                if (result.length >= 3 + ((calId) << 4)) {
                                    byte arrayToConvert[] = new byte[result.length];
                                    System.arraycopy(result.data, 0, arrayToConvert, 0, result.length);
                                    String cal = StringUtils2.toLatin1Range(arrayToConvert, 3 + ((calId - 1) << 4), 16);
                                    retList.add(new Mode9ListValue(ecuAddress, cal));
                                }
                            }
                        }
                        break;
                    case 0x06:
                        // 8 hex digits per entry, taken from the hex dump of the response
                        if (result.length > 2) {
                            // Separators are stripped from the hex dump. The first six characters
                            // are skipped, and entry k (from 0) is characters 6+8k up to 14+8k,
                            // taken only when the string reaches that far: entry 1 needs at least
                            // 22 characters.
                            String cvn = HexFormatter.toHex(result, true).replaceAll("[^a-zA-Z0-9]", "");
                            int noCvn = result.getUnsignedByte(2);
                            for (int cvnId = 0; cvnId < noCvn; cvnId++) {
                                if (cvn.length() >= 14 + (8 * cvnId)) {
                                    String value1 = cvn.substring(6 + (8 * cvnId), 14 + (8 * cvnId));
                                    retList.add(new Mode9ListValue(ecuAddress, value1));
                                }
                            }
                        }
                        break;
                    case 0x08:
                        // IPT counters, two bytes each
                        int iptNo = result.getUnsignedByte(2);
                        for (int iptId = 0; iptId < iptNo; iptId++) {
                            if (result.length > 4 + (iptId * 2)) {
                                int ipt = (result.getUnsignedByte(3 + (2 * iptId)) << 8) + result.getUnsignedByte(4 + (2 * iptId));
                                retList.add(new Mode9ListValue(ecuAddress, Integer.toString(ipt)));
                            } else {
                                log.warn("IPT response from ECU is too short: {}", result);
                            }
                        }
                        break;
                    case 0x0A:
                        // Zero bytes are dropped before the text is decoded
                        ByteBuffer2 nameResponse = new ByteBuffer2();
                        for (int nameResponseIndex = 0; nameResponseIndex < result.length; nameResponseIndex++) {
                            if (result.getUnsignedByte(nameResponseIndex) != 0x00) {
                                nameResponse.appendByte(result.getUnsignedByte(nameResponseIndex));
                            }
                        }
                        if (nameResponse.length > 3) {
                            byte[] arrayToConvert = new byte[nameResponse.length];
                            System.arraycopy(nameResponse.data, 0, arrayToConvert, 0, nameResponse.length);
                            String ecuName = StringUtils2.toLatin1Range(arrayToConvert, 3, nameResponse.length - 3);
                            retList.add(new Mode9ListValue(ecuAddress, ecuName));
                        }
                        break;
                    case 0x0B:
                        // IPT counters, two bytes each
                        iptNo = result.getUnsignedByte(2);
                        for (int iptId = 0; iptId < iptNo; iptId++) {
                            if (result.length > 4 + (iptId * 2)) {
                                int ipt = (result.getUnsignedByte(3 + (2 * iptId)) << 8) + result.getUnsignedByte(4 + (2 * iptId));
                                retList.add(new Mode9ListValue(ecuAddress, Integer.toString(ipt)));
                            } else {
                                log.warn("IPT response from ECU is too short: {}", result);
                            }
                        }
                        break;
                    case 0x0C:
                        // Single byte value at offset 3
                        if (result.length > 3) {
                            // Byte 3 is reported as a decimal from 0 to 255.
                            String itemIgnitionCounterString = Integer.toString(result.getUnsignedByte(3));
                            retList.add(new Mode9ListValue(ecuAddress, itemIgnitionCounterString));
                        }
                        break;
                    case 0x0D:
                        // 17-character entries, only A-Z and 0-9 are kept
                        if (result.length > 18) {
                            int noIQAS = result.getUnsignedByte(2);
                            for (int iqasId = 1; iqasId <= noIQAS; iqasId++) {
                                if (result.length >= 3 + (17 * iqasId)) {
                                    byte arrayToConvert[] = new byte[result.length];
                                    System.arraycopy(result.data, 0, arrayToConvert, 0, result.length);
                                    String value1 = StringUtils2.toLatin1Range(arrayToConvert, 3 + (17 * (iqasId - 1)), 17).replaceAll("[^A-Z0-9]", "");
                                    retList.add(new Mode9ListValue(ecuAddress, value1));
                                }
                            }
                        }
                        break;
                    case 0x0E:
                        // Single byte value at offset 3
                        if (result.length > 3) {
                            String itemIgnitionCounterString = Integer.toString(result.getUnsignedByte(3));
                            retList.add(new Mode9ListValue(ecuAddress, itemIgnitionCounterString));
                        }
                        break;
                    case 0x0F:
                        // 17-character entries
                        if (result.length > 18) {
                            int noIQAS = result.getUnsignedByte(2);
                            for (int iqasId = 1; iqasId <= noIQAS; iqasId++) {
                                if (result.length >= 3 + (17 * iqasId)) {
                                    byte arrayToConvert[] = new byte[result.length];
                                    System.arraycopy(result.data, 0, arrayToConvert, 0, result.length);
                                    // Inside the character class, "*-." is a range from '*' to
                                    // '.', so the kept characters are A-Z, 0-9, space, '*', '+',
                                    // ',', '-', '.' and '/'.
                                    String value1 = StringUtils2.toLatin1Range(arrayToConvert, 3 + (17 * (iqasId - 1)), 17).replaceAll("[^A-Z0-9 *-./]", "");
                                    retList.add(new Mode9ListValue(ecuAddress, value1));
                                }
                            }
                        }
                        break;
                    case 0x10:
                        // ISO 27145-4 flag
                        if (result.length > 3) {
                            // Only the value 0x01 adds an entry; any other value adds nothing for
                            // that ECU.
                            if (result.getUnsignedByte(3) == 0x01) {
                                retList.add(new Mode9ListValue(ecuAddress, "ISO 27145-4"));
                            }
                        }
                        break;
                    case 0x11:
                        // 11 characters from offset 3
                        if (result.length > 13) {
                            byte arrayToConvert[] = new byte[result.length];
                            System.arraycopy(result.data, 0, arrayToConvert, 0, result.length);
                            String partNumberString = StringUtils2.toLatin1Range(arrayToConvert, 3, 11);
                            retList.add(new Mode9ListValue(ecuAddress, partNumberString));
                        }
                        break;
                    default:
                        // Pid not handled yet, ignore
                        if (log.isInfoEnabled()) log.trace("The PID {} is not known to us yet", pid);
                }
            }
        }
        // Callers receive null rather than an empty list and must check for it.
        if (retList.isEmpty()) {
            if (log.isErrorEnabled()) log.trace("retList is empty in readPID.");
            return null;
        }
        return retList;
    }

    @Override
    public String getDisplayName() throws ZengineException, ConnectionException, InterruptedException {
        // Several ECUs may each report a VIN for PID 0x02; VinUtil.selectBestVin chooses the one
        // returned.
        List<Mode9ListValue> values = getItems(0x2);
        String ret = VinUtil.selectBestVin(values);
        if (log.isErrorEnabled()) log.error("VIN is {}", ret);
        return ret;
    }

    @Override
    public List<InfoTypeSupport> getEntries() throws DiagnosticException, ZengineException, ConnectionException, InterruptedException {
        // Passes service 0x09 so the support reader queries Mode 9 info types.
        return InfoTypeSupportReader2.readInfoTypeSupport(connection, 0x9);
    }
}
