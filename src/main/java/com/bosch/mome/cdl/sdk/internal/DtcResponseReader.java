/*
 * Reads trouble codes from one DTC response that carries NUMBER_OF_DTC and LOOP_OF_DTCS, formats
 * each DTC as hex and resolves it through lookupParam. A code without a direct match triggers a
 * second service call. The FAULT_TYPE byte from that call is used to look up an entry for the code
 * plus the whole fault type, or else one entry per set bit. buildDtc turns each lookup record, or
 * null, into a Dtc3.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class DtcResponseReader extends DtcReader {
    
    private Logger logger = LoggerFactory.getLogger(getClass());
    
    public DtcResponseReader(DivaaVariant ecu, ConfigProvider context, DiagnosticDataSource config) {
        super(ecu, context, config);
    }

    @Override
    @SneakyThrows
    public List<Dtc3> fetchAll() {
        List<Dtc3> result = new ArrayList<Dtc3>();
        EcuResult dtcResultValue = readDtc();

        ParamTree tree = dtcResultValue.data == null ? ParamTree.nil() : dtcResultValue.data;
        ParamTree numberOfDtcNode = tree.find("NUMBER_OF_DTC");
        // A missing or NIL count is logged, and the method returns an empty list.
        if (numberOfDtcNode == null || numberOfDtcNode.equals(ParamTree.NIL)) {
            logger.warn("NUMBER_OF_DTC attribute not found in positive response");
            return result;
        }
        int numberOfDtc = numberOfDtcNode.asBigInteger().intValue();
        if (logger.isErrorEnabled()) {
            logger.error("Number of Dtc's: {}", numberOfDtc);
        }

        // The break at the end stops this loop after one pass over all LOOP_OF_DTCS children. A
        // count of zero or less yields nothing, and any positive count processes every child
        // whatever its value.
        for (int i = 0; i < numberOfDtc; i++) {
            // the list is read once, from the initial response
            tree = dtcResultValue.data == null ? ParamTree.nil() : dtcResultValue.data;
            ParamTree listOfDtcNode = tree.find("LOOP_OF_DTCS");
            
            for (ParamTree item : listOfDtcNode.getChildren()) {
                ParamTree dtcNode = item.find("DTC");
                ParamTree resultDtcFlags = item.find("STATUS_OF_DTC");
                BigInteger code = dtcNode.asBigInteger();

                DisplayValue displayValue = null;
                // Status text is resolved only when the item has a non-NIL STATUS_OF_DTC node. The
                // key is STATUS_OF_DTC_ plus the byte as two uppercase hex digits, so 0x2F gives
                // STATUS_OF_DTC_2F.
                if (!"".equals("STATUS_OF_DTC")
                        && (resultDtcFlags != null && !resultDtcFlags.equals(ParamTree.NIL))) {
                    Number value = resultDtcFlags.asBigInteger();
                    String flagName = "STATUS_OF_DTC_" + String.format("%02X", value.intValue());
                    flagName = context.resolveName(flagName);
                    if (flagName != null) {
                        displayValue = TextFactory.createValue(ecuAddress, protocol, flagName);
                    }
                }
                // Every DTC gets a flags object, even when no status text was found.
                ObdIIPerformanceFlags status = new ObdIIPerformanceFlags(displayValue, null, null);

                String pcode = ValueFormatter.formatComparisonValue("HEX", code, 4);
                
                IdentRecord dtc = lookupParam(pcode);

                if (dtc != null) {
                    Dtc3 newDtc = buildDtc(dtc, status, pcode);
                    result.add(newDtc);
                } else {
                    EcuAccessor serFnc = context.getProperty("SER_READ_STATUS_OF_DTCS");

                    // The follow-up request sends SID 0x11 and the formatted DTC. The answer is
                    // then selected using the session info.
                    ParamTree parameters = new ParamTree("PARAMS");
                    parameters.addChild(new ParamTree("SID", 0x11));
                    parameters.addChild(new ParamTree("DTC", pcode));

                    EcuResults function = serFnc.getEcuResults(parameters);
                    // This overwrites dtcResultValue, but the children list being iterated was
                    // taken earlier and the outer loop makes only one pass, so the iteration is
                    // unaffected.
                    dtcResultValue = function.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());

                    // A missing answer and a negative answer both throw, which ends the whole read
                    // instead of skipping only this DTC.
                    if (dtcResultValue == null) {
                        throw new ParseFailureException("Read DTC failed. No answer.");
                    }
                    if (dtcResultValue.isError()) {
                        throw new ServiceException("Negative response at " + serFnc.getName(),
                                dtcResultValue.negResponseInfoList,
                                dtcResultValue.data == null ? ParamTree.nil() : dtcResultValue.data);
                    }

                    ParamTree dataTree = dtcResultValue.data == null ? ParamTree.nil() : dtcResultValue.data;
                    ParamTree paramTree = dataTree.find("FAULT_TYPE");
                    // A DTC whose follow-up answer has no FAULT_TYPE is left out of the result.
                    if (paramTree.equals(ParamTree.NIL)) {
                        continue;
                    }

                    // The fault type is cut to its low byte. It is first tried as a whole: the key
                    // is the pcode, then "_", then the byte formatted with width 2.
                    int failureType = paramTree.asBigInteger().intValue() & 0xFF;
                    dtc = lookupParam(pcode + "_" + ValueFormatter.formatComparisonValue("HEX",
                            BigInteger.valueOf(failureType), 2));
                    if (dtc != null) {
                        Dtc3 newDtc = buildDtc(dtc, status, pcode);
                        result.add(newDtc);
                        continue;
                    }

                    // Without a combined match, each set bit is looked up on its own; for example,
                    // fault 0x05 tries the keys for 0x01 and 0x04. A bit with no entry still adds
                    // a Dtc3, because buildDtc falls back to the bare pcode.
                    for (int bit = 0; bit < 8; bit++) {
                        boolean bitSet = 0 != ((failureType & 1 << bit) & 0xFF);
                        if (bitSet) {
                            dtc = lookupParam(pcode + "_" + ValueFormatter.formatComparisonValue("HEX",
                                    BigInteger.valueOf(1 << bit), 2));
                            Dtc3 newDtc = buildDtc(dtc, status, pcode);
                            result.add(newDtc);
                        }
                    }
                }
            }
            break;
        }
        return result;
    }

    /**
     * A record produces its demoModeVal text, two "@"-prefixed resources and the status. A null
     * record produces an entry holding only the pcode, with no status attached.
     */
    private Dtc3 buildDtc(IdentRecord dtc, ObdIIPerformanceFlags status, String pcode) {
        Dtc3 newDtc;
        if (dtc != null) {
            String errorText = dtc.demoModeVal;
            DisplayValue textRes = TextFactory.createSizedValue(ecuAddress, protocol, "@" + dtc.firstIndex,
                    dtc.firstCode);
            DisplayValue descRes = TextFactory.createSizedValue(ecuAddress, protocol,
                    "@" + String.valueOf(dtc.secondIndex), dtc.secondCode);
            newDtc = new Dtc3(errorText, textRes, descRes, null, null, true);
            newDtc.status = status;
            if (logger.isErrorEnabled()) {
                logger.error("Known Trouble code: DTC={}", newDtc);
            }

        } else {
            newDtc = new Dtc3(pcode, null, null, null, null, false);
        }
        return newDtc;
    }

}
