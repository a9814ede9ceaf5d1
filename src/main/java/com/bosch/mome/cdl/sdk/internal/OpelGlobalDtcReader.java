package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles Opel Global DTC's
 */
public class OpelGlobalDtcReader extends DtcReader {

	// ------------------------------------------------------------------------
	// private variables
	// ------------------------------------------------------------------------

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private HashMap failureRecordNumbers = new HashMap();
	private HashMap dtcFailureTypes = new HashMap();
	
	// table with OPEL global DTC's
	private DatabaseQueryAdapter opelTemplate = null;

	// table with VOLVO global DTC's
	private DatabaseQueryAdapter volvoTemplate = null;

	// failure record of this ECU, found by hasFailureRecordService
	private CompositeRecord record = null;

	// ------------------------------------------------------------------------
	// constructors
	// ------------------------------------------------------------------------

	public OpelGlobalDtcReader(DivaaVariant context, ConfigProvider config, DiagnosticDataSource dataSource) {
		super(context, config, dataSource);
		loadTemplates(dataSource, config);
	}

	// ------------------------------------------------------------------------
	// private methods
	// ------------------------------------------------------------------------

	private void loadTemplates(DiagnosticDataSource dataSource, ConfigProvider config) {

		ResourceLocator resources = config.getValue();

		/* if provided, load only the volvo template. */
		boolean hasVolvoLabel = false;
		// A "volvo" label anywhere in the locale values selects the Volvo table alone; the Opel
		// table then stays null.
		for (SortedLabeledValue labeledValue : dataSource.getLocale().items) {
			String label = labeledValue.label;
			if ("volvo".equalsIgnoreCase(label)) {
				hasVolvoLabel = true;
				break;
			}
		}

		FileLocator dtcLocator = resources.child("dtc_global");
		if (hasVolvoLabel) {
			try {
				StreamSource stream = dtcLocator.resolve("volvo_dtc_template.dat").open();
				SqlDatabase db = DatabaseFactory.open(stream.asFile());
				stream.close();
				// The query adapter is created once and stored back on the database object, so
				// later opens reuse it.
				if (db.model == null) {
					db.model = new DatabaseQueryAdapter(db.database);
				}
				this.volvoTemplate = db.model;
			} catch (IOException e) {
				logger.warn(
						"OpelGlobalDtc template - Global DTC data base (dtc_global/volvo_dtc_template.dat) not found");
			} catch (DatabaseException2 e) {
				logger.warn("OpelGlobalDtc template - Error in darth data version");
			} catch (SqlException e) {
				logger.warn(
						"OpelGlobalDtc template - Could not open global DTC data base (dtc_global/volvo_dtc_template.dat)");
			}
			return;
		}

		/* otherwise load the opel template. */
		try {
			StreamSource stream = dtcLocator.resolve("ope_dtc_template.dat").open();
			SqlDatabase db = DatabaseFactory.open(stream.asFile());
			stream.close();
			if (db.model == null) {
				db.model = new DatabaseQueryAdapter(db.database);
			}
			this.opelTemplate = db.model;
		} catch (IOException e) {
			logger.warn("OpelGlobalDtc template - Global DTC data base (dtc_global/ope_dtc_template.dat) not found");
		} catch (DatabaseException2 e) {
			logger.warn("OpelGlobalDtc template - Error in darth data version");
		} catch (SqlException e) {
			logger.warn(
					"OpelGlobalDtc template - Could not open global DTC data base (dtc_global/ope_dtc_template.dat)");
		}

	}

	// ------------------------------------------------------------------------
	// public methods
	// ------------------------------------------------------------------------

	/*
	 * Reads read DTC and maps it to names
	 */
	@Override
	public List<Dtc3> fetchAll()
			throws ZengineException, ConnectionException, FunctionException, ParseFailureException, InterruptedException {

		// get all the information from templates
		String dtcRe = getTemplateValue("DTA_SER_LOOPNAME");
		String byteDtcCode = getTemplateValue("DTA_SER_DTC_BYTE_NAME");
		String byteSymtomCode = getTemplateValue("DTA_SER_DTC_SYMPTOM_BYTE_NAME");
		String statusName1 = getTemplateValue("DTA_SER_STATUSNAME_1");
		String statusName2 = getTemplateValue("DTA_SER_STATUSNAME_2");
		String dtcSymtomCode = null;
		String status1Name = null;
		String status2Name = null;
		String caesarDtcCode = null;
		String userDtcCode = null;

		// send service and get the resultsTree
		EcuResult result = readDtc();
		ParamTree dataTree = (result.data != null) ? result.data : ParamTree.nil();
		ParamTree loopTm = dataTree.find(dtcRe);

		// extract the result data's from the tree and map it to UI objects
		List<Dtc3> dtcs = new ArrayList<>();
		// children of the loop or empty children
		List<ParamTree> children = loopTm.children() > 0 ? loopTm.getChildren() : ParamTree.EMPTY_CHILDREN;
		for (ParamTree child : children) {
			// get the short DTC
			BigInteger dtcc = child.find(byteDtcCode).asBigInteger();
			// A zero DTC entry carries no fault and is skipped before any lookup or status read.
			if (dtcc.intValue() == 0) {
				continue;
			}
			// get symptom byte data
			Number symptft = child.find(byteSymtomCode).asBigInteger();
			// Falls back to "00" so the symptom lookup below still gets a two-digit key. Otherwise
			// the byte is printed as two uppercase hex digits, e.g. 10 -> "0A".
			if (symptft == null) {
				dtcSymtomCode = "00";
			} else {
				dtcSymtomCode = String.format("%02X", symptft.intValue());
			}
			// get status names
			status1Name = lookupStatusName(child, statusName1);
			status2Name = lookupStatusName(child, statusName2);
			// get the caesar code
			caesarDtcCode = formatDtcValue(getTemplateValue("DTA_COMP_DTC_COMPARISON"), dtcc);
			// look up data
			IdentRecord ident = null;
			// look up the caesar code locally
			ident = lookupParam(caesarDtcCode);
			// if not found, look up the caesar code in VOLVO or OPEL glob. DTC DB
			if (ident == null) {
				// Lookup order is the local table, then Volvo, then Opel; the first hit wins. A
				// template that failed to load is null, so the context's own brand lookup is used
				// instead.
				if (this.volvoTemplate != null) {
					ident = this.volvoTemplate.createPidRecord(caesarDtcCode, CarBrand.VOLVO);
				} else {
					ident = findParam(caesarDtcCode, CarBrand.VOLVO);
				}
				if (ident == null) {
					if (this.opelTemplate != null) {
						ident = this.opelTemplate.createPidRecord(caesarDtcCode, CarBrand.OPEL);
					} else {
						ident = findParam(caesarDtcCode, CarBrand.OPEL);
					}
				}
				if (ident == null) {
					// DTC could not be identified in Global tables, so report the unknown DTC
					String unknownDtc = getTemplateValue("DTA_BOOL_DISPLAY_UNKNOWN_DTC");
					// Once the option is present, an unidentified DTC is always dropped from the
					// normal path here. It is added as an unknown entry only when the option reads
					// "true". If the option is absent, it falls through with a null ident and is
					// not added.
					if (unknownDtc != null) {
						if ((Boolean.valueOf(unknownDtc)).booleanValue()) {
							// generate the user value based on the short DTC
							userDtcCode = formatDtcValue(getTemplateValue("DTA_COMP_UNKNOWN_DTC_DISPLAY"), dtcc);
							Dtc3 unknownDtcI = new Dtc3(userDtcCode, null, null, null, false);
							if (logger.isErrorEnabled()) {
								logger.error("New unkown PCode: {} DTC={}", userDtcCode, unknownDtcI);
							}
							dtcs.add(unknownDtcI);
						}
						continue;
					}
				}
			}
			// Find the symptom byte in GDTC DB as CodedValue
			CodedValue codedSymptomFb = null;
			Integer intsymptft = null;
			// Get the symptom byte out of the global DTC DB as int code value
			if (this.volvoTemplate != null) {
				codedSymptomFb = this.volvoTemplate.createPidRequest(dtcSymtomCode, CarBrand.VOLVO);
				if (codedSymptomFb != null) {
					intsymptft = codedSymptomFb.code;
				} else {
					codedSymptomFb = this.volvoTemplate.createPidRequest("XX", CarBrand.VOLVO);
					if (codedSymptomFb != null) {
						intsymptft = codedSymptomFb.code;
					}
				}
			} else {
				intsymptft = findIntegerParam(dtcSymtomCode, CarBrand.VOLVO);
			}
			if (intsymptft == null) {
				if (this.opelTemplate != null) {
					codedSymptomFb = this.opelTemplate.createPidRequest(dtcSymtomCode, CarBrand.OPEL);
					if (codedSymptomFb != null) {
						intsymptft = codedSymptomFb.code;
					} else {
						codedSymptomFb = this.opelTemplate.createPidRequest("XX", CarBrand.OPEL);
						if (codedSymptomFb != null) {
							intsymptft = codedSymptomFb.code;
						}
					}
				} else {
					intsymptft = findIntegerParam(dtcSymtomCode, CarBrand.OPEL);
				}
			}
			/* convert the native code of DTC symptom to a display value. */
			String dtcSymptomCoded = null;
			if (intsymptft != null) {
				// The code is prefixed with "@" to form the text key, e.g. 17 -> "@17". It stays
				// null when no table knows the symptom.
				dtcSymptomCoded = "@" + String.valueOf(intsymptft);
			}
			DisplayValue symptomByteDV = TextFactory.createValue(ecuAddress, protocol, dtcSymptomCoded);
			// create status display values
			DisplayValue stat1 = TextFactory.createValue(ecuAddress, protocol, status1Name);
			DisplayValue stat2 = TextFactory.createValue(ecuAddress, protocol, status2Name);
			ObdIIPerformanceFlags status = new ObdIIPerformanceFlags(symptomByteDV, stat1, stat2);
			if (ident != null) {
				// generate descriptions
				DisplayValue classif = TextFactory.createSizedValue(ecuAddress, protocol, "@" + ident.firstIndex,
						ident.firstCode);
				DisplayValue iso14229Location = TextFactory.createSizedValue(ecuAddress, protocol,
						"@" + ident.secondIndex, ident.secondCode);
				Dtc3 dtc = new Dtc3(ident.demoModeVal, classif, iso14229Location, null, dtcc.toString(), true);
				if (logger.isErrorEnabled()) {
					logger.error("New PCode: {} DTC={}", caesarDtcCode, dtc);
				}
				dtc.status = status;
				dtcs.add(dtc);
			}
		}
		// if supported, read failure record data
		if (hasFailureRecordService()) {
			EcuAccessor fct;
			fct = context.getProperty("SER_Read_Failure_Record_Data");
			if (fct != null) {
				readFailureRecords(fct);
			}
		}
		return dtcs;
	}

	/* Reads the failure record data for all DTC's */
	public final void readFailureRecords(EcuAccessor fct)
			throws ZengineException, ConnectionException, FunctionException, InterruptedException {
		/* send the failure record service to all DTC's */
		EcuResults allResults = fct.getEcuResults(new ParamTree("PARAMS"));
		EcuResult ecuResult = allResults.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());
		ParamTree returnParameters = ecuResult != null && ecuResult.data != null ? ecuResult.data : ParamTree.nil();
		/* loop through all DTC's */
		ParamTree loopTm = returnParameters.find("LoopForDTC");
		/* children of the loop or empty children */
		List<ParamTree> children = loopTm.children() > 0 ? loopTm.getChildren() : ParamTree.EMPTY_CHILDREN;
		for (ParamTree child : children) {
			ParamTree dtccTm = child.find("DTC_CODE");
			ParamTree statTm = child.find("DTC_STATUS");
			ParamTree failt = child.find("DTC_SYMPTOM");
			String dtc = formatDtcValue("OBD", dtccTm.asBigInteger());
			// Both maps are keyed by the OBD-formatted DTC string. Values are unpadded lowercase
			// hex, e.g. status 10 -> "a". readDtcsFor later sends these values back.
			this.failureRecordNumbers.put(dtc, statTm.asBigInteger().toString(16));
			this.dtcFailureTypes.put(dtc, failt.asBigInteger().toString(16));
		}
	}

	private String formatDtcValue(String format, BigInteger dtc) {
		// A null or "OBD" format goes to toHexString. "HEX" gives four uppercase hex digits, e.g.
		// 4660 -> "1234". Any other format gives plain decimal, e.g. "4660".
		if (format != null && format.compareTo("OBD") != 0) {
			if (format.compareTo("HEX") == 0) {
				return String.format("%04X", Integer.valueOf(dtc.intValue()));
			}
			return String.valueOf(dtc.intValue());
		}

		return toHexString(dtc.intValue());
	}

	/* Looks up the status name as a string, i.e. 0x40 --> "Pending" */
	private String lookupStatusName(ParamTree dtcResults, String statusNamePrefix) {
		String statusNfb = null;
		// An empty prefix means the template defines no status field, and null is returned.
		// Otherwise the key is the prefix plus "_" plus two hex digits, e.g. prefix "ST" with
		// value 64 -> "ST_40".
		if (statusNamePrefix.compareTo("") != 0) {
			Number uds_Status1 = dtcResults.find(statusNamePrefix).asBigInteger();
			String statCode = String.format("%02X", Integer.valueOf(uds_Status1.intValue()));
			String sn = context.resolveName(statusNamePrefix + "_" + statCode);
			if (sn != null) {
				statusNfb = sn;
			}
		}
		return statusNfb;
	}

	/**
	 * Reads the freeze frames of the given DTC and maps them to UI objects
	 * 
	 * @return The freeze frames mapped to UI objects
	 */
	@Override
	public List<ServiceCallInfo> fetchDetails(Dtc3 dtc)
			throws ArgumentException, ZengineException, ConnectionException, FunctionException, ModelException, AccessException, InterruptedException {
		// Template object for the freeze frame data which provides data presentation
		// suitable
		// to be displayed in the UI DTC section
		List<ServiceCallInfo> template_dic = new ArrayList<>();
		// send service to read freeze frame data
		if (dtc.known && hasFailureRecordService() && this.failureRecordNumbers.containsKey(dtc.code)) {
			for (FreezeFrameSpec item : record.itemList) {
				// read the freeze frame data from the ECU
				EcuResults allResults = readDtcsFor(item, dtc);
				EcuResult ecuResult = allResults.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());
				// map freeze frame data to UI objects
				DisplayValue decId = TextFactory.createValue(ecuAddress, protocol, String.valueOf(item.identifier2));
				List<TripleValueSource> sm = readDtcResults(allResults);
				DdoQuery ffspec = new DdoQuery(
						ecuResult.ecuResponse != null ? ecuResult.ecuResponse.ecuAddress : NullEcuAddress.INSTANCE, dtc,
						sm, decId);
				template_dic.add(ffspec);
			}
		} else {
			if (logger.isErrorEnabled()) {
				logger.error("Freeze frames are not applicable for this DTC={}", dtc);
			}
		}
		// return the object for display
		return template_dic;
	}

	private boolean hasFailureRecordService() {
		String frecrdname = context.getName();
		record = context.getConfig().getChannel().findTab(frecrdname);
		// Failure record data counts as supported only when the record named after the context
		// exists and has at least one item.
		return record != null && record.itemList != null && record.itemList.size() > 0;
	}

	/**
	 * Extracts the results from readResult() into UI friendly format
	 * 
	 * @param allResults The ECU response data
	 * @return List<SignalMappings> results The results
	 * @throws ZengineException
	 * @throws InterruptedException
	 */
	@Override
	public List<TripleValueSource> readDtcResults(EcuResults allResults)
			throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
		/* The parameters of the freeze frame file decoded from the results */
		List<TripleValueSource> externalParam = new ArrayList<TripleValueSource>();
		
		EcuResult ecuResult;
		ecuResult = allResults.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());
		ParamTree returnParameters = ecuResult.data != null ? ecuResult.data : ParamTree.nil();
		// children of the loop or empty children
		List<ParamTree> children = returnParameters.children() > 0 ? returnParameters.getChildren()
				: ParamTree.EMPTY_CHILDREN;
		for (ParamTree child : children) {
			if (child.name.equals("FF_ARRAY")) {
				/* markers for identifing the dids in the resultsTree */
				int[] did = new int[2];
				// children of the loop or empty children
				List<ParamTree> MarkerchildrenValue = child.children() > 0 ? child.getChildren()
						: ParamTree.EMPTY_CHILDREN;
				int did_number = MarkerchildrenValue.size();
				for (int index = 0; index < did_number; index++) {
					/* stop as soon as a did can not be read or is not in the freeze frame file */
					boolean didFound = false;
					// Each entry starts with a two-byte DID. A lone trailing byte leaves didFound
					// false, which ends the array.
					if ((index + 1) < MarkerchildrenValue.size()) {
						/* generate the did */
						did[0] = readDataByte(index++, MarkerchildrenValue);
						did[1] = readDataByte(index, MarkerchildrenValue);
						/* translate the did int to hex string */
						int didVal = (did[0] << 8) + did[1];
						String didAsHexString = String.format("%04x", Integer.valueOf(didVal));
						didAsHexString = didAsHexString.toUpperCase();
						/* find the first matching parameter of the freeze frame xml file */
						List<RangedValue2> lTmp = context.getConfig().getChannel()
								.listItems(context.getName());
						RangedValue2 matchedParam = null;
						ParameterSet unit = null;
						for (RangedValue2 param : lTmp) {
							ParameterSet candidate = param.getUnit();
							// The PID attribute is accepted under the key "PID" or "pid". Only the
							// first matching parameter is used.
							boolean compareType = (candidate.attributes.containsKey("PID")
									&& candidate.attributes.get("PID").equals(didAsHexString))
									|| (candidate.attributes.containsKey("PID".toLowerCase())
											&& candidate.attributes.get("PID".toLowerCase()).equals(didAsHexString));
							if (compareType) {
								matchedParam = param;
								unit = candidate;
								break;
							}
						}
						// Without a matching parameter the payload length is unknown, so every DID
						// after this one cannot be located. Parsing of the array therefore stops.
						if (matchedParam != null) {
							/* read the data length from the library */
							EcuAccessor ser_header_iden = context.getConfig()
									.lookup(matchedParam.getUnit().label);
							int byte_length = getParamByteLength(ser_header_iden, unit.identifier);
							didFound = true;
							boolean loop = true;
							/* generate raw resultsTree for id header to enable decode of result */
							/* add a service id of 0x62 in front */
							ByteBuffer2 req_buffer = new ByteBuffer2();
							// 0x62 is the UDS ReadDataByIdentifier positive response SID.
							// Prefixing it plus the DID lets the parameter's normal response
							// decoder read the freeze-frame bytes.
							req_buffer.setByte(0, 0x62);
							req_buffer.setByte(1, didVal >> 8 & 0xFF);
							req_buffer.setByte(2, didVal & 0xFF);

							for (int id_index = 0; id_index < byte_length; id_index++) {
								index++;
								/* data byte 3 -> n */
								if (index >= MarkerchildrenValue.size()) {
									loop = false;
									break;
								}
								req_buffer.setByte(id_index + 3, readDataByte(index, MarkerchildrenValue));
							}
							// Only complete payloads are decoded and added to the result.
							if (loop) {
								EcuResult localResult = ser_header_iden.getEcuResult(new EcuResponse(
										ecuResult.ecuResponse != null ? ecuResult.ecuResponse.ecuAddress
												: NullEcuAddress.INSTANCE,
										req_buffer));
								/* create a new resultTree to pass the result from the raw data */
								EcuResults allResults_tmp = new EcuResults();
								allResults_tmp.results.add(localResult);
								// send the resulsTree to the parameter
								Parameter parameter = context.getService(IdentService.class)
										.findByName(matchedParam.getName());
								parameter.send(allResults_tmp);
								externalParam.add(new SignalMapping(parameter.getChildB(), parameter.getChildC(),
										parameter.getChildA(), parameter.getValue()));
							}
						}
					}
					if (!didFound) {
						break;
					}
				}
			}
		}
		
		return externalParam;
	}

	private static int readDataByte(int index, List<ParamTree> children) {
		ParamTree param = children.get(index);
		return param.find("data").asBigInteger().intValue();
	}

	private static int getParamByteLength(EcuAccessor serTmp, String identifier) {
		List<IntegerValue> id_param = serTmp.getSession().defaults.getChildren();
		int byte_length = 0;
		for (IntegerValue id : id_param) {
			if (id.getName().equals(identifier)) {
				/* set the length of the header in byte */
				byte_length = ((DataElement) id).bitLength.intValue() / 8;
				break;
			}
		}
		return byte_length;
	}

	/* Reads the DTC's and their freeze frame data based on the unit marker */
	@Override
	public EcuResults readDtcsFor(ParameterSet subunit, Dtc3 dtc)
			throws ArgumentException, ZengineException, ConnectionException, FunctionException, ParseFailureException, InterruptedException {
		String localeName = subunit.label;
		Map<String, String> attributes = subunit.attributes;
		Set<String> keys = attributes.keySet();
		ParamTree constantsTree = new ParamTree("PARAMS");
		for (String key : keys) {
			String value = null;
			if ("DTC_CODE".endsWith(key)) {
				// The description is parsed as a decimal number here. A non-numeric description
				// throws NumberFormatException.
				value = ValueFormatter.formatComparisonValue("HEX", new BigInteger(dtc.description), 4);
				ParamTree child = new ParamTree(key, value);
				constantsTree.addChild(child);
				continue;
			}
			if ("failureRecordNumber".endsWith(key)) {
				// Uses the value stored by readFailureRecords. A DTC never seen there yields null.
				ParamTree child = new ParamTree(key, failureRecordNumbers.get(dtc.code));
				constantsTree.addChild(child);
				continue;
			}
			if ("DTCFailureTypeByte".endsWith(key)) {
				ParamTree child = new ParamTree(key, dtcFailureTypes.get(dtc.code));
				constantsTree.addChild(child);
				continue;
			}
			value = String.valueOf(attributes.get(key));
			ParamTree child = new ParamTree(key, value);
			constantsTree.addChild(child);
		}
		EcuResults allResults = context.getProperty(localeName).getEcuResults(constantsTree);
		EcuResult ecuResult = allResults.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());
		// The results are returned only if the configured ECU answered; otherwise the call fails
		// rather than returning partial data.
		if (ecuResult != null) {
			return allResults;
		}
		throw new ArgumentException("Read DTC failed. No answer for the ECU.");
	}

	// ------------------------------------------------------------------------
	// public accessors (getter/setter)
	// ------------------------------------------------------------------------

	public final CompositeRecord getRecord() {
		return this.record;
	}

}
