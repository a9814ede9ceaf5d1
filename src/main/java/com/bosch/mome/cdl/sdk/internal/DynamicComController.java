/*
 * Batches periodic diagnostic reads. Sessions whose last call has a PID are packed into
 * dynamically defined DPIDs, and sessions with a DPID are read by that static DPID. Sessions with
 * neither go to a ComGroupController, which receives every later lifecycle call. startWith must
 * run for each session before start, because start reads the sizes and types it records. start
 * assigns DPID bytes, byte positions and the DPIDn entries of rootDpid, and stop uses those maps
 * to cut each group's bytes out of the 8-byte frames returned by ser_start_sending. All maps are
 * keyed by the PID or DPID ParamTree, so lookups depend on ParamTree equality.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DynamicComController implements Lifecycle {

	enum DpidType {
		STATIC_DPID, DYNAMIC_DPID
	}

	/**
	 * First DPID byte handed out in start; each further dynamic DPID takes the next lower value
	 * (0xFE, then 0xFD, and so on).
	 */
	private static final Integer START_DPID = 0xFE;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private DivaaVariant service;
	private ArrayList comObjects;
	private ArrayList dynamicComObjects;
	private ArrayList comObjectGroups;
	/**
	 * Byte length of each dynamic PID's data, taken from its message format in startWith; start
	 * packs DPIDs by it and stop copies that many bytes.
	 */
	private HashMap<ParamTree, Integer> groupSizes;
	/**
	 * DPID byte assigned in start to each dynamic PID tree or static DPID tree; stop matches the
	 * first byte of each frame against it.
	 */
	private HashMap<ParamTree, Integer> dpidOffsets;
	/**
	 * Byte position of a dynamic PID's data among its DPID's data bytes; static DPIDs get no
	 * entry.
	 */
	private HashMap<ParamTree, Integer> dpidPositions;
	/**
	 * Whether a tree was registered as a PID or a DPID; start and stop branch on it.
	 */
	private HashMap<ParamTree, DpidType> dpidTypes;
	/**
	 * Gets one DPIDn child per assigned DPID in start; stop sends the whole tree as the argument
	 * of ser_start_sending.
	 */
	private ParamTree rootDpid;
	/**
	 * Created on the first session that has neither a PID nor a DPID; it stays null if no such
	 * session is seen.
	 */
	private ComGroupController dynamicHelper;
	/**
	 * Set at construction, so the first tester-present request goes out in the first stop call
	 * made more than 3000 ms later.
	 */
	private long lastTesterPresentTime;

	public DynamicComController(DivaaVariant service) {
		this.service = service;
		comObjects = new ArrayList();
		dynamicComObjects = new ArrayList();
		comObjectGroups = new ArrayList();
		groupSizes = new HashMap<ParamTree, Integer>();
		dpidOffsets = new HashMap<ParamTree, Integer>();
		dpidPositions = new HashMap<ParamTree, Integer>();
		dpidTypes = new HashMap<ParamTree, DpidType>();
		rootDpid = new ParamTree("ROOT");
		dynamicHelper = null;
		lastTesterPresentTime = System.currentTimeMillis();
	}

	/**
	 * Registers a ComObject in a matching or a new group
	 *
	 * @param session
	 * @throws InterruptedException
	 * @throws FunctionException
	 * @throws ConnectionException
	 * @throws ZengineException
	 */
	@Override
	public void startWith(DiagnosticSession4 session) throws ZengineException, ConnectionException, FunctionException, InterruptedException {
		// A null session or one without a last message is only logged; nothing is registered and
		// no exception is thrown.
		if (session == null || session.getLastMessage() == null) {
			if (logger.isInfoEnabled()) {
				logger.trace("ComObject {} could not be registered cause no service call information defined", session);
			}
			return;
		}
		ParamTree parameters = session.getLastMessage().serviceArguments;
		ParamTree pid = parameters.find("PID");
		ParamTree dpid = parameters.find("DPID");
		DpidType dpidType;
		// A call carrying both PID and DPID is treated as dynamic because the PID is checked
		// first.
		if (!pid.equals(ParamTree.NIL)) {
			dpidType = DpidType.DYNAMIC_DPID;
		} else if (!dpid.equals(ParamTree.NIL)) {
			dpidType = DpidType.STATIC_DPID;
		} else {
			if (dynamicHelper == null) {
				dynamicHelper = new ComGroupController(service);
			}
			dynamicHelper.startWith(session);
			return;
		}
		// Records every PID or DPID session, including dynamic ones whose definition request fails
		// below.
		comObjects.add(session);
		boolean foundGroup = false;
		Iterator iter = comObjectGroups.iterator();
		while (iter.hasNext()) {
			ComObjectGroup group = (ComObjectGroup) iter.next();
			ParamTree groupPID = null;
			ServiceCallInformation sci = group.getFirstPayload();
			if (sci != null)
				groupPID = sci.serviceArguments.find("PID");
			// Only dynamic sessions can join an existing group, because a NIL pid fails this test;
			// each static DPID session therefore gets its own group.
			if (groupPID != null && !pid.equals(ParamTree.NIL) && !groupPID.equals(ParamTree.NIL)
					&& (pid.equals(groupPID))) {
					group.addRequest(session);
					foundGroup = true;
					if(logger.isErrorEnabled())
						logger.error("Added ComObject {} to existing group {}", session, group);
				break;
			}
		}
		if (!foundGroup) {
			switch (dpidType) {
				case STATIC_DPID:
					ComObjectGroup group = new ComObjectGroup();
					group.addRequest(session);
					comObjectGroups.add(group);
					if(logger.isErrorEnabled())
						logger.error("Added ComObject {} to new group {}", session, group);
					dpidTypes.put(dpid, dpidType);
					break;
				case DYNAMIC_DPID:
					// This adds a DPID child with START_DPID to the session's own argument tree
					// before the definition request is sent.
					parameters.addChild(new ParamTree("DPID", START_DPID));
					EcuAccessor dynamicallyDefinedMessages =
							service.getProperty("ser_dynamically_defined_messages");
					EcuResults results = dynamicallyDefinedMessages.getEcuResults(parameters);
					EcuResult positiveResponse =
							results.results.size() > 0 ? results.results.get(0) : null;
					// A group is created only when the first result exists and is not an error;
					// otherwise the results are sent back to the session and nothing is recorded
					// for this PID.
					if (positiveResponse != null && !positiveResponse.isError()) {
						ComObjectGroup newComObjectGroup = new ComObjectGroup();
						newComObjectGroup.addRequest(session);
						comObjectGroups.add(newComObjectGroup);
						if(logger.isErrorEnabled())
							logger.error("Added ComObject {} to new group {}", session, newComObjectGroup);
						dpidTypes.put(pid, dpidType);
						// The data format's byte length becomes the group size; start will not
						// place more than 7 of these bytes in one DPID.
						int requestSize = DataFormatLengths.byteLengthOf(session
								.getLastMessage().format);
						groupSizes.put(pid, requestSize);
					} else {
						session.send(results);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 *
	 * Defines the dynamic DPIDs of all groups and assigns the static DPIDs
	 *
	 * @throws InterruptedException
	 * @throws FunctionException
	 * @throws ConnectionException
	 * @throws ZengineException
	 *
	 */
	@Override
	public void start() throws ZengineException, ConnectionException, FunctionException, InterruptedException {
		// The helper is started even when no PID or DPID group exists.
		if (dynamicHelper != null) {
			dynamicHelper.start();
		}
		if (comObjectGroups.isEmpty()) {
			return;
		}
		// dpidCounter is the DPID byte being filled, dpidCounting the bytes used in it so far,
		// pidCounter the index of the next PIDn child and dpidNumber the index of the next DPIDn
		// name.
		Number dpidCounter = START_DPID;
		Number dpidCounting = 0;
		Number pidCounter = 1;
		Number dpidNumber = 1;
		ParamTree parameters = new ParamTree("ROOT");
		Boolean hasDynamic = false;
		EcuAccessor dynamicallyDefinedMessages =
				service.getProperty("SER_Dynamically_Defined_Messages");
		Iterator groupIterator = comObjectGroups.iterator();
		while (groupIterator.hasNext()) {
			ComObjectGroup comObjectGroup = (ComObjectGroup) groupIterator.next();
			ServiceCallInformation serviceCallInformation = comObjectGroup.getFirstPayload();
			ParamTree pid = serviceCallInformation.serviceArguments.find("PID");
			DpidType dpidType = dpidTypes.get(pid);
			if (!pid.equals(ParamTree.NIL) && dpidType != DpidType.STATIC_DPID) {
				if (logger.isErrorEnabled()) {
					logger.error("ComController request dynamic defined message for group {}", comObjectGroup);
				}
				hasDynamic = true;
				Number requestSize = groupSizes.get(pid);
				// a DPID holds at most 7 data bytes, otherwise the next DPID is used
				if (dpidCounting.intValue() + requestSize.intValue() > 7) {
					// Flushes the full DPID with its PIDn children, then restarts the counters for
					// the next lower DPID byte. Example with sizes 4, 2 and 3: the first two fit
					// in 0xFE at positions 0 and 4, then 6 + 3 = 9 > 7, so 0xFE is sent and the
					// third PID goes to 0xFD at position 0.
					parameters.addChild(new ParamTree("DPID", dpidCounter));
					dynamicallyDefinedMessages.getEcuResults(parameters);
					dpidCounting = 0;
					pidCounter = 1;
					parameters = new ParamTree("ROOT");
					dpidCounter = dpidCounter.intValue() - 1;
					dpidNumber = dpidNumber.intValue() + 1;
				}
				String dpidName = new StringBuilder("DPID").append(dpidNumber.toString()).toString();
				// The name is added only once because several PIDs share one DPID.
				if (rootDpid.getChild(dpidName).equals(ParamTree.NIL)) {
					ParamTree dpidTree = new ParamTree(dpidName, dpidCounter);
					rootDpid.addChild(dpidTree);
				}
				dpidOffsets.put(pid, (Integer) dpidCounter);
				dpidPositions.put(pid, (Integer) dpidCounting);
				// A PID tree that has children is sent with a null value; otherwise its own value
				// is used.
				parameters.addChild(new ParamTree((new StringBuilder("PID")).append(pidCounter.toString())
						.toString(), (pid.children == null ? 0 : pid.children.size()) > 0 ? null
						: pid.value));
				dpidCounting = dpidCounting.intValue() + requestSize.intValue();
				pidCounter = pidCounter.intValue() + 1;
			}
		}
		// The last, partly filled DPID is never flushed inside the loop, so it is sent here, and
		// dpidNumber moves on so static DPID names follow the dynamic ones.
		if (hasDynamic) {
			dpidNumber = dpidNumber.intValue() + 1;
			parameters.addChild(new ParamTree("DPID", dpidCounter));
			dynamicallyDefinedMessages.getEcuResults(parameters);
		}
		// Keyed by the static DPID number, so two groups with the same number leave one entry, the
		// one put last.
		Map sortedStaticDPIDs = new HashMap();
		Iterator groupIterator2 = comObjectGroups.iterator();
		while (groupIterator2.hasNext()) {
			ComObjectGroup comObjectGroup = (ComObjectGroup) groupIterator2.next();
			ServiceCallInformation serviceCallInformation = comObjectGroup.getFirstPayload();
			ParamTree dpid = serviceCallInformation.serviceArguments.find("DPID");
			DpidType dpidType = dpidTypes.get(dpid);
			if (!dpid.equals(ParamTree.NIL) && dpidType == DpidType.STATIC_DPID) {
				sortedStaticDPIDs.put(dpid.asBigInteger().intValue(), dpid);
			}
		}
		Iterator staticGroupIterator = sortedStaticDPIDs.entrySet().iterator();
		while (staticGroupIterator.hasNext()) {
			Map.Entry staticDPID = (Map.Entry) staticGroupIterator.next();
			// Static DPIDs take the next DPIDn names (from DPID1 when there is no dynamic group),
			// with their own number as both value and offset, so stop matches frames by that
			// number.
			String dpidName = new StringBuilder("DPID").append(dpidNumber.toString()).toString();
			if (rootDpid.getChild(dpidName).equals(ParamTree.NIL)) {
				ParamTree dpidTree = new ParamTree(dpidName, staticDPID.getKey());
				rootDpid.addChild(dpidTree);
			}
			dpidOffsets.put((ParamTree) staticDPID.getValue(), (Integer) staticDPID.getKey());
			dpidNumber = dpidNumber.intValue() + 1;
		}
	}

	/**
	 *
	 * Reads the periodic data of all DPIDs and delivers it to the groups
	 *
	 * @throws InterruptedException
	 * @throws FunctionException
	 * @throws ConnectionException
	 * @throws ZengineException
	 *
	 */
	@Override
	public void stop() throws ZengineException, ConnectionException, FunctionException, InterruptedException {
		if (logger.isErrorEnabled()) {
			logger.trace("ComControllerAA update");
		}
		if (dynamicHelper != null) {
			dynamicHelper.stop();
		}
		if (comObjectGroups.isEmpty()) {
			return;
		}
		// A tester-present request is sent at most once per call, and only after more than 3000 ms
		// since the last one or since construction.
		if (System.currentTimeMillis() - lastTesterPresentTime > 3000L) {
			EcuAccessor testerPresentService = service.getProperty("ser_testerpresent");
			testerPresentService.getEcuResults(null);
			lastTesterPresentTime = System.currentTimeMillis();
		}
		EcuAccessor dynamicallyDefinedMessages =
				service.getProperty("ser_start_sending");
		// One request carrying every DPIDn entry starts transmission and returns all frames
		// together.
		EcuResults ecuResults = dynamicallyDefinedMessages.getEcuResults(rootDpid);
		if (ecuResults == null) {
			return;
		}
		// A null result set, a missing first result or an error result ends the call without
		// delivering anything.
		if ((0 < ecuResults.results.size() ? ecuResults.results.get(0) : null) == null
				|| (0 < ecuResults.results.size() ? ecuResults.results.get(0) : null).isError()) {
			return;
		} else {
			Number dpid;
			Number pid;
			EcuResult positiveResponse =
					0 < ecuResults.results.size() ? ecuResults.results.get(0) : null;
			ByteBuffer2 messageData;
			if (positiveResponse.ecuResponse != null) {
				messageData = positiveResponse.ecuResponse.response;
			} else {
				messageData = null;
			}
			Iterator groupIter = comObjectGroups.iterator();
			while (groupIter.hasNext()) {
				ComObjectGroup comObjectGroup = (ComObjectGroup) groupIter.next();
				if(logger.isErrorEnabled())
					logger.error("ComController updating group {}", comObjectGroup);
				ParamTree idPath =
						comObjectGroup.getFirstPayload().serviceArguments.find("PID");
				if (idPath.equals(ParamTree.NIL)) {
					idPath = comObjectGroup.getFirstPayload().serviceArguments.find("DPID");
				}
				// For a dynamic group this is the PID number written into the response header; for
				// a static group it holds the DPID number and is not used further.
				dpid = idPath.asBigInteger().intValue();
				Integer dpidOffset = dpidOffsets.get(idPath);
				pid = dpidPositions.get(idPath);
				DpidType dpidType = dpidTypes.get(idPath);
				// The response is scanned as 8-byte frames whose first byte names the DPID. A
				// group with no recorded offset compares against null and gets nothing, and a
				// group whose DPID appears in several frames gets one delivery per frame.
				for (int i = 0; messageData != null && i < messageData.length; i += 8) {
					if (Integer.valueOf(messageData.getUnsignedByte(i)).equals(dpidOffset)) {
						ByteBuffer2 responseData = new ByteBuffer2();
						String responseServiceName;
						if (dpidType == DpidType.STATIC_DPID) {
							responseServiceName = "ser_read_data_by_static_dpid";
							// copy the 8 bytes of this entry
							for (int j = 0; j < 8; j++) {
								responseData.appendByte(messageData.getUnsignedByte(i + j));
							}
						} else {
							responseServiceName = "ser_read_data_by_pid";
							// response header: service id and the two bytes of the PID
							responseData.appendByte(0x62);
							responseData.appendByte((dpid.intValue() >> 8) & 0xFF);
							responseData.appendByte(dpid.intValue() & 0xFF);
							// Data starts after the DPID byte at i. Example: PID 0x1234 at
							// position 4 with size 2 gives 0x62 0x12 0x34 followed by frame bytes
							// i+5 and i+6.
							for (int j = 0; j < groupSizes.get(idPath); j++) {
								responseData.appendByte(messageData.getUnsignedByte(i + 1 + j + pid.intValue()));
							}
						}
						EcuAccessor responseService = service.getProperty(responseServiceName);
						// The assembled bytes are passed to the named service as an EcuResponse
						// with no request, and the single result is wrapped in a new EcuResults
						// for the group.
						EcuResult result = responseService.getEcuResult(new EcuResponse(null,
								responseData));
						EcuResults verdictResults = new EcuResults();
						verdictResults.results.add(result);
						comObjectGroup.deliver(verdictResults);
					}
				}
			}
		}
	}

	/**
	 *
	 * Reset all ComObject within the group. The call is also passed to the
	 * {@link ComGroupController}
	 *
	 * @throws InterruptedException
	 * @throws FunctionException
	 * @throws ConnectionException
	 * @throws ZengineException
	 *
	 */
	@Override
	public void reset() throws ZengineException, ConnectionException, FunctionException, InterruptedException {
		// Both requests are sent even when no group exists, and no group, map or rootDpid entry is
		// cleared.
		if (dynamicHelper != null) {
			dynamicHelper.reset();
		}
		EcuAccessor stopService = service.getProperty("ser_stop_sending");
		stopService.getEcuResults(null);
		EcuAccessor ser_rtn = service.getProperty("SER_Return_To_Normal_Mode");
		ser_rtn.getEcuResults(null);
	}
}
