/*
 * Reads diagnostic trouble codes from an ECU and turns each raw code and status byte into a Dtc3
 * with display texts for name, symptom and storage state. The constructor fetches the ident
 * service from the variant and tries to open a global template database; if that fails, lookups
 * fall back to the inherited findParam and findIntegerParam. fetchAll gets the raw response,
 * either through a hand-built request on the legacy path or through readDtc, works out how many
 * loop entries to read, and passes them to buildDtcList. The legacyProtocol field set in fetchAll
 * is read later in buildDtcList to choose the code format.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

public class DtcFunction extends DtcReader {
	private Logger logger = LoggerFactory.getLogger(getClass());
	private DatabaseQueryAdapter globalTemplate = null;
	private boolean legacyProtocol;
	private DtcReadingJob identService;

	public DtcFunction(DivaaVariant ctx, ConfigProvider configProvider,
			DiagnosticDataSource dataSource) throws ArgumentException {
		super(ctx, configProvider, dataSource);
		// The variant returns a DtcReadingJob for DiagItemSource, which makes this cast hold.
		identService = (DtcReadingJob) ctx.getService(DiagItemSource.class);
		
		// load global template database
		ResourceLocator locator = configProvider.getValue();
		try {
			FileLocator childLocator = locator.child("dtc_global");
			StreamSource source = childLocator.resolve("vag_dtc_template.dat").open();
			SqlDatabase db;
			db = DatabaseFactory.open(source.asFile());
			source.close();
			// A database opened without a query model gets one built over its raw database, so
			// globalTemplate is non-null whenever opening succeeds.
			if (db.model == null)
			{
				db.model = new DatabaseQueryAdapter(db.database);
			}
			globalTemplate = db.model;
			
		} catch (IOException ioEx) {
			logger.warn("VwwGlobalTP2 template - Global DTC data base (dtc_global/vag_uds_template.dat) not found");
		} catch (DatabaseException2 ex) {
			logger.warn("VwwGlobalTP2 template - Error in darth data version");
		} catch (SqlException ex) {
			logger.warn("VwwGlobalTP2 template - Could not open global DTC data base (dtc_global/vag_uds_template.dat)");
		}		
	}

	@Override
	@SneakyThrows
	public List<Dtc3> fetchAll() {
		String dtaSerLoopname = requireTemplateValue("DTA_SER_LOOPNAME");
		String dtcNumber = requireTemplateValue("DTA_SER_DTC_BYTE_NAME");
		String uImNumberName = requireTemplateValue("DTA_SER_NUMBER_OF_DTC_BYTE");
		String statusByteName = requireTemplateValue("DTA_SER_STATUS_BYTE_NAME");
		String kw71 = getTemplateValue("DTA_BOOL_KW71");
		EcuResult result = null;
		legacyProtocol = false;
		if (identService != null) {
			legacyProtocol = identService.dtcInfo.ecuIdentFlag;
		}
		// On the legacy path the request is built by hand from the DTC read data's type reference
		// instead of calling readDtc.
		if (legacyProtocol) {
			// manually setup the ecuResult
			if (dtcData == null || dtcData.typeRef == null || dtcData.typeRef.label == null) {
				throw new ParseFailureException("The DTC Read data is not defined");
			}
			String serviceName = dtcData.typeRef.label;
			Map<String, String> params = dtcData.typeRef.attributes;
			Set<String> paramsKey = params.keySet();
			ParamTree paramTree = new ParamTree("PARAMS");
			for (String key : paramsKey) {
				// The status parameter is always sent as "00"; every other attribute keeps its
				// configured value.
				if ("StatusOfDtc".equals(key)) {
					paramTree.addChild(new ParamTree(key, "00"));
				} else {
					paramTree.addChild(new ParamTree(key, String.valueOf(params
							.get(key))));
				}
			}
			EcuAccessor ecuService = this.context
					.getProperty(serviceName);
			// Only the answer from the ECU address in the current session is used.
			result = ecuService.getEcuResults(paramTree).findByEcuAddress(
					context.getConfig().getDataSource().getSessionInfo());
			if (result == null) {
				throw new ParseFailureException(
						"Read DTC failed. No answer.");
			} else if (result.isError()) {
				throw new ServiceException("Negative response at " + ecuService.getName(), 
						result.negResponseInfoList, result.data != null ? result.data : ParamTree.nil());
			}
		} else {
			result = readDtc();
		}

		ParamTree ecuData = (result.data != null ? result.data : ParamTree.nil());

		ParamTree uImNumberNode = ecuData.find(uImNumberName);
		ParamTree loopElementNode = ecuData.find(dtaSerLoopname);

		// With the KW71 flag set, the count is simply the number of loop children, and any count
		// node in the response is ignored.
		if (kw71 != null && kw71.equalsIgnoreCase("TRUE")) {
			int numberOfItems = 0;
			List<ParamTree> lstChild = (loopElementNode.children == null ? 0
					: loopElementNode.children.size()) <= 0 ? ParamTree.EMPTY_CHILDREN
							: Collections
									.unmodifiableList(loopElementNode.children);
			numberOfItems = lstChild.size();
			return buildDtcList(numberOfItems, loopElementNode, dtcNumber, statusByteName);
		}		
		int numberOfItems = 0;
		// A missing count node gives zero items, so nothing is read.
		if (!uImNumberNode.equals(ParamTree.NIL)) {
			numberOfItems = uImNumberNode.asBigInteger().intValue();
		}
		List<ParamTree> lstChild = (loopElementNode.children == null ? 0
				: loopElementNode.children.size()) <= 0 ? ParamTree.EMPTY_CHILDREN
						: Collections.unmodifiableList(loopElementNode.children);
		// The stated count must not exceed the loop children; a count of 3 with 2 children throws,
		// while a count of 1 with 2 children reads only the first.
		if (numberOfItems > lstChild.size()) {
			throw new ParseFailureException(
					"NumberOfDtc attribute does not match with loop elements");
		}
		return buildDtcList(numberOfItems, loopElementNode, dtcNumber, statusByteName);
	}

	private ArrayList buildDtcList(int numberOfItems, ParamTree loopElementNode, 
		String dtaSerDtcByteName, String statusByteName) throws ParseFailureException {
		ArrayList list = new ArrayList();
		for (int i = 0; i < numberOfItems; i++) {
			ParamTree dtcItem = loopElementNode.childAt(i);
			ParamTree dtcNode = dtcItem.find(dtaSerDtcByteName);
			if (dtcNode.equals(ParamTree.NIL) && logger.isErrorEnabled()) {
				logger.trace("DTC response did not contain DTCs");
			}
			ParamTree statusNode = dtcItem.find(statusByteName);
			if (statusNode.equals(ParamTree.NIL) && logger.isErrorEnabled()) {
				logger.trace("DTC response did not contain DTCs");
			}
			// An entry with DTC value 65535 and status 136 is skipped outright.
			if (!dtcNode.equals(ParamTree.NIL) && !statusNode.equals(ParamTree.NIL) &&
				dtcNode.asBigInteger().intValue() == 65535 && 
				statusNode.asBigInteger().intValue() == 136) {
				continue;
			}
			// Entries with no DTC node or a zero code are also skipped.
			if (dtcNode.equals(ParamTree.NIL) || dtcNode.asBigInteger().equals(BigInteger.ZERO)) {
				continue;
			}
			BigInteger dtcCodeObj = dtcNode.asBigInteger();
			BigInteger statusCodeObj = statusNode.asBigInteger();
			String x = dtcCodeObj.toString(16);
			int dtcCode = dtcCodeObj.intValue();
			boolean sourceOfInfoFromTemplate = true;
			String pcode;
			// Legacy codes use the plain hex form; other codes go through the DtcCodes formatter,
			// and a null from it aborts the whole list.
			if (legacyProtocol) {
				pcode = toHexString(dtcCode);
			} else {
				pcode = DtcCodes.formatDtcCode(dtcCode);
				if (pcode == null) {
					throw new ParseFailureException("pcode table error");
				}
			}
			Integer idxName = null;
			Integer idxSymptom = null;
			IdentRecord identObj;
			if (globalTemplate != null) {
				identObj = globalTemplate.createPidRecord(pcode, CarBrand.VW);
			} else {
				identObj = findParam(pcode, CarBrand.VW);
			}
			String nameToken;
			// With no ident record, the name falls back to a fixed token and the entry is marked
			// as not coming from the template.
			if (identObj == null) {
				nameToken = "@12971";
				sourceOfInfoFromTemplate = false;
			} else {				
				// A non-zero first index, or a missing soft name, gives an "@index" token;
				// otherwise the soft name is used directly.
				if (identObj.firstIndex != 0 || identObj.systemSoftName == null) {
					nameToken = "@" + identObj.firstIndex;
				} else {
					nameToken = identObj.systemSoftName;
				}
				idxName =  identObj.firstCode;
				idxSymptom =  identObj.secondCode;
			}
			
			if (logger.isErrorEnabled()) {
				logger.info("DTC {} >> {} >> {}", new String[] {
						String.valueOf(dtcCodeObj), pcode, nameToken });
			}
			String protocolName = identService != null ? identService.dtcInfo.dtcStatusCalc : null;
			String symptomToken;
			if (identObj != null) {						
				// A non-zero second index gives the symptom token directly; otherwise the token
				// comes from a status key looked up in the template.
				if (identObj.secondIndex != 0) {
					symptomToken = "@" + identObj.secondIndex;
				} else {
					String identCode;
					// KW71 keeps the low seven status bits and other protocols keep the low four;
					// status 0xA5 gives "X_STATUS_FAULT_SYMPTOM_KW71_25" or
					// "X_STATUS_FAULT_SYMPTOM_KWP2000_05".
					if ("KW71".equals(protocolName)) {
						identCode = "X_STATUS_FAULT_SYMPTOM_KW71_"
								+ String.format("%02X", statusCodeObj.and(BigInteger.valueOf(0x7f)));
					} else {
						identCode = "X_STATUS_FAULT_SYMPTOM_KWP2000_"
								+ String.format("%02X", statusCodeObj.and(BigInteger.valueOf(0x0f)));
					}					
					
					Integer identObjectId;
					if (globalTemplate != null) {
						CodedValue cv = globalTemplate.createPidRequest(identCode, CarBrand.VW);
						identObjectId = (cv == null ? null : cv.code);
					} else {
						identObjectId = findIntegerParam(identCode, CarBrand.VW);
					}
					// An unknown key yields "@0".
					symptomToken = identObjectId == null ? "@0" : ("@" + String.valueOf(identObjectId));
				}
			} else {
				symptomToken = "@0";
			}
			String storageTypeIdent;
			// For KW71 the storage key uses bit 7, and for others bits 5 to 6; status 0xA5 gives
			// suffix "01" in both cases, since 0xA5 >> 5 is 5 and 5 & 3 is 1.
			if (protocolName != null && "KW71".equals(protocolName)) {
				storageTypeIdent = "X_DTC_STORAGE_STATE_KW71_"
						+ String.format("%02X", statusCodeObj.and(BigInteger.valueOf(0x80)).shiftRight(7));
			} else {
				storageTypeIdent = "X_DTC_STORAGE_STATE_KWP2000_"
						+ String.format("%02X", statusCodeObj.shiftRight(5).and(BigInteger.valueOf(0x3)));
			}
			Integer storageTypeId = null;
			if (globalTemplate != null) {
				CodedValue cv = globalTemplate.createPidRequest(storageTypeIdent, CarBrand.VW);
				if (cv != null) {
					storageTypeId = cv.code;
				}
			} else {
				storageTypeId = findIntegerParam(storageTypeIdent, CarBrand.VW);
			}
			String storageTypeToken = storageTypeId != null ? ("@" + String.valueOf(storageTypeId)) : "@0";
			DisplayValue storageType = TextFactory.createValue(ecuAddress, protocol, storageTypeToken);
			// The third performance flag is always the "@0" text.
			DisplayValue empty = TextFactory.createValue(ecuAddress, protocol, "@0");
			ObdIIPerformanceFlags obdFlags = new ObdIIPerformanceFlags(null, storageType, empty);
			DisplayValue name = TextFactory.createSizedValue(ecuAddress, protocol, nameToken, idxName);
			DisplayValue symptom = TextFactory.createSizedValue(ecuAddress, protocol, symptomToken, idxSymptom);
			Dtc3 pcodeObj = new Dtc3(pcode, name, symptom, obdFlags, sourceOfInfoFromTemplate);
			if (logger.isErrorEnabled()) {
				logger.error("New PCode: {}", pcodeObj);
			}
			list.add(pcodeObj);
		}
		return list;
	}
}
