/*
 * Runs one communication task on a logical link; the task type given to the constructor picks what
 * perform does. A start task is acted on only when cll reports ONLINE, and a stop task only when
 * cll reports COMM_STARTED. Each clears or closes the link's transport and then sets the other
 * state; in any other state it only logs. A send-receive task throws unless the state is
 * COMM_STARTED. Each cycle then passes the request bytes to distributeData, reads responses from
 * the transport and passes each one to distributeResponse. It stops when the cycle count is
 * reached or the task is cancelled.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class CllCommandProcessor extends AbstractCop {
    private final Logger logger;

    private ByteBuffer2 requestData;
    private CopRequest request;
    private LeopardComLogicalLink link;

    public CllCommandProcessor(LeopardComLogicalLink link, CopTaskType type, CopRequest request) {
        super(link, type);
        logger = LoggerFactory.getLogger(getClass());
        // Copies exactly length bytes of the secondary flag data into a new array for requestData;
        // without flag data requestData stays null.
        if (request.secondaryFlagData != null) {
            byte[] data = new byte[request.secondaryFlagData.length];
            System.arraycopy(request.secondaryFlagData.data, 0, data, 0, request.secondaryFlagData.length);
            requestData = new ByteBuffer2(data);
        }
        this.request = request;
        this.link = link;
    }

    @Override
    public void perform() throws ZengineException, ConnectionException {
        switch (getType()) {
        case PDU_COPT_STARTCOMM:
            if (cll.getState().equals(PduCollectionState.PDU_CLLST_ONLINE)) {
                if (logger.isErrorEnabled()) {
                    logger.trace("PDU_COPT_STARTCOMM");
                }
                link.transport.clearBuffers();
                link.setState(PduCollectionState.PDU_CLLST_COMM_STARTED);
            } else {
                if (logger.isErrorEnabled()) {
                    logger.error("Skipping PDU_COPT_STARTCOMM cause CLL {} state is {}", cll, cll.getState());
                }
            }
            break;
        case PDU_COPT_STOPCOMM:
            if (cll.getState().equals(PduCollectionState.PDU_CLLST_COMM_STARTED)) {
                if (logger.isErrorEnabled()) {
                    logger.trace("PDU_COPT_STOPCOMM");
                }
                link.transport.close();
                link.setState(PduCollectionState.PDU_CLLST_ONLINE);
            } else {
                if (logger.isErrorEnabled()) {
                    logger.error("Skipping PDU_COPT_STOPCOMM cause CLL state is {}", cll.getState());
                }
            }
            break;
        case PDU_COPT_SENDRECV:
            if (!cll.getState().equals(PduCollectionState.PDU_CLLST_COMM_STARTED)) {
                throw new ZengineException("Could not send request because CLL has not state PDU_CLLST_COMM_STARTED");
            }

            if (logger.isErrorEnabled()) {
                logger.error("PDU_COPT_SENDRECV: {}", requestData);
            }
            if (link.transport != null) {
                // Each request byte is widened to an unsigned int from 0 to 255 and passed to
                // readMessages as certainTimeToRecv; for example, bytes 0x0A and 0xFF become {10,
                // 255}. With null requestData the array is empty.
                int dataLength = requestData != null ? requestData.length : 0;
                int[] certainTimeToRecv = new int[dataLength];
                for (int i = 0; i < dataLength; i++) {
                    certainTimeToRecv[i] = requestData.getUnsignedByte(i);
                }
                // A numberOfSendCycles of zero runs no cycles, so nothing is sent and nothing is
                // read.
                int numberOfCycles = 1;
                if (request != null) {
                    numberOfCycles = request.numberOfSendCycles;
                    // a negative cycle count repeats until the task is cancelled
                    if (numberOfCycles < 0) {
                        numberOfCycles = Integer.MAX_VALUE;
                    }
                }
                // cancelled is checked before each cycle, so cancelling takes effect between
                // cycles and never interrupts a readMessages call already running.
                for (int i = 0; i < numberOfCycles && !super.cancelled; i++) {
                    distributeData(this, requestData);
                    List<EcuResponse> responses = link.transport
                            .readMessages(certainTimeToRecv);
                    // A null list from readMessages is treated as no responses, and the next cycle
                    // starts.
                    if (responses != null) {
                        for (EcuResponse response : responses) {
                            distributeResponse(this, response);
                        }
                    }
                }
            }
            break;

        // Other task types are ignored and do not raise an error.
        default:
            break;
        }
    }
}
