/*
 * A COP that replays a dummy link's registered answers. The constructor copies the request
 * payload. perform runs on the executor thread: it moves the link state for start and stop comm
 * and rejects a send/receive unless comm is started. In each accepted case it then distributes the
 * request data and each copied answer.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * <p>COP answering with the registered dummy ECU responses</p>
 * <p>Used by DummyComLogicalLink</p>
 */
public class DummyCop extends AbstractCop {

    private Logger logger = LoggerFactory.getLogger (getClass());

	private ByteBuffer2 payload;
	private DummyComLogicalLink link;

	public DummyCop(DummyComLogicalLink link, CopTaskType start, CopRequest copRequest) {
		super(link, start);
		this.link = link;
		ByteBuffer2 copy;
		// Without secondary flag data the payload stays null, and dispatchAnswers then emits
		// nothing.
		if (copRequest.secondaryFlagData != null) {
			byte[] data = new byte[copRequest.secondaryFlagData.length];
			System.arraycopy(copRequest.secondaryFlagData.data, 0, data, 0, data.length);
			copy = new ByteBuffer2(data);
		} else
			copy = null;
		this.payload = copy;
	}

	@Override
	public void perform() throws ZengineException {
		CopTaskType type = getType();

		// Task types other than these three do nothing.
		switch (type) {

        case PDU_COPT_STARTCOMM:
        	this.link.setState(PduCollectionState.PDU_CLLST_COMM_STARTED);
        	dispatchAnswers();
        	break;

        case PDU_COPT_STOPCOMM:
        	this.link.setState(PduCollectionState.PDU_CLLST_ONLINE);
        	dispatchAnswers();
        	break;

        case PDU_COPT_SENDRECV:
            // Throws before any data is distributed.
            if (this.link.getState().equals(PduCollectionState.PDU_CLLST_COMM_STARTED) == false) {
                throw new ZengineException("Could not send request because CLL has not state PDU_CLLST_COMM_STARTED");
            }
            dispatchAnswers();
        	break;
    	}        
	}

	private void dispatchAnswers() {
		// An empty payload is skipped like a null one, so no request or response events are sent.
		if (payload != null && payload.length > 0) {
            distributeData(this, this.payload);

            if (logger.isErrorEnabled())
    			logger.error ("> {}", this.payload);

            // The hex text becomes the lookup key; copyAnswers upper-cases it, so it matches a
            // request registered in the same text form in any letter case.
            String key = HexFormatter.toHex(payload, true);

            EcuResponses copyAnswers = link.copyAnswers(key);
            if (copyAnswers != null) {
                for (EcuResponse rr : copyAnswers) {

                    if (logger.isErrorEnabled())
            			logger.error ("< {}", rr);
                    distributeResponse(this, rr);
                }
            } else {
            	if (logger.isErrorEnabled())
            		logger.error ("No dummy ECU answer to COP request '{}'", this.payload);
            }
        }
	}

}
