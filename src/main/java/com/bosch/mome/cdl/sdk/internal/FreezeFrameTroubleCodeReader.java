/*
 * Turns the ECU's trouble-code response into Dtc3 entries: readDtc supplies the data tree,
 * template values name the loop node and the fields read from each of its children, and each entry
 * is classified by looking up its formatted code. A match on the full code (ma then mi) wins over
 * a match on ma alone, whose second text comes from lookupDtcText; unmatched codes are kept only
 * when the template enables unknown display. Known entries also carry a status label built from
 * the status byte.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreezeFrameTroubleCodeReader extends DtcReader {

    private Logger logger = LoggerFactory.getLogger(getClass());

    public FreezeFrameTroubleCodeReader(DivaaVariant variant, ConfigProvider dataSource, DiagnosticDataSource config) {
        super(variant, dataSource, config);
    }

    @Override
    public List<Dtc3> fetchAll() throws ParseFailureException {
        List<Dtc3> codes = new ArrayList<Dtc3>();
        EcuResult result = readDtc();
        String loopName = requireTemplateValue("DTA_SER_LOOPNAME");
        String majorName = requireTemplateValue("DTA_SER_DTC_BYTE_NAME");
        String minorName = requireTemplateValue("DTA_SER_DTC_BYTE_TYPE_NAME");
        String statusName = getTemplateValue("DTA_SER_STATUS_BYTE_NAME");

        String pcFormat = requireTemplateValue("DTA_COMP_DTC_COMPARISON");
        String displayUnknown = requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC");
        String unknown = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");
        // A missing data tree is replaced by ParamTree.nil() so the loop-node lookup always has a
        // receiver; a loop node with null or empty children yields no entries.
        ParamTree root = (result.data != null ? result.data : ParamTree.nil()).find(loopName);
        for (ParamTree child : (List<ParamTree>) ((root.children == null ? 0 : root.children.size()) <= 0 ? ParamTree.EMPTY_CHILDREN
                : Collections.unmodifiableList(root.children))) {
            // ma is read from the node named by DTA_SER_DTC_BYTE_NAME and mi from the node named
            // by DTA_SER_DTC_BYTE_TYPE_NAME; the checks below treat a null value as absent.
            ParamTree minor = child.find(majorName);
            ParamTree major = child.find(minorName);
            ParamTree status = child.find(statusName);

            BigInteger ma = minor.asBigInteger();
            BigInteger mi = major.asBigInteger();
            Number stat = status.asBigInteger();

           
            DisplayValue statusLabel = null;
            
            // The label needs a non-empty status name and a status node; its key is the name, an
            // underscore and the status as two upper-case hex digits, so name "ST" with status 10
            // gives "ST_0A", and an unresolved key leaves the label null.
            if (statusName != null && !"".equals(statusName) && !status.equals(ParamTree.NIL)) {
                StringBuffer buf = new StringBuffer();
                buf.append(statusName);
                buf.append("_");
                buf.append(String.format("%02X", stat.intValue()));
                String key = context.resolveName(buf.toString());
                if (key != null) {
                    statusLabel = TextFactory.createValue(ecuAddress, protocol, key);
                }
            }

            ObdIIPerformanceFlags summary = new ObdIIPerformanceFlags(statusLabel, null, null);
            // Two-digit upper-case hex of mi, e.g. 5 gives "05", used to pick the second text for
            // ma-only and unknown codes; null when mi is absent.
            String minor1 = mi == null ? null : String.format("%02X", mi.intValue());
            if (ma != null) {
                String value = "";
                String formattedMa = "";
                // The full key is ma formatted as HEX width 4, or as plain decimal otherwise,
                // followed by mi as HEX width 2; the bare ma form is kept for the second lookup.
                if ("HEX".equals(pcFormat)) {
                    value = ValueFormatter.formatComparisonValue("HEX", ma, 4) + ValueFormatter.formatComparisonValue("HEX", mi, 2);
                    formattedMa = ValueFormatter.formatComparisonValue("HEX", ma, 4);
                } else {
                    value = ma.toString() + ValueFormatter.formatComparisonValue("HEX", mi, 2);
                    formattedMa = ma.toString();
                }
                // Entries whose ma is zero are skipped before any lookup.
                if (BigInteger.ZERO.equals(ma)) {
                    continue;
                }
                IdentRecord diagnosticCodeSchema = lookupParam(value);
                IdentRecord dtmCodeSchema = lookupParam(formattedMa);
                // Full-code match: both texts come from the matched record's index and code pairs.
                if (diagnosticCodeSchema != null) {
                    String demoModeValue = diagnosticCodeSchema.demoModeVal;
                    DisplayValue typicalCauses = TextFactory.createSizedValue(ecuAddress, protocol, "@" + diagnosticCodeSchema.firstIndex,
                            diagnosticCodeSchema.firstCode);
                    DisplayValue yellowLedCauses = TextFactory.createSizedValue(ecuAddress, protocol, "@" + diagnosticCodeSchema.secondIndex,
                            diagnosticCodeSchema.secondCode);
                    Dtc3 dtc = new Dtc3(demoModeValue, typicalCauses, yellowLedCauses, null, null, true);
                    if (logger.isErrorEnabled()) {
                        logger.error("Known Trouble code: DTC={}", dtc);
                    }
                    dtc.status = summary;
                    codes.add(dtc);
                } else if (dtmCodeSchema != null) {
                    DisplayValue redLedCauses = lookupDtcText(minor1);
                    String demoModeValue = dtmCodeSchema.demoModeVal;
                    DisplayValue typicalCauses = TextFactory.createSizedValue(ecuAddress, protocol, "@" + dtmCodeSchema.firstIndex,
                            dtmCodeSchema.firstCode);
                    Dtc3 dtc = new Dtc3(demoModeValue, typicalCauses, redLedCauses, null, null, true);
                    if (logger.isErrorEnabled()) {
                        logger.error("Known Trouble code: DTC={}", dtc);
                    }
                    dtc.status = summary;
                    codes.add(dtc);
                } else if ("TRUE".equalsIgnoreCase(displayUnknown)) {
                    String demoModeValue = null;
                    if ("OBD".equals(unknown) || "HEX".equals(unknown)) {
                        demoModeValue = ValueFormatter.formatComparisonValue(unknown, ma, 4);
                    } else {
                        demoModeValue = ma.toString();
                    }
                    DisplayValue redLedCauses = lookupDtcText(minor1);
                    Dtc3 dtc = new Dtc3(demoModeValue, null, redLedCauses, null, false);
                    logger.warn("Unknown Trouble code: DTC={}", dtc);
                    codes.add(dtc);
                } else {
                    logger.warn("Ignoring the unknown DTC code: pc={}", value);
                }
            } else {
                // A null ma adds nothing.
                if (logger.isErrorEnabled()) {
                    logger.trace("DTC response did not contain a DTC");
                }
            }
        }
        return codes;
    }

    /**
     * Indexes dtcData.refList by scope, later entries overriding earlier ones with the same scope,
     * then picks the text for the given two-digit code, else the one scoped "XX", else a formatted
     * text that appends the code in brackets, e.g. " (05)".
     */
    private DisplayValue lookupDtcText(String major1) {
        DisplayValue redLedCauses;
        List<CompositeKey> keys = dtcData.refList;
        Map<String, CompositeKey> map = new HashMap<String, CompositeKey>();
        for (CompositeKey key : keys) {
            map.put(key.scope, key);
        }
        if (map.containsKey(major1)) {
            CompositeKey textNumber = map.get(major1);
            redLedCauses = TextFactory.createSizedValue(ecuAddress, protocol, textNumber.category, textNumber.index);
        } else if (map.containsKey("XX")) {
            CompositeKey textNumber = map.get("XX");
            redLedCauses = TextFactory.createSizedValue(ecuAddress, protocol, textNumber.category, textNumber.index);
        } else {
            redLedCauses = TextFactory.createFormattedValue(ecuAddress, protocol, "@16630", " (".concat(major1).concat(")"));
        }
        return redLedCauses;
    }

}
