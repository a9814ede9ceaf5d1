/*
 * Reads stored trouble codes from one ECU response and turns each into a Dtc3, and builds
 * freeze-frame service calls for a chosen known code. fetchAll walks the children of the loop node
 * named by DTA_SER_LOOPNAME and skips zero entries. It decodes three status bytes into
 * ObdIIPerformanceFlags and looks the formatted code up in the protocol to choose between a known
 * and an unknown entry. fetchDetails does its work only when DTA_BOOL_FREEZEFRAME is TRUE and the
 * code is known, issuing one read per entry of the configuration tab named after the context.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DtcDataJob extends DtcReader implements Marker {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	public DtcDataJob(DivaaVariant connection, ConfigProvider protocol, DiagnosticDataSource config) {
		super(connection, protocol, config);
	}

	@Override
	public List<Dtc3> fetchAll() throws ParseFailureException {
		List<Dtc3> dtcs = new ArrayList<Dtc3>();

		EcuResult dtcEcuResult = this.readDtc();

		// A response without data is replaced by ParamTree.nil(), so the later find calls still
		// run and an empty response yields an empty list.
		ParamTree dtcs0x12P5 = (dtcEcuResult.data != null) ? dtcEcuResult.data : ParamTree.nil();
		String fstQualifier = requireTemplateValue("DTA_SER_LOOPNAME");

		ParamTree faultCodes = dtcs0x12P5.find(fstQualifier);

		// Optional value: when it is absent, the zero check falls back to the DTC code itself.
		String statusByteZeroCheck = getTemplateValue("DTA_SER_BYTE_FOR_ZERO_DTC_CHECK");

		// A loop node with null or empty children iterates over EMPTY_CHILDREN; otherwise the
		// children are iterated through a read-only view.
		for (ParamTree faultCode : (List<ParamTree>) (((faultCodes.children == null) ? 0 : faultCodes.children.size()) <= 0 ? ParamTree.EMPTY_CHILDREN : Collections.unmodifiableList(faultCodes.children))) {

			// raw DTC code and its formatted comparison code
			BigInteger dtcCode = faultCode.find(requireTemplateValue("DTA_SER_DTC_BYTE_NAME")).asBigInteger();
			// The comparison code pc, formatted with width 4, is the key for the protocol lookup
			// and the value logged for ignored codes.
			String pc = ValueFormatter.formatComparisonValue(requireTemplateValue("DTA_COMP_DTC_COMPARISON"), dtcCode, 4);

			// entries whose check byte (or DTC code) is zero are skipped
			if (statusByteZeroCheck != null) {
				ParamTree element = faultCode.find(statusByteZeroCheck);
				if (BigInteger.ZERO.equals(element.asBigInteger())) {
					continue;
				}
			}
			else if (BigInteger.ZERO.equals(dtcCode)) {
				continue;
			}

			// readStatusByte returns null when a status byte name is empty or resolves to no text,
			// so any of the three flags may be null.
			DisplayValue ses = readStatusByte(faultCode, requireTemplateValue("DTA_SER_STORAGE_STATE_STATUS_BYTE_NAME"));

			DisplayValue sse = readStatusByte(faultCode, requireTemplateValue("DTA_SER_STATUS_STATIC_SPORADIC_BYTE_NAME"));

			DisplayValue aps = readStatusByte(faultCode, requireTemplateValue("DTA_SER_STATUS_ERROR_PRESENT_BYTE_NAME"));

			ObdIIPerformanceFlags pcStatus = new ObdIIPerformanceFlags(ses, sse, aps);

			// known DTC code, ask protocol for meta data
			IdentRecord dtcMetaData = this.lookupParam(pc);
			if (dtcMetaData != null) {
				String demoModeVal = dtcMetaData.demoModeVal;
				// Name and description texts come from the protocol via '@' plus the index stored
				// in the metadata, sized with the accompanying code.
				DisplayValue dtcName = TextFactory.createSizedValue(ecuAddress, protocol, "@" + dtcMetaData.firstIndex, dtcMetaData.firstCode);
				DisplayValue dtcDescription = TextFactory.createSizedValue(ecuAddress, protocol, "@" + dtcMetaData.secondIndex, dtcMetaData.secondCode);

				String freezeFrame = null;
				// With freeze frames enabled, the decimal string of the raw DTC code is stored in
				// the Dtc3.
				if ("TRUE".equalsIgnoreCase(requireTemplateValue("DTA_BOOL_FREEZEFRAME"))) {
					freezeFrame = dtcCode.toString();
				} else {
					if (log.isErrorEnabled()) {
						log.trace("Freeze frames are not applicable");
					}
				}

				Dtc3 dtc = new Dtc3(demoModeVal, dtcName, dtcDescription, pcStatus, freezeFrame, true);
				if (log.isErrorEnabled()) {
					log.error("Known Trouble code: DTC={}", dtc);
				}

				dtcs.add(dtc);
			} else {
				// Both values are looked up before the flag is tested, so both must be present
				// even when unknown codes are hidden.
				String displayUnknownFlag = requireTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC");
				String unknownFormat = requireTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY");
				if ("TRUE".equalsIgnoreCase(displayUnknownFlag)) {

					String shortCode = ValueFormatter.formatComparisonValue(unknownFormat, dtcCode, 4);

					// Unknown codes carry only the code formatted with the unknown-display pattern
					// and are marked not known, so fetchDetails produces no freeze frames for
					// them.
					Dtc3 dtc = new Dtc3(shortCode, null, null, null, false);
					if (log.isErrorEnabled()) {
						log.error("Unknown Trouble code: DTC={}", dtc);
					}

					dtcs.add(dtc);
				} else {
					if (log.isWarnEnabled()) {
						log.warn("Ignoring the unknown DTC code: pc={}", pc);
					}
				}
			}
		}

		return dtcs;
	}

	/**
	 * Formats the byte found under byteNode as two upper-case hex digits and resolves byteNode_XX
	 * to a parameter name; for example a byte of 10 under node S gives the key S_0A. An empty node
	 * name or an unresolved key yields null.
	 */
	private DisplayValue readStatusByte(ParamTree data, String byteNode) {
		DisplayValue result = null;

		String parameterName = null;
		if ((byteNode != null) && (byteNode.length() > 0)) {
			String statusByteHex = String.format("%02X", data.find(byteNode).asBigInteger().intValue());
			String segmentName = context.resolveName(byteNode + "_" + statusByteHex);
			parameterName = (segmentName != null) ? segmentName : null;
		}

		if (parameterName != null && parameterName.length() > 0) {
			result = TextFactory.createValue(ecuAddress, protocol, parameterName);
		}

		return result;
	}

	@Override
	public List<ServiceCallInfo> fetchDetails(Dtc3 dtc) throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException, ModelException, AccessException {
		List<ServiceCallInfo> result = new ArrayList<ServiceCallInfo>();

		// Both the freeze-frame flag and dtc.known must hold; otherwise an empty list is returned.
		if ("TRUE".equalsIgnoreCase(requireTemplateValue("DTA_BOOL_FREEZEFRAME")) && dtc.known) {

			/*
			 * for each read freeze frame call . a freeze frame is represented
			 * as a ddo service call
			 */
			String pcStrategy = context.getName();
			CompositeRecord jobPlan = context.getConfig().getChannel().findTab(pcStrategy);
			// A missing tab or item list is an error rather than an empty result.
			if (jobPlan == null || jobPlan.itemList == null) {
				throw new ArgumentException("No service is defined in read freezeframe tab");
			}
			for (FreezeFrameSpec freezeFrameDefinitionEntry : jobPlan.itemList) {

				// Each freeze-frame entry triggers its own read for this DTC; results from all
				// responding ECUs feed readDtcResults, while the address comes only from this
				// session's own ECU response.
				EcuResults ecuResults = this.readDtcsFor(freezeFrameDefinitionEntry, dtc);

				// get the response from the own ECU
				EcuResult response = ecuResults.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());

				// create the freeze frame call info
				DisplayValue freezeFrameName =

				TextFactory.createValue(ecuAddress, protocol, String.valueOf(freezeFrameDefinitionEntry.identifier2));
				List<TripleValueSource> resultList = this.readDtcResults(ecuResults);

				// Falls back to NullEcuAddress.INSTANCE when the own ECU sent no response.
				result.add(new DdoQuery(response.ecuResponse != null ? response.ecuResponse.ecuAddress : NullEcuAddress.INSTANCE, dtc, resultList, freezeFrameName));
			}
		} else {
			if (log.isErrorEnabled()) {
				log.trace("Freze frames are not applicable for this system");
			}
		}

		return result;

	}

}
