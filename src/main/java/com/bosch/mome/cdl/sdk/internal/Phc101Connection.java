/*
 * Sets up and runs a diagnostic CAN channel over the VCI adapter using a text command protocol.
 * open() loads default bus, ISO-TP and timing values, picks request and response IDs from the
 * config name, and then hands the config payloads to a MessageDispatcher; onMessage, the handler
 * this object gives that dispatcher, decodes byte commands that overwrite those settings.
 * clearBuffers() then resets, reconfigures and connects the channel, exchangeFrames() sends one
 * request and gathers the reply, and close() disconnects. open, clearBuffers, close and
 * exchangeFrames each hold adapter.lock() for their whole body; exchanges need open() first, since
 * it sets startTime and the IDs used for reads and writes.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.internal.LogSink.LogLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

public class Phc101Connection extends AbstractCanChannel implements MessageHandler {

    /**
     * Built with this object as its MessageHandler, so the payload commands it handles reach
     * onMessage and change the settings fields.
     */
    private MessageDispatcher frameHandler;

    private DiagnosticRequest config;
    /**
     * Set in open(); exchange() logs send and receive times as milliseconds since this point.
     */
    private long startTime;
    /**
     * Number of extra sends when no answer arrives; 0 means a single attempt. Changed by command
     * 0x04.
     */
    private int retryCount;
    /**
     * Milliseconds each adapter read waits in transact(); changed by command 0x0A.
     */
    private int readTimeout;
    /**
     * Bytes passed to readMessages in clearBuffers() when flagB is set; null skips that step.
     */
    private int[] responseIds;
    /**
     * Only read back through getTimestamp(); it is 0 until open() sets it.
     */
    private int timeout;
    /**
     * Given to the adapter with the response ID before every write in exchange().
     */
    private PriorityBlockingQueue ecuIds;

    public Phc101Connection(VciConnection vci, ConnectionSettings state, DiagnosticRequest config) {
        super(vci, state);
        this.config = config;
        this.ecuIds = new PriorityBlockingQueue();
        this.frameHandler = new MessageDispatcher(this);
    }

    @Override
    public void open() throws ConnectionException {
        try {
            adapter.lock();
            startTime = System.currentTimeMillis();
            logAt(LogLevel.DEBUG, "Init phc101");
            String configName;

            // Defaults are set first so that the payload commands handled later in open() can
            // override any of them.
            operationMode = CanFormat.CAN_11BIT_ISO15765;
            baudrate = 500_000;
            blockSize = 16;
            stMin = 5;
            br = 10;
            readTimeout = 500;
            retryCount = 0;
            timeout = 3000;
            fillerByteHandling = 1;
            fillerByte = 0;
            extendedAddress = 0;

            // UDS/KWP filtering is chosen from protocol version 0x40900 upward, or at exactly
            // 0x40800 when flagA is set; for example 0x40800 without flagA gives the transparent
            // filter.
            boolean is_uds = state.protocolVersion >= 0x40900;
            is_uds |= state.flagA && state.protocolVersion == 0x40800;
            diagnosticProtocolFilter = (is_uds ? ProtocolType.UDS_KWP.code : ProtocolType.TRANSPARENT.code);

            configName = config.name;

            // 0x7FF keeps all 11 bits of a standard CAN identifier.
            respUsdtIdMask = 0x000007FF;

            // The config name is compared ignoring case. The default branch leaves responseIds as
            // it was, so readMessages is skipped unless command 0x03 sets it.
            if ("ppc_101_1.dl".equalsIgnoreCase(configName)) {
                physReqId = 0x5C0;
                respUsdtId = 0x6C0;
                this.responseIds = new int[]{0x10, 0x89};
            } else if ("ppc_101_2.dl".equalsIgnoreCase(configName)) {
                physReqId = 0x5F0;
                respUsdtId = 0x6F0;
                this.responseIds = new int[]{0x10, 0x86};
            } else {
                // default values
                physReqId = 0x7E0;
                respUsdtId = 0x7E8;
            }

            // Runs after the defaults and the name-based IDs, so values from the payloads win.
            // Pins are configured last.
            frameHandler.dispatch(config.payloads);

            configurePins(this.config);

        } finally {
            adapter.unlock();
        }
    }

    @Override
    public void clearBuffers() throws ZengineException, ConnectionException {

        logAt(LogLevel.DEBUG, "Connecting phc101");

        try {
            adapter.lock();

            // Drops queued entries for the response ID so that replies from an earlier session are
            // not read as new ones.
            adapter.clearQueue(respUsdtId);

            resetChannel();

            collectChangedSettings();

            connectChannel();

            if (state.flagB) {
                if (responseIds != null) {
                    readMessages(responseIds);
                }
            }

        } catch (ConnectionException e) {
            // Disconnect is attempted on failure, and its own ConnectionException is swallowed so
            // the caller gets the original exception.
            try {
                disconnectChannel();
            } catch (ConnectionException ex) {
                // do nothing
            }
            throw e;
        } catch (ZengineException e) {
            try {
                disconnectChannel();
            } catch (ConnectionException ex) {
                // do nothing
            }
            throw e;
        } finally {
            adapter.unlock();
        }
    }

    @Override
    public void close() throws ConnectionException {
        logAt(LogLevel.DEBUG, "Disconnecting phc101");
        try {
            adapter.lock();
            // Disconnects only a connected adapter, so closing an unconnected one just takes and
            // releases the lock.
            if (adapter.isConnected()) {
                disconnectChannel();
            }
        } finally {
            adapter.unlock();
        }
    }

    @Override
    protected List<EcuResponse> exchangeFrames(int[] request) throws ZengineException, ConnectionException {
        List<EcuResponse> result = new ArrayList<>();
        try {
            adapter.lock();

            // Builds the text command: channel, "REQ", optional extended address, payload length,
            // then each request byte, every byte formatted with byteFormat. startIndex counts the
            // bytes placed before the payload in the 8-byte frame.
            StringBuffer s = new StringBuffer();
            s.append(String.format("%s REQ", channel));

            int startIndex = 1;

            if (extendedAddress > 0) {
                s.append(String.format(byteFormat, extendedAddress));
                startIndex++;
            }

            s.append(String.format(byteFormat, request.length));

            for (int i = 0; i < request.length; i++) {
                s.append(String.format(byteFormat, request[i]));
            }

            // fill up the request with filler bytes to 8 bytes for adapters with an older protocol version
            if (state.protocolVersion < 0x40800 && fillerByteHandling == 1) {
                // Pads the frame to 8 bytes; a 3-byte request with no extended address starts at
                // index 4 and adds 4 filler bytes, and with an extended address it adds 3.
                for (int i = request.length + startIndex; i < 8; ++i) {
                    s.append(String.format(byteFormat, fillerByte));
                }
            }

            int[] answer = transact(s.toString().trim());

            // With retryCount 2 the request is sent at most three times, stopping at the first
            // non-null answer.
            for (int i = retryCount; answer == null && i > 0; --i) {
                // no response from ECU, repeat request!
                logAt(LogLevel.DEBUG, "No response from ECU. Repeat request!");
                answer = transact(s.toString().trim());
            }

            // A negative response (0x7F) with code 0x78 in byte 2 means the reply is pending; an
            // empty request only reads, waiting 5000 ms each time. If a read times out, answer
            // becomes null and the exception below is thrown.
            while (answer != null && answer.length >= 3 && answer[0] == 0x7F && answer[2] == 0x78) {
                logAt(LogLevel.DEBUG, "Got ResponsePending 0x78. Waiting for positive response!");
                answer = exchange("", 5_000);
            }

            // The whole answer becomes one EcuResponse keyed by the response ID.
            if (answer != null) {
                ValueKey key = new ValueKey(respUsdtId);
                ByteBuffer2 bb2 = new ByteBuffer2(answer.length);
                for (int anAnswer : answer) {
                    bb2.appendByte(anAnswer);
                }
                result.add(new EcuResponse(key, bb2));
            } else {
                throw new ZengineException("No response from ECU!");
            }
        } finally {
            // stopChannel runs even when the exchange throws, and the nested finally still
            // releases the lock if stopChannel throws itself.
            try {
                stopChannel();
            } finally {
                adapter.unlock();
            }
        }

        logAt(LogLevel.DEBUG, "Service result: " + result.toString());
        return result;
    }

    @Override
    public boolean isOpen() {
        // Reports open whatever state the adapter is in.
        return true;
    }

    @Override
    public long getTimestamp() {
        return this.timeout;
    }

    private int[] transact(String command) throws ConnectionException {
        // Uses readTimeout for every read.
        return exchange(command, readTimeout);
    }

    /**
     * A non-empty request is written first, and a command without "REQ" returns null without
     * reading. The loop then reads frames for the response ID and builds up the payload. length
     * 0x1000 means not yet known; it lies above the largest 12-bit length, 0xFFF.
     */
    private int[] exchange(String request, int timeout) throws ConnectionException {
        int[] result = null;
        boolean finished = false;
        int length = 0x1000;

        if (request.length() > 0) {
            adapter.setEcuId(respUsdtId, this.ecuIds);
            long time0 = System.currentTimeMillis();
            long delta0 = time0 - startTime;
            logAt(LogLevel.DEBUG, String.format("%04d", delta0) + " Send: " + request);
            adapter.write(respUsdtId, request);
            long time1 = System.currentTimeMillis();
            long delta1 = time1 - startTime;
            long diff = time1 - time0;
            logAt(LogLevel.DEBUG, String.format("%04d", delta1) + " Send done after :" + diff);

            // Logs a warning when a single write takes more than 200 ms.
            if (diff > 200) {
                // print a message if the time exceeds 200ms
                logAt(LogLevel.WARNING, "Send request took: " + diff);
            }

            if (!request.contains("REQ")) {
                // no response expected!
                return null;
            }
        }

        do {
            // Each read waits up to timeout ms. A timeout ends the loop, returning whatever has
            // been collected, which may be partial or null.
            QueueEntry queueEntry = adapter.read(respUsdtId, timeout);
            if (queueEntry != null) {
                if (queueEntry.address == respUsdtId) {

                    long time2 = System.currentTimeMillis();
                    long delta2 = time2 - startTime;
                    long diff = time2 - queueEntry.timestamp;

                    String msg = queueEntry.rawMessage;

                    logAt(LogLevel.DEBUG, String.format("%04d", delta2) + " Received: " + diff + " " + msg);
                } else {
                    // Inside do-while, continue jumps to the condition; finished is still false,
                    // so entries for other addresses are skipped and reading goes on.
                    continue;
                }

                // offset points past the protocol control byte, and past the extended address when
                // one is used.
                int offset = 1;
                int respFormatIdx = 0;
                if (extendedAddress > 0) {
                    offset = 2;
                    respFormatIdx = 1;
                }

                // the frame type bits select a 4-bit or a 12-bit length field
                switch (queueEntry.dataBytes.size() > respFormatIdx ? queueEntry.dataBytes.get(respFormatIdx) & 0x30 : 0) {
                    // Single frame: the low nibble is the length, so a PCI byte of 0x03 gives 3.
                    case 0x00:
                        if (length == 0x1000) {
                            length = (queueEntry.dataBytes.size() > respFormatIdx ? queueEntry.dataBytes.get(respFormatIdx) : 0) & 0x0f;
                        }
                        break;
                    // First frame: 0x10 0x14 gives ((0x10 & 0x0F) << 8) + 0x14 = 20, and offset
                    // skips the second length byte. Length is only set while still unknown, so
                    // later frames fall to the default case and keep it.
                    case 0x10:
                        if (length == 0x1000) {
                            length = (((queueEntry.dataBytes.size() > respFormatIdx ? queueEntry.dataBytes.get(respFormatIdx) : 0) & 0x0f) << 8) + (queueEntry.dataBytes.size() > (respFormatIdx + 1) ? queueEntry.dataBytes.get(respFormatIdx + 1) : 0);
                            offset++;
                        }
                        break;
                    default:
                        break;
                }
                // The partial result is passed back in, so each frame can extend it. The loop ends
                // once the length reaches the announced size or the result is null.
                result = queueEntry.getPayload(result, offset, length);
                if (result == null || length == result.length) {
                    finished = true;
                }
            } else {
                // TimeOut reached
                finished = true;
            }
        } while (!finished);

        return result;
    }

    @Override
    public void onMessage(ByteBuffer2 data) {
        // Empty data is ignored; the first byte selects the command.
        if (data.length > 0) {
            logAt(LogLevel.DEBUG, "PH command: " + HexFormatter.toHex(data, true));
            int cmd = data.getUnsignedByte(0);
            switch (cmd) {
                // 1. CAN Init
                case 0x01:
                    // CAN Baudrate adjustment
                    if (data.length == 3) {
                        // Little-endian value in kbit/s: 0xF4 0x01 gives 500 and so 500000. 33, 83
                        // and 95 map to their exact non-round rates.
                        this.baudrate = data.getUnsignedByte(1) + (data.getUnsignedByte(2) << 8);

                        // adjust -> real can clock
                        if (baudrate == 33) {
                            baudrate = 33333;
                        } else if (baudrate == 83) {
                            baudrate = 83333;
                        } else if (baudrate == 95) {
                            baudrate = 95238;
                        } else {
                            baudrate *= 1000;
                        }
                    }
                    break;

                // 2. CAN physical ID adjustment
                case 0x02:
                case 0x09:
                    // CAN Parameter adjustment
                    if (data.length == 5) {
                        // Each ID is the low byte plus the low 3 bits of the next byte, so 0xE0
                        // 0x07 gives 0x7E0. Commands 0x02 and 0x09 are handled the same way.
                        physReqId = data.getUnsignedByte(1) + ((data.getUnsignedByte(2) & 0x07) << 8);
                        respUsdtId = data.getUnsignedByte(3) + ((data.getUnsignedByte(4) & 0x07) << 8);

                        this.operationMode = CanFormat.CAN_11BIT_ISO15765;
                    }
                    break;

                // 3. Response IDs
                case 0x03:
                    if (data.length >= 2) {
                        // After the leading command byte is dropped, each remaining byte becomes a
                        // response ID; a command with no bytes after it clears the list.
                        data.removeRange(0, 1);
                        responseIds = new int[data.length];
                        for (int i = 0; i < data.length; i++) {
                            responseIds[i] = data.getUnsignedByte(i);
                        }
                    } else {
                        responseIds = null;
                    }
                    break;

                // 4. Retry Count
                case 0x04:
                    // retry count adjustment
                    if (data.length == 2) {
                        // One unsigned byte, so 0 to 255 retries.
                        this.retryCount = data.getUnsignedByte(1);
                    }
                    break;
                // 5. Address extension PH
                case 0x05:
                    // can address extension adjustment
                    if (data.length == 2) {
                        // Any other length turns the address extension off.
                        extendedAddress = data.getUnsignedByte(1);
                    } else {
                        extendedAddress = 0;
                    }
                    break;

                // 10. read timeout
                case 0x0A:
                    // Little-endian milliseconds, up to 65535.
                    if (data.length == 3) {
                        // Timeout for read requests in ms
                        this.readTimeout = data.getUnsignedByte(1) + (data.getUnsignedByte(2) << 8);
                    }
                    break;

                // 12. CAN ID programming
                case 0x0C:
                    // Same ID layout as command 0x02, plus an extended address in byte 5.
                    if (data.length == 6) {
                        physReqId = data.getUnsignedByte(1) + ((data.getUnsignedByte(2) & 0x07) << 8);
                        respUsdtId = data.getUnsignedByte(3) + ((data.getUnsignedByte(4) & 0x07) << 8);
                        extendedAddress = data.getUnsignedByte(5);
                        this.operationMode = CanFormat.CAN_11BIT_ISO15765;
                    }
                    break;

                // 13. ISO-TP settings
                case 0x0D:
                    if (data.length == 3) {
                        blockSize = data.getUnsignedByte(1);
                        // The received value is halved with integer division, so 10 becomes 5 and
                        // 9 becomes 4.
                        stMin = data.getUnsignedByte(2) / 2;
                    }
                    break;

                // 14. CAN response timeout
                case 0x0E:
                    if (data.length == 2) {
                        br = data.getUnsignedByte(1);
                    }
                    break;

                default:
                    // Unknown commands are only logged; no setting changes.
                    logAt(LogLevel.DEBUG, String.format("PH command %02X not (yet) supported!", data.getUnsignedByte(0)));
                    break;
            }
        }
    }

}
