/*
 * Reads trouble codes from two sources, the regular DTC read and a separate sporadic-DTC service,
 * and returns them as one list with regular entries first. Each source is walked by
 * readDtcsFromLoop up to the count reported in its response, and each code is tagged with a state
 * text, @11021 or @11022, instead of decoded status bytes. Both passes share seenDtcs, which
 * fetchAll clears first, so a code from the first source is skipped in the second. Known codes use
 * protocol metadata; unknown ones appear only if DTA_BOOL_DISPLAY_UNKNOWN_DTC is true.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class SporadicDtcJob extends DtcReader {

    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Shared by both reads of one fetchAll call and cleared at the start of each call.
     */
    private ArrayList seenDtcs = new ArrayList();

    public SporadicDtcJob(DivaaVariant connection, ConfigProvider protocol, DiagnosticDataSource config) {
        super(connection, protocol, config);
    }

    @Override
    public List<Dtc3> fetchAll() 
            throws ZengineException, ConnectionException, FunctionException, ParseFailureException, InterruptedException
    {
        this.seenDtcs.clear();
        EcuResult dtcResult = this.readDtc();

        String serviceName = requireTemplateValue("DTA_REQ_SERVICE_SPORADIC_DTC");

        // the sporadic DTCs are read by a separate service
        EcuResult sporadicResult = context.getProperty(serviceName).getEcuResults(null)
                .findByEcuAddress(this.context.getConfig().getDataSource().getSessionInfo());

        List res = new ArrayList();

        // each result set is tagged with its own state text
        res.addAll(this.readDtcsFromLoop(dtcResult, "@11021"));
        res.addAll(this.readDtcsFromLoop(sporadicResult, "@11022"));

        return res;
    }

    private ArrayList readDtcsFromLoop(EcuResult dtcEcuResult, String stateName)
        throws ParseFailureException
    {
        ArrayList result = new ArrayList();

        // get the faults or the sporadic faults

        String fstQualifier = requireTemplateValue("DTA_SER_LOOPNAME");
        String sndQualifier = requireTemplateValue("DTA_SER_NUMBER_OF_DTC_BYTE");
        String dtcRequestService = requireTemplateValue("DTA_SER_DTC_BYTE_NAME");

        String thrCpxQualifier = requireTemplateValue("DTA_COMP_DTC_COMPARISON");

        // 1. the total number of faults
        ParamTree numOfDtc = ((dtcEcuResult != null && dtcEcuResult.data != null) ? dtcEcuResult.data : ParamTree.nil()).find(sndQualifier);
        // A missing response or count yields an empty list even if loop records are present.
        if (numOfDtc.equals(ParamTree.NIL)) {
            return result;
        }

        // The reported count, not the number of loop children, bounds the loop; for example a
        // count of 3 reads children 0, 1 and 2.
        int numOfDtcs = numOfDtc.asBigInteger().intValue();

        // 2. get the list of loop records
        ParamTree loopRecords = ((dtcEcuResult.data != null) ? dtcEcuResult.data : ParamTree.nil()).find(fstQualifier);

        // 3. loop record loop
        for (int i = 0; i < numOfDtcs; ++i) {

            ParamTree loopRecord = loopRecords.childAt(i);

            ParamTree dtcCodePT = loopRecord.find(dtcRequestService);

            BigInteger dtcCode = dtcCodePT.asBigInteger();
            // Entries lacking a code node are skipped, as are codes whose int value is zero.
            if (dtcCodePT.equals(ParamTree.NIL)) {
                continue;
            }

            if (dtcCode.intValue() == 0) {
                continue;
            }

            // ignore duplicate entries
            if (this.seenDtcs.contains(dtcCodePT)) {
                continue;
            }

            this.seenDtcs.add(dtcCodePT);

            // Only the first status slot is set, holding the state text; the other two are null.
            DisplayValue ses = TextFactory.createValue(ecuAddress, protocol, stateName);
            ObdIIPerformanceFlags pcStatus = new ObdIIPerformanceFlags(ses, null, null);

            String dtcPCode = ValueFormatter.formatComparisonValue(
                    thrCpxQualifier, dtcCode, 4);

            // known DTC code, ask protocol for meta data
            IdentRecord dtcMetaData = this.lookupParam(dtcPCode);
            if (dtcMetaData != null) {
                String demoModeVal = dtcMetaData.demoModeVal;
                // Name and description are looked up by '@' plus the metadata indices alone.
                DisplayValue dtcName = TextFactory.createValue(ecuAddress, protocol, 
                        "@" + dtcMetaData.firstIndex);
                DisplayValue dtcDescription = TextFactory.createValue(ecuAddress, protocol, 
                        "@" + dtcMetaData.secondIndex);
                String freezeFrame = null;
                String freezeFrameFlag = requireTemplateValue("DTA_BOOL_FREEZEFRAME");
                // The flag comparison ignores case; when true the decimal code string is stored as
                // the freeze frame.
                if ("true".equalsIgnoreCase(freezeFrameFlag)) {
                    freezeFrame = dtcCode.toString();
                } else {
                    if (log.isErrorEnabled()) {
                        log.trace("Freeze frames are not applicable");
                    }
                }

                Dtc3 dtc = new Dtc3(
                        demoModeVal, dtcName, dtcDescription, pcStatus, freezeFrame, true);
                if (log.isErrorEnabled()) {
                    log.error("Known Trouble code: DTC={}", dtc);
                }

                result.add(dtc);
            } else {
                String displayUnknownFlag = requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC");
                if ("true".equalsIgnoreCase(displayUnknownFlag)) {
                    // The unknown format is required only when unknown codes are to be shown.
                    String unknownFormat = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");

                    String shortCode = ValueFormatter.formatComparisonValue(unknownFormat,
                            dtcCode, 4);

                    Dtc3 dtc = new Dtc3(
                            shortCode, null, null, null, false);
                    if (log.isErrorEnabled()) {
                        log.error("Unknown Trouble code: DTC={}", dtc);
                    }

                    result.add(dtc);
                } else {
                    if (log.isWarnEnabled()) {
                        log.warn("Ignoring the unknown DTC code: pc={}", dtcPCode);
                    }
                }
            }
        }

        return result;
    }

}
