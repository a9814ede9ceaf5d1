/*
 * Reads trouble codes from every ECU result returned by readDtcs and builds one Dtc3 for each
 * non-zero code. Each loop entry can hold up to three codes, in children DTC0 to DTC2. The low
 * fourteen bits of a code are looked up as the code itself, and the two upper bits select the MIL
 * and warm-up texts. Known codes take category, cause and type from the record found by
 * lookupParam, and unknown codes are added only when the display template flag is TRUE.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DtcGroupJob extends DtcReader {

    private Logger logger = LoggerFactory.getLogger(getClass());

    public DtcGroupJob(DivaaVariant context, ConfigProvider settings, DiagnosticDataSource source) {
        super(context, settings, source);
    }

    @Override
    public List<Dtc3> fetchAll() throws ZengineException, ConnectionException, FunctionException, ParseFailureException, InterruptedException, AccessException {
        // Each of these template keys is required, so a missing one is reported before any DTC is
        // read.
        String dtaSerLoopName = requireTemplateValue("DTA_SER_LOOPNAME");
        String dtaCompDtcComparison = requireTemplateValue("DTA_COMP_DTC_COMPARISON");
        String dtaBoolDisplayUnknownDtc = requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC");
        String dtaCompUnknownDtcDisplay = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");

        List<Dtc3> dtcList = new ArrayList<Dtc3>();

        List<EcuResult> results = readDtcs();
        for (int i = 0; i < results.size(); i++)
        {
            EcuResult result = results.get(i);
            // A result with null data is treated as the nil tree, which contributes no entries.
            ParamTree readDtcsResult = result.data != null ? result.data : ParamTree.nil();

            ParamTree dtcLoop = readDtcsResult.getChild(dtaSerLoopName);

            List<ParamTree> dtcLoopEntries = (dtcLoop.children == null ? 0 : dtcLoop.children.size()) <= 0
                    ? ParamTree.EMPTY_CHILDREN : Collections.unmodifiableList(dtcLoop.children);
            for (ParamTree entry: dtcLoopEntries)
            {
                // Looks for exactly three codes per entry; children that are absent or nil are
                // skipped.
                for (int j = 0; j < 3; j++)
                {
                    ParamTree dtcByte = entry.getChild("DTC" + j);
                    if ((null != dtcByte) && !ParamTree.NIL.equals(dtcByte))
                    {
                        BigInteger returnedDtc = dtcByte.asBigInteger();

                        // strip the two status flags in the upper bits
                        int pc = returnedDtc.intValue() & 0x3fff;
                        // A zero code after masking is skipped even if the flag bits are set, for
                        // example 0xC000.
                        if(  pc != 0x00)
                        {
                            // The lookup key is the masked value formatted with the comparison
                            // setting to four digits.
                            String formattedDtc = ValueFormatter.formatComparisonValue(dtaCompDtcComparison, BigInteger.valueOf(pc), 4);
                            IdentRecord code = lookupParam(formattedDtc);

                            DisplayValue milStatus;
                            // Bit 15 chooses between two MIL texts, so milStatus is always set;
                            // for example 0xC123 gives the first text, pc 0x0123 and a warm-up
                            // text.
                            if ((returnedDtc.intValue() & 0x8000) == 0x8000)
                            {
                                milStatus = TextFactory.createValue(ecuAddress, protocol, "@10473");
                            } else {
                                milStatus = TextFactory.createValue(ecuAddress, protocol, "@10474");
                            }

                            DisplayValue warmUpStatus = null;
                            // The warm-up text exists only when bit 14 is set, and otherwise stays
                            // null.
                            if ((returnedDtc.intValue() & 0x4000) == 0x4000)
                            {
                                warmUpStatus = TextFactory.createValue(ecuAddress, protocol, "@11022");
                            }

                            ObdIIPerformanceFlags status = new ObdIIPerformanceFlags(null, milStatus, warmUpStatus);
                            if (null != code)
                            {
                                String codeType = code.demoModeVal;

                                // The category comes from the first index and code of the record
                                // and the cause from the second pair.
                                DisplayValue category = TextFactory.createSizedValue(
                                        ecuAddress, protocol,
                                        "@"+code.firstIndex, code.firstCode);
                                DisplayValue cause = TextFactory.createSizedValue(
                                        ecuAddress, protocol,
                                        "@"+code.secondIndex, code.secondCode);

                                Dtc3 dtc = new Dtc3(codeType, category, cause, status, null, true);

                                if (logger.isErrorEnabled())
                                    logger.error("Known Trouble code: DTC={}", dtc);

                                dtcList.add(dtc);
                            } else {
                                if("TRUE".equalsIgnoreCase(dtaBoolDisplayUnknownDtc)) {
                                    // Unknown codes are formatted from pc, with the flag bits
                                    // stripped, as in the lookup above.
                                    String unknownCode = ValueFormatter.formatComparisonValue(dtaCompUnknownDtcDisplay, BigInteger.valueOf(pc), 4);

                                    Dtc3 dtc = new Dtc3(unknownCode, null, null, null, false);
                                    if (logger.isErrorEnabled())
                                        logger.error("Unknown Trouble code: DTC={}", dtc);
                                    dtcList.add(dtc);
                                } else {
                                    if (logger.isWarnEnabled()) {
                                        logger.warn("Ignoring the unknown DTC code: pc={}", formattedDtc);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return dtcList;
	}
}
