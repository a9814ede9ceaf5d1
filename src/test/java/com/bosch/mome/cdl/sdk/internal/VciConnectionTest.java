/*
 * Drives VciConnection over two channels: a SimulatedDongle for a full exchange, and
 * ScriptedChannel, which answers each command line with one fixed reply or never, for the error
 * status and the acknowledgement timeout. write(String) blocks until an ACK or RDY entry arrives
 * and returns it. A write with an address sends a request whose RSP lines go to the queue
 * registered for that address with setEcuId, and read takes them from there. connect must come
 * before any write, and each test disconnects in finally.
 */
package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The CR-terminated line protocol: ACK/RDY acknowledgements, DBG queries, RSP routing by address,
 * the CAN bus error status and the acknowledgement timeout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VciConnectionTest {

    /**
     * A listener that ignores every state change.
     */
    private static final StateChangeListener NO_STATES = state -> { };

    @Test
    public void acknowledgesCommandsAnswersQueriesAndRoutesResponsesByAddress() throws Exception {
        SimulatedDongle dongle = new SimulatedDongle(new SimulatedCar());
        VciConnection connection = new VciConnection(dongle, new ConnectionSettings(), null, NO_STATES);
        connection.connect();
        try {
            assertEquals("00.07", connection.readHardwareId());

            QueueEntry ack = connection.write("W1 SEC");
            assertEquals("ACK", ack.type);
            assertEquals(0, ack.status);

            PriorityBlockingQueue<QueueEntry> ecuQueue = new PriorityBlockingQueue<QueueEntry>();
            // Registered before the request so the answer for 0x7E8 has a queue to land in.
            connection.setEcuId(0x7E8, ecuQueue);
            connection.write(0x7E8, "C1 REQ 2 1 D");
            // Waits at most 2000 and returns null if nothing arrived.
            QueueEntry answer = connection.read(0x7E8, 2000);
            assertNotNull(answer);
            assertEquals("RSP", answer.type);
            // address, single frame of 3 bytes: 41 0D and the speed (0 km/h)
            assertEquals("[2024, 3, 65, 13, 0]", java.util.Arrays.toString(answer.toIntArray()));
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void canBusErrorStatusRaisesDetectionFailure() throws Exception {
        ScriptedChannel channel = new ScriptedChannel("C1 ACK 5");
        VciConnection connection = new VciConnection(channel, new ConnectionSettings(), null, NO_STATES);
        final boolean[] reported = new boolean[1];
        // The connection sets this flag, so it is checked only after the failure.
        connection.setCanBusErrorCallback(() -> reported[0] = true);
        connection.connect();
        try {
            // The scripted ACK carries status 5. The connection answers it by calling the callback
            // and throwing a ConnectionException caused by a DetectionException.
            connection.write("C1 CON 1");
            fail("CAN bus error not reported");
        } catch (ConnectionException e) {
            assertTrue(e.getCause() instanceof DetectionException);
            assertTrue(reported[0]);
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void missingAcknowledgementTimesOut() throws Exception {
        // A null reply means no ACK or RDY ever arrives.
        ScriptedChannel channel = new ScriptedChannel(null);
        VciConnection connection = new VciConnection(channel, new ConnectionSettings(), null, NO_STATES);
        connection.connect();
        long start = System.currentTimeMillis();
        try {
            connection.write("W1 SEC");
            fail("no timeout");
        } catch (ConnectionException e) {
            assertTrue(e.getMessage().contains("Missing ACK/RDY"));
            // At least 4900 ms must pass before the timeout fires.
            assertTrue(System.currentTimeMillis() - start >= 4900);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A channel that answers every command line with the same reply, or never (null).
     */
    static final class ScriptedChannel implements StreamChannel {
        private final String reply;
        /**
         * Bytes waiting for the connection's input side; the output side adds them when a command
         * line ends.
         */
        private final LinkedBlockingQueue<Integer> incoming = new LinkedBlockingQueue<Integer>();
        private InputStream input;
        private OutputStream output;

        ScriptedChannel(String reply) {
            this.reply = reply;
        }

        @Override
        public void connect() {
            // Each connect builds fresh streams over the same queue.
            input = new InputStream() {
                @Override
                public int read() throws IOException {
                    try {
                        // Blocks until a reply byte or the end marker is queued; values are 0 to
                        // 255, or -1.
                        return incoming.take();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }

                @Override
                public void close() {
                    // Queuing -1 makes a blocked read return end of stream, releasing the reader
                    // when the input is closed.
                    incoming.add(-1);
                }
            };
            output = new ByteArrayOutputStream() {
                @Override
                public synchronized void write(int b) {
                    // A reply is queued only when a CR byte passes through write(int); every other
                    // byte is dropped.
                    if (b == 0x0D && reply != null) {
                        for (byte c : (reply + "\r").getBytes()) {
                            // Masking keeps bytes above 0x7F from turning negative and reading as
                            // -1.
                            incoming.add(c & 0xFF);
                        }
                    }
                }
            };
        }

        @Override
        public void disconnect() {
            // Only the output is dropped; the input stays until it is closed.
            output = null;
        }

        @Override
        public InputStream getInputStream() {
            return input;
        }

        @Override
        public OutputStream getOutputStream() {
            return output;
        }
    }
}
