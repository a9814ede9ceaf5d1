/*
 * A link with no transport that answers requests from registered canned responses. addAnswer
 * stores responses under the request text. Requests become DummyCop entries on this link's own
 * CopQueue, which the CopExecutor2 thread runs once start has been called. Each DummyCop reads its
 * answers back through copyAnswers.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;

/**
 * <p>Link that answers requests with registered dummy ECU responses.</p>
 */
public class DummyComLogicalLink extends AbstractCommLogicalLink {

	/**
	 * Fixed at construction and returned as-is by isOpen.
	 */
	private boolean online;
	/**
	 * Keys are upper-cased on both store and lookup, so request matching ignores letter case.
	 */
	private HashMap<String, EcuResponses> answers; // Key=Request
	private CopQueue copQueue = new CopQueue();
	private CopExecutor2 copExecutor = new CopExecutor2(copQueue);

	/**
	 * Creates a link that reports itself as not open.
	 */
	public DummyComLogicalLink() {
		this(false);
	}

	/**
	 * Any byte value gives an open link; the argument only selects this constructor.
	 */
	public DummyComLogicalLink(byte marker) {
		this(true);
	}

	private DummyComLogicalLink(boolean online) {
		super(null, null, null, new ContextVariables());
		this.online = online;
		this.answers = new HashMap<String, EcuResponses>();
	}

	public final void addAnswer(ValueKey ecuAddress, String request, String response) {
		EcuResponse rr = new EcuResponse(ecuAddress, new ByteBuffer2(response));

		// Repeated calls for the same request append to one list, so its responses come back in
		// the order they were added.
		EcuResponses resps = answers.get(request.toUpperCase());
		if (resps == null) {
			resps = new EcuResponses();
			answers.put(request.toUpperCase(), resps);
		}
		resps.responses.add(rr);
	}

	/**
	 * Returns deep copy.
	 */
	public final EcuResponses copyAnswers(String request) {
		// Returns null when nothing is registered for the request.
		EcuResponses resps = answers.get(request.toUpperCase());
		if (resps != null) {
			EcuResponses other = new EcuResponses();

			for (EcuResponse curResp : resps) {
				Protocol2 otherAddr = curResp.ecuAddress;
				byte[] otherData = new byte[curResp.response.length];
				// Response bytes are copied, so changes made by COP listeners do not reach the
				// stored answers; the address object is shared.
				System.arraycopy(curResp.response.data, 0, otherData, 0, otherData.length);
				ByteBuffer2 otherDataBuffer = new ByteBuffer2(otherData);
				EcuResponse otherResp = new EcuResponse(otherAddr, otherDataBuffer);
				other.responses.add(otherResp);
			}

			resps = other;
		}

		return resps;
	}

	@Override
	public void start() {
		// Starting the executor restarts the queue, which drops entries left from an earlier stop,
		// before the state becomes online.
		this.copExecutor.start();
		setState(PduCollectionState.PDU_CLLST_ONLINE);
	}

	@Override
	public void stop() {
		this.copExecutor.stop();
		setState(PduCollectionState.PDU_CLLST_OFFLINE);
	}

	@Override
	public Waiter sendRequestWithTimeout(CopTaskType documentedPdusendrecvDll, CopRequest copRequest) {
		AbstractCop request = new DummyCop(this, documentedPdusendrecvDll, copRequest);
		// The queue holds at most 10 entries; add throws IllegalStateException when it is full.
		// The queued COP itself is returned as the Waiter.
		copQueue.pending.add(new CopQueue.CopQueueEntry(request));
		return request;
	}

	@Override
	public boolean isOpen() {
		return online;
	}
}
