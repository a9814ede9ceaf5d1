package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Builds the list of PIDs the ECUs actually support and reads their values. Entries whose
 * descriptor allows it are cached per PID number, and later reads of that PID skip the bus.
 */
public class PidReader {
	/** Used for connection to ECU. */
	DiagnosticSession connection;
	private volatile Capabilities lock;
	
	private ValueCache pidCache;

	/** All data of ECU database. */
	private DiagnosticSession2 database;

	private HashSet supportedNames;

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * The database must not be null and must be open.
	 */
	public PidReader(final DiagnosticSession connection,
					 final DiagnosticSession2 database) throws DiagnosticException {
		super();
		
		this.connection = connection;
		this.database = database;
		this.pidCache = new ValueCache();
		this.supportedNames = new HashSet();

		if (database == null) {
			throw new DiagnosticException("Required database object is null");
		}

		if (!database.isOpen()) {
			throw new DiagnosticException("Database of OBDII module is not open");
		}
	}
	

	/**
	 * Keeps a (ECU, descriptor) pair only when the descriptor names no support variable, or when
	 * that same ECU reported the variable through a "support" PID. Returns the kept entries plus
	 * the sorted distinct PID numbers. If nothing loads, both lists are empty.
	 */
	public final Mode1PidList buildPidList(List<InfoTypeSupport> supportInfoServicePidsList, int mode) throws DiagnosticException, ZengineException, ConnectionException, InterruptedException {
		ArrayList vars = new ArrayList();
		Set pidSet = new HashSet();
		
		List dppdList = this.database.readPids(supportInfoServicePidsList);

		if (dppdList != null && dppdList.size() > 0) {
			// Filter the pids for SUPPORT which will be needed to find out which PIDs are relevant
			// and query the ECUs to find out which PIDs they support
			List ecuSV = queryEcuSupport(filterSupportPids(dppdList), mode);

			if(logger.isErrorEnabled()){
				logger.error("Supported Variables: {}", ecuSV);
			}

			// Add pids to list which are actually needed (supported by real ecu and requested by application)
			Iterator i = supportInfoServicePidsList.iterator();
			while (i.hasNext()) {
				InfoTypeSupport pair = (InfoTypeSupport) i.next();
				Protocol2 ecuAddress = pair.ecuAddress;

				// The copy keeps the caller's set untouched and adds each ECU's PIDs in ascending
				// order.
				ArrayList wantedPids = new ArrayList(pair.supportedInfoTypes);
				Collections.sort(wantedPids);
				Iterator j = wantedPids.iterator();
				while (j.hasNext()) {
					int pidNo = ((Integer) j.next()).intValue();
					Iterator k = dppdList.iterator();
					while (k.hasNext()) {
						DdoPidDescription dppd = (DdoPidDescription) k.next();
						// The descriptor's number is the PID number, the same value that is sent
						// as the request byte.
						if (dppd.number.intValue() == pidNo) {
							boolean isavailable = false;
							// A descriptor without a support variable needs no confirmation and is
							// kept for every ECU that asked for it.
							if (dppd.ktsText != null) {
								String reqSV = dppd.ktsText;
								Iterator l = ecuSV.iterator();
								while (l.hasNext()) {
									EcuSupportVariable esv = (EcuSupportVariable) l.next();
									// The name match ignores case but must come from the same ECU
									// address; a variable reported by another ECU does not count.
									if (esv.ecuAddress.equals(ecuAddress) && esv.supportVariableName.equalsIgnoreCase(reqSV)) {
										isavailable = true;
									}
								}
							}
							else{
								isavailable = true;
							}
							if(isavailable){
								vars.add(new Mode1Pid(ecuAddress, dppd));
								pidSet.add(Integer.valueOf(pidNo));
							}
						}
					}
				}
			}
		} else {
			logger.info("PID Data couldnt be loaded from database or nothing supported");
		}

		// The set removes PIDs wanted by several ECUs, so each PID is requested only once.
		ArrayList pids = new ArrayList(pidSet);
		// Sort Pids to ensure correct order when sending a request sorted by PID
		Collections.sort(pids);
		return new Mode1PidList(vars, pids);
	}

	/**
	 * Sends one request per support PID to all ECUs and collects (ECU address, variable name) for
	 * every bit pattern a reply satisfies. PIDs with no reply are skipped, and malformed replies
	 * drop only that ECU.
	 */
	private ArrayList queryEcuSupport( ArrayList supportPids, int mode) throws ZengineException, ConnectionException, InterruptedException {
		ArrayList ecuSV = new ArrayList();

		Iterator pidIterator = supportPids.iterator();
		while (pidIterator.hasNext()) {
			DdoPidDescription pid = (DdoPidDescription) pidIterator.next();
			int reqPid = pid.number.intValue();

			// Define OBD request to send to all ECUs
			ByteBuffer2 request = new ByteBuffer2();
			// Modes above 255 go out as two bytes, high byte first. For example, mode 0x0122 gives
			// 0x01 0x22 and then the PID.
			if(mode>255){
				request.appendByte(mode/256);
				request.appendByte(mode&255);
			}
			else{
				request.appendByte(mode);
			}
			request.appendByte(reqPid);

			// Mode 2 requires Frame No as additional parameter, will allways use frameno=0 here
			if (mode == 2) {
				request.appendByte(0);
			}

			// Send request to all ECUs and accumulate replies
			EcuResponses ecuResponses = CommunicationUtils.sendReceive(this.connection, request);
			if (ecuResponses == null || ecuResponses.responses.size() == 0) {continue;}

			// Check the ECU replies for support and store the information
			Iterator responsesIt = ecuResponses.iterator();
			while (responsesIt.hasNext()) {
				EcuResponse pair = (EcuResponse) responsesIt.next();

				// Extract response ECU address
				Protocol2 ecuAddress = pair.ecuAddress;
				ByteBuffer2 response = pair.response;

				// Response must have at least two bytes (response frame Id + pid).
				// First byte must be request Id + 0x40, e.g. 0x41.
				// Second byte must contain the requested pid.
				if (!(response.length >= 2 && response.getUnsignedByte(0) == mode + 0x40 && response.getUnsignedByte(1) == reqPid) &&
						!(response.length >= 3 && ((response.getUnsignedByte(0) << 8) + (response.getUnsignedByte(1))) == mode + 0x4000 && response.getUnsignedByte(2) == reqPid)){
					// On error: continue with next ECU reply
				} else {
					if(mode==2 || mode>255){
						// Remove the Frame No byte (mode 2) or the PID byte (two byte mode) from the response
						response.removeRange(2, 1);
					}
							
					// Extract supported FIDs bit code from response. Bit code starts after response ID and PID bytes.
					int dataStart = 2;
					
					// After the byte removal above, every mode has a two-byte header, so the
					// descriptor offset counts from byte 2. For example, offset 1 reads from byte
					// 3.
					int len = pid.offset.intValue() + dataStart;
					int maxPayloadLength = pid.precision.intValue();
					int byteOrder = pid.sortKey.intValue();

					try {
						// The field is decoded unsigned and big-endian, then cut to int. An
						// ArrayIndexOutOfBoundsException from a short reply drops only this ECU's
						// reply, and the other ECUs and PIDs go on.
						int fidValues = IntDecoder.decodeUnsigned(response, len, maxPayloadLength, byteOrder, Endianness.BIG_ENDIAN).intValue();

						// Compute the supported sub variables from fidValues
						List entries = pid.entries;
						if (entries != null) {
							Iterator entriesIt = entries.iterator();
							while (entriesIt.hasNext()) {
								DdoSupportedValue supportedValue = (DdoSupportedValue) entriesIt.next();
	
								// Evaluate the bitfield value
								int value = fidValues & supportedValue.bitMask.intValue();
								if (value == supportedValue.expectedValue.intValue()) {
									// This sub variable is supported
									String name = supportedValue.supportedValue;
									ecuSV.add(new EcuSupportVariable(ecuAddress, name));
								}
							}
	
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						logger.warn("Not enough bytes in ECU answer {} when reading supported PIDs. {}", response, e);
					}

				}
			}
		}

		return ecuSV;
	}

	/**
	 * Keeps descriptors labelled "support" in any case, in input order.
	 */
	private static ArrayList filterSupportPids(List dppdList) {
		// Select only PIDs for support services among all PIDs
		ArrayList supportPids = new ArrayList();
		Iterator it = dppdList.iterator();
		while (it.hasNext()) {
			DdoPidDescription pid = (DdoPidDescription) it.next();
			if (pid.label.equalsIgnoreCase("support")) {
				supportPids.add(pid);
			}
		}
		return supportPids;
	}


	/**
	 * Handles the PIDs in list order. Cached PIDs are served from the cache; the rest are
	 * requested from all ECUs. Every entry of a requested PID ends up either parsed or set to NaN,
	 * "---" and not loaded. The list is updated in place and returned.
	 */
	public final Mode1PidList readPidsOnce(
			final Mode1PidList pidList, final ResultSink resultSink, final int mode)
			throws ZengineException, ConnectionException, InterruptedException {

		Capabilities caps = this.lock;
		
		pidList.logger.error("Using non-optimized pid list (full range)");
		Iterator pidIterator = pidList.codes.iterator();
		while (pidIterator.hasNext()) {
			int reqPid = ((Integer)pidIterator.next()).intValue();

			// Checked before each PID, so a sink that stops being ready halts the loop before the
			// next request. PIDs already handled keep their values.
			if(resultSink != null && !resultSink.isReady()) {
				if(logger.isErrorEnabled())
					logger.trace("The readPidsOnce function was interrupted cause the listener said active is false");
				break;
			}
			
			// A cached PID sends no request. The sink receives the cached entries, and this list's
			// own entries for the PID are not updated.
			if(this.pidCache.valuesByKey.get(Integer.valueOf(reqPid)) != null){
				List pids = (List)pidCache.valuesByKey.get(reqPid);
				if(resultSink!=null){
					resultSink.accept(pids);
				}
			}
			else{
				if(logger.isErrorEnabled())
					logger.error("readPidsOnce PID {}", Integer.toHexString(reqPid));
			
				// Create request PDU
				ByteBuffer2 request = new ByteBuffer2();
				if(mode>255){
					request.appendByte(mode/256);
					request.appendByte(mode&255);
				}
				else{
					request.appendByte(mode);
				}
				request.appendByte(reqPid);
				
				// Mode 2 requires Frame No as additional parameter, will allways use frameno=0 here
				if (mode == 2) {
					request.appendByte(0);
				}
						
				// Holds every entry for this PID. Entries that got a reply are removed, and
				// whatever is left afterwards is invalidated.
				List mode1Value = pidList.getPids(null, reqPid);
				Set mode1ValuesToUpdate = new HashSet(mode1Value);

				// Perform the request
				Thread.yield();
				EcuResponses ecuResponses = CommunicationUtils.sendReceive(this.connection, request);
				if(ecuResponses != null && ecuResponses.responses.size()!=0){
					Iterator responseIterator = ecuResponses.iterator();
					while (responseIterator.hasNext()){
						EcuResponse pair = (EcuResponse)responseIterator.next();
					
						// Extract response ECU address
						Protocol2 ecuAddress = pair.ecuAddress;
		
						// Extract response data
						ByteBuffer2 response = pair.response;
		
						// Find corresponding mode1Value of PidRequest
						List modes = pidList.getPids(ecuAddress, reqPid);
						// Header parsing and byte removal run once per reply, before the loop over
						// entries, because removeRange changes the shared response buffer.
						if(modes.size()>0){
							// Unless ECU responded with strange data, the first two bytes of the reply are SID and PID
							int responseSid = response.getUnsignedByte(0);
							int responsePid = response.getUnsignedByte(1);
							int responseSid4 = 0;
							if(mode>255){
								responseSid4 = (response.getUnsignedByte(0) << 8) + response.getUnsignedByte(1);
								responsePid = response.getUnsignedByte(2);
								// Remove the PID byte so that the data starts at offset 2
								response.removeRange(2, 1);
							}
							else if (mode == 2) {
								// Remove the Frame No byte from mode 2 response 
								response.removeRange(2, 1);
							}
		
							Iterator it = modes.iterator();
							while(it.hasNext()){
								Mode1Pid mode1Pid = (Mode1Pid)it.next();
								// For two-byte modes, responseSid holds only the first byte, so
								// the match goes through responseSid4. For one-byte modes,
								// responseSid4 stays 0.
								if ((responseSid == mode + 0x40 || responseSid4 == mode + 0x4000) && responsePid == reqPid) {
									// Got data. Parse the value and insert it to mode1Value.
									parseValueFromResponse(response, mode1Pid, pidList);
								}
								else{
									if(logger.isErrorEnabled()) {
										logger.trace("Invalid pid because SID or PID in response wrong");
									}
									
									mode1Pid.value = Double.NaN;
									mode1Pid.text = "---";
									mode1Pid.loaded = false;
									
									if(mode1Pid.parent != null){
										mode1Pid.parent = null;
									}
								}
		
								DdoPidDescription descriptor = mode1Pid.descriptor;
								
								// Cache values of descriptors which allow it
								if (Boolean.TRUE.equals(descriptor.enabled)) {
									// Caching does not depend on whether parsing succeeded. From
									// then on, this PID is answered from the cache.
									this.pidCache.add(reqPid, mode1Pid);
								}
								
								// Marks the entry as answered, so the invalidation pass below
								// skips it.
								mode1ValuesToUpdate.remove(mode1Pid);
							}
						}
					}
				}
				else{
					if(logger.isErrorEnabled())
						logger.trace("No response for readPidsOnce.");
				}

				// Invalidate all values which got no valid answer
				Iterator it = mode1ValuesToUpdate.iterator();
				while(it.hasNext()){
					Mode1Pid updatePid = (Mode1Pid)it.next();
					if(logger.isErrorEnabled())
						logger.error("Need to invalidate non updated value {}", updatePid);
					
					updatePid.value = Double.NaN;
					updatePid.text = "---";
					updatePid.loaded = false;

					if(updatePid.parent != null){
						updatePid.parent = null;
					}
				}
				
				if(resultSink!=null){
					resultSink.accept(mode1Value);
				}
			}
		}

		return pidList;
	}

	/**
	 * Reads a single entry, which scaling lookups use. Returns null for null input, the cached
	 * entry if one exists, and otherwise the same entry updated. On the first read of a PID, the
	 * replies of all ECUs are parsed and cached for cache-enabled descriptors.
	 */
	private Mode1Pid readPidOnce(final Mode1PidList pidList, final Mode1Pid mode1Value) throws ZengineException, ConnectionException, InterruptedException {
		if(mode1Value == null)
			return null;
		
		int reqPid = mode1Value.descriptor.number.intValue();
		
		if(this.pidCache.valuesByKey.get(Integer.valueOf(reqPid)) != null){
			List pids = (List)pidCache.valuesByKey.get(reqPid);
			// Go through all list elements and check if we found a cached element
			int i = pids.indexOf(mode1Value);
			if(i >= 0){
				Mode1Pid cacheValue = (Mode1Pid)pids.get(i);
				if(logger.isErrorEnabled())
					logger.error("Using cached value of {}", cacheValue);
				return cacheValue;
			}
		}

		if(logger.isErrorEnabled())
			logger.error("readPidOnce PID {}", Integer.toHexString(mode1Value.descriptor.number.intValue()));
		
		// Create request PDU
		ByteBuffer2 request = new ByteBuffer2();
		// Always mode 1, whatever mode the caller uses, so the reply SID checked below is 0x41.
		request.appendByte(1);
		request.appendByte(reqPid);
				
		// Perform the request
		EcuResponses ecuResponses = CommunicationUtils.sendReceive(this.connection, request);

		// Only the reply from the entry's own address fills mode1Value; with no such reply the
		// entry is invalidated.
		EcuResponse pair = ecuResponses.findByAddress(mode1Value.key);
		if(pair != null){			
			// Extract response data
			ByteBuffer2 response = pair.response;
			
			// Unless ECU responded with strange data, the first two bytes of the reply are SID and PID
			int responseSid = response.getUnsignedByte(0);
			int responsePid = response.getUnsignedByte(1);

			if (responseSid == 0x41 && responsePid == reqPid) {
				// Got data. Parse the value and insert it to mode1Value.
				parseValueFromResponse(pair.response, mode1Value, pidList);
			}
			else{
				if(logger.isErrorEnabled())
					logger.trace("Invalid pid because SID or PID in response wrong");
				
				mode1Value.value = Double.NaN;
				mode1Value.text = "---";
				mode1Value.loaded = false;
			}
		}
		else{
			if(logger.isErrorEnabled())
				logger.error("No response from ECU {} of mode1Value {}. Invalidating.", mode1Value.key, mode1Value);
			mode1Value.value = Double.NaN;
			mode1Value.text = "---";
			mode1Value.loaded = false;			
		}
		
		// Inserts all returned values to cache, even though they weren't needed yet.
		if(this.pidCache.valuesByKey.get(Integer.valueOf(reqPid)) == null){
			Iterator responses = ecuResponses.iterator();
			while(responses.hasNext()){
				EcuResponse resp = (EcuResponse)responses.next();
				if (resp.response.length < 2 || resp.response.getUnsignedByte(0) != 0x41 || resp.response.getUnsignedByte(1) != reqPid) {
					continue;
				}
			
				// Find the mode1Value for this ecu object
				List modes = pidList.getPids(resp.ecuAddress, reqPid);
				Iterator it2 = modes.iterator();
				while(it2.hasNext()){
					Mode1Pid localMode1Value = (Mode1Pid)it2.next();
	
					DdoPidDescription descriptor = localMode1Value.descriptor;
					
					if (Boolean.TRUE.equals(descriptor.enabled)) {
						Mode1Pid parsedPidValue = parseValueFromResponse(resp.response, localMode1Value, pidList);
						this.pidCache.add(reqPid, parsedPidValue);
					}
				}
			}

		}

		return mode1Value;
	}
	
	
	/**
	 * Decodes the field at 2 + descriptor offset and converts it according to the label: formel,
	 * switch, support or rawval, in any case. An unknown label, missing data, a short reply or a
	 * formula error leaves the entry NaN, "---" and not loaded. Expects the two-byte header at
	 * bytes 0-1 and always returns the same entry.
	 */
	private Mode1Pid parseValueFromResponse(
			final ByteBuffer2 response, final Mode1Pid mode1Value, final Mode1PidList pidList)
			throws ZengineException, ConnectionException, InterruptedException {
		try {
			final DdoPidDescription descriptor = mode1Value.descriptor;
	
			// Skip header (two bytes, response index and request pid)
			int position = 2;
	
			final int valuePosition = position + descriptor.offset.intValue();
	
			int len = descriptor.precision.intValue();
			int pos = descriptor.sortKey.intValue();
	
			BigInteger value = IntDecoder.decodeUnsigned(response, valuePosition, len, pos, Endianness.BIG_ENDIAN);
	
			String text = descriptor.name;
			if(logger.isErrorEnabled())
				logger.error("parseValueFromResponse: {}", text);
			String type = descriptor.label.toLowerCase();
	
			if ("formel".equals(type)) {
				final PidFormulaData formData = descriptor.formulaData;
				if (formData != null) {
					// Signed fields are decoded again as two's complement over the same bits, so a
					// field with all bits set gives -1 instead of its unsigned maximum.
					if (Boolean.TRUE.equals(formData.signed)) {
						value = IntDecoder.decode(response, valuePosition, len, pos, Endianness.BIG_ENDIAN, Signedness.SIGNED_TWO_COMPLEMENT);
					}			
						
					if(logger.isErrorEnabled())
						logger.error("Using formula: x={} formula={}", value.doubleValue(), formData.formula);
					
					FormulaRunner runner = FormulaRunner.create();
					runner.variables.put("x", new BigDecimal(value));
	
					BigDecimal ret = runner.evaluate(formData.formula);
	
			        // does scaling need to be applied?
			        String label = formData.useScalingPid;
			        
					// A scaling label reads another PID through readPidOnce, which may mean a bus
					// request. The second formula runs with x = first result and s = scaling
					// value, but only when the scaling value is above 0 and an alternative formula
					// exists. Otherwise the first result is formatted.
					if (label != null) {
						Mode1Pid pidVal = pidList.findPid(mode1Value.key, label);
						Mode1Pid scaling = readPidOnce(pidList, pidVal);
	
						
						if (scaling != null) {
							double dValue = scaling.value;
							if (dValue > 0) {
								if(logger.isErrorEnabled())
									logger.error("Scaling value {} is > 0, so applying second formula",dValue);
								
								final PidFormulaData formData1 = mode1Value.descriptor.altFormulaData;
								if (formData1 != null) {
									if(logger.isErrorEnabled())
										logger.info("Scaling formula: x={} s={} formula={}", new Object[] {ret,
											dValue, formData1.formula});
						
									runner = FormulaRunner.create();
									runner.variables.put("x", ret);
									runner.variables.put("s", new BigDecimal(dValue));
	
									ret = runner.evaluate(formData1.formula);
									formatValue(mode1Value, ret, formData1);
								}
								else{
									formatValue(mode1Value, ret, formData);
								}
							}
							else{
								formatValue(mode1Value, ret, formData);
							}
						}
						else{
							formatValue(mode1Value, ret, formData);
						}
					}
					else{
						formatValue(mode1Value, ret, formData);
					}
				}			
				else{
					logger.trace("No formula defined for {}", descriptor);
					mode1Value.value = Double.NaN;
					mode1Value.text = "---";
					mode1Value.loaded = false;
				}
			} else if ("switch".equals(type)) {
				// Options must match the integer exactly. The first match wins and becomes the
				// entry's parent.
				int valueInt = value.intValue();
				DdoSwitchData switchVal = null;
				List switches = descriptor.options;
				if (switches != null) {
					Iterator it = switches.iterator();
					while (it.hasNext()) {
						DdoSwitchData data = (DdoSwitchData) it.next();
						if (data.value.intValue() == valueInt) {
							if(logger.isErrorEnabled())
								logger.error("Switch value found: {}", data);
							switchVal = data;
							break;
						}
					}
				}
	
				if (switchVal != null) {
					mode1Value.parent = switchVal;
					String key = switchVal.switchState;
	
					mode1Value.value = valueInt;
					mode1Value.text = key;
					mode1Value.loaded = true;
				} else {
					if(logger.isErrorEnabled())
						logger.error("No switch value found for {}", valueInt);
					
					mode1Value.value = Double.NaN;
					mode1Value.text = "---";
					mode1Value.loaded = false;
				}
			} else if ("support".equals(type)) {				
				int valueInt = value.intValue();
				DdoSupportedValue sv = null;
				List valuesList = descriptor.entries;
				if (valuesList != null) {
					Iterator it = valuesList.iterator();
					while (it.hasNext()) {
						DdoSupportedValue data = (DdoSupportedValue) it.next();
						// Unlike the support query, only the first matching entry is used here,
						// and its name is recorded in supportedNames.
						int resval = valueInt & data.bitMask.intValue();
	
						if (resval == data.expectedValue.intValue()) {
							sv = data;
							break;
						}
					}
				}
	
				if (sv != null) {
					String keyFull = sv.supportedValue;

					this.supportedNames.add(keyFull);
					
					String key = sv.supportedValue;
					mode1Value.value = valueInt;
					mode1Value.text = key;
					mode1Value.loaded = true;
				} else {
					if(logger.isErrorEnabled())
						logger.error("No support value found for {}", valueInt);
					
					mode1Value.value = Double.NaN;
					mode1Value.text = "---";
					mode1Value.loaded = false;
				}
			} else if ("rawval".equals(type)) {
				if(logger.isErrorEnabled())
					logger.error("Pid has rawvalue '{}'", value);
					
				// For example, a decoded 300 gives value 300.0 and text "300".
				String text2 = value.toString();					
				mode1Value.value = value.doubleValue();
				mode1Value.text = text2;
				mode1Value.loaded = true;
			} else {
				if(logger.isInfoEnabled())
					logger.trace("Type {} NOT SUPPORTED", type);
				
				mode1Value.value = Double.NaN;
				mode1Value.text = "---";
				mode1Value.loaded = false;
			}
		}
		catch (ArrayIndexOutOfBoundsException e) {
			if(logger.isErrorEnabled())
				logger.trace("Pid invalid, not enough bytes");
			
			mode1Value.value = Double.NaN;
			mode1Value.text = "---";
			mode1Value.loaded = false;
		}
		catch (CdlException2 e) {
			if(logger.isInfoEnabled()){
				logger.info("Formula parsing failed", e);
			}
						
			mode1Value.value = Double.NaN;
			mode1Value.text = "---";
			mode1Value.loaded = false;
		}
		

		return mode1Value;
	}
	
	
	/**
	 * Formats the formula result with the descriptor's sprintf pattern; a missing pattern
	 * invalidates the entry. A NumberFormatException also invalidates it.
	 */
	private void formatValue(Mode1Pid mode1Value, BigDecimal value,	PidFormulaData formData) {
		
		try {
			if(formData.sprintf != null){
				// The integer path is taken only when the whole pattern becomes exactly "%d".
				// toBigInteger truncates toward zero, so 12.7 shows as "12".
				String conv = formData.sprintf.replace("%.0f", "%d");
		
				if ("%d".equals(conv)) {
					String text = value.toBigInteger().toString();
					
					mode1Value.value = value.doubleValue();
					mode1Value.text = text;
					mode1Value.loaded = true;
					
					conv = text;
				} else if ("%x".equals(conv)) {
					// A result with a fraction, such as 2.5, makes the BigInteger constructor
					// throw NumberFormatException, which invalidates the entry below.
					BigInteger bigInt = new BigInteger(value.toString());
					String text = bigInt.toString(16).toUpperCase();
									
					mode1Value.value = value.doubleValue();
					mode1Value.text = text;
					mode1Value.loaded = true;
					
					conv = text;
				} else {					
					// Formats with the default locale, so the decimal separator depends on the
					// runtime locale.
					String text = String.format(formData.sprintf, value.doubleValue());
					
					mode1Value.value = value.doubleValue();
					mode1Value.text = text;
					mode1Value.loaded = true;
					
					conv = text;
				}
				
				if(logger.isErrorEnabled())
					logger.error("Pid has values '{}' and as string '{}'", value, conv);
			}
			else{
				if(logger.isInfoEnabled())
					logger.trace("No sprintf pattern defined for {}", formData);
				
				mode1Value.value = Double.NaN;
				mode1Value.text = "---";
				mode1Value.loaded = false;
			}
		}
		catch(NumberFormatException nfe){
			if(logger.isInfoEnabled())
				logger.trace("Could not convert value {}. Exception: {}", mode1Value, nfe);
			
			mode1Value.value = Double.NaN;
			mode1Value.text = "---";
			mode1Value.loaded = false;
		}
	}
}
