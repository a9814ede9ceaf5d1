/*
 * Reads trouble codes one response at a time. The first comes from readDtc; further ones come from
 * SER_READ_DTC requests with a rising DTC_NUMBER until a DTC_BYTE of zero arrives. Each collected
 * nonzero code is then looked up by its hex form. A catalog hit gives a known Dtc3 with
 * description and remedy texts; a miss gives an unknown Dtc3 keyed by an OBD-formatted code. If
 * any response lacks DTC_BYTE, the call returns an empty list, because entries are built only
 * after polling ends.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class DtcReader6 extends DtcReader {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	public DtcReader6(DivaaVariant divaaVariant, ConfigProvider configProvider, DiagnosticDataSource dataSource) {
		super(divaaVariant, configProvider, dataSource);
	}

	@Override
	public List<Dtc3> fetchAll() throws ZengineException, ConnectionException, FunctionException,
		ParseFailureException, InterruptedException {

		int num = 1;
		boolean more = true;
		ParamTree params;
		int totalDtcCount = 0;
		List<Dtc3> dtcList = new ArrayList<>();
		EcuResult ecuResult = readDtc();
		// Null response data becomes a nil tree, so the find below yields NIL instead of failing.
		params = ecuResult.data != null ? ecuResult.data : ParamTree.nil();

		ParamTree dtcByteDtc = params.find("DTC_BYTE");
		if (dtcByteDtc.equals(ParamTree.NIL)) {
			logger.warn("DTC_BYTE attribute not found in positive response");
			return dtcList;
		}
		BigInteger dtcByteBigInt = dtcByteDtc.asBigInteger();
		List<BigInteger> caseList = new ArrayList<>();
		caseList.add(dtcByteBigInt);

		// A zero first byte means there is nothing more to poll. It is still stored but is skipped
		// by the nonzero check further down.
		if (dtcByteBigInt.intValue() == 0) {
			more = false;
		}

		while (more) {
			// there are more DTCs

			params = new ParamTree("PARAMS");
			params.addChild(new ParamTree("DTC_NUMBER", num++));

			// Out of all ECU results, the one matching the session's address is taken.
			ecuResult = context.getProperty("SER_READ_DTC").getEcuResults(params)
				.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());

			params = ecuResult.data != null ? ecuResult.data : ParamTree.nil();

			dtcByteDtc = params.find("DTC_BYTE");
			if (dtcByteDtc.equals(ParamTree.NIL)) {
				logger.warn("DTC_BYTE attribute not found in positive response");
				return dtcList;
			}
			dtcByteBigInt = dtcByteDtc.asBigInteger();

			if (dtcByteBigInt.intValue() != 0) {
				caseList.add(dtcByteBigInt);
			} else {
				// dtcByte 0 signals the end of the DTC sequence
				more = false;
			}
		}
		// now fetch details for any actual DTCs sent back
		for (int caseListIndex = 0; caseListIndex < caseList.size(); caseListIndex++) {
			BigInteger dtcCase = caseList.get(caseListIndex);
			if (dtcCase.intValue() != 0) {
				// The code is formatted as 4-wide "HEX" to form the catalog key.
				IdentRecord dtcInfo = lookupParam(ValueFormatter.formatComparisonValue("HEX", dtcCase, 4));
				if (dtcInfo != null) {
					String uuid = dtcInfo.demoModeVal;
					// Text references are built as "@" plus the catalog index, paired with that
					// entry's code.
					DisplayValue description = TextFactory.createSizedValue(ecuAddress, protocol,
						"@" + dtcInfo.firstIndex, dtcInfo.firstCode);
					DisplayValue remedyText = TextFactory.createSizedValue(ecuAddress, protocol,
						"@" + String.valueOf(dtcInfo.secondIndex), dtcInfo.secondCode);
					// we were able to look the thing up in the database
					Dtc3 catDTC= new Dtc3(uuid, description, remedyText, null, null, true);
					if(logger.isErrorEnabled()){
						logger.error("Known Trouble code: DTC={}", catDTC);
					}
					dtcList.add(catDTC);
				} else {
					// we could not find the dtcByte in the catalog
					// we're formatting the raw dtcByte value as an OBD code
					String dtcKey = ValueFormatter.formatComparisonValue("OBD",
						dtcCase, 4);
					dtcList.add(new Dtc3(dtcKey, null, null, null, null, false));
				}
				// Known and unknown codes both count toward the logged total.
				totalDtcCount++;
			}
		}
		if(logger.isErrorEnabled()){
			logger.error("{} trouble codes got from service", totalDtcCount);
		}
		return dtcList;
	}
}
