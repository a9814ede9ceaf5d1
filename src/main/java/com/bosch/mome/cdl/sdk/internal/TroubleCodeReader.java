/*
 * Builds Dtc3 entries from the ECU's trouble-code response and, for known codes, reads
 * freeze-frame data. fetchAll walks the children of the loop node named by the template, forms
 * each code as ma formatted per DTA_COMP_DTC_COMPARISON followed by mi in hex, and looks it up;
 * fetchDetails runs each service of the freeze-frame tab for one known Dtc3 and wraps each reply
 * in a DdoQuery.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TroubleCodeReader extends DtcReader implements Marker {

    private Logger logger     = LoggerFactory.getLogger(getClass());

    public TroubleCodeReader(DivaaVariant variant, ConfigProvider dataSource, DiagnosticDataSource config) {
        super(variant, dataSource, config);
    }

    @Override
    public List<Dtc3> fetchAll() throws ParseFailureException {
        List<Dtc3> codes = new ArrayList<Dtc3>();
        EcuResult result = readDtc();
        // A missing data tree becomes ParamTree.nil(); an absent or empty children list yields an
        // empty result.
        ParamTree rawData = result.data != null ? result.data : ParamTree.nil();
        String loopName = requireTemplateValue("DTA_SER_LOOPNAME");
        ParamTree root = rawData.find(loopName);
        for (ParamTree child : (List<ParamTree>) ((root.children == null ? 0 : root.children.size()) <= 0 ? ParamTree.EMPTY_CHILDREN
                : Collections.unmodifiableList(root.children))) {
            // Template values are fetched again for each entry; ma comes from the
            // DTA_SER_DTC_BYTE_NAME node and mi from the DTA_SER_DTC_BYTE_TYPE_NAME node.
            ParamTree major = child.find(requireTemplateValue("DTA_SER_DTC_BYTE_NAME"));
            ParamTree minor = child.find(requireTemplateValue("DTA_SER_DTC_BYTE_TYPE_NAME"));
            BigInteger ma = major.asBigInteger();
            BigInteger mi = minor.asBigInteger();
            String format = requireTemplateValue("DTA_COMP_DTC_COMPARISON");
            // The key is ma at width 4 in the configured format plus mi as HEX width 2; entries
            // with zero ma are dropped right after, before any lookup.
            String value = ValueFormatter.formatComparisonValue(format, ma, 4) +
                    ValueFormatter.formatComparisonValue("HEX", mi, 2);
            if (BigInteger.ZERO.equals(ma)) {
                continue;
            }
            IdentRecord diagnosticCodeSchema = lookupParam(value);
            if (diagnosticCodeSchema != null) {
                String demoModeValue = diagnosticCodeSchema.demoModeVal;
                DisplayValue summary = TextFactory.createSizedValue(ecuAddress, protocol, "@" + diagnosticCodeSchema.firstIndex, diagnosticCodeSchema.firstCode);
                DisplayValue details = TextFactory.createSizedValue(ecuAddress, protocol, "@" + diagnosticCodeSchema.secondIndex, diagnosticCodeSchema.secondCode);
                String freezeFrameCode = null;
                // With freeze frames enabled the code carries ma in decimal, e.g. 4660 becomes
                // "4660"; otherwise it stays null.
                if ("TRUE".equalsIgnoreCase(requireTemplateValue("DTA_BOOL_FREEZEFRAME"))) {
                    freezeFrameCode = ma.toString();
                } else {
                    if (logger.isErrorEnabled()) {
                        logger.trace("Freeze frames are not applicable");
                    }
                }
                Dtc3 dtc = new Dtc3(demoModeValue, summary, details, null, freezeFrameCode, true);
                if (logger.isErrorEnabled()) {
                    logger.error("Known Trouble code: DTC={}", dtc);
                }
                codes.add(dtc);
            } else {
                // Unknown codes are kept only when DTA_BOOL_DISPLAY_UNKNOWN_DTC is "TRUE" in any
                // case; they show ma in the DTA_COMP_UNKNOWN_DTC_DISPLAY format plus mi in hex,
                // have no texts and pass false where known codes pass true.
                boolean showUnknown = "TRUE".equalsIgnoreCase(requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC"));
                String unknown = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");
                if (showUnknown) {
                    String demoValue = ValueFormatter.formatComparisonValue(unknown, ma, 4) +
                            ValueFormatter.formatComparisonValue("HEX", mi, 2);
                    Dtc3 dtc = new Dtc3(demoValue, null, null, null, false);
                    if (logger.isErrorEnabled()) {
                        logger.error("Unknown Trouble code: DTC={}", dtc);
                    }
                    codes.add(dtc);
                } else {
                    if (logger.isWarnEnabled()) {
                        logger.warn("Ignoring the unknown DTC code: pc={}", value);
                    }
                }
            }
        }
        return codes;
    }

    /**
     * Returns an empty list unless freeze frames are enabled and the code is known; otherwise each
     * FreezeFrameSpec of the tab named by the context yields one DdoQuery, in the tab's item
     * order.
     */
    @Override
    public List<ServiceCallInfo> fetchDetails(Dtc3 dtc) throws ArgumentException, ZengineException, ConnectionException, FunctionException, ModelException, AccessException, InterruptedException {
        List<ServiceCallInfo> values = new ArrayList<ServiceCallInfo>();
        if ("TRUE".equalsIgnoreCase(requireTemplateValue("DTA_BOOL_FREEZEFRAME"))
                && dtc.known) {
            String requested = context.getName();
            CompositeRecord container = context.getConfig().getChannel().findTab(requested);
            // A missing tab or item list is an error rather than an empty result.
            if (container == null || container.itemList == null) {
                throw new ArgumentException("No service is defined in read freezeframe tab");
            }
            for (FreezeFrameSpec p : container.itemList) {
                EcuResults r = readDtcsFor(p, dtc);
                // The reply for the session's ECU is picked out; without an ECU response the query
                // gets NullEcuAddress.INSTANCE as its address.
                EcuResult re = r.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());
                // The title text is looked up by the spec's identifier2 as a string.
                DisplayValue title = TextFactory.createValue(ecuAddress, protocol, String.valueOf(p.identifier2));
                List<TripleValueSource> measurements = readDtcResults(r);
                ServiceCallInfo res = new DdoQuery(re.ecuResponse != null ? re.ecuResponse.ecuAddress : NullEcuAddress.INSTANCE, dtc, measurements, title);
                values.add(res);
            }
        } else {
            if (logger.isErrorEnabled()) {
                logger.trace("Frexe frames are not applicable for this system");
            }
        }
        return values;
    }

}
