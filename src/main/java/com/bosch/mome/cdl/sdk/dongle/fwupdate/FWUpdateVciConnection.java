/*
 * Sends raw byte slices over a stream channel and returns the device's reply to each one, using
 * the read and log methods of VciConnection. writeSlice first drains and logs every message
 * already queued, so the reply read after the write belongs to this slice. A drained message that
 * carries a CAN bus error code still aborts the step. clear disconnects the channel and sets the
 * field to null. setByteFormat picks the byte format string from the configured protocol version.
 */
package com.bosch.mome.cdl.sdk.dongle.fwupdate;

import com.bosch.mome.cdl.sdk.internal.DetectionException;
import com.bosch.mome.cdl.sdk.internal.LogSink;
import com.bosch.mome.cdl.sdk.internal.QueueEntry;
import com.bosch.mome.cdl.sdk.internal.ConnectionSettings;
import com.bosch.mome.cdl.sdk.internal.StateChangeListener;
import com.bosch.mome.cdl.sdk.internal.StreamChannel;
import com.bosch.mome.cdl.sdk.internal.ConnectionException;
import com.bosch.mome.cdl.sdk.internal.StepException;
import com.bosch.mome.cdl.sdk.internal.VciConnection;

import java.io.IOException;
import java.io.OutputStream;

public class FWUpdateVciConnection extends VciConnection {
    private final ConnectionSettings vciConfig;
    private StreamChannel connection;
    /**
     * Default two-digit form, the same value that setByteFormat picks for protocol versions below
     * 264192.
     */
    private String byteFormat2 = " %02X";

    public FWUpdateVciConnection(StreamChannel connection, ConnectionSettings vciConfig, LogSink logPrinter, StateChangeListener vciStateCallback) {
        super(connection, vciConfig, logPrinter, vciStateCallback);
        this.connection = connection;
        this.vciConfig = vciConfig;
    }

    /**
     * Throws StepException when the channel has no output stream, when the write fails, when no
     * reply arrives, or when a drained message or the reply reports a CAN bus error.
     */
    public QueueEntry writeSlice(byte[] buf) throws StepException {
        OutputStream outputStream = connection.getOutputStream();
        if (outputStream == null) {
            throw new StepException("Connection not open");
        }
        QueueEntry msg;
        long taStart = System.currentTimeMillis();
        // drain pending messages before writing the slice
        do {
            msg = read(-1, 0);
            if (msg != null) {
                FWUpdateVciConnection.checkForCanBusError(msg);
                // Milliseconds between the start of this call and the skipped message, used only
                // in the debug log.
                long offset = msg.timestamp - taStart;
                log(LogSink.LogLevel.DEBUG, "Skipped:" + offset + " " + msg.rawMessage);
            }
        } while (msg != null);

        try {
            outputStream.write(buf);
            outputStream.flush();
        } catch (IOException e) {
            throw new StepException("Failed to write output stream", e);
        }
        Thread.yield();
        msg = read(-1, 5000);
        // Only a null read counts as a missing reply; any other reply, including an error text, is
        // returned for the caller to interpret.
        if (msg == null) {
            throw new StepException("Missing ACK/RDY! VCI communication problem detected!");
        }
        log(LogSink.LogLevel.DEBUG, msg.rawMessage);
        FWUpdateVciConnection.checkForCanBusError(msg);
        return msg;
    }

    /**
     * Exactly two type and status pairs count as a CAN bus error: ACK with 5 and RDY with 3. The
     * DetectionException is kept as the cause so callers can unwrap it.
     */
    private static void checkForCanBusError(QueueEntry msg) throws StepException {
        if (("ACK".equals(msg.type) && msg.status == 5)
                || ("RDY".equals(msg.type) && msg.status == 3)) {
            DetectionException detection = new DetectionException(DetectionException.DetectionStatus.DETECTED, "CAN bus error detected");
            throw new StepException(detection.getMessage(), detection);
        }
    }

    @Override
    public void connect() throws ConnectionException {
        super.connect();
    }

    @Override
    public void setByteFormat() {
        // From version 264192 upward bytes are printed without zero padding, so 0x0A becomes " A"
        // instead of " 0A".
        if (vciConfig.protocolVersion >= 264192) {
            byteFormat2 = " %X";
        } else {
            byteFormat2 = " %02X";
        }
    }

    /**
     * A second call finds connection null and skips the disconnect.
     */
    public void clear() {
        if (connection != null) {
            connection.disconnect();
        }
        connection = null;
    }


}
