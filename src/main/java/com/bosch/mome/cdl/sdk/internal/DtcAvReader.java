/*
 * Reads trouble codes in two steps: it first reads a DTC count from an identification parameter,
 * then reads the DTC response and walks its loop records, turning each record into a Dtc3.
 * Template values from the configuration name the count parameter, the loop, and the code and
 * status fields, and they also control how codes are formatted for lookup and how unknown codes
 * are shown. Each code is formatted and passed to lookupParam. A known code gets text and
 * description resources, and an unknown code is either skipped or shown as a formatted number.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class DtcAvReader extends DtcReader {
    private Logger logger = LoggerFactory.getLogger(getClass());
    
    /**
     * Template settings that fetchAll reloads on each call: the status field name, the code format
     * used for lookup, whether unknown codes are shown, and the display format for unknown codes.
     */
    private String statusByteName;
    private String comparisonType;
    private String displayUnknownDtc;
    private String unknownDtcDisplay;

    public DtcAvReader(DivaaVariant ecu, ConfigProvider context, DiagnosticDataSource config) {
        super(ecu, context, config);
    }

    @Override
    public List<Dtc3> fetchAll() throws ZengineException, ConnectionException, FunctionException, ParseFailureException, InterruptedException {
        List<Dtc3> result = new ArrayList<Dtc3>();
        // The status name may be absent. It is checked for null and empty below before it is used
        // to build a flag name.
        statusByteName = getTemplateValue("DTA_SER_STATUS_BYTE_NAME");
        comparisonType = requireTemplateValue("DTA_COMP_DTC_COMPARISON");
        displayUnknownDtc = requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC");
        unknownDtcDisplay = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");
        try {
            IdentService identService = context.getService(IdentService.class);
            Parameter params = identService.findByName(requireTemplateValue("DTA_AV_NUMBER_OF_DTC_BYTE"));
            params.connect();
            int numDtc = params.getValue().intValue();

            if (logger.isErrorEnabled()) {
                logger.error("Number of DTC From AV  = {}", numDtc);
            }

            // A count of zero returns the empty list without sending the DTC read request.
            if (numDtc == 0) {
                return result;
            }

            EcuResult dtcResultValue = readDtc();
            ParamTree tree = dtcResultValue.data == null ? ParamTree.nil() : dtcResultValue.data;
            ParamTree datarecs = tree.find(requireTemplateValue("DTA_SER_LOOPNAME"));
            // When the reported count and the number of received loop records differ, the record
            // count replaces it. For example, a reported count of 5 with 3 records reads 3, so the
            // index loop never runs past the children.
            if (numDtc != datarecs.getChildren().size()) {
                if (logger.isErrorEnabled()) {
                    logger.error("Required number of bytes are not received , displaying only {} Dtc's",
                            datarecs.getChildren().size());
                }
                numDtc = datarecs.getChildren().size();
            }

            for (int i = 0; i < numDtc; i++) {
                ParamTree item = datarecs.getChildren().get(i);
                ParamTree resultDtcFlags = item.find(statusByteName);

                // status stays null when the item has no status field. A flags object is still
                // created, without display text, when the flag name cannot be resolved.
                ObdIIPerformanceFlags status = null;
                if (resultDtcFlags != null) {
                    Number value = resultDtcFlags.asBigInteger();
                    DisplayValue displayValue = null;
                    if ((statusByteName != null && !"".equals(statusByteName))
                            && !resultDtcFlags.equals(ParamTree.NIL)) {
                        // Builds the flag key from the status name plus the status byte as two
                        // uppercase hex digits, then maps it through resolveName. For example,
                        // name "ST" with value 8 gives "ST_08".
                        String flagName = statusByteName + "_" + String.format("%02X", value.intValue());
                        flagName = context.resolveName(flagName);
                        if (flagName != null) {
                            displayValue = TextFactory.createValue(ecuAddress, protocol, flagName);
                        }
                    }
                    status = new ObdIIPerformanceFlags(displayValue, null, null);
                }
                BigInteger code = item.find(requireTemplateValue("DTA_SER_DTC_BYTE_NAME")).asBigInteger();

                if (code != null) {
                    String pcode;

                    // In HEX mode a zero code counts as no entry and is skipped. In any other mode
                    // the code is looked up as decimal text, for example 4660 as "4660".
                    if (comparisonType.equalsIgnoreCase("HEX")) {
                        if (BigInteger.ZERO.equals(code)) {
                            continue;
                        }
                        pcode = ValueFormatter.formatComparisonValue("HEX", code, 4);
                    } else {
                        pcode = code.toString(10);
                    }

                    IdentRecord dtc = lookupParam(pcode);
                    Dtc3 newDtc;

                    // A known code uses the record's demoModeVal as its error text and its two
                    // index/code pairs as "@"-prefixed text and description resources.
                    if (dtc != null) {
                        String errorText = dtc.demoModeVal;
                        DisplayValue textRes = TextFactory.createSizedValue(ecuAddress, protocol,
                                "@" + dtc.firstIndex, dtc.firstCode);
                        DisplayValue descRes = TextFactory.createSizedValue(ecuAddress, protocol,
                                "@" + String.valueOf(dtc.secondIndex), dtc.secondCode);
                        newDtc = new Dtc3(errorText, textRes, descRes, null, null, true);

                        if (logger.isErrorEnabled()) {
                            logger.error("Known Trouble code: DTC={}", newDtc);
                        }

                        newDtc.status = status;

                        if (logger.isErrorEnabled()) {
                            logger.error("New PCode: {} DTC={}", pcode, newDtc);
                        }
                        result.add(newDtc);
                    } else {
                        // When unknown DTCs are not to be displayed, the entry is skipped.
                        if ("TRUE".equalsIgnoreCase(displayUnknownDtc)) {
                            // Display format for unknown codes: OBD passes the int value to
                            // DtcCodes.formatDtcCode, HEX uses the same comparison formatting as
                            // the lookup, and any other setting falls back to decimal.
                            if ("OBD".equalsIgnoreCase(unknownDtcDisplay)) {
                                pcode = DtcCodes.formatDtcCode(code.intValue());
                            } else if ("HEX".equalsIgnoreCase(unknownDtcDisplay)) {
                                pcode = ValueFormatter.formatComparisonValue("HEX", code, 4);
                            } else {
                                pcode = code.toString(10);
                            }
                        } else {
                            continue;
                        }
                        newDtc = new Dtc3(pcode, null, null, null, false);
                        if (logger.isErrorEnabled()) {
                            logger.error("New PCode: {} DTC={}", pcode, newDtc);
                        }
                        result.add(newDtc);
                    }
                } else {
                    if (logger.isErrorEnabled()) {
                        logger.trace("DTC response did not contain a DTC");
                    }
                }
            }
        } catch (ArgumentException af) {
            if (logger.isInfoEnabled()) {
                logger.info(" Function AV Not Supported! But DTC Count is Read From AV", af);
            }
        }
        return result;
    }
}
