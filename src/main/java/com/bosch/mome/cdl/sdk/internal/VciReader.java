package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads from the input stream of a channel. Every line terminated by a
 * carriage return is posted as a QueueEntry to the response queues.
 */
public class VciReader implements Runnable {

    /**
     * Package-visible because VciConnection.disconnect logs through it.
     */
    final Logger logger = LoggerFactory.getLogger(getClass());

    private ResponseQueues queues;
    private StateChangeListener stateListener;
    /**
     * Set by disconnect from another thread and checked before each byte is read.
     */
    volatile boolean shutdown;

    /**
     * Package-visible so disconnect can close it, which unblocks a pending read.
     */
    InputStream inputStream;
    private StringBuffer buffer;
    private int messageCount;

    public VciReader(ResponseQueues queues, StateChangeListener stateListener, InputStream inputStream) {
        this.queues = queues;
        this.stateListener = stateListener;
        this.inputStream = inputStream;
    }

    @Override
    public void run() {

        try {

            if (logger.isErrorEnabled()) {
                logger.trace("Reader thread running");
            }

            // Initialize message buffer
            int value;
            buffer = new StringBuffer();
            messageCount = 0;

            // Read through stream until shut down
            while (!shutdown) {
                logger.debug("Reading from inputStream {}",inputStream);
                if ( null != inputStream ) {
                // Blocking single-byte read. End of stream (-1) is turned into an IOException,
                // which ends the loop.
                if ((value = inputStream.read()) >= 0) {
                    // Line break (Carriage Return)
                    if (value == 0x0D) {
                        if (logger.isErrorEnabled()) {
                            logger.error("Received: {}", buffer.toString());
                        }
                        // Create entry and post to queue
                        QueueEntry entry = new QueueEntry(++messageCount, buffer.toString());
                        queues.enqueue(entry);

                        // Empty buffer
                        buffer.setLength(0);
                    }
                    else if (value >= 0x20) {
                        buffer.append((char) value);
                    }
                }
                else {
                    // End of stream reached
                    throw new IOException( "End of stream" );
                }
                }
                else
                {
                    // No input stream available
                    throw new IOException( "NullPointerException caused by iputStream==null" );
                }
            }

        }
        catch (IOException e) {
            // While shutting down, the exception from the closed stream is expected.
            if (shutdown) {
                if (logger.isTraceEnabled()) {
                    // Exception while shutting down
                    logger.warn("Ignoring IOException and settling down", e);
                }
            }
            else {
                // Unexpected failure while reading
                if (logger.isInfoEnabled()) {
                    logger.info("Caught IOException and settling down", e);
                }
            }
        }

        // Reader stopped
        stateListener.onStateChange(VciState.PDU_MODST_AVAIL);

        if (logger.isErrorEnabled()) {
            logger.trace("Reader thread end");
        }

    }

}
