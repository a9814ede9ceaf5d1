/*
 * Turns a DTC read response into a list of Dtc3 faults, and a known fault into freeze-frame
 * service calls. fetchAll reads DTCs once and walks each child of the loop node named by the
 * template. For each child it takes the code and status values, resolves the status bit texts, and
 * builds either a known fault from the parameter lookup or, when unknown codes are to be shown, an
 * unknown fault with a formatted code. The latest status object is held in a static field shared
 * by every instance and attached to each fault. fetchDetails reads freeze frames only when the
 * freeze-frame flag is TRUE and the fault's known flag is set.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class DtcReader5 extends DtcReader implements Marker {
	// hold on the latest status value. this information is needed for creating unknown DTCs
	private static ObdIIPerformanceFlags lastStatus;
	private Logger logger = LoggerFactory.getLogger(getClass());

	public DtcReader5(DivaaVariant vin, ConfigProvider conf,
			DiagnosticDataSource session) {
		super(vin, conf, session);
	}

	@Override
	public List<Dtc3> fetchAll() throws ParseFailureException {
		final List<Dtc3> faults = new ArrayList<Dtc3>();

		EcuResult r = readDtc();
		String format = getTemplateValue("DTA_COMP_DTC_COMPARISON");
		String isDisplayRequired = requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC");
		String display = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");

		// A null payload is replaced by the nil tree so the lookups below do not dereference null.
		ParamTree dtcSet = r.data != null ? r.data : ParamTree.nil();
		String dtcs = requireTemplateValue("DTA_SER_LOOPNAME");
		ParamTree dtcLoopNode = dtcSet.find(dtcs);
		for (ParamTree pt : dtcLoopNode.getChildren()) {
			String dtcByteName = requireTemplateValue("DTA_SER_DTC_BYTE_NAME");
			ParamTree dtcNode = pt.find(dtcByteName);
			String statusByteName = requireTemplateValue("DTA_SER_STATUS_BYTE_NAME");
			ParamTree statusNode = pt.find(statusByteName);

			BigInteger dtcCode = dtcNode.asBigInteger();
			BigInteger status = statusNode.asBigInteger();
			// An entry missing either value is skipped without failing the whole read.
			if (dtcCode == null || status == null) {
				if (logger.isErrorEnabled())
					logger.trace("DTC response did not contain a DTC");
				continue;
			}

			// Comparison value, six wide in the template's format; it is the key for the known-DTC
			// lookup below.
			String pc = ValueFormatter.formatComparisonValue(format, dtcCode, 6);
			// Code zero is dropped unless DTA_BOOL_DISPLAY_CODE_0 is TRUE in any case; if reading
			// the template value fails, it counts as FALSE.
			if (BigInteger.ZERO.equals(dtcCode)) {
				// handle dtc as zero
                String val = "FALSE";
                try {
                    val = requireTemplateValue("DTA_BOOL_DISPLAY_CODE_0");
                } catch (ParseFailureException e) {
                    // default to FALSE
                }
                if (!"TRUE".equalsIgnoreCase(val)) {
                    // ignore
                    continue;
                }
			}
			String statusByte = requireTemplateValue("DTA_SER_STATUS_BYTE_NAME");
			String faultStoredBitName = requireTemplateValue("DTA_SER_STATUS_FAULT_STORED_BYTE_NAME");
			String errorPresentBitName = requireTemplateValue("DTA_SER_STATUS_ERROR_PRESENT_BYTE_NAME");
			String testRoutineName = requireTemplateValue("DTA_SER_STATUS_TEST_ROUTINE_BYTE_NAME");
			String faultStoredDesc = null;
			String errorPresentDesc = null;
			String  testRoutinetext = null;
			// Status texts are resolved only when the status byte name is set. Each non-empty bit
			// name is found in the entry, and its value is written as uppercase hex of at least
			// two digits and appended to the name, e.g. value 10 under name X gives key X_0A.
			if (!"".equals(statusByte)) { // statusByte has a value
				if (!"".equals(faultStoredBitName)) {
					ParamTree vc = pt.find(faultStoredBitName);
					BigInteger bi = vc.asBigInteger();
					if (bi != null) {
						String iid = String.format("%02X", bi.intValue());
						faultStoredDesc = context.resolveName(faultStoredBitName + "_" + iid);
					}
				}
				if (!"".equals(errorPresentBitName)) {
					ParamTree vc = pt.find(errorPresentBitName);
					BigInteger bi = vc.asBigInteger();
					if (bi != null) {
						String iid = String.format("%02X", bi.intValue());
						errorPresentDesc = context.resolveName(errorPresentBitName + "_" + iid);
					}
				}
				if (!"".equals(testRoutineName)) {
					ParamTree vc = pt.find(testRoutineName);
					BigInteger bi = vc.asBigInteger();
					if (bi != null) {
						String iid = String.format("%02X", bi.intValue());
						testRoutinetext = context.resolveName(testRoutineName + "_" + iid);
					}
				}
			}
			DisplayValue fs = TextFactory.createValue(ecuAddress, protocol, faultStoredDesc);
			DisplayValue ep = TextFactory.createValue(ecuAddress, protocol, errorPresentDesc);
			DisplayValue tr = TextFactory.createValue(ecuAddress, protocol, testRoutinetext);
			lastStatus = new ObdIIPerformanceFlags(fs, ep, tr);
			// A non-null record for the comparison value marks the DTC as known.
			IdentRecord rs = lookupParam(pc);
			if (rs != null) { // Known DTC
				String mv = rs.demoModeVal;
				// Path and type are sized texts referenced by "@" plus the record's index.
				DisplayValue path = TextFactory.createSizedValue(ecuAddress,
						protocol, "@" + rs.firstIndex, rs.firstCode);
				DisplayValue type = TextFactory.createSizedValue(ecuAddress,
						protocol, "@" + rs.secondIndex, rs.secondCode);
				String ff = null;
				String fr = requireTemplateValue("DTA_BOOL_FREEZEFRAME");
				// The freeze-frame key is the decimal DTC code, set only when the flag is TRUE.
				if ("TRUE".equalsIgnoreCase(fr)) {
					ff = dtcCode.toString();
				} else {
					if (logger.isErrorEnabled())
						logger.trace("Freeze frames are not applicable");
				}
				
				Dtc3 fault = new Dtc3(mv, path, type, lastStatus, ff, true);

				if (logger.isErrorEnabled())
					logger.error("Known Trouble code: DTC={}", fault);
				fault.status = lastStatus;
				faults.add(fault);
			} else { // Unknown DTC
				if ("TRUE".equalsIgnoreCase(isDisplayRequired)) {
					String stringerror = null;
					String uds1 = null;
					String obd1 = null;
					// For code 0x123456 the low byte gives "56", and 0x1234, the code shifted
					// right by 8, is formatted with the OBD format; "56" is then appended to that
					// text.
					if ("OBD".equalsIgnoreCase(display)) {
						// uds1 value convert
						BigInteger uds = dtcCode;
						obd1 = ValueFormatter.formatComparisonValue("HEX", BigInteger
								.valueOf(uds.intValue() & 0xff), 2);
						// bdx value convert;
						BigInteger bdx = uds.shiftRight(8);
						stringerror = ValueFormatter.formatComparisonValue(display,
								bdx, 0).concat(obd1);
					} else if ("HEX".equalsIgnoreCase(display)) {
						// HEX display gives the code as six hex digits; any other setting falls
						// back to the decimal string.
						uds1 = ValueFormatter.formatComparisonValue(display, dtcCode, 6);
						stringerror = uds1;

					} else {
						stringerror = dtcCode.toString();
					}
					
					// Unknown faults get no path, type or freeze-frame key; the status is attached
					// right after.
					Dtc3 dtc = new Dtc3(stringerror, null, null, null, false);
                    logger.warn("Unknown Trouble code: DTC={}", dtc);
					dtc.status = lastStatus;
					faults.add(dtc);
				} else if (logger.isWarnEnabled()) {
                    logger.warn("Ignoring the unknown DTC code: pc={}", pc);
                }
			}
		}
		return faults;
	}

	@Override
	public List<ServiceCallInfo> fetchDetails(Dtc3 dtc) throws ArgumentException,
			ZengineException, ConnectionException,
			FunctionException, InterruptedException, ModelException, AccessException {
		final List<ServiceCallInfo> faults = new ArrayList<ServiceCallInfo>();
		String fr = requireTemplateValue("DTA_BOOL_FREEZEFRAME");
		if ("TRUE".equalsIgnoreCase(fr) && dtc.known) {
			String tab = context.getName();
			VehicleInfoSource conf = context.getConfig();
			DiagnosticDataSource sts = conf.getChannel();
			// The freeze-frame tab is looked up by the context's name; a missing tab or item list
			// raises ArgumentException.
			CompositeRecord comp = sts.findTab(tab);
			if (comp == null || comp.itemList == null) {
				throw new ArgumentException(
						"No service is defined in read freezeframe tab");
			}
			// One DdoQuery is built per FreezeFrameSpec, each from its own read for this fault.
			for (FreezeFrameSpec ds : comp.itemList) {
				EcuResults ecuResults = readDtcsFor(ds, dtc);
				EcuResult dts = ecuResults.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());
				// String.valueOf turns a null identifier2 into the text "null".
				DisplayValue disp = TextFactory.createValue(ecuAddress, protocol, String.valueOf(ds.identifier2));
				List<TripleValueSource> readDtcResults = readDtcResults(ecuResults);
				// NullEcuAddress stands in when the matched result carries no ECU response.
				Protocol2 address = dts.ecuResponse == null ? NullEcuAddress.INSTANCE
						: dts.ecuResponse.ecuAddress;
				DdoQuery call = new DdoQuery(address, dtc,
						readDtcResults, disp);
				faults.add(call);
			}
		} else {
			if (logger.isErrorEnabled())
				logger.trace("Freeze frames are not applicable for this system");
		}
		return faults;
	}

}
