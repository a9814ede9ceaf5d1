/*
 * Parses DTC responses in which each loop element carries up to N numbered DTC children, DTC_1 to
 * DTC_N. Template values read at the start of fetchAll control the loop name, the SID check, N,
 * the key format and how unknown codes are handled. For each present DTC, the same two status
 * descriptions of its loop element are combined into one flags object. The formatted key is then
 * matched with lookupParam. An unmatched code becomes an unknown entry unless its key is "0000" or
 * displaying unknown codes is disabled.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DTC response parser for multiple diagnostic trouble codes
 */
public class MultiDtcResponseParser extends DtcReader {
    private Logger log;

    public MultiDtcResponseParser(DivaaVariant tvar, ConfigProvider templateResolver, DiagnosticDataSource dataSource) {
        super(tvar, templateResolver, dataSource);
        log = LoggerFactory.getLogger(getClass());
    }

    @Override
    public List<Dtc3> fetchAll() throws ParseFailureException {
        String loopName = requireTemplateValue(KEY_LOOPNAME);
        String checkSID = getTemplateValue(KEY_CHECK_SID);
        String maxNoOfDtc = getTemplateValue(KEY_MAX_NO_OF_DTCS);
        String dtcComparison = requireTemplateValue(KEY_DTC_COMPARISON);
        String displayUnknown = requireTemplateValue(KEY_DISPLAY_UNKNOWN_DTC);
        String unknownDtcValue = requireTemplateValue(KEY_UNKNOWN_DTC_DISPLAY);
        String statusStoredTemplateKey = getTemplateValue(KEY_STATUS_BYTE_STORED);
        String statusSporadicTemplateKey = getTemplateValue(KEY_STATUS_BYTE_STATIC_SPORADIC);

        List<Dtc3> dtclist = new ArrayList<Dtc3>();
        EcuResult payloadTree = readDtc();
        // With no configured maximum, DTC_1 to DTC_3 are read; a configured "5" gives maxDtc 6, so
        // DTC_1 to DTC_5 are read. A non-numeric value makes parseInt throw NumberFormatException.
        int maxDtc = 4;

        if(maxNoOfDtc != null && !"".equals(maxNoOfDtc)) {
            maxDtc = Integer.parseInt(maxNoOfDtc) + 1;
        }

        ParamTree data = payloadTree.data;
        String dtcTemplateKey;
        if(data == null) data = ParamTree.nil();
        data = data.find(loopName);
        for(ParamTree ptLoop : data.getChildren()) {
            // The check runs only when the value is exactly "TRUE" (case-sensitive). A loop
            // element without a SID returns the entries collected so far and skips all later
            // elements.
            if(checkSID != null && !"".equals(checkSID) && "TRUE".equals(checkSID)) {
                // If no SID is found, no DTC was received
                ParamTree sid = ptLoop.getChild("SID");
                if(sid == null || sid.equals(ParamTree.NIL)) return dtclist;
            }

            // Iterate the loops, and process if any trouble code exist
            for(int i = 1; i < maxDtc; i++) {
                dtcTemplateKey = "DTC_".concat(String.valueOf(i));
                ParamTree dtc = ptLoop.getChild(dtcTemplateKey);

                // Missing or NIL numbered children are skipped, so gaps such as DTC_2 being absent
                // are allowed.
                if(dtc == null) continue;
                if(dtc.equals(ParamTree.NIL)) continue;

                BigInteger pc = dtc.asBigInteger();

                // The status texts come from the loop element rather than from the single DTC, so
                // every DTC in one element shares them.
                DisplayValue dtcStoredByte1 = createStatusValue(ptLoop, statusStoredTemplateKey);
                DisplayValue dtcStoredByte2 = createStatusValue(ptLoop, statusSporadicTemplateKey);
                ObdIIPerformanceFlags dtcStatus = new ObdIIPerformanceFlags(dtcStoredByte1, dtcStoredByte2, null);

                String dtcKey = ValueFormatter.formatComparisonValue(dtcComparison, pc, 4);

                IdentRecord identRecord = lookupParam(dtcKey);

                if (identRecord!=null){
                    String demoModeVal = identRecord.demoModeVal;
                    DisplayValue systemType = TextFactory.createSizedValue(ecuAddress, protocol, "@" + identRecord.firstIndex, identRecord.firstCode);
                    DisplayValue systemLocation = TextFactory.createSizedValue(ecuAddress, protocol, "@" + identRecord.secondIndex, identRecord.secondCode);

                    Dtc3 dtcObject = new Dtc3(demoModeVal, systemType, systemLocation, dtcStatus, null,true );
                    if (log.isErrorEnabled()) { log.error("Known Trouble code: DTC={}", dtcObject); }
                    dtclist.add(dtcObject);
                }
                else if (!"0000".equals(dtcKey) && "TRUE".equalsIgnoreCase(displayUnknown)) {
                    String unknownValue = ValueFormatter.formatComparisonValue(unknownDtcValue, pc, 4);
                    Dtc3 unknownDtcObject = new Dtc3(unknownValue, null, null, null,false);
                    if(log.isErrorEnabled()) { log.error("Unknown Trouble code: DTC={}", unknownDtcObject); }
                    dtclist.add(unknownDtcObject);
                } else {
                    if (log.isWarnEnabled()) {
                        log.warn("Ignoring the unknown DTC code: pc={}", dtcKey);
                    }
                }
            }
        }
        return dtclist;
    }

    /**
     * Returns null when the name is null or empty, when the node is NIL, or when byteName + "_" +
     * two hex digits has no text in the context.
     */
    private DisplayValue createStatusValue(ParamTree dtcData, String byteName) {
        DisplayValue statusValue = null;
        if (byteName != null && !"".equals(byteName)) {
            ParamTree statusByte = dtcData.find(byteName);
            if (!statusByte.equals(ParamTree.NIL)) {
                String statusByteValue = String.format("%02X", statusByte.asBigInteger().intValue());
                String listVal = context.resolveName(byteName + "_" + statusByteValue);
                if (listVal != null) {
                    statusValue = TextFactory.createValue(ecuAddress, protocol, listVal);
                }
            }
        }
        return statusValue;
    }


    /**
     * Template keys that fetchAll reads; the LOOPNAME, DTC_COMPARISON and both display keys are
     * required, and the others are optional.
     */
    private static final String KEY_LOOPNAME = "DTA_SER_LOOPNAME";
    private static final String KEY_CHECK_SID = "DTA_BOOL_CHECK_SID";
    private static final String KEY_MAX_NO_OF_DTCS = "DTA_VAL_MAX_NO_OF_DTCS_IN_A_FRAME";
    private static final String KEY_DTC_COMPARISON = "DTA_COMP_DTC_COMPARISON";
    private static final String KEY_DISPLAY_UNKNOWN_DTC = "DTA_BOOL_DISPLAY_UNKNOWN_DTC";
    private static final String KEY_UNKNOWN_DTC_DISPLAY = "DTA_COMP_UNKNOWN_DTC_DISPLAY";
    private static final String KEY_STATUS_BYTE_STATIC_SPORADIC = "DTA_SER_STATUS_STATIC_SPORADIC_BYTE_NAME";
    private static final String KEY_STATUS_BYTE_STORED = "DTA_SER_STORAGE_STATE_STATUS_BYTE_NAME";

}
