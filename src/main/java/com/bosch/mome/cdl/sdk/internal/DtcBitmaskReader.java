/*
 * Reads the DTC response and turns each set bit of each DTC byte into a trouble code. Byte
 * positions in the loop node are paired in order with the children of the session's default
 * payload. Each child's name selects a prefix from the type's attribute map, and that prefix plus
 * the bit value in hex is looked up as a DTC key. Known keys give a Dtc3 with two fault texts, and
 * unknown keys are kept or dropped according to a template flag.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Read DTC Positive Responses and extract DTCs specified in bitmask groups.
 */
public class DtcBitmaskReader extends DtcReader {
	private Logger logger = LoggerFactory.getLogger(getClass());

	public DtcBitmaskReader(DivaaVariant ctx, ConfigProvider ctxNode, DiagnosticDataSource ctxAccess) {
		super(ctx, ctxNode, ctxAccess);
	}

	@Override
	public List<Dtc3> fetchAll() throws ParseFailureException {
		String loopName = requireTemplateValue("DTA_SER_LOOPNAME");
		String dtcByteName = requireTemplateValue("DTA_SER_DTC_BYTE_NAME");
		String freezeFrame = requireTemplateValue("DTA_BOOL_FREEZEFRAME");
		String displayUnknownDtc = requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC");
		String unknownDtcDisplay = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");

		List<Dtc3> list = new ArrayList<Dtc3>();

		int dtcByteIndex;
		StringBuilder dtcBuf = new StringBuilder();
		StringBuilder textBuf = new StringBuilder();

		EcuResult r = readDtc();

		Map<String, String> bitmaskmap = dtcData.typeRef.attributes;
		DefaultPayload defaultPayload = context.getProperty(dtcData.typeRef.label).getSession().defaults;

		dtcByteIndex = 0; // initialize byte index
		ParamTree p = r.data != null ? r.data : ParamTree.nil();
		ParamTree dtcLst = p.find(loopName);

		// Each default-payload entry consumes the next loop child by index, so the entry order
		// decides which byte gets which prefix.
		for (IntegerValue entry : defaultPayload.getChildren()) {
			textBuf.setLength(0);

			ParamTree node = dtcLst.childAt(dtcByteIndex++);
			if (node.hasChild(dtcByteName)) {
				int dtcByteVal = node.find(dtcByteName).asBigInteger().intValue(); // Get a byte value, by iterating over the
																				   // nodes with byte structure

				textBuf.append(bitmaskmap.get(entry.getName())); // prefix from the bitmask map for this entry

				for (int bitInByteIndex = 0; bitInByteIndex < 8; bitInByteIndex++) {
					dtcBuf.setLength(0);

					// Worked example: byte 0x05 has bits 0 and 2 set, giving selected values 1 and
					// 4, which become the key suffixes "01" and "04".
					int selectedDtcCode = dtcByteVal & (0x01 << bitInByteIndex); // select bit at current index

					if (selectedDtcCode != 0) { // check if the selected bit was set

						// The key is the entry's prefix followed by two lowercase hex digits of
						// the isolated bit value, so prefix P with bit 7 gives P80.
						dtcBuf.append(textBuf).append(String.format("%02x", selectedDtcCode));

						IdentRecord dtcInfo = lookupParam(dtcBuf.toString());
						if (dtcInfo != null) {
							String cntxDtcNameDispl = dtcInfo.demoModeVal;

							String freezeVal = null;
							// With freeze frames on, the freeze value is the whole byte in two hex
							// digits, not just the matching bit.
							if ("TRUE".equalsIgnoreCase(freezeFrame))
								freezeVal = String.format("%02x", dtcByteVal);
							else if (logger.isErrorEnabled())
								logger.trace("Freeze frames are not applicable");

							DisplayValue cntxFault1 = TextFactory.createSizedValue(ecuAddress, protocol,
									"@" + dtcInfo.firstIndex, dtcInfo.firstCode);
							DisplayValue cntxFault2 = TextFactory.createSizedValue(ecuAddress, protocol,
									"@" + dtcInfo.secondIndex, dtcInfo.secondCode);
							Dtc3 dtc = new Dtc3(cntxDtcNameDispl, cntxFault1, cntxFault2, null, freezeVal, true);

							if (logger.isErrorEnabled()) {
								logger.error("Known Trouble code: DTC={}", dtcBuf);
							}

							list.add(dtc);
						} else {
							// Create an unknown DTC
							if ("TRUE".equalsIgnoreCase(displayUnknownDtc)) {
								// The composed key text is parsed as a base-10 number, then shown
								// either through the OBD formatter or as four zero-padded digits.
								BigInteger rawCode = new BigInteger(dtcBuf.toString());

								String cntxDtcNameDispl = "OBD".equals(unknownDtcDisplay) ? ValueFormatter
										.formatComparisonValue(unknownDtcDisplay, rawCode, 4) : String.format("%04d", rawCode);

								Dtc3 dtc = new Dtc3(cntxDtcNameDispl, null, null, null, false);
								if (logger.isWarnEnabled())
									logger.warn("Unknown Trouble code: DTC={}", dtc);
								list.add(dtc);
							} else if (logger.isWarnEnabled())
								logger.warn("Ignoring the unknown DTC code: pc={}", dtcBuf);
						}
					}
				}
			}
		}
		return list;
	}

}
