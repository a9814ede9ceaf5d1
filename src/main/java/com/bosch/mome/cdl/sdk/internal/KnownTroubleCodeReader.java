/*
 * Reads the ECU's DTC status bytes and turns each set bit into a known trouble code. fetchAll
 * walks numbered status-byte nodes from index 1 and builds an identifier from the byte index and
 * the bit mask. It looks that identifier up in the parameter table, and for each match it creates
 * a Dtc3 with two display texts and, when freeze frames are enabled, a freeze frame reference.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class KnownTroubleCodeReader extends DtcReader {
    private Logger logger = LoggerFactory.getLogger(getClass());

    public KnownTroubleCodeReader(DivaaVariant channel,
                                  ConfigProvider config,
                                  DiagnosticDataSource driver) {
        super(channel, config, driver);
    }
    
    /**
     * Fetches the known trouble codes flagged in the DTC status bytes.
     */
    @Override
    public List<Dtc3> fetchAll() throws ParseFailureException {
        List<Dtc3> troubleCodes = new ArrayList<Dtc3>();

        EcuResult result = readDtc();

        String sectorId = requireTemplateValue("DTA_SER_DTC_BYTE_NAME");
        // The loop stops at the first index whose node is not a leaf with a value, so a gap in the
        // numbering hides any later status bytes.
        for (int i = 1; isSectorCovered(result, sectorId, i); i++) {
            // When the result has no data tree, the lookup runs against ParamTree.nil() instead.
            int statusByte = (result.data != null ? result.data : ParamTree.nil())
                    .find(sectorId + "_" + i).asBigInteger().intValue();
            
            for (int j = 0; j < 8; j++) {
                // Each of the 8 bits is tested on its own, and codeValue is the mask rather than
                // the bit number: status byte 0x28 has bits 3 and 5 set, which give 0x08 and 0x20.
                int codeValue = statusByte & (1 << j);
                if (codeValue == 0) {
                    continue;
                }

                // Two-digit upper-case hex of the byte index and of the bit mask, joined by an
                // underscore: index 3 with mask 0x20 gives '03_20'. Bits with no table entry are
                // skipped.
                String dtcId = String.format("%02x", i).toUpperCase() + '_' +
                               String.format("%02x", codeValue).toUpperCase();

                IdentRecord param = lookupParam(dtcId);
                if (param != null) {
                    /*
                     * load DTC data
                     */
                    String picture = param.demoModeVal;
                    String freezeFrameId = null;
                    
                    // load freeze frame reference number
                    if ("TRUE".equalsIgnoreCase(requireTemplateValue("DTA_BOOL_FREEZEFRAME"))) {
                        // The reference is the whole status byte in hex and is not upper-cased, so
                        // every code from one byte shares it: 0x2A gives '2a'.
                        freezeFrameId = String.format("%02x", statusByte);
                    } else if (logger.isErrorEnabled()) {
                        logger.trace("Freeze frames are not applicable");
                    }

                    // The title and description are built from the record's first and second
                    // index/code pairs, with each index prefixed by '@'.
                    DisplayValue title = TextFactory.createSizedValue(ecuAddress, 
                                                                         protocol,
                                                                         "@" + param.firstIndex,
                                                                         param.firstCode);
                    
                    DisplayValue desc = TextFactory.createSizedValue(ecuAddress, 
                                                                        protocol, 
                                                                        "@" + param.secondIndex,
                                                                        param.secondCode);

                    boolean dtcKnown = true;
                    Dtc3 code = new Dtc3(picture, title, desc, null, freezeFrameId, dtcKnown);

                    /*
                     * logging
                     */
                    if (logger.isErrorEnabled()) {
                        logger.error("Known Trouble code: DTC={}", dtcId);
                    }
                        
                    troubleCodes.add(code);
                }
            }
        }
    
        return troubleCodes;
    }

    // a status byte exists only as a leaf node carrying a value
    private static boolean isSectorCovered(EcuResult result, String sectorId, int i) {
        ParamTree sector = (result.data != null ? result.data : ParamTree.nil()).find(sectorId + "_" + i);
        // A node with one or more children counts as absent even if it has a value; a node without
        // children is present only when its value is non-null.
        return ((sector.children == null ? 0 : sector.children.size()) > 0 ? null : sector.value) != null;
    }
}
