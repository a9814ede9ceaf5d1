/*
 * Sends the one-byte request 0x04 through the session and reports success only when every response
 * starts with an accepted id. isConnected returns this result, so calling it sends the request.
 */
package com.bosch.mome.cdl.sdk.internal;

public class Mode4ClearDtcCommand implements Connectivity {
    private Logger log = LoggerFactory.getLogger(getClass());

    private DiagnosticSession cll;

    public Mode4ClearDtcCommand(DiagnosticSession cll) {
        super();
        this.cll = cll;
    }


    @Override
    public boolean isConnected() throws ZengineException, ConnectionException, InterruptedException {

        // If ecuResponses.responses is empty, the loop never runs and false is returned.
        boolean success = false;

        ByteBuffer2 response;
        int resSid;
        EcuResponses ecuResponses = CommunicationUtils.sendReceive(cll, new ByteBuffer2(new byte[]{0x04}));

        for (EcuResponse ecuResponse : ecuResponses.responses) {
            // resSid is reset for each response, so a null or empty payload is checked as 0 and
            // fails.
            resSid = 0;
            response = ecuResponse.response;
            if (response != null && response.length > 0) {
                resSid = ecuResponse.response.getUnsignedByte(0);
            } else {
                if (log.isErrorEnabled()) {
                    log.error("Invalid response for Mode4 clearDtc: {}", ecuResponse);
                }
            }

            // positive response ids accepted for the clear request
            if (resSid == 0x44 || resSid == 0x54) {
                success = true;
            } else {
                success = false;
                if (log.isErrorEnabled()) {
                    log.error("Mode4 clearDtc failed for: {}", ecuResponse);
                }
                // The first rejected response ends the loop with false, and later responses are
                // not checked.
                break;
            }
        }

        return success;
    }
}
