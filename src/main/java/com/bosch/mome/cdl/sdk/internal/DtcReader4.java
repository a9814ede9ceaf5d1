/*
 * Reads trouble codes in two passes, static and sporadic, each fetched as a chain of frames in
 * which every frame carries a byte saying whether another frame follows. fetchAll first loads the
 * template names. It reads the first static frame through readDtc, follows its chain with
 * readFrameChain, reads the sporadic chain with readSporadicDtcs, and turns each frame's loop
 * entries into Dtc3 objects through collectDtcs. seenCodes is shared across all frames, both
 * passes and repeated calls, so each code value is reported at most once per reader. Known codes
 * get descriptions from lookupParam; unknown ones are dropped or formatted according to template
 * settings.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DtcReader4 extends DtcReader {

    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Template names and settings that fetchAll fills at its start; every helper below reads them,
     * so the helpers must only run after fetchAll has loaded them.
     */
    private String comparisonMode;
    private String unknownDtcDisplay;
    private String displayUnknownDtc;
    private String staticDtcService;
    private String sporadicDtcService;
    private String frameNoParam;
    private String loopName;
    private String nextFrameByte;
    private String statusByteName;


    /**
     * Raw code values already emitted. It is never cleared, so a second fetchAll on the same
     * instance skips every code reported by the first.
     */
    private ArrayList<Integer> seenCodes = new ArrayList<>();


    public DtcReader4(DivaaVariant variant, ConfigProvider config, DiagnosticDataSource dataSource) {
        super(variant, config, dataSource);
    }

    @Override
    public List<Dtc3> fetchAll() throws ZengineException, ConnectionException, FunctionException, ParseFailureException, InterruptedException {
        List<Dtc3> result = new ArrayList<>();
        List<EcuResult> staticResults = new ArrayList<>();
        Map<String, List<EcuResult>> combinedResults = new HashMap<>();
        List<EcuResult> sporadicResults;
        // The status byte name is read with getTemplateValue; every other template value is read
        // with requireTemplateValue.
        statusByteName = getTemplateValue("DTA_SER_STATUS_BYTE_NAME");
        comparisonMode = requireTemplateValue("DTA_COMP_DTC_COMPARISON");
        displayUnknownDtc = requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC");
        unknownDtcDisplay = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");
        staticDtcService = requireTemplateValue("DTA_REQ_SERVICE_STATIC_DTC");
        sporadicDtcService = requireTemplateValue("DTA_REQ_SERVICE_SPORADIC_DTC");
        nextFrameByte = requireTemplateValue("DTA_SER_DTC_NEXT_FRAME");
        loopName = requireTemplateValue("DTA_SER_LOOPNAME");
        frameNoParam = requireTemplateValue("DTA_PAR_DTC_FRAME_NO");
        // The static list holds the first frame from readDtc followed by the frames it chains to.
        EcuResult sr = readDtc();
        staticResults.add(sr);
        List<EcuResult> additionalStaticResults = readFrameChain(sr);
        staticResults.addAll(additionalStaticResults);
        combinedResults.put("Static", staticResults);
        sporadicResults = new ArrayList<>();
        List<EcuResult> sporadicDtcs = readSporadicDtcs();
        sporadicResults.addAll(sporadicDtcs);
        combinedResults.put("Sporadic", sporadicResults);
        // HashMap iteration order is not defined, so static and sporadic codes may come out in
        // either order. Because seenCodes is shared, a code present in both passes keeps the
        // description of whichever pass is processed first.
        for (Map.Entry<String, List<EcuResult>> entry : combinedResults.entrySet()) {
            String expId = entry.getKey();
            List<EcuResult> resultData = entry.getValue();

            for (EcuResult r : resultData) {
                List<Dtc3> part = collectDtcs(expId, r);
                result.addAll(part);
            }

        }
        return result;
    }


    /**
     * Turns one frame into codes. Each child of the loop node is one entry that holds a status
     * byte and a code value.
     */
    private ArrayList collectDtcs(String expId, EcuResult data) throws ParseFailureException {
        ArrayList result = new ArrayList<>();
        // A result without data is read as ParamTree.nil() instead of null.
        ParamTree tree = data.data != null ? data.data : ParamTree.nil();
        DisplayValue multiDtcDescription = null;

        ParamTree loop = tree.find(loopName);

        // A loop node without children yields no entries, so the frame adds no codes.
        int statusCount = loop.children == null ? 0 : loop.children.size();
        List<ParamTree> statuses = statusCount <= 0 ? ParamTree.EMPTY_CHILDREN : Collections.unmodifiableList(loop.children);

        for (ParamTree status : statuses) {
            String dataName = null;
            ParamTree sb = status.find(statusByteName);
            DisplayValue singleDtcDescription = null;
            // When both service names are non-empty, the description depends only on the pass
            // name, and the status byte is not consulted. Otherwise the status byte value builds a
            // lookup key: for status byte name STATUS and value 10, the key is STATUS_0A.
            if (staticDtcService != null && !"".equals(staticDtcService) && sporadicDtcService != null && !"".equals(sporadicDtcService)) {
                if (expId.equals("Static")) {
                    singleDtcDescription = TextFactory.createValue(ecuAddress, protocol, "@11021");
                } else {
                    singleDtcDescription = TextFactory.createValue(ecuAddress, protocol, "@11022");
                }
            } else if (statusByteName != null && !"".equals(statusByteName) && !sb.equals(ParamTree.NIL)) {
                BigInteger val = sb.asBigInteger();
                StringBuilder key1 = (new StringBuilder()).append(statusByteName).append("_").append(String.format("%02X", val.intValue()));
                dataName = this.context.resolveName(key1.toString());
                if (dataName != null) {
                    singleDtcDescription = TextFactory.createValue(this.ecuAddress, this.protocol, dataName);
                }
            }
            ObdIIPerformanceFlags status1 = new ObdIIPerformanceFlags(singleDtcDescription, multiDtcDescription, null);

            // The code byte name is read again with requireTemplateValue for every entry.
            String dataNamex = requireTemplateValue("DTA_SER_DTC_BYTE_NAME");
            ParamTree dtcNode = status.find(dataNamex);
            BigInteger dtcValue = dtcNode.asBigInteger();

            // Zero code values produce no entry, and values already in seenCodes are skipped
            // below.
            if (dtcValue.intValue() != 0) {
                int val;
                String pCode;
                // comparisonMode sets the form of the lookup key. HEX uses ValueFormatter with
                // width 4, and any other mode uses the decimal string, so value 300 is looked up
                // as "300".
                if (comparisonMode.equalsIgnoreCase("HEX")) {
                    if (BigInteger.ZERO.equals(dtcValue)) {
                        continue;
                    }
                    val = dtcValue.intValue();
                    pCode = ValueFormatter.formatComparisonValue("HEX", dtcValue, 4);
                } else {
                    val = dtcValue.intValue();
                    pCode = dtcValue.toString(10);
                }
                // The raw int value is the dedup key, so a code seen in both the static and the
                // sporadic pass is added once.
                if (!seenCodes.contains(val)) {
                    seenCodes.add(val);
                    IdentRecord record = this.lookupParam(pCode);
                    if (record != null) {
                        String identUrid = record.demoModeVal;
                        // Both description texts are built from the record's index and code pairs,
                        // with the index prefixed by @.
                        DisplayValue code1 = TextFactory.createSizedValue(ecuAddress, protocol, "@" + record.firstIndex, record.firstCode);
                        DisplayValue code2 = TextFactory.createSizedValue(ecuAddress, protocol, "@" + record.secondIndex, record.secondCode);
                        Dtc3 dtc= new Dtc3(
                                identUrid,
                                code1
                                , code2
                                , null
                                , null
                                , true
                        );
                        if (log.isErrorEnabled()) {
                            log.error("Known Trouble code: DTC={}", dtc);
                        }
                        // The status built above is attached after construction, and only known
                        // codes get it.
                        dtc.status = status1;
                        if (log.isErrorEnabled()) {
                            log.error("New PCode: {} DTC={}", pCode, dtc);
                        }
                        result.add(dtc);
                    } else {

                        // Unknown codes are skipped unless display is enabled. In that case the
                        // display mode picks OBD, HEX or decimal formatting.
                        if ("TRUE".equalsIgnoreCase(this.displayUnknownDtc)) {
                            // Display mode OBD formats through DtcCodes and HEX through
                            // ValueFormatter with width 4. Any other mode falls back to the
                            // decimal string.
                            if ("OBD".equalsIgnoreCase(this.unknownDtcDisplay)) {
                                pCode = DtcCodes.formatDtcCode(dtcValue.intValue());
                            } else if ("HEX".equalsIgnoreCase(this.unknownDtcDisplay)) {
                                pCode = ValueFormatter.formatComparisonValue("HEX", dtcValue, 4);
                            } else {
                                pCode = dtcValue.toString(10);
                            }
                        } else {
                            continue;
                        }

                        // An unknown code carries only its formatted code string and a false flag,
                        // where known codes pass true.
                        Dtc3 dtc = new Dtc3(
                                pCode,
                                null
                                , null
                                , null
                                , false
                        );
                        if (log.isErrorEnabled()) {
                            log.error("New PCode: {} DTC={}", pCode, dtc);
                        }
                        result.add(dtc);
                    }
                }
            }
        }

        return result;
    }


    /**
     * Returns an empty list when the sporadic service name is empty. Otherwise it adds the first
     * result of each request, and stops at the first request for which the ECU returned none.
     */
    private ArrayList readSporadicDtcs() throws ZengineException, ConnectionException, FunctionException, InterruptedException {
        ArrayList resultList = new ArrayList<>();

        if (!"".equals(sporadicDtcService)) {
            int frameCounter = 0;

            EcuAccessor sporadicXtaskDescription = this.context.getProperty(sporadicDtcService);

            EcuResults sp = sporadicXtaskDescription.getEcuResults(new ParamTree(frameNoParam, 1));
            Object sr = null;
            if (0 < sp.results.size()) { // take the first result or null if no results
                sr = sp.results.get(0);
            }
            if (sr == null) {
                return resultList;
            }
            resultList.add(sr);
            // The first frame's next-frame byte decides whether the loop below requests any
            // further frame.
            int nextFrameByte = ((EcuResult) sr).data != null ? ((EcuResult) sr).data.find(this.nextFrameByte).asBigInteger().intValue() : ParamTree.nil().find(this.nextFrameByte).asBigInteger().intValue();

            EcuResults frameResults;
            // Stops when a frame reports a zero next-frame byte or the ECU returns no result.
            // Missing data is read through ParamTree.nil().
            while (nextFrameByte != 0) {
                frameResults = sporadicXtaskDescription.getEcuResults(new ParamTree(frameNoParam, frameCounter + 1));
                Object nextFrame = null;
                if (0 < frameResults.results.size()) { // take the first result or null if no results
                    nextFrame = frameResults.results.get(0);
                }
                if (nextFrame == null) {
                    break;
                }
                resultList.add(nextFrame);
                nextFrameByte = ((EcuResult) nextFrame).data != null ? ((EcuResult) nextFrame).data.find(this.nextFrameByte).asBigInteger().intValue() : ParamTree.nil().find(this.nextFrameByte).asBigInteger().intValue();
                ++frameCounter;
            }
        }
        return resultList;
    }

    /**
     * Fetches the frames that follow the given first static frame. frameCounter starts at 1, so
     * the first request is for frame 2, then frame 3 and so on, until a frame reports a zero
     * next-frame byte or the ECU returns no result.
     */
    private ArrayList<EcuResult> readFrameChain(EcuResult response) throws ZengineException, ConnectionException, FunctionException, InterruptedException {
        ArrayList<EcuResult> resultList = new ArrayList<>();
        // The given frame's next-frame byte decides whether any follow-up is requested; a zero
        // byte returns an empty list.
        int nextFrame = response.data != null ? response.data.find(nextFrameByte).asBigInteger().intValue() : ParamTree.nil().find(nextFrameByte).asBigInteger().intValue();
        int frameCounter = 1;
        EcuResults sp;
        while (nextFrame != 0) {
            // The static service accessor is looked up again for every frame, and the frame number
            // is sent as the request parameter.
            sp = this.context.getProperty(staticDtcService).getEcuResults(new ParamTree(frameNoParam, frameCounter + 1));
            EcuResult sr = null;
            if (0 < sp.results.size()) { // take the first result or null if no results
                sr = sp.results.get(0);
            }
            if (sr == null) {
                break;
            }
            resultList.add(sr);
            nextFrame = sr.data != null ? sr.data.find(nextFrameByte).asBigInteger().intValue() : ParamTree.nil().find(nextFrameByte).asBigInteger().intValue();
            ++frameCounter;
        }
        return resultList;
    }
}
