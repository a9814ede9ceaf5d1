/*
 * Sends one fixed request over the diagnostic session and reports true only if at least one ECU
 * answered and every response starts with one of two accepted codes. The first bad or empty
 * response ends the loop with false, and an empty response list also yields false.
 */
package com.bosch.mome.cdl.sdk.internal;

public class Mode4ClearDtcCommand2 implements Connectivity {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    private DiagnosticSession transport;

    public Mode4ClearDtcCommand2(final DiagnosticSession transport) {
        this.transport = transport;
    }

    @Override
    public boolean isConnected() throws ZengineException, ConnectionException, InterruptedException {
        // Exceptions thrown by sendReceive are not caught here and propagate to the caller.
        final EcuResponses responses = CommunicationUtils.sendReceive(this.transport, new ByteBuffer2(new byte[]{
                0x14, (byte) 0xFF, (byte) 0xFF, 0x33}));
        boolean isConnected = false;
        for (int i = 0; i < responses.responses.size(); i++) {
            final EcuResponse ecuResponse = responses.responses.get(i);
            int responseType = 0x00;
            // A null or zero-length response leaves responseType at 0, which matches neither
            // accepted code. Such a response is logged twice and counts as a failure.
            if (ecuResponse.response != null && ecuResponse.response.length > 0) {
                responseType = ecuResponse.response.getUnsignedByte(0);
            } else if (this.logger.isErrorEnabled()) {
                this.logger.error("Invalid response for Mode4 clearDtc: {}", ecuResponse);
            }
            // every ECU has to answer with one of the two accepted positive response codes
            if (responseType != 0x54 && responseType != 0x44) {
                isConnected = false;
                if (this.logger.isErrorEnabled()) {
                    this.logger.error("Mode4 clearDtc failed for: {}", ecuResponse);
                }
                break;
            }
            isConnected = true;
        }
        return isConnected;
    }
}
