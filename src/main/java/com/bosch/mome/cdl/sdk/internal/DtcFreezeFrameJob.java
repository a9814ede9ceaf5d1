/*
 * Reads one ECU's trouble-code answer and turns each loop entry into a Dtc3, using template values
 * to choose formatting and display. For each entry it reads a DTC value, a type byte and an
 * optional status byte. The status text and the category text come from lookups keyed on two-digit
 * hex strings. Known codes take their cause and type from the record found by lookupParam, and
 * unknown codes are added only when the template allows it.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DtcFreezeFrameJob extends DtcReader {

    private Logger logger = LoggerFactory.getLogger(getClass());

    public DtcFreezeFrameJob(DivaaVariant context, ConfigProvider settings, DiagnosticDataSource source) {
        super(context, settings, source);
    }

    @Override
    public List<Dtc3> fetchAll() throws ParseFailureException {

        List<Dtc3> dtcList = new ArrayList<Dtc3>();

        EcuResult results = readDtc();

        // These template keys are read through requireTemplateValue; only the status byte name
        // below is read with getTemplateValue and may be absent.
        String dtaCompDtcComparison = requireTemplateValue("DTA_COMP_DTC_COMPARISON");
        String dtaBoolDisplayUnknownDtc = requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC");
        String dtaCompUnknownDtcDisplay = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");

        String dtaBoolFreezeFrame = requireTemplateValue("DTA_BOOL_FREEZEFRAME");

        String dtaSerStatusByteName = getTemplateValue("DTA_SER_STATUS_BYTE_NAME");
        String dtaSerLoopName = requireTemplateValue("DTA_SER_LOOPNAME");
        String dtaSerDtcByteName = requireTemplateValue("DTA_SER_DTC_BYTE_NAME");
        String dtaSerDtcByteTypeName = requireTemplateValue("DTA_SER_DTC_BYTE_TYPE_NAME");

        // Null data becomes the nil tree, so a missing answer produces an empty list rather than
        // an exception.
        ParamTree data = results.data != null ? results.data : ParamTree.nil();
        ParamTree resultData = data.find(dtaSerLoopName);

        // A loop node with null or empty children is replaced by EMPTY_CHILDREN, and the method
        // then returns an empty list.
        List<ParamTree> children = (resultData.children == null ? 0 : resultData.children.size()) <= 0
                ? ParamTree.EMPTY_CHILDREN : Collections.unmodifiableList(resultData.children);

        for (ParamTree paramTree : children) {
            ParamTree childDtcByte = paramTree.find(dtaSerDtcByteName);
            ParamTree childDtcByteType = paramTree.find(dtaSerDtcByteTypeName);
            ParamTree childStatusByte = paramTree.find(dtaSerStatusByteName);

            BigInteger dtcByteValue = childDtcByte.asBigInteger();
            Number dtcByteTypeValue = childDtcByteType.asBigInteger();
            Number statusByteTypeValue = childStatusByte.asBigInteger();

            DisplayValue statusByte = null;
            // The status text is left null when no status name is configured, when it is empty, or
            // when the entry has no status child.
            if ((null == dtaSerStatusByteName) || ("".equals(dtaSerStatusByteName)) || childStatusByte.equals(ParamTree.NIL)) {
            } else {
                // Lookup status by local definitions
                String dtaSerStatusByteTypeLocal = String.format("%02X", statusByteTypeValue.intValue());
                // The key is the name, an underscore and the value as two uppercase hex digits,
                // for example name STATUS and value 10 give STATUS_0A; a null result from
                // resolveName leaves the status null.
                String dtaSerStatusByteKey = dtaSerStatusByteName + "_" + dtaSerStatusByteTypeLocal;
                String textCode = context.resolveName(dtaSerStatusByteKey);
                if (textCode != null) {
                    statusByte = TextFactory.createValue(ecuAddress, protocol, textCode);
                }
            }

            DisplayValue category = null;

            // Only the first slot carries a value here; the other two are passed as null.
            ObdIIPerformanceFlags status = new ObdIIPerformanceFlags(statusByte, null, null);

            // The type byte becomes two uppercase hex digits, for example 3 gives "03", and the
            // first refList entry whose scope equals that string supplies the category.
            String typeCode = String.format("%02X", dtcByteTypeValue.intValue());
            for (CompositeKey key : dtcData.refList) {
                if (typeCode.equals(key.scope)) {
                    category = TextFactory.createSizedValue(ecuAddress, protocol, key.category, key.index);
                    break;
                }
            }
            // When no refList entry matches, a fixed category text is used, so category is never
            // null past this point.
            if (category == null)
                category = TextFactory.createSizedValue(ecuAddress, protocol, "@16500", 0x4074);

            if (null != dtcByteValue) {
                // A zero DTC value is skipped without logging, while a missing value takes the
                // else branch and is logged.
                if (!BigInteger.ZERO.equals(dtcByteValue)) {
                    String formattedDtc;
                    // Only the exact value HEX selects the formatter, padded to four digits; any
                    // other setting uses the decimal string, for example 291 stays "291".
                    if ("HEX".equals(dtaCompDtcComparison)) {
                        formattedDtc = ValueFormatter.formatComparisonValue("HEX", dtcByteValue, 4);
                    } else {
                        formattedDtc = dtcByteValue.toString();
                    }
                    IdentRecord code = lookupParam(formattedDtc);

                    if (null != code) {
                        String codeType = code.demoModeVal;
                        String freezeFrame = null;
                        // The freeze frame is the DTC in decimal, set only when the template flag
                        // reads TRUE in any case.
                        if ("TRUE".equalsIgnoreCase(dtaBoolFreezeFrame)) {
                            freezeFrame = dtcByteValue.toString();
                        } else {
                            if (logger.isErrorEnabled()) {
                                logger.trace("Freeze frames are not applicable");
                            }
                        }

                        DisplayValue cause = TextFactory.createSizedValue(
                                ecuAddress, protocol,
                                "@"+code.firstIndex, code.firstCode);

                        Dtc3 fault = new Dtc3(codeType, cause, category, null, freezeFrame, true);

                        if (logger.isErrorEnabled()) {
                            logger.error("Known Trouble code: DTC={}", fault);
                        }

                        fault.status = status;
                        dtcList.add(fault);
                    } else {
                        // Unknown codes are kept only when the display flag is TRUE; otherwise
                        // they are logged and dropped.
                        if ("TRUE".equalsIgnoreCase(dtaBoolDisplayUnknownDtc)) {
                            String unknownCode;
                            String unknownCodeWithType;
                            // OBD and HEX go through the formatter with four digits; any other
                            // setting uses the decimal value.
                            if ("OBD".equals(dtaCompUnknownDtcDisplay) || "HEX".equals(dtaCompUnknownDtcDisplay)) {
                                unknownCode = ValueFormatter.formatComparisonValue(dtaCompUnknownDtcDisplay, dtcByteValue, 4);
                                unknownCodeWithType = unknownCode + typeCode;
                            } else {
                                unknownCode = dtcByteValue.toString();
                                unknownCodeWithType = unknownCode + typeCode;
                            }

                            Dtc3 dtc = null;
                            // Read only when an unknown code is kept, and compared
                            // case-sensitively, unlike the other TRUE flags, which ignore case.
                            String symptomInUnknown = requireTemplateValue("DTA_BOOL_SYMPTOM_IN_UNKNOWN");
                            if ("TRUE".equals(symptomInUnknown)) {
                                // With the flag set, the type code is appended, for example "291"
                                // and "03" give "29103".
                                dtc = new Dtc3(unknownCodeWithType, null, null, null, false);
                            } else {
                                dtc = new Dtc3(unknownCode, null, null, null, false);
                            }

                            logger.warn("Unknown Trouble code: DTC={}", dtc);
                            dtcList.add(dtc);
                        } else {
                            logger.warn("Ignoring the unknown DTC code: pc={}", formattedDtc);
                        }
                    }
                }

            } else {
                if (logger.isErrorEnabled()) {
                    logger.trace("DTC response did not contain a DTC");
                }
            }

        }

        return dtcList;
    }

}
