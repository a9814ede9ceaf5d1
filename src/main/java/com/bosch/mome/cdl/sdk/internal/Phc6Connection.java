/*
 * Runs diagnostic request/response exchanges with one ECU over a CAN channel of a VCI adapter.
 * open() writes default channel settings and then dispatches the configured payloads; onMessage()
 * decodes configuration commands into those same fields. clearBuffers() connects the channel and
 * sends an optional init request, and close() sends an optional exit request and disconnects.
 * exchangeFrames() turns a request into a hex text frame, and sendFrame() writes it and reads the
 * reply, either as an ISO-TP message on the main response id or as raw frames on the alternate id.
 * The per-request fields serviceType and expectedResponseByte are set by exchangeFrames() before
 * sendFrame() reads them, and every public operation holds the adapter lock while it runs.
 */
package com.bosch.mome.cdl.sdk.internal;

import static com.bosch.mome.cdl.sdk.internal.LogSink.LogLevel.DEBUG;
import static com.bosch.mome.cdl.sdk.internal.LogSink.LogLevel.WARNING;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

public class Phc6Connection extends AbstractCanChannel implements MessageHandler {
    /**
     * Built with this connection as its handler, so configuration payloads dispatched in open()
     * are routed back to this object.
     */
    private MessageDispatcher handler;
    private DiagnosticRequest config;
    /**
     * Second CAN id that is listened on, used only for the raw multi-frame replies to 0xA9 and
     * 0xAA 0x01 requests.
     */
    private int altResponseCanId;

    /**
     * Milliseconds to wait for each read of a normal reply; onMessage() command 0x0F can change
     * it.
     */
    private int readTimeout;
    /**
     * Number of extra sends made when the first send gets no reply at all.
     */
    private int retryCount;
    private int requestTimeout;
    private int[] initCommand; // send to VCI at call of connect
    private int[] exitCommand;
    private boolean retryOnRoutineNotComplete; // true if repeat request after 0x23
    private int routineRetryCount;
    private boolean busyRepeatEnabled; // true if repeat request after 0x21
    /**
     * Set in open() and used only to print elapsed milliseconds in the send and receive log lines.
     */
    private long startTimeMillis;
    /**
     * Per-request mode chosen in exchangeFrames(): 0xA9, 0xAA or -1, which selects the reading
     * strategy in sendFrame().
     */
    private int serviceType;
    /**
     * For 0xAA requests, the first data byte of the frame that ends the multi-frame reply; -1
     * otherwise.
     */
    private int expectedResponseByte;
    private int busyRetryCount;

    /**
     * Registered with the adapter for respUsdtId before every send, so incoming frames for that id
     * have a queue to land in.
     */
    private PriorityBlockingQueue requestQueue;
    private PriorityBlockingQueue altResponseQueue;

    public Phc6Connection(VciConnection vci, ConnectionSettings settings, DiagnosticRequest config) {
        super(vci, settings);
        this.config = config;
        this.requestQueue = new PriorityBlockingQueue<>();
        this.altResponseQueue = new PriorityBlockingQueue<>();
        this.handler = new MessageDispatcher(this);
    }

    /**
     * Resets every channel setting to its default and then applies the configured payloads. This
     * order lets the payloads override the defaults instead of being overwritten by them.
     */
    @Override
    public void open() throws ConnectionException {
        try {
            adapter.lock();
            startTimeMillis = System.currentTimeMillis();
            logAt(DEBUG, "Init phc6");
            operationMode = CanFormat.CAN_11BIT_ISO15765;
            baudrate = 500000;
            physReqId = 0x7E0;
            respUsdtId = 0x7E8;
            altResponseCanId = 0x5E8;
            // The mask is computed from both response ids so that one filter can admit replies on
            // 0x7E8 and 0x5E8.
            respUsdtIdMask = Bits.select(respUsdtId, altResponseCanId, 0x07FF);
            blockSize = 0;
            stMin = 0;
            br = 10;
            readTimeout = 500;
            retryCount = 0;
            requestTimeout = 3000;
            fillerByteHandling = 1;
            fillerByte = 0;
            initCommand = new int[] { 0x10, 0x02 };
            exitCommand = new int[] { 0x20 };
            extendedAddress = 0;
            retryOnRoutineNotComplete = false;
            routineRetryCount = 0;
            busyRepeatEnabled = false;
            busyRetryCount = 0;

            // protocol filter depends on the protocol version of the settings
            if (state.protocolVersion >= 264448) {
                // The filter is chosen only from the shown version thresholds and flagA. Versions
                // at or above 264448 always use UDS_KWP, and exactly 264192 uses it only when
                // flagA is set.
                diagnosticProtocolFilter = ProtocolType.UDS_KWP.code;
            }
            else {
                if (state.flagA && state.protocolVersion == 264192) {
                    diagnosticProtocolFilter = ProtocolType.UDS_KWP.code;
                }
                else {
                    diagnosticProtocolFilter = ProtocolType.TRANSPARENT.code;
                }
            }

            // Runs after all the defaults above, so any setting that the payloads change wins.
            // Pins are configured afterwards from the same config.
            handler.dispatch(config.payloads);
            configurePins(config);
        }
        finally {
            adapter.unlock();
        }
    }

    /**
     * Connects the channel. Both response queues are cleared first so that stale frames from a
     * previous session are not read as replies.
     */
    @Override
    public void clearBuffers() throws ZengineException, ConnectionException {
        logAt(DEBUG, "Connecting phc6");
        try {
            adapter.lock();
            adapter.clearQueue(respUsdtId);
            adapter.clearQueue(altResponseCanId);
            resetChannel();
            collectChangedSettings();
            connectChannel();

            // The init command is sent only when flagB is set. A 0x03 command with no bytes sets
            // initCommand to null, which skips this step.
            if (state.flagB && initCommand != null) {
                readMessages(initCommand);
            }
        }
        catch (ConnectionException ex) {
            // Disconnects before rethrowing, so a failed connect does not leave the channel half
            // open. Errors from the disconnect itself are dropped so that the original exception
            // reaches the caller.
            try {
                disconnectChannel();
            } catch (ConnectionException ignoreEx) {}
            throw ex;
        }
        catch (ZengineException ex) {
            try {
                disconnectChannel();
            } catch (ConnectionException ignoreEx) {}
            throw ex;
        }
        finally {
            adapter.unlock();
        }
    }

    /**
     * Sends the exit command only if the adapter reports a connection. A failure of that request
     * is only logged at debug level, and the finally block still disconnects.
     */
    @Override
    public void close() throws ConnectionException {
        logAt(DEBUG, "Disconnecting phc6");
        try {
            adapter.lock();
            if (adapter.isConnected()) {
                try {
                    if (state.flagB && exitCommand != null) {
                        readMessages(exitCommand);
                    }
                }
                catch (ZengineException ex) {
                    logAt(DEBUG, ex.getMessage());
                }
                finally {
                    disconnectChannel();
                }
            }
        }
        finally {
            adapter.unlock();
        }
    }

    /**
     * Sends one request and returns a list that holds exactly one EcuResponse, or throws when
     * nothing usable arrives. The request's leading bytes set the per-request service mode, and
     * the request is formatted as hex text. Retries happen on silence, on response pending, on
     * routine not complete and on busy.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected List<EcuResponse> exchangeFrames(int[] request) throws ZengineException, ConnectionException {
        List<EcuResponse> responses = new ArrayList<>();
        try {
            adapter.lock();
            if (request.length > 0 && request[0] == 0xA9) {
                // A request starting with 0xA9 is read as raw frames on the alternate id. The
                // reply ends on a frame starting 0x80 or 0x81 00 00.
                serviceType = 0xA9;
                expectedResponseByte = -1;
            } else if (request.length > 2 && request[0] == 0xAA && request[1] == 0x01) {
                // A request of at least three bytes starting 0xAA 0x01 ends on a frame whose first
                // byte equals the request's last byte. For example, AA 01 05 waits for a frame
                // that starts with 0x05.
                serviceType = 0xAA;
                expectedResponseByte = request[request.length - 1];
            } else {
                serviceType = -1;
                expectedResponseByte = -1;
            }
            StringBuffer buf = new StringBuffer();
            // The frame text is the channel, "REQ", an optional extended address, the length byte
            // and then the data bytes. sendFrame() only goes on to read a reply when this "REQ"
            // marker is present.
            buf.append(String.format("%s REQ", channel));
            // number of bytes before the request data (length byte, optional extended address)
            int offset = 1;
            if (extendedAddress > 0) {
                buf.append(String.format(byteFormat, extendedAddress));
                offset += 1;
            }
            buf.append(String.format(byteFormat, request.length));
            for (int r = 0; r < request.length; r++) {
                buf.append(String.format(byteFormat, request[r]));
            }
            // Padding to 8 bytes is applied only on protocol versions below 264192 with filling
            // on. For example, a 3-byte request with no extended address has offset 1, so bytes 4
            // to 7 become filler, which is four bytes.
            if (state.protocolVersion < 264192 && fillerByteHandling == 1) {
                for (int r = request.length + offset; r < 8; r++) {
                    buf.append(String.format(byteFormat, fillerByte));
                }
            }
            // Each extra send is made only while there is still no reply. With retryCount 2, up to
            // three sends of the same frame happen before the method gives up.
            int[] response = sendFrame(buf.toString().trim(), readTimeout);
            for (int retries = retryCount; response == null && retries > 0; retries--) {
                logAt(DEBUG, "No response from ECU. Repeat request!");
                response = sendFrame(buf.toString().trim(), readTimeout);
            }

            // The retry budgets are copied locally so that the configured counts from onMessage()
            // are not used up across requests.
            int routineRetries = routineRetryCount;
            int busyRetries = busyRetryCount;
            if (response != null) {
                while (true) {
                    // response pending PCI 0x78
                    if (response != null && response.length >= 3 && response[0] == 0x7F && response[2] == 0x78) {
                        // A negative response with code 0x78 does not resend; it reads again with
                        // an empty request and a 5000 ms timeout. No counter limits this, and it
                        // stops only when a different reply or no reply arrives.
                        logAt(DEBUG, "Got ResponsePending 0x78. Waiting for positive response!");
                        response = sendFrame("", 5000);
                        continue;
                    }
                    // "RoutineNotComplete" PCI 0x23
                    if (retryOnRoutineNotComplete && routineRetries > 0 && response != null && response.length >= 3 && response[0] == 0x7F && response[2] == 0x23) {
                        // Resending on 0x23 requires both the flag and a remaining budget. A count
                        // of 0 therefore disables it even when the flag is on.
                        logAt(DEBUG, "Got RoutineNotComplete 0x23. Repeat request!");
                        response = sendFrame(buf.toString().trim(), readTimeout);
                        routineRetries--;
                        continue;
                    }
                    // "BusyRepeat" PCI 0x21
                    if (busyRepeatEnabled && busyRetries > 0 && response != null && response.length >= 3 && response[0] == 0x7F && response[2] == 0x21) {
                        // Busy replies (0x21) are handled the same way, with their own separate
                        // budget.
                        logAt(DEBUG, "Got BusyRepeat 0x21. Repeat request!");
                        response = sendFrame(buf.toString().trim(), readTimeout);
                        busyRetries--;
                        continue;
                    }
                    // Whatever reply is left, positive or negative, is returned unchanged. A null
                    // here means a pending or repeated request got no reply.
                    break;
                }
            }

            if (response == null) {
                throw new ZengineException("No response from ECU!");
            }
            else {
                // The reply is always keyed by the main response id, even when it was read on the
                // alternate id.
                ValueKey returnCode = new ValueKey(respUsdtId);
                ByteBuffer2 data = new ByteBuffer2(response.length);
                for (int r = 0; r < response.length; r++) {
                    data.appendByte(response[r]);
                }
                responses.add(new EcuResponse(returnCode, data));
            }
        }
        finally {
            // Nested finally so the adapter is unlocked even if stopChannel throws.
            try {
                stopChannel();
            }
            finally {
                adapter.unlock();
            }
        }
        logAt(DEBUG, "Service result: " + responses.toString());
        return responses;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public long getTimestamp() {
        return requestTimeout;
    }

    /**
     * An empty request skips the write and only reads; this is how the 0x78 wait collects the
     * final reply. Both queues are registered before each write. A request without "REQ" is
     * written but not read, and the method returns null.
     */
    @SuppressWarnings("unchecked")
    private int[] sendFrame(String request, int timeout) throws ConnectionException {
        // send command via adapter, collect responses
        if (request.length() > 0) {
            // send request
            adapter.setEcuId(respUsdtId, requestQueue);
            adapter.setEcuId(altResponseCanId, altResponseQueue);
            long sendTimestamp = System.currentTimeMillis();
            logAt(DEBUG, String.format("%04d", sendTimestamp - startTimeMillis) + " Send: " + request);
            adapter.write(respUsdtId, request);
            long sendTimestampDone = System.currentTimeMillis();
            logAt(DEBUG, String.format("%04d", sendTimestampDone - startTimeMillis) + " Send done after :" + (sendTimestampDone - sendTimestamp));
            // Only a write slower than 200 ms is raised to a warning; all writes are logged at
            // debug level.
            if (sendTimestampDone - sendTimestamp > 200) {
                logAt(WARNING, "Send request took: " + String.valueOf(sendTimestampDone - sendTimestamp));
            }
            if (!request.contains("REQ")) {
                return null;
            }
        }

        int[] response = null;
        // Multi-frame services first try the alternate id. If no frame arrives within the timeout,
        // the method falls back to a normal ISO-TP read on the main id.
        if (serviceType == 0xAA || serviceType == 0xA9) {
            response = readMultiFrameResponse(timeout);
        }
        if (response == null) {
            response = readResponse(timeout);
        }
        return response;
    }

    /**
     * Reads frames from the main response id until the decoded length is reached or a read times
     * out. It returns the payload gathered so far, or null.
     */
    private int[] readResponse(int timeout) throws ConnectionException {
        // get responses via adapter
        int[] result = null;
        boolean finished = false;
        // 4096 marks a not yet known response length
        int loopEnd = 4096;
        // The first frame's PCI sets loopEnd from the 4096 sentinel; later frames keep that
        // length. pciFrameType is one past the PCI byte and one further for a first frame, and it
        // is passed to getPayload() together with loopEnd.
        do {
            QueueEntry queueEntry = adapter.read(respUsdtId, timeout);
            // stop reading when no more responses available, or expected
            // response length found
            if (queueEntry != null) {
                // Frames from other addresses are skipped without ending the loop.
                if (queueEntry.address == respUsdtId) {
                    long timestamp = System.currentTimeMillis();
                    logAt(DEBUG, String.format("%04d", timestamp - startTimeMillis) + " Received: " + (timestamp - queueEntry.timestamp) + " " + queueEntry.rawMessage);
                    int pciFrameType;
                    int pciPosition;
                    if (extendedAddress > 0) {
                        pciPosition = 1;
                        pciFrameType = 2;
                    }
                    else {
                        pciPosition = 0;
                        pciFrameType = 1;
                    }
                    int pci = 0;
                    if (queueEntry.dataBytes.size() > pciPosition) {
                        pci = queueEntry.dataBytes.get(pciPosition);
                    }

                    // Only bits 4 and 5 of the PCI are examined. Consecutive frames (0x2N) and
                    // flow control (0x3N) fall into the default branch and leave the length
                    // unchanged.
                    switch (pci & 0x30) {
                        case 0x00: {
                            // Single Frame, PCI= 0N
                            if (loopEnd == 4096) {
                                int value = 0;
                                if (queueEntry.dataBytes.size() > pciPosition) {
                                    value = queueEntry.dataBytes.get(pciPosition);
                                }
                                // A single frame's length is its low nibble. For example, PCI 0x03
                                // gives loopEnd 3.
                                loopEnd = value & 0x0F;
                            }
                            break;
                        }

                        case 0x10: {
                            // First Frame, PCI= 1N NN
                            if (loopEnd == 4096) {
                                int value = 0;
                                if (queueEntry.dataBytes.size() > pciPosition) {
                                    value = queueEntry.dataBytes.get(pciPosition);
                                }
                                value = value & 0x0F;
                                value = (value << 8);
                                pciPosition++;
                                int value2 = 0;
                                if (queueEntry.dataBytes.size() > pciPosition) {
                                    value2 = queueEntry.dataBytes.get(pciPosition);
                                }
                                // A first frame's length is 12 bits: the low nibble of the PCI
                                // byte followed by the next byte. For example, 10 14 gives 0x000 +
                                // 0x14 = 20.
                                loopEnd = value + value2;
                                pciFrameType++;
                            }
                            break;
                        }

                        default: {
                            break;
                        }
                    }

                    result = queueEntry.getPayload(result, pciFrameType, loopEnd);
                    // Reading stops as soon as getPayload() returns null or the collected payload
                    // reaches the decoded length.
                    if (result == null || loopEnd == result.length) {
                        finished = true;
                    }
                }
            }
            else {
                finished = true;
            }
        } while (!finished);

        return result;
    }

    /**
     * Collects whole 8-byte frames from the alternate id until a frame marks the end or a read
     * times out. It returns the frames joined in order, or null if none arrived.
     */
    private int[] readMultiFrameResponse(int timeout) throws ConnectionException {
        // get responses via adapter
        int[] result = null;
        boolean finished = false;
        List<int[]> responses = new ArrayList<>();
        int responseLength = 0;
        do {
            QueueEntry queueEntry = adapter.read(altResponseCanId, timeout);
            // stop reading when no more responses available, or expected
            // response length found
            if (queueEntry != null) {
                if (queueEntry.address == altResponseCanId) {
                    long timestamp = System.currentTimeMillis();
                    logAt(DEBUG, String.format("%04d", timestamp - startTimeMillis) + " Received: " + (timestamp - queueEntry.timestamp) + " " + queueEntry.rawMessage);
                    int firstByte = 0;
                    if (queueEntry.dataBytes.size() > 0) {
                        firstByte = queueEntry.dataBytes.get(0);
                    }
                    responses.add(queueEntry.getPayload(null, 0, queueEntry.dataBytes.size()));
                    // Each frame counts as 8 bytes regardless of its real size. Short frames are
                    // padded with zeros below, so three frames give a 24-entry array.
                    responseLength += 8;
                    switch (serviceType)
                    {
                    case 0xAA:
                        if(firstByte != expectedResponseByte) {
                            // Inside this do-while, continue jumps to the loop test, and finished
                            // is still false, so reading goes on with the next frame.
                            continue;
                        }
                        break;
                    case 0xA9:
                        // For 0xA9, a frame starting 81 00 00 or any frame starting 0x80 ends the
                        // reply; every other frame keeps the loop reading. Missing bytes count as
                        // 0, so a frame that is only 0x81 also ends it.
                        if(firstByte == 0x81) {
                            int secondByte = 0;
                            if(queueEntry.dataBytes.size() > 1) {
                                secondByte = queueEntry.dataBytes.get(1);
                            }
                            if(secondByte == 0x00) {
                                int thirdByte = 0;
                                if(queueEntry.dataBytes.size() > 2) {
                                    thirdByte = queueEntry.dataBytes.get(2);
                                }
                                if(thirdByte == 0x00) {
                                    break;
                                }
                            }
                        }
                        if(firstByte != 0x80) {
                            continue;
                        }
                        break;
                    default:
                        break;
                    }
                    
                    // Service type -1 never reaches this method from sendFrame(), but here the
                    // default case would end the reply after the first frame.
                    finished = true;
                }
            }
            else {
                finished = true;
            }
        } while (!finished);

        if (responseLength > 0) {
            result = new int[responseLength];
            int idx = 0;
            for (int[] messageBytes: responses) {
                for (int r = 0; r < 8; r++) {
                    if (r < messageBytes.length) {
                        result[idx++] = messageBytes[r];
                    }
                    else {
                        result[idx++] = 0;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Decodes one configuration command: the first byte selects the setting and the rest is its
     * value. Multi-byte numbers are little-endian. A command with an unexpected length leaves the
     * setting unchanged, except where noted. An empty message is ignored.
     */
    @Override
    public void onMessage(ByteBuffer2 message) {
        if (message.length > 0) {
            logAt(DEBUG, "PH command: " + HexFormatter.toHex(message, true));
            switch (message.getUnsignedByte(0)) {

            // set TX/RX ids
            case 0x02: {
                // With 7 or 8 bytes, three 11-bit ids are read, and the high byte is cut to 3
                // bits. For example, E0 07 gives 0x7E0.
                if (message.length == 7 || message.length == 8) {
                    physReqId = message.getUnsignedByte(1) + ((message.getUnsignedByte(2) & 0x07) << 8);
                    respUsdtId = message.getUnsignedByte(3) + ((message.getUnsignedByte(4) & 0x07) << 8);
                    altResponseCanId = message.getUnsignedByte(5) + ((message.getUnsignedByte(6) & 0x07) << 8);
                    operationMode = CanFormat.CAN_11BIT_ISO15765;
                    respUsdtIdMask = Bits.select(respUsdtId, altResponseCanId, 0x07FF);
                }
                else if (message.length == 13 || message.length == 14) {
                    // With 13 or 14 bytes, three 29-bit ids are read, with the top byte cut to 5
                    // bits. The channel also switches to 29-bit mode.
                    physReqId = message.getUnsignedByte(1) + (message.getUnsignedByte(2) << 8) + (message.getUnsignedByte(3) << 16) + ((message.getUnsignedByte(4) & 0x1F) << 24);
                    respUsdtId = message.getUnsignedByte(5) + (message.getUnsignedByte(6) << 8) + (message.getUnsignedByte(7) << 16) + ((message.getUnsignedByte(8) & 0x1F) << 24);
                    altResponseCanId = message.getUnsignedByte(9) + (message.getUnsignedByte(10) << 8) + (message.getUnsignedByte(11) << 16) + ((message.getUnsignedByte(12) & 0x1F) << 24);
                    operationMode = CanFormat.CAN_29BIT_ISO15765;
                    respUsdtIdMask = Bits.select(respUsdtId, altResponseCanId, 0x1FFFFFFF);
                }
                break;
            }

            // set communication speed
            case 0x01: {
                if (message.length == 3 || message.length == 4) {
                    // The 16-bit value is normally kbit/s times 1000, so F4 01 (500) gives 500000.
                    // The codes 0x21, 0x53 and 0x5F map to fixed rates instead.
                    baudrate = message.getUnsignedByte(1) + (message.getUnsignedByte(2) << 8);
                    switch (baudrate) {
                    case 0x21: {
                        baudrate = 33333;
                        break;
                    }
                    case 0x53: {
                        baudrate = 83333;
                        break;
                    }
                    case 0x5F: {
                        baudrate = 95238;
                        break;
                    }
                    default: {
                        baudrate = baudrate * 1000;
                        break;
                    }
                    }
                }
                break;
            }

            // set response timeout
            case 0x0F: {
                if (message.length == 3) {
                    // A 16-bit timeout: for example, F4 01 gives 500, which is used for each
                    // normal read.
                    readTimeout = message.getUnsignedByte(1) + (message.getUnsignedByte(2) << 8);
                }
                break;
            }

            // set number of retries
            case 0x04: {
                // A single byte, so at most 255 resends on silence.
                if (message.length == 2) {
                    retryCount = message.getUnsignedByte(1);
                }
                break;
            }
            // set transmit block size
            case 0x06: {
                if (message.length == 3) {
                    blockSize = message.getUnsignedByte(1);
                    stMin = message.getUnsignedByte(2) / 2;
                }
                break;
            }
            // set transmit block size
            case 0x51: {
                if (message.length == 2) {
                    blockSize = message.getUnsignedByte(1);
                }
                break;
            }
            // set STmin
            case 0x52: {
                if (message.length == 2) {
                    stMin = message.getUnsignedByte(1) / 2;
                }
                break;
            }
            // set BS timeout
            case 0x0C: {
                if (message.length == 2) {
                    br = message.getUnsignedByte(1);
                }
                break;
            }
            // set filler byte handling (0x01 = don't fill frames, else fill frames)
            case 0x0D: {
                if (message.length == 2) {
                    // The sense is inverted: a value of 1 turns filling off (0), and any other
                    // value turns it on.
                    if (message.getUnsignedByte(1) == 1) {
                        fillerByteHandling = 0;
                    }
                    else {
                        fillerByteHandling = 1;
                    }
                }
                break;
            }
            // set init command
            case 0x03: {
                // The selector byte is removed so that only the request bytes are stored. A
                // message with only the selector clears the command, and clearBuffers() then sends
                // nothing.
                if (message.length >= 2) {
                    message.removeRange(0, 1);
                    initCommand = new int[message.length];
                    for (int r = 0; r < message.length; r++) {
                        initCommand[r] = message.getUnsignedByte(r);
                    }
                }
                else {
                    initCommand = null;
                }
                break;
            }
            // set exit command
            case 0x07: {
                // The same rule as the init command, for the request that close() sends.
                if (message.length >= 2) {
                    message.removeRange(0, 1);
                    exitCommand = new int[message.length];
                    for (int r = 0; r < message.length; r++) {
                        exitCommand[r] = message.getUnsignedByte(r);
                    }
                }
                else {
                    exitCommand = null;
                }
                break;
            }
            // set extended address (add prefix to all request and response byte
            // sets)
            case 0x28: {
                if (message.length == 2) {
                    // A non-zero address moves the PCI position by one when reading and adds one
                    // prefix byte when sending. Any length other than 2 resets it to 0, which
                    // turns it off.
                    extendedAddress = message.getUnsignedByte(1);
                } else {
                    extendedAddress = 0;
                }
                break;
            }
            // set repeat on routine not complete
            case 0x14: {
                // The 4-byte form enables retries with a 16-bit budget; for example, 14 01 03 00
                // gives 3. The 2-byte form 14 01 gives 65535. Anything else disables retrying and
                // zeroes the budget.
                if (message.length == 4 && message.getUnsignedByte(1) == 1) {
                    retryOnRoutineNotComplete = true;
                    routineRetryCount = message.getUnsignedByte(2) + (message.getUnsignedByte(3) << 8);
                } else if (message.length == 2 && message.getUnsignedByte(1) == 1) {
                    retryOnRoutineNotComplete = true;
                    routineRetryCount = 65535;
                } else {
                    retryOnRoutineNotComplete = false;
                    routineRetryCount = 0;
                }
                break;
            }
            // set repeat on busy
            case 0x22: {
                // Uses the same encoding as command 0x14, but sets the busy (0x21) retry flag and
                // budget.
                if (message.length == 4 && message.getUnsignedByte(1) == 1) {
                    busyRepeatEnabled = true;
                    busyRetryCount = message.getUnsignedByte(2) + (message.getUnsignedByte(3) << 8);
                } else if (message.length == 2 && message.getUnsignedByte(1) == 1) {
                    busyRepeatEnabled = true;
                    busyRetryCount = 65535;
                } else {
                    busyRepeatEnabled = false;
                    busyRetryCount = 0;
                }
                break;
            }
            default: {
                // Unknown commands are only logged, and all settings stay as they were.
                logAt(DEBUG, String.format("PH command %02X not (yet) supported!", message.getUnsignedByte(0)));
            }
            }
        }
    }
}
