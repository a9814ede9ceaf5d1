/*
 * Reads static and sporadic trouble codes from an ECU and, when configured, the freeze frames of
 * the one code the ECU reports with freeze frame data. fetchAll loads its settings from template
 * values, reads the static codes with readDtc, and calls the configured sporadic service and, if
 * enabled, the freeze frame request. It then passes each result to collectDtcs with a 'Static' or
 * 'Sporadic' tag. collectDtcs walks the looped entries, keeps those whose source byte matches the
 * configured value, builds known or unknown Dtc3 objects, and records the freeze frame code's
 * picture in freezeFrameDtc. fetchDetails reads fields that fetchAll sets, so fetchAll must run
 * first.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SporadicDtcReader2 extends DtcReader implements Marker {
    /**
     * All of these settings are reloaded from the template at the start of each fetchAll call.
     * freezeFrameCode, which fetchAll sets only when freeze frames are enabled, and
     * freezeFrameDtc, which collectDtcs sets, carry results on into fetchDetails.
     */
    private String loopName;
    private String dtcByteName;
    private String comparison;
    private String freezeFrameRequest;
    /**
     * Boxed flag that stays null until fetchAll runs. fetchDetails unboxes it, so calling
     * fetchDetails first throws NullPointerException.
     */
    private Boolean freezeFrameEnabled;
    private String sporadicService;
    private String sourceByteName;
    private int sourceByteValue;
    private BigInteger freezeFrameCode;
    private String freezeFrameDtc;
    private String unknownDtcDisplay;
    private String displayUnknownDtc;
    private Logger logger = LoggerFactory.getLogger(getClass());
    
    public SporadicDtcReader2(DivaaVariant channel,
            ConfigProvider config,
            DiagnosticDataSource driver) {
        super(channel, config, driver);
    }

    @Override
    public List<Dtc3> fetchAll() {
        try {
            List<Dtc3> dtcs = new ArrayList<Dtc3>();
            List<EcuResult> sporadicItems = new ArrayList<EcuResult>();
            List<EcuResult> staticItems = new ArrayList<EcuResult>();

            // HashMap iteration order is not defined, so whether static or sporadic codes come
            // first in the returned list is not fixed.
            Map<String, List<EcuResult>> results = new HashMap<String, List<EcuResult>>();

            displayUnknownDtc = requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC");
            unknownDtcDisplay = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");

            sporadicService = requireTemplateValue("DTA_REQ_SERVICE_SPORADIC_DTC");
            loopName = requireTemplateValue("DTA_SER_LOOPNAME");
            dtcByteName = requireTemplateValue("DTA_SER_DTC_BYTE_NAME");
            comparison = requireTemplateValue("DTA_COMP_DTC_COMPARISON");

            freezeFrameEnabled = "TRUE".equalsIgnoreCase(requireTemplateValue("DTA_BOOL_FREEZEFRAME"));
            freezeFrameRequest = requireTemplateValue("DTA_REQ_DTC_BYTE_WITH_FF");

            sourceByteName = requireTemplateValue("DTA_SER_SOURCE_BYTE");
            // The source byte setting must be a decimal integer. Anything else throws
            // NumberFormatException, which the outer catch rethrows.
            sourceByteValue = Integer.parseInt(requireTemplateValue("DTA_VAL_SOURCE_BYTE"));

            /*
             * Read Static trouble codes
             */
            EcuResult staticResult = readDtc();
            staticItems.add(staticResult);
            results.put("Static", staticItems);

            /*
             * Read Sporadic trouble codes
             */
            if (sporadicService == null || "".equals(sporadicService)) {
                throw new ParseFailureException("The DTC Read data is not defined");
            }

            ParamTree requestParams = new ParamTree("PARAMS");
            EcuAccessor function = context.getProperty(sporadicService);

            EcuResults groupedResults = function.getEcuResults(requestParams);
            // Only the response from the ECU at this session's address is used, and any other
            // responses in the group are ignored.
            EcuResult result = groupedResults.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());
            // A missing answer and a negative response both abort the whole read. The negative
            // case carries the negative-response details and the data tree, or ParamTree.nil()
            // when there is none.
            if (result == null) {
                throw new ParseFailureException("Read Sporadic DTCs failed. No answer.");
            }
            else if (result.isError()) {
                throw new ServiceException("Negative response at " + function.getName(),
                                                               result.negResponseInfoList,
                                                               result.data != null ? result.data : ParamTree.nil());
            }

            sporadicItems.add(result);
            results.put("Sporadic", sporadicItems);

            /*
             * Read the trouble code reported with freeze frame data
             */
            if (freezeFrameEnabled) {
                ParamTree params = new ParamTree("PARAMS");

                EcuAccessor freezeFrameFunction = context.getProperty(freezeFrameRequest);

                EcuResults ffGroupedResults = freezeFrameFunction.getEcuResults(params);
                EcuResult ffResult = ffGroupedResults.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());
                // If this ECU gave no freeze frame answer, freezeFrameCode becomes null and no
                // entry is matched for freeze frames. Otherwise it holds the value of the DTC byte
                // node.
                freezeFrameCode = ffResult != null ? (ffResult.data != null ? ffResult.data : ParamTree.nil()).find(dtcByteName).asBigInteger() : null;
            }

            /*
             * collect list 
             */
            for (Map.Entry<String, List<EcuResult>> entry : results.entrySet()) {
                // The map key also serves as the picture tag that collectDtcs uses to choose the
                // source text.
                String picture = entry.getKey();
                for (EcuResult resultItem : entry.getValue()) {
                    dtcs.addAll(collectDtcs(picture, resultItem));
                }
            }

            return dtcs;
        }
        catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves fetchAll unchanged, even though fetchAll
            // declares no checked exceptions.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Turns one ECU result into Dtc3 objects by walking the children of the loop node in order. It
     * returns early, keeping the codes collected so far, at the first entry that has neither a DTC
     * byte nor a source byte, or that has a zero code value.
     */
    private ArrayList collectDtcs(String picture,
            EcuResult result)
            throws ParseFailureException {
        ArrayList dtcsList = new ArrayList();
        ParamTree root = result.data != null ? result.data : ParamTree.nil();
        ParamTree loopNode = root.find(loopName);
        // A missing or childless loop node yields the shared empty list, so the result is an empty
        // list.
        List<ParamTree> items = (loopNode.children == null || loopNode.children.size() <= 0) ? ParamTree.EMPTY_CHILDREN
                                                                                            : Collections.unmodifiableList(loopNode.children);

        Iterator<ParamTree> itr = items.iterator();
        while (itr.hasNext()) {
            ParamTree dtcNode = itr.next();

            ParamTree dtcByteValue = dtcNode.find(dtcByteName);
            ParamTree sourceByteValueNode = dtcNode.find(sourceByteName);

            // When both nodes are absent, that marks the end of the filled entries.
            if (dtcByteValue.equals(ParamTree.NIL) && sourceByteValueNode.equals(ParamTree.NIL)) {
                return dtcsList;
            }

            // 'Static' results get text @11021 and every other tag gets @11022. The source object
            // is built for every entry but is attached only to known codes.
            DisplayValue partialSource = picture.equals("Static") ? TextFactory.createValue(ecuAddress, protocol, "@11021") 
                    : TextFactory.createValue(ecuAddress, protocol, "@11022");
            ObdIIPerformanceFlags source = new ObdIIPerformanceFlags(partialSource, null, null);
            BigInteger codeValue = dtcByteValue.asBigInteger();
            // A zero code value also ends the scan, so any entries after it are discarded.
            if (codeValue.intValue() == 0) {
                return dtcsList;
            }

            // By default the lookup key is the decimal code, so 291 gives '291'. When comparison
            // is HEX, in any case, the key is the four-wide hex form from ValueFormatter.
            String dtcTakeOver = codeValue.toString(10);
            if (comparison.equalsIgnoreCase("HEX")) {
                if (BigInteger.ZERO.equals(codeValue)) {
                    continue;
                }
                dtcTakeOver = ValueFormatter.formatComparisonValue("HEX", codeValue, 4);
            }

            // An entry whose source byte differs from the configured value produces no code at
            // all, known or unknown.
            int sourceByteFound = sourceByteValueNode.asBigInteger().intValue();
            if (sourceByteFound == sourceByteValue) {
                IdentRecord param = lookupParam(dtcTakeOver);
                if (param != null) { // known trouble code
                    // BigInteger.equals compares values, so the freeze frame code read earlier
                    // picks out this entry, and its picture becomes freezeFrameDtc for
                    // fetchDetails. If several entries match, across both the static and sporadic
                    // results, the last one wins.
                    if ((freezeFrameCode != null) && (freezeFrameCode.equals(codeValue))) {
                        freezeFrameDtc = param.demoModeVal;
                    }

                    String pictureCode = param.demoModeVal;
                    DisplayValue first = TextFactory.createSizedValue(ecuAddress,
                                                                         protocol,
                                                                         "@" + param.firstIndex,
                                                                         param.firstCode);
                    DisplayValue second = TextFactory.createSizedValue(ecuAddress,
                                                                          protocol,
                                                                          "@" + param.secondIndex,
                                                                          param.secondCode);
                    
                    // Known codes carry the picture code and both texts, with no freeze frame
                    // reference here and with the known flag set.
                    Dtc3 code = new Dtc3(pictureCode, first, second, null, null, true);
                    
                    /*
                     * logging
                     */
                    if (logger.isErrorEnabled()) {
                        logger.error("Known Trouble code: DTC={}", code);
                    }

                    /*
                     * load source
                     */
                    code.status = source;
                    
                    if (logger.isErrorEnabled()) {
                        logger.error("New PCode: {} DTC={}", dtcTakeOver, code);
                    }
                    dtcsList.add(code);
                }
                else { // unknown trouble code
                    // Unknown codes are kept only when the display flag is TRUE, in any case. The
                    // display setting then chooses OBD formatting of the int value, the four-wide
                    // hex form, or decimal for any other setting.
                    if ("TRUE".equalsIgnoreCase(displayUnknownDtc)) {
                        if ("OBD".equalsIgnoreCase(unknownDtcDisplay)) {
                            dtcTakeOver = DtcCodes.formatDtcCode(codeValue.intValue());
                        }
                        else if ("HEX".equalsIgnoreCase(unknownDtcDisplay)) {
                            dtcTakeOver = ValueFormatter.formatComparisonValue("HEX", codeValue, 4);
                        }
                        else {
                            dtcTakeOver = codeValue.toString(10);
                        }
                    } else {
                        // When unknown codes are not displayed, the entry is skipped.
                        continue;
                    }
                    
                    // Unknown codes use the five-argument constructor with the known flag false,
                    // and they get no texts and no source status.
                    Dtc3 code = new Dtc3(dtcTakeOver, null, null, null, false);
                    if (logger.isErrorEnabled()) {
                        logger.error("New PCode: {} DTC={}", dtcTakeOver, code);
                    }
                    dtcsList.add(code);
                }
            }
        }

        return dtcsList;
    }

    /**
     * fetchDetails
     * 
     * Reads freeze frames for the given trouble code. Freeze frames are read only when they are configured,
     * the code is known and it is the code reported with freeze frame data.
     * 
     * @return Returns the freeze frames
     * @throws ArgumentException
     * @throws ZengineException
     * @throws ConnectionException
     * @throws FunctionException
     * @throws InterruptedException
     */
    @Override
    public List<ServiceCallInfo> fetchDetails(Dtc3 dtcCode) throws ArgumentException,
                                                                   ZengineException,
                                                                   ConnectionException,
                                                                   FunctionException,
                                                                   ModelException,
                                                                   AccessException,
                                                                   InterruptedException {
        List<ServiceCallInfo> functionList = new ArrayList<ServiceCallInfo>();

        // Anything other than a known code in a setup with freeze frames configured falls to the
        // trace branch and returns an empty list.
        if (freezeFrameEnabled && dtcCode.known) {
            // freezeFrameDtc is the picture code that collectDtcs saved for the code the ECU
            // reported with freeze frame data. A null value or a different code returns an empty
            // list without reading anything.
            if ((freezeFrameDtc == null) || (!freezeFrameDtc.equals(dtcCode.code))) {
                return functionList;
            }

            String channel = context.getName();
            // The freeze frame services come from the channel's tab named after this context. A
            // missing tab or a missing item list is an argument error.
            CompositeRecord mode = context.getConfig().getChannel().findTab(channel);
            if (mode == null || mode.itemList == null) {
                throw new ArgumentException("No service is defined in read freezeframe tab");
            }
            
            /*
             * read freeze frame service
             */
            for (FreezeFrameSpec ffID: mode.itemList) {
                EcuResults ffSet = readDtcsFor(ffID, dtcCode);
                EcuResult ffResult = ffSet.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());

                DisplayValue text = TextFactory.createValue(ecuAddress, protocol, String.valueOf(ffID.identifier2));
                List<TripleValueSource> data = readDtcResults(ffSet);
                // When there is no result or it has no ECU response, the query gets NullEcuAddress.
                DdoQuery ddo = new DdoQuery(ffResult != null && ffResult.ecuResponse != null ? ffResult.ecuResponse.ecuAddress : NullEcuAddress.INSTANCE, dtcCode, data, text);
                functionList.add(ddo);
            }
        }
        else {
            logger.trace("Freeze frames are not applicable for this system");
        }
        
        return functionList;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates as it is.
        // The RuntimeException return type lets callers write 'throw sneakyThrow(...)' so the
        // method visibly ends there.
        throw (T) thrown;
    }
}
