/*
 * Reads trouble codes from the ECU and turns each nonzero LOOP_OF_DTC entry into a Dtc3, marked
 * known when lookupParam finds a record for its hex text. For known codes only, fetchDetails sends
 * two requests through sendRequest. The first uses the service named by template value
 * DTA_REQ_DTC_SERVICE_FOR_STATUS, and readStatus turns its result into status mappings. The second
 * uses DTA_REQ_SERVICE_DTC_FOR_FF; readDetails collects its results and filterByVariant narrows
 * them to the parameters the variant lists. Both requests pick the ECU result that matches the
 * data source's session info, and labels are built from the ecuAddress and protocol fields, which
 * this class reads but never sets.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DtcReader2 extends DtcReader implements Marker {

    /**
     * Keyed by the runtime class, so a subclass logs under its own name.
     */
    private final Logger log = LoggerFactory.getLogger(this.getClass());

    public DtcReader2(final DivaaVariant divaaVariant, final ConfigProvider context,
            final DiagnosticDataSource dataSourceImpl) {
        super(divaaVariant, context, dataSourceImpl);
    }

    /**
     * Returns one Dtc3 per nonzero DTC entry, in response order. A missing data tree or a loop
     * without children gives an empty list.
     */
    @Override
    public List<Dtc3> fetchAll() throws ParseFailureException {
        List<Dtc3> dtcs = new ArrayList<>();
        EcuResult ecuResult = readDtc();
        // A null data tree is swapped for the nil tree, so the lookups below run on nil rather
        // than on null.
        ParamTree data = ecuResult.data != null ? ecuResult.data : ParamTree.nil();
        ParamTree loopOfDtc = data.find("LOOP_OF_DTC");
        // The children are read through an unmodifiable view, so the loop cannot change the
        // response tree.
        List<ParamTree> children = loopOfDtc.children == null ? ParamTree.EMPTY_CHILDREN
                : Collections.unmodifiableList(loopOfDtc.children);
        for (ParamTree el : children) {
            BigInteger difDtc = el.find("DTC").asBigInteger();
            String strDifDtc = ValueFormatter.formatComparisonValue("HEX", difDtc, 6);
            // Zero entries are skipped and produce no Dtc3, though their hex text is already
            // formatted above.
            if (BigInteger.ZERO.equals(difDtc)) {
                continue;
            }
            // A null record means the code is unknown to the lookup, which decides between the two
            // branches below.
            IdentRecord dtcRecord = lookupParam(strDifDtc);
            Dtc3 result;
            if (dtcRecord != null) {
                String text = dtcRecord.demoModeVal;
                // Text keys are the record's index prefixed with "@"; for example, a firstIndex of
                // 42 gives the key "@42", sized by firstCode.
                DisplayValue description = TextFactory.createSizedValue(ecuAddress, protocol, (new StringBuilder("@")).append(dtcRecord.firstIndex).toString(),
                        dtcRecord.firstCode);
                DisplayValue status = TextFactory.createSizedValue(ecuAddress, protocol, (new StringBuilder("@")).append(dtcRecord.secondIndex).toString(),
                        dtcRecord.secondCode);
                // The final true is the flag that fetchDetails checks through dtc.known before it
                // reads any details.
                result = new Dtc3(text, description, status, null, strDifDtc, true);

                if (log.isErrorEnabled()) {
                    log.error("Known Trouble code {}", result);
                }
            } else {
                String demoModeVal = ValueFormatter.formatComparisonValue("HEX", difDtc, 6);
                // Unknown codes carry only their hex text and are built with false where known
                // codes pass true.
                result = new Dtc3(demoModeVal, null, null, null, false);
                if (log.isErrorEnabled()) {
                    log.error("Unknown Trouble code {}", result);
                }
            }
            dtcs.add(result);
        }
        return dtcs;
    }

    /**
     * Sends the named service request for this DTC and wraps every returned result from
     * readDtcResults in one DdoQuery. The query is addressed to the session-matched ECU, or to
     * NullEcuAddress when that result has no response.
     */
    private DdoQuery readDetails(final Dtc3 dtc, final String securityServiceName)
            throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException, ModelException, AccessException {
        EcuResults ecuResults = sendRequest(dtc, securityServiceName);
        EcuResult idEcuResult = ecuResults.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());
        DdoQuery dtcResults = new DdoQuery(
                idEcuResult.ecuResponse != null ? idEcuResult.ecuResponse.ecuAddress : NullEcuAddress.INSTANCE, dtc,
                readDtcResults(ecuResults), null);
        return dtcResults;
    }

    /**
     * Builds a REQUEST tree with one child per default input of the accessor's session, in input
     * order. The input named DTC receives the selected code's description, and every other input
     * receives its maxValue. Each input must be a DataElement, or the cast throws
     * ClassCastException.
     */
    private EcuResults sendRequest(final Dtc3 selectedDtc, final String securityServiceName)
            throws ZengineException, ConnectionException, FunctionException, InterruptedException {
        EcuAccessor securityRecord = context.getProperty(securityServiceName);
        List<IntegerValue> inputs = securityRecord.getSession().defaults.getChildren();
        ParamTree request = new ParamTree("REQUEST");
        for (IntegerValue input : inputs) {
            DataElement dataElement = (DataElement) input;
            if ("DTC".equals(input.getName())) {
                request.addChild(new ParamTree(dataElement.getName(), selectedDtc.description));
            } else {
                request.addChild(new ParamTree(dataElement.getName(), dataElement.maxValue));
            }
        }
        return securityRecord.getEcuResults(request);
    }

    /**
     * Produces up to two mappings. When STATUS_OF_DTC is present, it maps to one text key for zero
     * and another for nonzero. When FF_MIL_STATUS is present and IdentService knows the parameter,
     * its decoded parts are added; when FF_MIL_STATUS is absent, a not-supported placeholder is
     * added instead.
     */
    private DdoQuery readStatus(final Dtc3 dtc)
            throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException, ModelException, AccessException {
        EcuResults ecuResults = sendRequest(dtc, requireTemplateValue("DTA_REQ_DTC_SERVICE_FOR_STATUS"));
        EcuResult idEcuResult = ecuResults.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());
        List<TripleValueSource> dtcResults = new ArrayList<>();
        ParamTree data = idEcuResult.data != null ? idEcuResult.data : ParamTree.nil();
        ParamTree param = data.getChild("STATUS_OF_DTC");
        // An absent child is detected by comparing against the NIL sentinel, not against null.
        if (!param.equals(ParamTree.NIL)) {
            DisplayValue statusParamName;
            if (param.asBigInteger().compareTo(BigInteger.ZERO) == 0) {
                statusParamName = TextFactory.createValue(ecuAddress, protocol, "@19710");
            } else {
                statusParamName = TextFactory.createValue(ecuAddress, protocol, "@10473");
            }
            // The raw status value is kept as the fourth argument alongside an empty unit.
            DisplayValue statusUnit = new DisplayValue("@0", 0L, "");
            dtcResults.add(new SignalMapping(statusUnit, statusParamName, null, param.asBigInteger()));
        }
        param = data.getChild("FF_MIL_STATUS");
        if (!param.equals(ParamTree.NIL)) {
            IdentService identService = context.getService(IdentService.class);
            Parameter statusParam = identService.findByName(param.name);
            // If IdentService has no parameter of that name, no MIL status mapping is added at
            // all.
            if (statusParam != null) {
                // The parameter receives the whole result set before its parts and value are read
                // for the mapping.
                statusParam.send(ecuResults);
                dtcResults.add(new SignalMapping(statusParam.getChildB(), statusParam.getChildC(), statusParam.getChildA(),
                        statusParam.getValue()));
            }
        } else {
            // This runs only when FF_MIL_STATUS is missing from the response, so the list still
            // ends with a status entry.
            DisplayValue statusNotSupported = TextFactory.createValue(ecuAddress, protocol, "@61130");
            DisplayValue statusUnit = TextFactory.createValue(ecuAddress, protocol, "@101");
            dtcResults.add(new SignalMapping(statusNotSupported, statusUnit, null, null));
        }
        DdoQuery statusEvent = new DdoQuery(
                idEcuResult.ecuResponse != null ? idEcuResult.ecuResponse.ecuAddress : NullEcuAddress.INSTANCE, dtc,
                dtcResults, null);
        return statusEvent;
    }

    /**
     * A known code yields two entries, status first and then the variant-filtered freeze frame. An
     * unknown code yields an empty list without sending any request.
     */
    @Override
    public List<ServiceCallInfo> fetchDetails(final Dtc3 dtc)
            throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException, ModelException, AccessException {
        List<ServiceCallInfo> list = new ArrayList<>();
        if (dtc.known) {
            list.add(readStatus(dtc));
            DdoQuery freezeFrame = readDetails(dtc, requireTemplateValue("DTA_REQ_SERVICE_DTC_FOR_FF"));
            freezeFrame = filterByVariant(freezeFrame, dtc);
            list.add(freezeFrame);
        } else {
            if (log.isErrorEnabled()) {
                log.trace("Freezeframe reading is not possible for unknown Dtcs");
            }
        }
        return list;
    }

    /**
     * Keeps only the service calls whose tertiary value, as a string, appears among the variant's
     * attribute values. For example, with attributes {a:"X", b:""} the list becomes ["X"], and
     * only calls whose tertiary value prints as "X" survive. If no variant is found, the list is
     * empty and every call is dropped.
     */
    private DdoQuery filterByVariant(final DdoQuery report, final Dtc3 dtc) {
        List<String> params = new ArrayList<>();
        // add valueParams from DTC variant
        TaggedAttributes child = dtcData.kind;
        // The BaseVariant tab is consulted only when dtcData has no kind and the config reports
        // not ready.
        if (child == null && !context.getConfig().isReady()) { // fall back to the base variant
            child = context.getConfig().getDataSource().getContext().findTab("BaseVariant").kind;
        }
        if (child != null) {
            params.addAll((child.attributes.values()));
        }
        // remove empty params
        params.removeAll(Arrays.asList(null, ""));
        List<TripleValueSource> results = new ArrayList<>();
        for (TripleValueSource result : report.getServiceCalls()) {
            if (params.contains(result.getTertiaryValue().toString())) {
                results.add(result);
            }
        }
        // The report's ECU address is kept; only the call list changes.
        return new DdoQuery(report.getEcuAddress(), dtc, results, null);
    }
}
