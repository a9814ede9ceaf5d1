/*
 * Reads the DTC response and looks up each non-zero DTC value under the loop node as a comparison
 * key. The key is the value formatted as hex when the comparison setting is HEX, and plain decimal
 * otherwise. Known keys become Dtc3 entries with two fault texts and an optional freeze value.
 * Unknown keys are either listed or only logged, depending on the display-unknown flag.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * The DTC Comparison task/service to get the list of known and unknown DTCs, freeze frames.
 */
public class DtcComparisonService extends DtcReader {
	private Logger logger = LoggerFactory.getLogger(getClass());

	public DtcComparisonService(DivaaVariant ctx, ConfigProvider ctxNode, DiagnosticDataSource ctxAccess) {
		super(ctx, ctxNode, ctxAccess);
	}

	@Override
	public List<Dtc3> fetchAll() throws ParseFailureException {
		List<Dtc3> list = new ArrayList<>();
		EcuResult r = readDtc();

		String dtcComparison = getTemplateValue("DTA_COMP_DTC_COMPARISON");
		String displayUnknownDtc = requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC");
		String unknownDtcDisplayComp = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");
		String freezeFrame = requireTemplateValue("DTA_BOOL_FREEZEFRAME");
		String loopName = requireTemplateValue("DTA_SER_LOOPNAME");
		String dtcByteName = requireTemplateValue("DTA_SER_DTC_BYTE_NAME");

		ParamTree p = r.data != null ? r.data : ParamTree.nil();
		ParamTree dtcLst = p.find(loopName);
		// A missing or empty child list maps to the shared empty list; otherwise the children are
		// iterated through a read-only view.
		List<ParamTree> children = (dtcLst.children == null ? 0 : dtcLst.children.size()) <= 0
				? ParamTree.EMPTY_CHILDREN : Collections.unmodifiableList(dtcLst.children);
		for (ParamTree i : children) {
			String rawDtcText;
			BigInteger rawCodeVal;
			ParamTree c = i.find(dtcByteName);

			// check validity
			rawCodeVal = c.asBigInteger();
			// Entries without a numeric value and entries equal to zero are skipped, so they never
			// reach the lookup.
			if (rawCodeVal != null) {
				if (BigInteger.ZERO.equals(rawCodeVal))
					continue;
				// For example, a value of 4660 is looked up as its ValueFormatter HEX form of
				// width 4 in HEX mode, and as "4660" otherwise.
				if ("HEX".equals(dtcComparison))
					rawDtcText = ValueFormatter.formatComparisonValue("HEX", rawCodeVal, 4);
				else
					rawDtcText = rawCodeVal.toString();
			} else {
				if (logger.isErrorEnabled())
					logger.trace("DTC response did not contain a DTC");
				continue;
			}

			IdentRecord dtcInfo = lookupParam(rawDtcText);
			if (dtcInfo != null) {
				String cntxDtcNameDispl = dtcInfo.demoModeVal;

				String freezeVal = null;
				// The freeze value here is the decimal text of the raw DTC value.
				if ("TRUE".equalsIgnoreCase(freezeFrame))
					freezeVal = rawCodeVal.toString();
				else if (logger.isErrorEnabled())
					logger.trace("Freeze frames are not applicable");

				DisplayValue cntxFault1 = TextFactory.createSizedValue(ecuAddress, protocol, "@" + dtcInfo.firstIndex,
						dtcInfo.firstCode);
				DisplayValue cntxFault2 = TextFactory.createSizedValue(ecuAddress, protocol, "@" + dtcInfo.secondIndex,
						dtcInfo.secondCode);
				Dtc3 dtc = new Dtc3(cntxDtcNameDispl, cntxFault1, cntxFault2, null, freezeVal, true);
				if (logger.isErrorEnabled())
					logger.error("Known Trouble code: DTC={}", dtc);
				list.add(dtc);

			} else {
				if ("TRUE".equalsIgnoreCase(displayUnknownDtc)) {
					// Any display setting other than OBD or HEX falls back to the decimal text of
					// the raw value.
					String cntxDtcNameDispl = !"OBD".equals(unknownDtcDisplayComp) && !"HEX".equals(unknownDtcDisplayComp) ? rawCodeVal
							.toString() : ValueFormatter.formatComparisonValue(unknownDtcDisplayComp, rawCodeVal, 4);
					Dtc3 unknownDtc = new Dtc3(cntxDtcNameDispl, null, null, null, false);
					Dtc3 dtc = new Dtc3(unknownDtc.code, null, null, null, false);
					logger.warn("Unknown Trouble code: DTC={}", dtc);
					list.add(dtc);
				} else
					logger.warn("Ignoring the unknown DTC code: pc={}", rawDtcText);
			}
		}
		return list;
	}
}
