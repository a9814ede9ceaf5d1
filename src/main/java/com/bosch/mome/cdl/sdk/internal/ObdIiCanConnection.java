/*
 * Connects a vehicle interface to an OBD-II CAN bus, sends diagnostic requests and collects the
 * responses of every ECU that answers. open stores the saved bus settings, picks the protocol
 * filter and hands the request payloads to the dispatcher. clearBuffers then either applies the
 * saved baud rate and frame format or probes each pair until an init request gets an answer.
 * exchangeFrames formats a request and lets sendAndReceive poll the ECU ids, reassembling ISO
 * 15765 frames into frameBuffers, then turns each filled buffer into one response. Every step
 * takes the adapter lock and releases it in a finally block, and sendAndReceive depends on the id
 * range that configureCan sets.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.internal.LogSink.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Per-exchange state (frameBuffers, rxStates) is rebuilt on each request, while baudrate,
 * operationMode and the ECU id range persist between calls and are chosen in clearBuffers.
 */
public class ObdIiCanConnection extends AbstractCanChannel implements MessageHandler {

    /**
     * Probe order in clearBuffers: each baud rate is tried with the 11-bit format first, then the
     * 29-bit one, so 500000/11-bit is the first pair tried and 250000/29-bit the last.
     */
    private static final CanFormat[] canModes = { CanFormat.CAN_11BIT_ISO15765_OBD, CanFormat.CAN_29BIT_ISO15765_OBD };

    private static final int[] baudRates = { 500000, 250000 };

    // CAN state:
    private ChannelConfig canSettings; // Saved CAN settings
    /**
     * Built with this object as its MessageHandler; open passes the request payloads to it.
     */
    private MessageDispatcher canInitializer; // Service object
    /**
     * Bytes sent by configureCan to detect a bus; open resets them to 0x1, 0x0 and onMessage
     * replaces them when command 3 arrives.
     */
    private int[] initData; // Init frame
    /**
     * Set by configureCan to 8 for 11-bit and 256 for 29-bit; sendAndReceive polls ids baseEcuId
     * to baseEcuId + ecuCount - 1.
     */
    private int ecuCount; // Max. number ECUs to consider
    private int baseEcuId; // Base ECU identifier
    /**
     * One queue for all ECU ids: sendAndReceive registers it with the adapter for each id in the
     * range.
     */
    private PriorityBlockingQueue rxQueue; // Receive queue for all ECUs
    private DiagnosticRequest config; // Diagnostic request metadata
    /**
     * Keyed by the sender id; index 0 of each array holds the next write position, starting at 1,
     * so the stored length is buffer[0] - 1.
     */
    private HashMap<Integer, int[]> frameBuffers; // Diagnostic response data
    // (assembled frames)

    private HashMap<Integer, RxStatus> rxStates; // Reception / status flags
    // for all ECUs
    private int timeoutMillis; // Timeout for retrieving response, in ms
    /**
     * Reference point for the millisecond offsets in debug logs; set again on each open.
     */
    private long startTimeMillis; // Start time, in ms

    /**
     * Initializes a {@code ObdIiCanConnection} instance.
     * 
     * @param adapter Currently connected vehicle interface.
     * @param settings Connection configuration.
     * @param config Diagnostic request metadata.
     */
    public ObdIiCanConnection(VciConnection adapter, ConnectionSettings settings, DiagnosticRequest config) {

        super(adapter, settings);
        this.config = config;
        this.rxQueue = new PriorityBlockingQueue();
        this.frameBuffers = new HashMap<Integer, int[]>();
        this.rxStates = new HashMap<Integer, RxStatus>();
        this.canInitializer = new MessageDispatcher(this);
        // Same object as settings.state, so the mode and baud rate saved by a successful detection
        // in configureCan are visible through the caller's settings.
        this.canSettings = settings.state;
    }

    @Override
    public void open() {

        final VciConnection adapter;
        adapter = this.adapter;
        try {
            // Lock held for the whole setup; the finally block releases it even if dispatch
            // throws.
            adapter.lock();
            this.startTimeMillis = System.currentTimeMillis();

            logAt(LogLevel.DEBUG, "Init OBDII (phc3)");

            this.initData = new int[] { 0x1, 0x0 };
            // Only read back by getTimestamp.
            this.timeoutMillis = 3000;
            // Values from an earlier detection; if the mode is null or the baud rate is not
            // positive, clearBuffers probes instead.
            this.operationMode = this.canSettings.mode;
            this.baudrate = this.canSettings.value;

            logAt(LogLevel.DEBUG, "Init CAN bus [BAUDRATE=" + this.baudrate + ", MODE=" + this.operationMode + "]");

            // The OBDII filter is used when protocolVersion is at least 264448, or when flagA is
            // set and the version is exactly 264192; every other case gets the transparent filter.
            boolean isPairCom = this.state.protocolVersion >= 264448;
            boolean isObd20 = this.state.flagA && this.state.protocolVersion == 264192;

            // Select the diagnostic protocol filter from the protocol version
            if (isPairCom || isObd20) {
                this.diagnosticProtocolFilter = ProtocolType.OBDII.code;
            } else {
                this.diagnosticProtocolFilter = ProtocolType.TRANSPARENT.code;
            }

            // Set CAN configuration
            this.canInitializer.dispatch(this.config.payloads);
        }
        finally {
            adapter.unlock();
        }
    }

    @Override
    public void clearBuffers() {
        // Any throwable, checked or not, leaves through sneakyThrow, so the method keeps its
        // signature without a throws clause.
        try {
            logAt(LogLevel.DEBUG, "Connecting OBDII (phc3)");

            final VciConnection adapter;
            adapter = this.adapter;
            try {
                adapter.lock();

                boolean canConnInit = false; // Indicate CAN status
                // The saved-settings path passes !isFastInit (no init request), the probe path
                // passes isFastInit (send init and check the answer).
                final boolean isFastInit = true;
                Throwable canEx = null;

                // Try to connect with current settings (if appropriate)
                if (this.baudrate > 0 && this.operationMode != null) {
                    logAt(LogLevel.DEBUG, "Connect CAN bus [BAUDRATE=" + this.baudrate + ", MODE=" + this.operationMode
                            + "]");
                    configureCan(!isFastInit);
                    return;
                }

                // No value correctly defined, cycle through predefined settings
                for (int baudIdx = 0; baudIdx < baudRates.length; ++baudIdx) {
                    this.baudrate = baudRates[baudIdx];

                    for (int canModeIdx = 0; canModeIdx < canModes.length; ++canModeIdx) {
                        this.operationMode = canModes[canModeIdx];

                        logAt(LogLevel.DEBUG, "Try to connect CAN bus [BAUDRATE=" + this.baudrate + ", MODE="
                                + this.operationMode + "]");
                        // A ConnectionException caused by a DetectionException only marks this
                        // pair as failed and is kept for the final throw; any other
                        // ConnectionException ends probing at once.
                        try {
                            canConnInit = configureCan(isFastInit);
                        }
                        catch (final ConnectionException ex) {
                            canEx = ex;
                            if (!(canEx.getCause() instanceof DetectionException)) {
                                throw ex;
                            }
                        }
                        // A working pair leaves the channel connected; otherwise the channel is
                        // disconnected before the next pair is configured.
                        if (canConnInit) {
                            break;
                        }
                        // Invalid combination, disconnect!
                        disconnectChannel();
                    }
                    // Second break leaves the baud-rate loop as well once a pair has worked.
                    if (canConnInit) {
                        break;
                    }
                }

                // Setting baudrate to -1 and mode to null makes the next clearBuffers probe again;
                // the last detection failure is thrown in preference to the generic exception.
                if (!canConnInit) {
                    // No working combination found
                    this.baudrate = -1;
                    this.operationMode = null;
                    if (null != canEx) {
                        throw canEx;
                    }
                    throw new ZengineException("Could not connect to at least one CAN ECU!");
                }
            }
            finally {
                adapter.unlock();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Applies CAN parameters for the current operationMode and baudrate; with detect set it sends
     * initData and returns whether any ECU answered, without it it returns true once
     * connectChannel returns.
     */
    private boolean configureCan(boolean detect) throws ZengineException, ConnectionException {

        boolean ret = true; // Return status

        final VciConnection adapter;
        adapter = this.adapter;
        try {
            adapter.lock();

            // Set correct param values as function of operation mode
            final int physReqId;
            // Mask arithmetic: 0x7E8 with mask 0x7F8 leaves the low three bits free, giving ids
            // 0x7E8 to 0x7EF (8 ECUs); 0x18DAF100 with mask 0x1FFFFF00 leaves the low byte free,
            // giving 256 ids, matching ecuCount.
            if (this.operationMode == CanFormat.CAN_29BIT_ISO15765_OBD) {
                physReqId = 0x18DB33F1;
                this.respUsdtId = 0x18DAF100;
                this.respUsdtIdMask = 0x1FFFFF00;
                this.baseEcuId = 0x18DAF100;
                this.ecuCount = 256;
            } else {
                physReqId = 0x7DF;
                this.respUsdtId = 0x7E8;
                this.respUsdtIdMask = 0x7f8;
                this.baseEcuId = 0x7E8;
                this.ecuCount = 8;
            }

            // Remove message from all queues
            for (int i = 0; i < this.ecuCount; ++i) {
                // Drops frames left over from earlier traffic in every queue of the new id range.
                adapter.clearQueue(this.baseEcuId + i);
            }

            // Set PH configuration
            resetChannel();
            addSetting(ConfigParams.CP_RxTimeout.id(), 10000, ParamAction.CLEAR);
            addSetting(ConfigParams.CP_CanOperationMode.id(), this.operationMode.value, ParamAction.ADD);
            addSetting(ConfigParams.CP_Baudrate.id(), this.baudrate, ParamAction.ADD);
            addSetting(ConfigParams.CP_CanPhysReqId.id(), physReqId, ParamAction.ADD);
            addSetting(ConfigParams.CP_CanRespUSDTId.id(), this.respUsdtId, ParamAction.ADD);
            addSetting(ConfigParams.CP_CanRespUSDTIdMask.id(), this.respUsdtIdMask, ParamAction.ADD);
            addSetting(ConfigParams.CP_CanFillerByteHandling.id(), 1, ParamAction.ADD);
            addSetting(ConfigParams.CP_DiagnosticProtocolFilter.id(),
                    this.diagnosticProtocolFilter,
                    ParamAction.WRITE);
            connectChannel(); // Apply parameters

            if (detect) {
                ret = false;
                int count = 1;
                // Runs exactly once since count is 1; any non-empty result from readMessages with
                // initData counts as a detected bus.
                for (int i = count; i > 0; --i) {
                    // Send the init request
                    if (this.readMessages(this.initData).size() > 0) {
                        // Report a valid connection
                        ret = true;

                        logAt(LogLevel.DEBUG, "Detected CAN bus [BAUDRATE=" + this.baudrate + ", MODE="
                                + this.operationMode + "]");

                        // Save valid settings for later use
                        this.canSettings.mode = this.operationMode;
                        // Stored in the shared settings object so a later clearBuffers with these
                        // settings skips probing.
                        this.canSettings.value = this.baudrate;

                        break;
                    } // Else: No response received
                }
            }
        }
        finally {
            adapter.unlock();
        }
        return ret;
    }

    @Override
    public void close() throws ConnectionException {

        final VciConnection adapter;
        adapter = this.adapter;
        try {
            adapter.lock();
            // Disconnect current CAN bus (if connected)
            logAt(LogLevel.DEBUG, "Disconnecting OBDII (phc3)");
            // disconnectChannel is only called while the adapter reports a connection; otherwise
            // close only logs.
            if (adapter.isConnected()) {
                disconnectChannel();
            }
        }
        finally {
            adapter.unlock();
        }
    }

    @Override
    public boolean isOpen() {
        // Reports open regardless of adapter or channel state.
        return true;
    }

    @Override
    public long getTimestamp() {
        // Returns the 3000 ms response timeout set by open, or 0 before open, not a clock value.
        return this.timeoutMillis;
    }

    @Override
    protected List<EcuResponse> exchangeFrames(int[] request) throws ZengineException, ConnectionException {

        final VciConnection adapter;
        adapter = this.adapter;
        try {
            adapter.lock();
            StringBuffer msgStr = new StringBuffer();
            List<EcuResponse> results = new ArrayList<EcuResponse>();
            // Only the low three bits of the length are kept, so the count is 0 to 7: a 2-byte
            // request gives 2, a 9-byte one gives 1 and only its first byte is formatted.
            int requestLen = request.length & 0x7;

            // Command text: channel, REQ, the byte count, then one formatted value per byte;
            // surrounding whitespace is trimmed before sending.
            msgStr.append(String.format("%s REQ" + byteFormat, channel, requestLen));
            for (int i = 0; i < requestLen; ++i) {
                msgStr.append(String.format(byteFormat, request[i]));
            }
            // Adapters below version 264192 get zero bytes up to seven data bytes, e.g. a 2-byte
            // request gets five 0x00 values appended.
            if (this.state.protocolVersion < 264192) {
                // Add trailing zero bytes...
                for (int pos = requestLen; pos < 7; ++pos) {
                    msgStr.append(String.format(byteFormat, 0x00));
                }
            }

            // Send message
            sendAndReceive(msgStr.toString().trim());

            // Process all received data
            Iterator<Entry<Integer, int[]>> it = this.frameBuffers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, int[]> pairs = it.next();
                Integer ecuId = pairs.getKey();
                int[] data = pairs.getValue();
                // buffer[0] is the next write position starting at 1, so 3 stored bytes give
                // data[0] = 4 and dataLen = 3; ECUs that stored nothing are skipped.
                int dataLen = data[0];

                // data[0] contains total length including 1 delimiter byte
                // To ignore them in end result, we must subtract 1
                dataLen -= 1;
                if (dataLen > 0) {
                    ValueKey key = new ValueKey(ecuId);
                    DataBuffer tmp = new DataBuffer(dataLen);
                    // range_start == index 1, as index 0 contains stream
                    // length
                    for (int i = 1; i < dataLen + 1; i++) {
                        tmp.appendByte(data[i]);
                    }
                    results.add(new EcuResponse(key, tmp));
                }
            }
            // Cleared so buffers of this exchange do not carry into the next one.
            this.frameBuffers.clear();

            logAt(LogLevel.DEBUG, "Service result: " + results.toString());

            // The channel is stopped after a successful exchange and on a ConnectionException;
            // other exceptions only pass through the finally unlock.
            stopChannel(); // Terminate ECU communication

            return results;
        }
        catch (ConnectionException err) {

            stopChannel(); // Terminate ECU communication

            throw err;
        }
        finally {
            adapter.unlock();
        }
    }

    /**
     * Caller holds the adapter lock. Registers the shared queue for each ECU id, sends the request
     * once, then reads the ids round robin, assembling frames per sender until a read returns
     * nothing and either no ECU is pending or maxTime ms have passed since the last received
     * entry.
     */
    private void sendAndReceive(final String msgStr) throws ConnectionException {

        long curTimeMs;
        String msgCmd;
        msgCmd = msgStr;

        final VciConnection adapter;
        adapter = this.adapter;

        // Reset all processed ECUs...
        for (int ecuIdx = 0; ecuIdx < this.ecuCount; ++ecuIdx) {
            // Every state is reset to RX_UNDEFINED, so only ECUs that answer during this call
            // become pending.
            adapter.setEcuId(this.baseEcuId + ecuIdx, this.rxQueue);
            this.rxStates.put(this.baseEcuId + ecuIdx, RxStatus.RX_UNDEFINED);
        }

        // An empty command skips sending and only collects frames.
        if (msgCmd.length() > 0) {
            long sendStart, sendEnd;

            sendStart = System.currentTimeMillis();
            logAt(LogLevel.DEBUG, String.format("%04d", (sendStart - this.startTimeMillis)) + " Send: " + msgCmd);
            adapter.write(this.baseEcuId, msgCmd);
            sendEnd = System.currentTimeMillis();

            logAt(LogLevel.DEBUG, String.format("%04d", (sendEnd - this.startTimeMillis)) + " Send done after :"
                    + (sendEnd - sendStart));

            // Emit warning for extended transmit delay
            long tSend = sendEnd - sendStart;
            // Only a warning; a slow send does not abort the exchange.
            if (tSend > 200) {
                logAt(LogLevel.WARNING, "Send request took: " + tSend);
            }
        }

        // Start with default data
        this.frameBuffers.clear();
        long maxTime;
        Map<Integer, Integer> expLengths; // Response expected data length
        int ecuIdx;
        boolean terminate;

        {
            QueueEntry qEntry; // Current entry
            String qData; // Entry in string format
            long lStart, lRecv, tRecv; // Timer values
            int[] buffer; // Buffer for assembling...
            int i, pos, idx, valLen, dataLen, srvId;
            boolean ignoreFrame; // Frame is not added to the buffer

            terminate = false;
            // maxTime is the idle limit after the last received entry, 500 ms until a first frame
            // raises it to 2500; valLen is the second argument to read, 500 for the first read and
            // 100 afterwards.
            maxTime = 500;
            valLen = 500;

            // lRecv starts at 0, so before any entry the idle check is always exceeded; with all
            // ECUs undefined the first empty read ends the loop anyway.
            lRecv = 0;
            ecuIdx = 0;
            expLengths = new HashMap<Integer, Integer>();

            do {
                qEntry = adapter.read(this.baseEcuId + ecuIdx, valLen);
                valLen = 100;

                if (qEntry != null) {

                    qData = qEntry.rawMessage;
                    dataLen = 0;
                    buffer = null;
                    idx = 2;
                    srvId = 1;
                    ignoreFrame = false;

                    curTimeMs = System.currentTimeMillis();
                    lRecv = curTimeMs;
                    tRecv = curTimeMs - this.startTimeMillis;
                    // Entries of two bytes or fewer refresh lRecv but are not assembled.
                    int[] rxBytes = qEntry.toIntArray();
                    if ((rxBytes != null) && (rxBytes.length > 2)) {
                        lStart = lRecv - qEntry.timestamp;

                        logAt(LogLevel.DEBUG, String.format("%04d", tRecv) + " Received: " + lStart + " " + qEntry.rawMessage);

                        // ECU id of the current entry
                        Integer key = rxBytes[0];

                        // Mark ECU as pending
                        this.rxStates.put(key, RxStatus.RX_PENDING);

                        // Byte 0 of the entry is taken as the sender id and byte 1 as the control
                        // byte; a new sender gets a 4096-slot buffer with write position 1.
                        buffer = this.frameBuffers.get(key);
                        if (buffer == null) {
                            buffer = new int[4096];
                            // The first value of the array contains the
                            // current buffer offset.
                            // The data starts at offset 1
                            buffer[0] = 1;
                            this.frameBuffers.put(key, buffer);
                        }
                        // Bits 0x30 of the control byte pick the frame type; the higher bits are
                        // ignored.
                        switch (rxBytes[srvId] & 0x30) {
                        case 0x00: // Single packet frame
                            idx = 2;
                            // Single frame: the low nibble is the payload length, e.g. control
                            // byte 0x04 means four bytes at indices 2 to 5.
                            dataLen = rxBytes[srvId] & 0xf;
                            expLengths.put(key, dataLen);

                            // A negative response (0x7f) with code 0x78
                            // is not added to the buffer
                            if (rxBytes.length > 4 && rxBytes[2] == 0x7f && rxBytes[4] == 0x78) {
                                ignoreFrame = true;
                            }
                            break;

                        case 0x10: // First frame
                            // First frame: 12-bit length from the low nibble and the next byte,
                            // e.g. 0x10 0x14 means 20 bytes; six payload bytes follow from index
                            // 3, and maxTime rises to 2500 ms for the remaining frames.
                            dataLen = ((rxBytes[srvId] & 0xf) << 8) + rxBytes[srvId + 1];
                            // Store expected length
                            expLengths.put(key, dataLen);
                            idx = 3;
                            dataLen = 6;
                            maxTime = 2500; // Adjust reception timeout
                            break;

                        case 0x20: // Consecutive frame
                            idx = 2;
                            // Get expected remaining characters
                            if (expLengths.containsKey(key)) {
                                // Remaining equals expected minus stored, capped at 7: for 20
                                // expected bytes after the first frame buffer[0] is 7, remaining
                                // 14, so 7 are taken; the next frame gets 20 - 14 + 1 = 7,
                                // reaching 21 = 20 + 1 and RX_DONE.
                                dataLen = expLengths.get(key) - buffer[0] + 1;
                                // Ensure a maximum of 7 characters
                                if (dataLen > 7) {
                                    dataLen = 7;
                                }
                            }
                            else {
                                logAt(LogLevel.ERROR, "Discarding Frame as it is received after timeout : " + qData);
                                // continue jumps to the loop condition and skips the ecuIdx
                                // advance, so the same id is read again next.
                                continue;
                            }
                            break;

                        // The remaining type (0x30) is appended as up to seven bytes from index 2.
                        default: // Process other frame types as continued
                            idx = 2;
                            dataLen = 7;
                            break;
                        }

                        // Append response string to result variable
                        if ((buffer != null) && !ignoreFrame) {
                            pos = buffer[0];

                            // Copy stops at dataLen bytes, the end of the entry or the end of the
                            // 4096-slot buffer, whichever comes first.
                            for (i = idx; (i < idx + dataLen) && (i < rxBytes.length) && (pos < buffer.length); i++) {
                                buffer[pos++] = rxBytes[i];
                            }
                            buffer[0] = pos;
                            // Done when the write position is one past the expected length.
                            if (buffer[0] == expLengths.get(key) + 1) {
                                this.rxStates.put(key, RxStatus.RX_DONE);
                            }
                        }

                    }

                }
                else if (writeSettings() && (System.currentTimeMillis() - lRecv < maxTime)) {
                    // Continue processing
                } else {
                    // Loop ends on an empty read when no ECU is pending or maxTime ms have passed
                    // since the last entry; ECUs still pending keep whatever they assembled.
                    terminate = true;
                }

                // Switch to next channel id - processing is ongoing while
                // any ECU is pending and the reception timeout is not
                // reached
                if (++ecuIdx >= this.ecuCount) {
                    ecuIdx = 0;
                }
            } while (!terminate);
        }
    }

    /**
     * Returns true as soon as any id from baseEcuId to baseEcuId + ecuCount - 1 is RX_PENDING;
     * states stored under other keys are not checked.
     */
    private boolean writeSettings() {
        boolean result = false;

        for (int ecuIdx = 0; !result && ecuIdx < this.ecuCount; ++ecuIdx) {
            if (this.rxStates.get(this.baseEcuId + ecuIdx) == RxStatus.RX_PENDING) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onMessage(ByteBuffer2 buffer) {

        // Empty buffers are ignored; only command byte 3 with at least two bytes changes state.
        if (buffer.length > 0) {
            logAt(LogLevel.DEBUG, "PH command: " + HexFormatter.toHex(buffer, true));
            switch (buffer.getUnsignedByte(0)) {
            case 3:
                if (buffer.length >= 2) {
                    // Store incoming response as init frame
                    buffer.removeRange(0, 1); // transfer data only...
                    // The buffer is changed in place by removeRange, and its remaining bytes
                    // become the init request used by the next detection.
                    this.initData = new int[buffer.length];
                    for (int i = 0; i < buffer.length; ++i) {
                        this.initData[i] = buffer.getUnsignedByte(i);
                    }
                }
                break;

            default:
                logAt(LogLevel.DEBUG,
                        String.format("PH command %02X not (yet) supported!", buffer.getUnsignedByte(0)));
                break;
            }
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is rethrown unchanged; callers write
        // throw sneakyThrow(x) so the compiler sees a throw, though the method never returns.
        throw (T) thrown;
    }

    /**
     * Per-ECU progress within one sendAndReceive call: UNDEFINED after reset, PENDING once any
     * entry arrives, DONE once all expected bytes are stored; a later entry from that ECU sets
     * PENDING again.
     */
    enum RxStatus {
        RX_UNDEFINED, RX_PENDING, RX_DONE
    }
}
