/*
 * Reads a DTC response through readDtc and turns each child of the configured loop node into Dtc3
 * entries. An entry is used only if its DTC and status byte values are present, and codes 0 and
 * 0xFFFF are skipped. Each status byte is resolved to a description through the context. The DTC
 * is formatted into a key and matched with lookupParam, first with DTC-type suffixes and then on
 * its own. If nothing matches and the display-unknown flag is TRUE, an unknown entry is added.
 * buildTroubleCode builds the known codes, and lookupByteDescription resolves the status texts.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DtcResponseParser2 extends DtcReader {
    private Logger log;


    public DtcResponseParser2(DivaaVariant tvar, ConfigProvider templateResolver, DiagnosticDataSource dataSource) {
        super(tvar, templateResolver, dataSource);
        log = LoggerFactory.getLogger(getClass());
    }

    @Override
    public List<Dtc3> fetchAll() throws ParseFailureException {
        List<Dtc3> dtclist = new ArrayList<Dtc3>();
        EcuResult payloadTree = readDtc();
        // Any value other than HEX (case-insensitive) makes the code below use the decimal form of
        // the DTC as the lookup key.
        String dtcComparison = getTemplateValue("DTA_COMP_DTC_COMPARISON");
		String displayUnknown = requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC");
		String unknownDtcValue = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");
		ParamTree data = payloadTree.data;
        ParamTree filteredData;
		// A null payload is replaced by the nil tree, so the find below is called on a tree object
		// rather than on null.
		if (data == null) {
		     filteredData = ParamTree.nil();
		} else {
		     filteredData = data;
		}

		String loopName = requireTemplateValue("DTA_SER_LOOPNAME");
		filteredData = filteredData.find(loopName);

		// Null or empty children fall back to EMPTY_CHILDREN; otherwise the loop walks a read-only
		// view of the children.
		for(ParamTree pt : (List<ParamTree>) ((filteredData.children == null ? 0 : filteredData.children.size()) <= 0
				? ParamTree.EMPTY_CHILDREN : Collections.unmodifiableList(filteredData.children))) {
			// The template names are resolved again for every entry; both nodes are required to
			// build a code.
			ParamTree dtcByteNode = pt.find(requireTemplateValue("DTA_SER_DTC_BYTE_NAME"));
            ParamTree statusByteNode = pt.find(requireTemplateValue("DTA_SER_STATUS_BYTE_NAME"));
            BigInteger dtc = dtcByteNode.asBigInteger();
            BigInteger statusByte = statusByteNode.asBigInteger();
            // An entry missing either value adds nothing and does not stop the remaining entries.
            if ((dtc == null) || (statusByte == null)) {
                if(log.isErrorEnabled()){
                    log.trace("DTC response did not contain a DTC");
                }
                continue;
            }

            // The type name is read with getTemplateValue rather than requireTemplateValue; a NIL
            // node selects the plain lookup further down.
            ParamTree dtcTypeNode =
					pt.find(getTemplateValue("DTA_SER_DTC_TYPE_NAME"));
			Number dtcType = dtcTypeNode.asBigInteger();

			if(!BigInteger.ZERO.equals(dtc) && dtc.intValue() != 0xffff) { // ignore codes 0x0000 and 0xFFFF

                String dtcStoredByteNameStr = getTemplateValue("DTA_SER_STATUS_FAULT_STORED_BYTE_NAME");
                // Each of the three descriptions may be null, when the byte name is empty or the
                // context has no text for the value.
                String statusByteDesc1 = lookupByteDescription(pt, dtcStoredByteNameStr);
                DisplayValue dtcStoredByte = TextFactory.createValue(ecuAddress, protocol, statusByteDesc1);

                String byteNameStr = getTemplateValue("DTA_SER_STATUS_ERROR_PRESENT_BYTE_NAME");
                String statusByteDesc2 = lookupByteDescription(pt, byteNameStr);
                DisplayValue errorPresentByte = TextFactory.createValue(ecuAddress, protocol, statusByteDesc2);

                byteNameStr = getTemplateValue("DTA_SER_STATUS_OF_DTC_DUMMY_SPACE");
                String statusByteDesc3 = lookupByteDescription(pt, byteNameStr);
                DisplayValue byte3 = TextFactory.createValue(ecuAddress, protocol, statusByteDesc3);


                ObdIIPerformanceFlags status = new ObdIIPerformanceFlags(dtcStoredByte, errorPresentByte, byte3);

                String pc;
				if("HEX".equalsIgnoreCase(dtcComparison)) {
					// ValueFormatter formats the HEX key with width argument 4; in the decimal
					// case, for example, DTC 0x1234 gives "4660".
					pc = ValueFormatter.formatComparisonValue(dtcComparison, dtc, 4);
				} else {
					pc = dtc.toString();
				}

				// Each bit of dtcType is tried as a suffix, and every match adds its own entry.
				// For dtcType 0x05 the suffixes are 01, 00 and 04; suffix 00 is tried only once.
				if(!dtcTypeNode.equals(ParamTree.NIL)) {
                    boolean isPcFound = false;
                    boolean isZeroTried = false;
                    // Check for pc combined with each dtcType bit
                    for(int i=0; i <= 7; i++) {
                        int bitVal = (1 << i) & dtcType.intValue();
                        if(bitVal == 0) {
                            if(isZeroTried) continue;
                            isZeroTried = true;
                        }
                        // A set bit becomes two uppercase hex digits, so bit 2 gives "04" and the
                        // looked-up key is pc + "_04".
                        String shiftVal = String.format("%02X", bitVal);

                        IdentRecord identRecord = lookupParam(pc + "_" + shiftVal);
                        if(identRecord==null) continue;
                        isPcFound = true;
                        Dtc3 dtcObject = buildTroubleCode(identRecord, pt, dtc, status);
                        dtclist.add(dtcObject);
                    }

                    // Check for pc/dtcComparison only if above check failed
                    IdentRecord identRecord = lookupParam(pc);
                    if(identRecord!=null && !isPcFound) {
						Dtc3 dtcObject = buildTroubleCode(identRecord, pt, dtc, status);
                        dtclist.add(dtcObject);
					}
					else if(!isPcFound && "TRUE".equalsIgnoreCase(displayUnknown)) {
						// The unknown text gets the whole type value as two hex digits, so type
						// 0x05 appends "05".
						String unknownPcVal = ValueFormatter.formatComparisonValue(unknownDtcValue, dtc, 4);
                        String unknownDtcWithDtcType = unknownPcVal + String.format("%02X", dtcType);
						Dtc3 unknownDtcObject = new Dtc3(unknownDtcWithDtcType, null, null, null, false);
						log.warn("Unknown Trouble code: DTC={}", unknownPcVal, unknownDtcObject);
						dtclist.add(unknownDtcObject);
					}
				}
				else {
					// Without a type node only the plain key is tried; an unmatched DTC becomes an
					// unknown entry only when displayUnknown is TRUE.
					IdentRecord identRecord = lookupParam(pc);

					if(identRecord!=null) {
						Dtc3 dtcObject = buildTroubleCode(identRecord, pt, dtc, status);
						dtclist.add(dtcObject);
					}
					else if("TRUE".equalsIgnoreCase(displayUnknown)) {
						String unknownValue = ValueFormatter.formatComparisonValue(unknownDtcValue, dtc, 4);
						Dtc3 unknownDtcObject = new Dtc3(unknownValue, null, null, null, false);
						if (log.isWarnEnabled()) {
							log.warn("Unknown Trouble code: DTC={}", unknownValue, unknownDtcObject);
						}
						dtclist.add(unknownDtcObject);
					}
				}
			}
        }
        return dtclist;
    }

    private Dtc3 buildTroubleCode(IdentRecord dtc, ParamTree dtcData, BigInteger pc, ObdIIPerformanceFlags status) throws ParseFailureException {
        String freezeFrames = null;
        Dtc3 dtcObject;
        // The first and second index and code pairs of the record become sized text references
        // prefixed with "@".
        DisplayValue systemType = TextFactory.createSizedValue(ecuAddress, protocol, "@" + dtc.firstIndex, dtc.firstCode);
        DisplayValue location = TextFactory.createSizedValue(ecuAddress, protocol, "@" + dtc.secondIndex, dtc.secondCode);
        String trouble_code = dtc.demoModeVal;

        // If the flag is TRUE, the freeze-frame value is the decimal DTC string; otherwise it
        // stays null.
        if("TRUE".equalsIgnoreCase(requireTemplateValue("DTA_BOOL_FREEZEFRAME"))){
            freezeFrames = pc.toString();
        }else{
            if(log.isErrorEnabled()) {
                log.trace("Freeze frames are not applicable");
            }
        }

        DtcRef faultCounter = null;

        ParamTree faultCount = dtcData.find(getTemplateValue("DTA_SER_FAULT_FREQUENCY"));
        // A fault counter is attached only when the fault-frequency node exists and is not NIL; it
        // pairs a fixed text reference with the node's integer value.
        if(!(faultCount == null || faultCount.equals(ParamTree.NIL))) {
            Number faultCountVal = faultCount.asBigInteger();
            //Fetch the faultCount in the Description.
            faultCounter = new DtcRef(TextFactory.createValue(ecuAddress, protocol, "@52645"), faultCountVal.intValue());
        }

        dtcObject = new Dtc3(trouble_code, systemType, location, status, freezeFrames, faultCounter);
        if (log.isErrorEnabled()) {
            log.error("Known Trouble code: DTC={}", dtcObject);
        }
        return dtcObject;
    }

    /**
     * Formats the named byte as two uppercase hex digits and resolves byteName + "_" + digits; for
     * example, value 8 looks up "NAME_08". An empty name or unresolved key gives null.
     */
    private String lookupByteDescription(ParamTree dtcData, String byteName){
        String statusByteDesc = null;
        String statusByteValue = "";
        if (byteName.compareTo("") != 0){
            statusByteValue = String.format("%02X", dtcData.find(byteName).asBigInteger().intValue());
            String listVal = context.resolveName(byteName + "_" + statusByteValue);
            if (listVal != null){
                statusByteDesc = listVal;
            }
        }
        return statusByteDesc;
    }


}
