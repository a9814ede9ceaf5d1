/*
 * Turns an ECU's trouble code response into Dtc3 objects, and reads freeze frames for a code on
 * request. fetchAll reads the response with readDtc and walks the children of the loop parameter
 * named by the template. For each child it formats the code with DTA_COMP_DTC_COMPARISON, resolves
 * its status text through context.resolveName, and looks the formatted code up with lookupParam.
 * fetchDetails then reads one frame per service of the context's freeze frame tab, and only for a
 * Dtc3 whose known field is true. Both methods read their settings from the template on every
 * call.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DTC service implementation
 */
public class TroubleCodeReader2 extends DtcReader {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    public TroubleCodeReader2(DivaaVariant variant, ConfigProvider config, DiagnosticDataSource dataSource) {
        super(variant, config, dataSource);
    }

    /**
     * Produces one TroubleCode per loop entry of the response. Zero codes are skipped. Known codes
     * get texts and status from the database. Unknown codes are added only when
     * DTA_BOOL_DISPLAY_UNKNOWN_DTC is "true".
     */
    @Override
    public List<Dtc3> fetchAll() throws ParseFailureException {
        // Codes are added in the order of the loop's children, and a skipped entry leaves no gap.
        List<Dtc3> result = new ArrayList<Dtc3>();

        // 1) Read DTC from ECU and get received data
        EcuResult event = this.readDtc();
        // A response without data becomes an empty tree, so the loop runs zero times instead of
        // failing.
        ParamTree receivedData = event.data != null ? event.data : ParamTree.nil();

        // 2) Check for loop
        String loopName = requireTemplateValue("DTA_SER_LOOPNAME");
        // Each child of this loop parameter is one code entry of the response.
        ParamTree loop = receivedData.find(loopName);

        // A null or empty children list iterates NO_CHILDREN. The unmodifiable view keeps the loop
        // from changing the response.
        for (ParamTree child : (List<ParamTree>) ((loop.children == null ? 0 : loop.children.size()) <= 0 ? ParamTree.EMPTY_CHILDREN
                : Collections.unmodifiableList(loop.children))) {
            // 3) Get DTC code
            String dtcByteName = requireTemplateValue("DTA_SER_DTC_BYTE_NAME");
            // The code's value is read from each child under the byte name the template gives.
            BigInteger dtcValue = child.find(dtcByteName).asBigInteger();
            // This formatted value is both the database lookup key and the value written in log
            // lines.
            String formattedDtc = ValueFormatter.formatComparisonValue(requireTemplateValue("DTA_COMP_DTC_COMPARISON"), dtcValue, 4);

            // Check for no DTC
            if (BigInteger.ZERO.equals(dtcValue)) {
                // Zero is skipped before any status lookup or database access.
                continue;
            }

            // 4) Get DTC status
            String statusText = null;
            // This stays null when no status text resolves, and step 5 treats that null as an
            // unknown status.
            ObdIIPerformanceFlags status = null;
            String statusByteName = requireTemplateValue("DTA_SER_STATUS_BYTE_NAME");
            // A missing or empty status byte name leaves the status unknown.
            if (statusByteName != null && statusByteName.length() > 0) {
                // The status value is read from the same child as the code. Values above 255 give
                // more than two hex digits, e.g. 300 appends "12C".
                BigInteger statusValue = child.find(statusByteName).asBigInteger();
                // The key is the DTA_CON_FOR_DTC_STATUS prefix plus the status as at least two
                // uppercase hex digits. For example, status 10 appends "0A".
                String s = context.resolveName(requireTemplateValue("DTA_CON_FOR_DTC_STATUS") + String.format("%02X", statusValue.intValue()));
                // A null from resolveName leaves statusText null, and an empty result is filtered
                // out by the next check.
                if (s != null) {
                    statusText = s;
                }
            }
            // Both a null and an empty status text leave status null.
            if (statusText != null && statusText.length() > 0) {
                // Resolve status
                DisplayValue statusObj = TextFactory.createValue(ecuAddress, protocol, statusText);
                status = new ObdIIPerformanceFlags(statusObj, null, null);
            }

            // 5) Skip DTCs with an unknown status unless configured to display them
            String displayDtcAtUnknownStatus = getTemplateValue("DTA_BOOL_DISPLAY_DTC_AT_UNKNOWN_STATUS");
            // The filter applies only when the setting exists. If it is absent, codes with unknown
            // status are kept. Boolean.valueOf is true only for "true", ignoring case.
            if (displayDtcAtUnknownStatus != null
                    && status == null
                    && !Boolean.valueOf(displayDtcAtUnknownStatus)) {
                // Unknown DTC Status - Ignore
                log.warn("Ignoring the unknown DTC Status: pc={}", formattedDtc);
                // A code dropped here never reaches the database lookup.
                continue;
            }

            // 6) Find troubleCode from database
            IdentRecord troubleCode = lookupParam(formattedDtc);
            // A null record means the formatted code has no database entry, so the code goes to
            // the fallback branch.
            if (troubleCode != null) {
                // 7) Read description parts from database
                String strCode = troubleCode.demoModeVal;
                // Description texts are addressed as "@" followed by their index, e.g. "@42".
                DisplayValue firstCode = TextFactory.createSizedValue(ecuAddress, protocol, "@" + troubleCode.firstIndex, troubleCode.firstCode);
                DisplayValue secondCode = TextFactory.createSizedValue(ecuAddress, protocol, "@" + troubleCode.secondIndex, troubleCode.secondCode);

                // 8) Read freeze frame data
                String freezeFrameData = null;
                // The match ignores case, and any other value leaves freezeFrameData null.
                // fetchDetails checks the same setting, so a code stored without freeze frame data
                // also gets no frames there.
                if ("TRUE".equalsIgnoreCase(requireTemplateValue("DTA_BOOL_FREEZEFRAME"))) {
                    // Stores the DTC value in decimal, e.g. "4660" for 0x1234.
                    freezeFrameData = dtcValue.toString();
                } else {
                    if (log.isErrorEnabled()) log.trace("Freeze frames are not applicable");
                }

                // 9) Create a DTC object
                Dtc3 dtc = new Dtc3(strCode, firstCode, secondCode, status, freezeFrameData, true);
                if (log.isErrorEnabled()) log.error("Known Trouble code: DTC={}", dtc);
                // Only known codes reach this add, each carrying its database texts and its
                // resolved status.
                result.add(dtc);
            } else {
                // DTC was not found from database
                boolean displayUnknownDtc = Boolean.valueOf(requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC"));
                // This setting is read before the branch, so it is fetched even when unknown codes
                // are dropped.
                String unknownDtcDisplay = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");
                // Boolean.valueOf is true only for "true", ignoring case, so a missing or misspelt
                // setting drops unknown codes.
                if (displayUnknownDtc) {
                    // Render unknown DTC without text
                    String fallbackCode = ValueFormatter.formatComparisonValue(unknownDtcDisplay, dtcValue, 4);
                    // Unknown codes are built without description parts or status.
                    Dtc3 dtc = new Dtc3(fallbackCode, null, null, null, false);
                    if (log.isErrorEnabled()) log.error("Unknown Trouble code: DTC={}", dtc);
                    // The fallback code is formatted with the unknown-code pattern, not with
                    // DTA_COMP_DTC_COMPARISON.
                    result.add(dtc);
                } else {
                    // Drop unknown DTC
                    if (log.isWarnEnabled()) log.warn("Ignoring the unknown DTC code: pc={}", formattedDtc);
                }
            }
        }

        // The list is empty when the response had no data, the loop had no children, or every
        // entry was skipped.
        return result;
    }

    /**
     * Read details (freeze frame data) for given trouble code.
     *
     * @param dtc previously read trouble code
     * @return the freeze frames, empty if freeze frames are not applicable
     */
    @Override
    public List<ServiceCallInfo> fetchDetails(Dtc3 dtc)
            throws ArgumentException, ZengineException, ConnectionException, ModelException, AccessException,
            FunctionException, InterruptedException {

        // Frames are added in the order of the tab's item list.
        List<ServiceCallInfo> frames = new ArrayList<ServiceCallInfo>();

        // Frames are read only when freeze frames are enabled and the code is known. Otherwise an
        // empty list is returned. One frame is read per service in the freeze frame tab, in list
        // order.
        if ("TRUE".equalsIgnoreCase(requireTemplateValue("DTA_BOOL_FREEZEFRAME"))
                && dtc.known) {
            // Find read freeze frame service tab
            String readFreezeFrameTab = context.getName();
            // The tab name comes from context.getName() and is looked up on the config's channel.
            CompositeRecord freezeFrameService = context.getConfig().getChannel().findTab(readFreezeFrameTab);
            // A missing tab or item list counts as a configuration error, not an empty result.
            if (freezeFrameService == null || freezeFrameService.itemList == null) {
                throw new ArgumentException("No service is defined in read freezeframe tab");
            }
            for (FreezeFrameSpec freezeFrame : freezeFrameService.itemList) {
                // Each service is read separately for this code.
                EcuResults freeze = readDtcsFor(freezeFrame, dtc);
                // From all returned results, only the one for the current session's ECU supplies
                // the frame's address.
                EcuResult response = freeze.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());
                // The frame id is the service's identifier2 as decimal text.
                DisplayValue freezeFrameId = TextFactory.createValue(ecuAddress, protocol, String.valueOf(freezeFrame.identifier2));
                // The value triples are taken from all results of this read, not only from the
                // matched ECU result.
                List<TripleValueSource> freezeFrameData = readDtcResults(freeze);
                // A response without a header gets EcuAddress.NONE as its address.
                frames.add(new DdoQuery(
                        response.ecuResponse != null ? response.ecuResponse.ecuAddress : NullEcuAddress.INSTANCE,
                        dtc,
                        freezeFrameData,
                        freezeFrameId));
            }
        } else {
            if (log.isErrorEnabled()) log.trace("Freeze frames are not applicable for this system");
        }

        // The list is empty when freeze frames are off or the code is not known.
        return frames;
    }
}
