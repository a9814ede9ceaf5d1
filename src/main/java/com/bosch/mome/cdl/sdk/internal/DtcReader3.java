/*
 * Reads diagnostic trouble codes from an ECU response and turns each one into a Dtc3 with path,
 * type and status texts. fetchAll takes the DTC count from the first response and calls
 * readDtcLoop, which sends follow-up requests until enough list entries are collected. Each
 * nonzero entry is matched against identification records by a key with and without a symptom
 * suffix. Known codes go through buildFreezeFrame and buildFreezeFrameDtc; unknown ones get a
 * formatted code and optionally a description from lookupDescription. Every element name used to
 * search the response tree comes from a template value.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DtcReader3 extends DtcReader {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Instantiates the DTC reader.
     *
     * @param divaaVariant   the DivaaVariant instance
     * @param config         the config provider
     * @param diagnosticData the diagnostic service
     */
    public DtcReader3(DivaaVariant divaaVariant, ConfigProvider config,
            DiagnosticDataSource diagnosticData) {
        super(divaaVariant, config, diagnosticData);
    }

    /**
     * Returns the DTCs in response-list order. It skips entries whose DTC value is zero, and skips
     * unknown codes unless DTA_BOOL_DISPLAY_UNKNOWN_DTC is TRUE in any case. A response without
     * the count element, or a list entry without the DTC byte element, fails the whole read with
     * ParseFailureException rather than yielding a partial list.
     */
    @Override
    public List<Dtc3> fetchAll() throws ParseFailureException, ZengineException, ConnectionException, FunctionException,
            InterruptedException {
        List<Dtc3> dtcList = new ArrayList<Dtc3>();
        // Number of DTCs added so far. It is passed as the offset to buildFreezeFrame, so
        // freeze-frame DTCs are indexed by their position in the returned list, not in the
        // response.
        int count = 0;
        EcuResult result = readDtc();

        String compMode = requireTemplateValue("DTA_COMP_DTC_COMPARISON");
        String unknDtcTemplate = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");

        String dtcBitName = requireTemplateValue("DTA_SER_DTC_BYTE_NAME");
        String n_of_dtc_byte = requireTemplateValue("DTA_SER_NUMBER_OF_DTC_BYTE");
        String displayUnknownDtc = requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC");
        String dtcList_name = requireTemplateValue("DTA_SER_LOOPNAME");
        /* Request to obtain second DTC list: */
        String second_dtc_service_name = requireTemplateValue("DTA_REQ_SECOND_DTC_SERVICE");
        String status_b_dtc = requireTemplateValue("DTA_SER_STATUS_BYTE_NAME");

        ParamTree dtcTree = ParamTree.nil();
        dtcTree = result.data != null ? result.data : ParamTree.nil();
        // Both a missing element and one without a value are rejected here. This lets readDtcLoop
        // and the next statements call asBigInteger on the count without a further check.
        if (dtcTree.find(n_of_dtc_byte).equals(ParamTree.NIL) || dtcTree.find(n_of_dtc_byte).value == null) {

            logger.warn("NUMBER_OF_DTC attribute not found in positive response");
            throw new ParseFailureException("Could not Read DTC as NUMBER_OF_DTC attribute not found");
        }
        int n_of_dtc = (result.data != null ? result.data : ParamTree.nil()).find(n_of_dtc_byte).asBigInteger().intValue();
        // Once readDtcLoop returns normally, loopData holds at least n_of_dtc children, so get(i)
        // below stays in range. Surplus entries from the last follow-up response are ignored.
        ParamTree loopData = readDtcLoop(second_dtc_service_name, dtcList_name, result, n_of_dtc_byte);

        String dtcFF = getTemplateValue("DTA_SER_DTC_FOR_FF");

        String status_ffs = getTemplateValue("DTA_SER_SYMPTOM_BYTE_NAME");

        // Iterates by the announced count, not by the number of children in loopData.
        for (int i = 0; i < n_of_dtc; i++) {

            // get dtc buffer
            ParamTree dtcBuffer = loopData.getChildren().get(i);

            //check if DTC_Bit1 exists
            ParamTree dtcBit1Tree = dtcBuffer.find(dtcBitName);
            if (dtcBit1Tree.equals(ParamTree.NIL) || dtcBit1Tree.value == null) {

                logger.warn("RESPONSE_ELEMENT_FOR_DTC_BYTE attribute not found in positive response");
                throw new ParseFailureException("Could not Read DTC as RESPONSE_ELEMENT_FOR_DTC_BYTE attribute not found");
            }

            // set dtcValue from DTC_Bit1
            BigInteger dtcValue = dtcBuffer.find(dtcBitName).asBigInteger();
            // The symptom byte is formatted only when its element name is configured. Otherwise
            // ffs stays empty and the extended key below ends in a bare underscore, e.g. "4660_".
            String ffs = "";
            if (status_ffs != null && !"".equals(status_ffs)) {
                ffs = ValueFormatter.formatComparisonValue("HEX", dtcBuffer.find(status_ffs).asBigInteger(), 2);
            }
            // The freeze-frame value defaults to the DTC value. It is replaced by the separate
            // freeze-frame field when DTA_SER_DTC_FOR_FF names one.
            BigInteger ffa = dtcValue; //Dtc3 from DTCBit1

            ParamTree ffDtcField = dtcBuffer.find(dtcFF);
            if (dtcFF != null && !"".equals(dtcFF)) {
                ffa = ffDtcField.asBigInteger();
            }
            // A zero DTC value is skipped without incrementing count; ffs and ffa computed above
            // are discarded.
            if (BigInteger.ZERO.equals(dtcValue)) {
                continue;
            }

            /*= = = = = = = = = = = = Read Status related information = = = = = = = = = = = = */
            String dtcStateTemplate = null;
            String status_byte = status_b_dtc;
            String status_sporadic_byte = getTemplateValue("DTA_SER_STATUS_STATIC_SPORADIC_BYTE_NAME");
            String status_error_present_byte = getTemplateValue("DTA_SER_STATUS_ERROR_PRESENT_BYTE_NAME");

            String valueTemplate = null;
            String sporadicValueTemplate = null;
            String errorPresentValueTemplate = null;
            //if status exists, read the status
            if (!"".equals(status_byte) && dtcBuffer.find(status_byte).asBigInteger() != null) {
                BigInteger val = dtcBuffer.find(status_byte).asBigInteger();
                // The plain status byte selects between only two templates. A value above 39 picks
                // the "_01" suffix and anything up to 39 picks "_00", e.g. 40 resolves status_byte
                // + "_01" and 39 resolves status_byte + "_00".
                if (val.intValue() > 39) {
                    dtcStateTemplate = context.resolveName(status_byte + "_" + "01");
                } else {
                    dtcStateTemplate = context.resolveName(status_byte + "_" + "00");
                }
                if (dtcStateTemplate != null) {
                    valueTemplate = dtcStateTemplate;
                }
            }
            //if any byte related to status exists, read that information
            if (status_sporadic_byte != null && !"".equals(status_sporadic_byte) && dtcBuffer.find(status_sporadic_byte).asBigInteger() != null) {
                // The sporadic and error-present bytes each resolve their own template from the
                // element name plus the hex-formatted value. An unresolved name leaves that
                // template null. The three templates stay separate in the ObdIIPerformanceFlags
                // built below.
                String val = ValueFormatter.formatComparisonValue("HEX",
                        dtcBuffer.find(status_sporadic_byte).asBigInteger(), 2);//the convertion from bigInteger to Hex used
                dtcStateTemplate = context.resolveName(status_sporadic_byte + "_" + val);
                if (dtcStateTemplate != null) {
                    sporadicValueTemplate = dtcStateTemplate;
                }
            }
            if (status_error_present_byte != null && !"".equals(status_error_present_byte) && dtcBuffer.find(status_error_present_byte).asBigInteger() != null) {
                String val = ValueFormatter.formatComparisonValue("HEX",
                        dtcBuffer.find(status_error_present_byte).asBigInteger(), 2);//the convertion from bigInteger to Hex used
                dtcStateTemplate = context.resolveName(status_error_present_byte + "_" + val);
                if (dtcStateTemplate != null) {
                    errorPresentValueTemplate = dtcStateTemplate;
                }
            }
            DisplayValue dtcStateTxt = TextFactory.createValue(ecuAddress, protocol, valueTemplate);
            DisplayValue dtcStateSporadicTxt = TextFactory.createValue(ecuAddress, protocol, sporadicValueTemplate);
            DisplayValue dtcStateErrorPresentTxt = TextFactory.createValue(ecuAddress, protocol, errorPresentValueTemplate);
            ObdIIPerformanceFlags dtcState = new ObdIIPerformanceFlags(dtcStateTxt, dtcStateSporadicTxt, dtcStateErrorPresentTxt);
            /*- - - - - - - - - - - -Read Status related information - - - - - - - - - - - -*/

            //build the lookup keys, hex formatted if configured
            String dtcKey_v1 = dtcValue.toString();
            // There are two lookup keys: the plain DTC value, and the same value joined to the
            // symptom text. In HEX comparison mode both use the hex form with width argument 4
            // instead of the decimal string. Otherwise decimal 4660 gives the keys "4660" and
            // "4660_" + ffs.
            String dtcKey_v2 = dtcValue.toString() + "_" +ffs;

            if ("HEX".equals(compMode)) {
                dtcKey_v1 = ValueFormatter.formatComparisonValue(compMode, dtcValue, 4);
                dtcKey_v2 = dtcKey_v1 + "_" +ffs;
            }


            // The symptom-specific record is preferred. The plain record is used only when no
            // record exists for the extended key.
            IdentRecord identRecord1 = lookupParam(dtcKey_v2);
            final IdentRecord identRecord2 = lookupParam(dtcKey_v1);

            // For a known code with a symptom match, the path and type texts come straight from
            // the record's firstIndex and secondIndex as "@" references.
            if (identRecord1 != null && dtcKey_v2 != null) {
                Dtc3 dtc = buildFreezeFrame(identRecord1, count, ffa);
                DisplayValue path = TextFactory.createValue(ecuAddress, protocol, "@" + identRecord1.firstIndex);
                DisplayValue type = TextFactory.createValue(ecuAddress, protocol, "@" + identRecord1.secondIndex);

                dtc.path = path;
                dtc.type = type;
                dtc.status = dtcState;

                if (logger.isErrorEnabled()) {
                    logger.error("Known Trouble code: DTC={}", dtc);
                }

                dtcList.add(dtc);
                ++count;
            } else if (identRecord2 != null && dtcKey_v1 != null) {
                Dtc3 dtc = buildFreezeFrame(identRecord2, count, ffa);
                DisplayValue path = null;
                DisplayValue type = null;
                // When DTA_BOOL_USE_DYNAMIC_FEHLERART is exactly "TRUE", the path text is looked
                // up by the symptom value instead of being taken from the record. The type text
                // always comes from the record.
                String BOOL_DESC_BY_FEHLERORT = getTemplateValue("DTA_BOOL_USE_DYNAMIC_FEHLERART");
                if (BOOL_DESC_BY_FEHLERORT != null && !"".equals(BOOL_DESC_BY_FEHLERORT)
                        && "TRUE".equals(BOOL_DESC_BY_FEHLERORT)) {
                    path = lookupDescription(ffs);
                } else {
                    path = TextFactory.createValue(ecuAddress, protocol, "@" + identRecord2.firstIndex);
                }
                type = TextFactory.createValue(ecuAddress, protocol, "@" + identRecord2.secondIndex);

                dtc.path = path;
                dtc.type = type;
                dtc.status = dtcState;

                if (logger.isErrorEnabled()) {
                    logger.error("Known Trouble code: DTC={}", dtc);
                }

                dtcList.add(dtc);
                ++count;
            } else {
                // add unknown DTCs
                Dtc3 dtc = null;

                DisplayValue path0 = null;
                String BOOL_DESC_BY_FEHLERORT = getTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC_TYPE");
                // Unknown codes are kept only when display of unknown DTCs is enabled. Their path
                // is a symptom description only when DTA_BOOL_DISPLAY_UNKNOWN_DTC_TYPE is exactly
                // "TRUE", and null for any other value. The code text uses the
                // DTA_COMP_UNKNOWN_DTC_DISPLAY template as the format mode.
                if ("TRUE".equalsIgnoreCase(displayUnknownDtc)) {
                    if (BOOL_DESC_BY_FEHLERORT == null || "".equals(BOOL_DESC_BY_FEHLERORT)) {
                        path0 = null;
                    } else if ("TRUE".equals(BOOL_DESC_BY_FEHLERORT)) {
                        path0 = lookupDescription(ffs);
                    }
                    String dtcCode = ValueFormatter.formatComparisonValue(unknDtcTemplate,
                            dtcBuffer.find(dtcBitName).asBigInteger(), 4);

                    dtc = new Dtc3(dtcCode, path0, null, null, false);
                    if (logger.isErrorEnabled()) {
                        logger.error("UnKnown Trouble code: DTC={}", dtc);
                    }
                }

                // dtc stays null when unknown DTCs are not displayed, so nothing is added and
                // count is unchanged.
                if (dtc != null) {
                    dtcList.add(dtc);
                    ++count;
                } else {
                    if (logger.isErrorEnabled()) {
                        logger.trace("Unknown DTC is Null as Symptom for unknown dtc is set to FALSE");
                    }
                }
            }

        }
        if (logger.isErrorEnabled()) {
            logger.error("Known Trouble codes: DTC={}", dtcList);
        }
        return dtcList;
    }

    /**
     * Builds the DTC for an identification record, with freeze-frame data if configured.
     *
     * @param identRecord   the identification record
     * @param offset        the DTC count offset
     * @param ffa           the DTC value used for the freeze frame
     * @return the Dtc3
     * @throws ParseFailureException
     */
    private Dtc3 buildFreezeFrame(IdentRecord identRecord, int offset, BigInteger ffa) throws ParseFailureException {
        // When DTA_BOOL_FREEZEFRAME is TRUE in any case, the DTC comes from buildFreezeFrameDtc
        // and its description is the decimal string of ffa. Otherwise a plain Dtc3 is built from
        // the record's demoModeVal, and ffa is not used.
        Dtc3 dtc = null;
        String freezeFrame = requireTemplateValue("DTA_BOOL_FREEZEFRAME");
        String demoModeVal = identRecord.demoModeVal;
        String ffdata = "";

        if ("TRUE".equalsIgnoreCase(freezeFrame)) {
            ffdata = ffa.toString();
            dtc = buildFreezeFrameDtc(identRecord, offset);
            dtc.description = ffdata;
        } else {
            if (logger.isErrorEnabled()) {
                logger.trace("Freeze Frames are not available");
            }
            //as freeze frames are not configured
            dtc = new Dtc3(demoModeVal, null, null, null, null, true);
        }

        return dtc;
    }

    /**
     * Collects the DTC list entries into one tree. The first response's list node is reused as the
     * result, and children from each follow-up response are appended to it, so the first response
     * tree is changed. While fewer entries than the announced count have been gathered, the
     * service named by request is called again. When DTA_PAR_INCREMENT is configured, each call
     * carries that parameter with values 1, 2, 3 and so on. Example: a count of 10 with 4 entries
     * in the first response sends requests with 1 and 2; at 4 entries each the total reaches 12
     * and the loop ends.
     */
    private ParamTree readDtcLoop(String request, String dtcList_name, EcuResult result, String n_of_dtc_byte)
            throws ParseFailureException, ZengineException, ConnectionException, FunctionException,
            InterruptedException {
        ParamTree loopData = ParamTree.nil();

        ParamTree dtcTree = ParamTree.nil();
        dtcTree = result.data != null ? result.data : ParamTree.nil();
        int n_of_dtc = dtcTree.find(n_of_dtc_byte).asBigInteger().intValue();
        int listRetreived = 0;
        int responseParamValue = 1;
        String responseParam = getTemplateValue("DTA_PAR_INCREMENT");
        if ((result.data != null ? result.data : ParamTree.nil()).find(dtcList_name).equals(ParamTree.NIL)) {

            logger.warn("DTC_LOOP attribute not found in positive response");
            throw new ParseFailureException("Could not Read DTC as DTC_LOOP attribute not found");
        }

        ParamTree listdata = (result.data != null ? result.data : ParamTree.nil()).find(dtcList_name);
        // A list node with no children counts as zero entries. With a nonzero count, this sends
        // the first follow-up request at once.
        listRetreived = listdata.getChildren() == null ? 0 : listdata.getChildren().size();
        loopData = listdata;
        while (listRetreived < n_of_dtc) {
            EcuAccessor secondDtcService = context.getProperty(request);
            /*Send 'reading second DTC list' request*/
            ParamTree responseParameter = ParamTree.nil();
            if (secondDtcService != null) {
                if (responseParam != null) {
                    responseParameter = new ParamTree(responseParam, responseParamValue);
                    ++responseParamValue;
                }
                EcuResult readSecondDTCList = secondDtcService.getEcuResults(responseParameter)
                        .findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());

                if (readSecondDTCList != null) {

                    if (readSecondDTCList.isError()) {
                        // The read aborts with ParseFailureException on a negative response, a
                        // missing answer, a response without the list element, or an undefined
                        // follow-up service.
                        throw new ParseFailureException("Read DTC failed with negative response", new ServiceException("Negative response at " + secondDtcService.getName(), readSecondDTCList.negResponseInfoList, readSecondDTCList.data != null ? readSecondDTCList.data : ParamTree.nil()));
                    }
                } else {
                    logger.warn("Read DTC failed. No answer for the second request.");
                    throw new ParseFailureException("Read DTC failed. No answer for the second request.");
                }
                ParamTree loopdata = (readSecondDTCList.data != null ? readSecondDTCList.data : ParamTree.nil()).find(dtcList_name);
                if (!loopdata.equals(ParamTree.NIL)) {
                    listdata = loopdata;
                } else {
                    logger.warn("Read DTC failed. No data in the loop element of second service");
                    throw new ParseFailureException("Read DTC failed. No data in the loop element of second service");
                }
            } else {
                logger.warn("Read DTC failed. Second Dtc request is not defined");
                throw new ParseFailureException("Read DTC failed.Second Dtc request is not defined");
            }

            List<ParamTree> DTCList = listdata.getChildren();
            listRetreived += DTCList.size();
            for (ParamTree element : DTCList) {
                loopData.addChild(element);
            }
        }
        return loopData;
    }

    /**
     * Construct a TroubleCodeWithText
     */
    private Dtc3 buildFreezeFrameDtc(IdentRecord identRecord, int index) {

        // A TroubleCodeWithText is built only when DTA_BOOL_DTC_NUMBER_IN_FF_SERVICE is "TRUE" and
        // DTA_FFPAR_DTC_NUMBER_IN_FF_SERVICE is non-empty. It carries the record's systemSoftName
        // and the given index. A missing template or any other setting falls back to a plain Dtc3
        // from demoModeVal.
        Dtc3 dtc = null;
        String freezeFrameService = getTemplateValue("DTA_FFPAR_DTC_NUMBER_IN_FF_SERVICE");
        String readFFDTC = getTemplateValue("DTA_BOOL_DTC_NUMBER_IN_FF_SERVICE");

        if (freezeFrameService == null || readFFDTC == null) {
            return new Dtc3(identRecord.demoModeVal, null, null, null, null, true);
        }

        if ("TRUE".equals(readFFDTC) && (!"".equals(freezeFrameService))) {

            TroubleCodeWithText ffDtc = new TroubleCodeWithText(identRecord.demoModeVal, identRecord.systemSoftName);
            ffDtc.index = index;
            dtc = ffDtc;
        } else {
            dtc = new Dtc3(identRecord.demoModeVal, null, null, null, null, true);
        }

        return dtc;
    }

    /**
     * Maps each reference entry by its scope, so when two entries share a scope the later one
     * wins. The symptom value is looked up first, then the "XX" entry. If neither exists, the text
     * is a formatted value with the symptom in parentheses, e.g. "2A" gives the argument " (2A)".
     */
    private DisplayValue lookupDescription(String fe) {

        List<CompositeKey> l = dtcData.refList;
        DisplayValue txt;

        Map<String, CompositeKey> map = new HashMap<>();

        for (CompositeKey key : l) {
            final String scope = key.scope;
            map.put(scope, key);
        }

        if (map.containsKey(fe)) {
            CompositeKey key = map.get(fe);
            txt = TextFactory.createSizedValue(ecuAddress, protocol,
                    key.category, key.index);
        } else if (map.containsKey("XX")) {  // generic fallback entry
            CompositeKey key = map.get("XX");
            txt = TextFactory.createSizedValue(ecuAddress, protocol,
                    key.category, key.index);
        } else {
            txt = TextFactory.createFormattedValue(ecuAddress, protocol, "@16630",
                    new StringBuilder(" (").append(fe).append(")").toString());
        }

        return txt;
    }

}
