/*
 * Collects DTCs in two passes: first from the regular DTC response, then from a separate
 * sporadic-DTC request whose service name comes from the template. fetchAll loads the template
 * settings into fields that collectDtcs reads, so collectDtcs must run only after those
 * assignments. Both passes share one list of already reported raw values, so a code found in the
 * first pass is not repeated in the second. Each DTC also carries an origin status that marks its
 * pass.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This service implements the sporadic DTC, comparison DTC and freeze frame.
 */
public class SporadicDtcReader extends DtcReader {
	
	private String dtcByteKey;
	private String dtcComparison;
	private String loopName;
	private String requestService;
	private boolean displayUnknownDtc;
	private String unknownDtcDisplay;
	private boolean freezeFrame;
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	public SporadicDtcReader(DivaaVariant ctx, ConfigProvider ctxNode, DiagnosticDataSource ctxAccess) {
		super(ctx, ctxNode, ctxAccess);
	}
	
	@Override
	public List<Dtc3> fetchAll() {
		// The catch covers the whole body, so the template lookups and both passes all share the
		// same rethrow path.
		try {
			List<Dtc3> list = new ArrayList<>();

			requestService = requireTemplateValue("DTA_REQ_SERVICE_SPORADIC_DTC");
			loopName = requireTemplateValue("DTA_SER_LOOPNAME");
			dtcByteKey = requireTemplateValue("DTA_SER_DTC_BYTE_NAME");
			dtcComparison = requireTemplateValue("DTA_COMP_DTC_COMPARISON");
			freezeFrame = "TRUE".equalsIgnoreCase(requireTemplateValue("DTA_BOOL_FREEZEFRAME"));
			displayUnknownDtc = "TRUE".equalsIgnoreCase(requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC"));
			unknownDtcDisplay = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");
			String cntxPrevReqService = null;

			// First check the "original" positive response, then request the sporadic DTCs
			ArrayList<BigInteger> known = new ArrayList<>();
			list.addAll(collectDtcs(readDtc(), known, true));

			if (requestService != null)
				cntxPrevReqService = requestService;
			else
				throw new ParseFailureException("The DTC Read data is not defined");

			// The sporadic request is sent with an empty parameter tree named PARAMS.
			ParamTree request = new ParamTree("PARAMS");
			EcuAccessor access = context.getProperty(cntxPrevReqService);
			// The event is picked from the results by this ECU's address.
			EcuResult response = access.getEcuResults(request).findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());
			if (response == null)
				throw new ParseFailureException("Read Sporadic DTCs failed. No answer.");
			// A negative answer is raised with the ECU's negative-response info and its data, or
			// with an empty tree when the answer has no data.
			if (response.isError())
				throw new ServiceException("Negative response at " + access.getName(), response.negResponseInfoList,
						response.data != null ? response.data : ParamTree.nil());
			list.addAll(collectDtcs(response, known, false));

			return list;
		} catch (Throwable thrown) {
			// rethrow checked exceptions unchanged without declaring them
			throw sneakyThrow(thrown);
		}
	}

	private ArrayList<Dtc3> collectDtcs(EcuResult r, ArrayList<BigInteger> known, boolean fromBuffer) throws ParseFailureException {
		ArrayList<Dtc3> faults = new ArrayList<>();
		
		ParamTree p = r.data != null ? r.data : ParamTree.nil();
		ParamTree dtcLst = p.find(loopName);
		// A response without the loop node is an error here rather than an empty result.
		if (dtcLst.equals(ParamTree.NIL))
			throw new ParseFailureException("Value of attribute '" + loopName + "' not found in positive response");
		List<ParamTree> children = (dtcLst.children == null ? 0 : dtcLst.children.size()) <= 0
				? ParamTree.EMPTY_CHILDREN : Collections.unmodifiableList(dtcLst.children);
		for (ParamTree i : children) {
			ParamTree c = i.find(dtcByteKey);
			// The first child without the DTC key ends the scan, and later children are not
			// examined.
			if (c.equals(ParamTree.NIL))
				break;
			BigInteger rawCode = c.asBigInteger();
			if (rawCode.equals(BigInteger.ZERO))
				continue;
			// do NOT report the same value twice
			if (known.contains(rawCode))
				continue;

			Dtc3 dtc = null;
			// The same comparison format, with width 4, builds the lookup key in both passes.
			String code = ValueFormatter.formatComparisonValue(dtcComparison, rawCode, 4);
			IdentRecord dtcInfo = lookupParam(code);
			if (dtcInfo != null) {
				String freezeVal = null;
				if (freezeFrame) {
					freezeVal = rawCode.toString();
					if (logger.isErrorEnabled())
						logger.trace("Freeze frames are applicable");
				}

				ObdIIPerformanceFlags status = buildOrigin(fromBuffer);
				String cntxDtcNameDispl = dtcInfo.demoModeVal;

				DisplayValue cntxFault1 = TextFactory.createSizedValue(ecuAddress, protocol, "@" + dtcInfo.firstIndex,
						dtcInfo.firstCode);
				DisplayValue cntxFault2 = TextFactory.createSizedValue(ecuAddress, protocol, "@" + dtcInfo.secondIndex,
						dtcInfo.secondCode);
				dtc = new Dtc3(cntxDtcNameDispl, cntxFault1, cntxFault2, status, freezeVal, true);
				if (logger.isErrorEnabled())
					logger.error("Known Trouble code: DTC={}", dtc);
			} else if (displayUnknownDtc) {
				ObdIIPerformanceFlags status = buildOrigin(fromBuffer);
				String cntxDtcNameDispl = ValueFormatter.formatComparisonValue(unknownDtcDisplay, rawCode, 4);
				dtc = new Dtc3(cntxDtcNameDispl, null, null, status, false);
				if (logger.isErrorEnabled())
					logger.error("Unknown Trouble code: DTC={}", dtc);
			} else if (logger.isErrorEnabled())
				logger.error("Ignoring the unknown DTC code: {}", rawCode.toString());

			// Only values that produced a Dtc3 are recorded as known; ignored unknown codes are
			// not tracked.
			if (dtc != null) {
				faults.add(dtc);
				known.add(rawCode);
			}
		}

		return faults;
	}

	private ObdIIPerformanceFlags buildOrigin(boolean fromBuffer) {
		// First-pass DTCs get origin text @11021 and sporadic ones get @11022, placed as the
		// middle argument of the status object.
		String origin = fromBuffer ? "@11021" : "@11022";
		DisplayValue r = TextFactory.createValue(ecuAddress, protocol, origin);
		return new ObdIIPerformanceFlags(null, r, null);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
