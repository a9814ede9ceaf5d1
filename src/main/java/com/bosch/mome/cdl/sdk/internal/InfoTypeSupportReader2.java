/*
 * Asks each ECU which info types it supports, reading blocks of 32 info types starting at 0. Each
 * request is built from the service ID and the block start, then sent to every ECU. Each positive
 * response's bitmap is added as identifiers to a per-address InfoTypeSupport. The first negative
 * response from an address records an ExceptionInfo entry instead. Reading continues to the next
 * block while any ECU flags it, up to 0xE0. The result has one entry per responding ECU address.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class InfoTypeSupportReader2
{
    private static Logger logger = LoggerFactory.getLogger(InfoTypeSupportReader2.class);
    private static final int[] emptyInts = new int[0];
    /**
     * This is a shared static field that is reset at the start of each call.
     */
    private static int infoTypeLimit = 0x0E0;
    private InfoTypeSupportReader2() {
    }
    public static ArrayList<InfoTypeSupport> readInfoTypeSupport(
            final DiagnosticSession session, final int serviceId)
            throws DiagnosticException, ZengineException, ConnectionException, InterruptedException {
        int[] nonSupportedIdentifiers = emptyInts;
        final Map<Protocol2, InfoTypeSupport> infoTypeSupports = new HashMap<>();
        infoTypeLimit = 0x0E0;
        boolean shallContinue;
        int infoType = 0;
        do {
            if (logger.isErrorEnabled())
                logger.error("readInfoTypeSupport 0x{} 0x{}", Integer.toHexString(serviceId), Integer.toHexString(infoType & 0xFF));
            shallContinue = false;
            final ByteBuffer2 request;
            request = new ByteBuffer2();

            // Two-byte service IDs are sent high byte first; for example 0x3101 becomes 0x31, 0x01
            // and then the extra 0xE0.
            if (serviceId > 0x0FF) {
                request.appendByte((serviceId >> 8) & 0xff);
                request.appendByte(serviceId & 0xff);
                if (serviceId == 0x3101)
                    request.appendByte(0xE0);
            } else {
                request.appendByte(serviceId);
            }

            request.appendByte(infoType);
            if (serviceId == 0x02)
                request.appendByte(0);

            if (!session.isOpen() && serviceId == 0x08) {
                final ByteBuffer2 identNumber = new ByteBuffer2("0000000000");
                request.append2(identNumber);
            }

            // The loop below handles every ECU's reply to the same request.
            final EcuResponses ecuResponses = CommunicationUtils.sendReceive(session, request);


            for (int cnt = 0; cnt < ecuResponses.responses.size(); cnt++) {
                Protocol2 ecuAddress = ecuResponses.responses.get(cnt).ecuAddress;
                InfoTypeSupport result = infoTypeSupports.get(ecuAddress);
                ByteBuffer2 response = ecuResponses.responses.get(cnt).response;

                int responseSID = response.getUnsignedByte(0);
                // A 0x7F reply skips bitmap parsing. Only the first error per address is stored,
                // and an entry created earlier by a positive reply is kept.
                if (responseSID == 0x7F) {
                    if (result == null) {
                        result = new InfoTypeSupport(ecuAddress,
                                new ExceptionInfo("Negative response on request " +
                                        HexFormatter.toHex(request, true)));
                        infoTypeSupports.put(ecuAddress, result);
                    }
                    continue;
                } else {
                    if (result == null) {
                        result = new InfoTypeSupport(ecuAddress);
                        infoTypeSupports.put(ecuAddress, result);
                    }
                }
                // The expected reply SID is the request SID plus 0x40. For example, 0x09 expects
                // 0x49, and 0x3101 expects 0x71 from its high byte.
                if (responseSID == (serviceId+ 0x40) || responseSID == (((serviceId >> 8) & 0xff) + 0x40) ) {

                    if (serviceId == 0x02)
                        response.removeRange(2, 1);

                    if (serviceId == 0x08 || serviceId == 0x06 || serviceId == 0x09 ) {
                        if (!session.isOpen() && response.length > 2) {
                            // drop the extra byte that follows the info type
                            response.removeRange(2, 1);
                        }
                    }

                    if (serviceId == 0x3101) {
                        // The higher index is removed first, so the first removal does not shift
                        // the position of the second.
                        response.removeRange(4, 1);
                        response.removeRange(2, 1);
                    }

                    // At least six bytes are needed for a one-byte SID: the SID, the info type and
                    // four bitmap bytes.
                    if (response.length >= 6) {
                        // Two-byte services shift the info type one byte further in.
                        final int offs = serviceId > 0x0FF ? 2 : 1;

                        int infoType0 = response.getUnsignedByte(offs);
                        // A reply that echoes a different block than the one requested aborts the
                        // whole read.
                        if (infoType0 != infoType)
                            throw new DiagnosticException("InfoType != 0x" + Integer.toHexString(infoType));

                        int[] pids = BitPositions.findSetBits(response, offs + 1, infoType0);
                        int[] supportedIdentifiers = null;
                        boolean optimizedReading = false;
                        if (nonSupportedIdentifiers != null && nonSupportedIdentifiers.length > 0) {
                            supportedIdentifiers = IntArrays.intersect(nonSupportedIdentifiers, pids);

                            nonSupportedIdentifiers = IntArrays.difference(nonSupportedIdentifiers, pids);
                            if (logger.isErrorEnabled()) {
                                logger.error("Reading info types (optimized) for ECU : {}  Remaining pids : {} ",
                                        ecuAddress, nonSupportedIdentifiers);
                            }
                            if (nonSupportedIdentifiers.length == 0) {
                                optimizedReading = true;
                            }
                        }

                        //checking 0x20 info type; byte 0
                        if (!optimizedReading) {
                            // The lowest bit of the last bitmap byte means the next block of 32 is
                            // supported. If this is set by any one ECU, every ECU is queried
                            // again.
                            if ((response.getUnsignedByte(offs + 4) & 0x01) == 0x01) {
                                shallContinue = true;
                            }
                        }

                        if(supportedIdentifiers != null) {
                            result.addInfoTypes(supportedIdentifiers);
                        } else {
                            result.addInfoTypes(pids);
                        }
                    }
                } else {
                    // A SID that is neither 0x7F nor the expected one throws and discards all
                    // results gathered so far.
                    throw new DiagnosticException("SID == 0x" + Integer.toHexString(responseSID)
                            + " != 0x" + Integer.toHexString(serviceId + 0x40));
                }
            }
            // The limit is checked after stepping. For example, after block 0xE0 the value becomes
            // 0x100 and reading stops, so 0xE0 is the last block requested.
            infoType += 32;
            if (infoType > infoTypeLimit)
                shallContinue = false;
        } while (shallContinue);
        final Collection<InfoTypeSupport> resultValues =  infoTypeSupports.values();
        // The values come from a HashMap, so the list order does not follow the order in which
        // ECUs replied.
        final ArrayList<InfoTypeSupport> infoTypeSupportList = new ArrayList<>(resultValues);
        if (logger.isErrorEnabled())
            logger.error("readInfoTypeSupport result: {}", infoTypeSupportList);
        return infoTypeSupportList;
    }

}
