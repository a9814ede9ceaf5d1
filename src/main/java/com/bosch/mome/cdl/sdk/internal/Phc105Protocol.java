/*
 * Runs request/response diagnostics over an 11-bit ISO 15765 CAN channel through a VciConnection,
 * sending text commands and rebuilding segmented responses into byte arrays. open() sets default
 * channel settings and then passes the request's payloads to a MessageDispatcher built with this
 * object as its handler, whose onMessage decodes setup commands that overwrite those defaults.
 * clearBuffers() pushes the settings to the adapter and connects, and close() disconnects.
 * exchangeFrames() formats each request, retries, waits through response-pending replies and
 * gathers follow-up frames through readResponse(). Every public operation holds the adapter lock
 * and releases it in a finally block, and onMessage writes changed settings to the adapter only
 * while connected is true.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.internal.LogSink.LogLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Channel that keeps one physical request id and one response id and exchanges segmented requests
 * and responses over them.
 */
public class Phc105Protocol extends AbstractCanChannel implements MessageHandler {
    /**
     * Expected payload length for each value of byte 1 in 0x61 responses; it refers to the same
     * map object as state.options.entries, so updateLengthMap's puts also change that map.
     */
    private Map<Integer, Integer> lengthMap;
    private DiagnosticRequest params;

    /**
     * Sent by clearBuffers after connecting when state.flagB is set; command 3 replaces it, and
     * null means nothing is sent.
     */
    private int[] initRequest;

    /**
     * Extra send attempts when no response arrives, so 0 means a single try and 2 means up to
     * three.
     */
    private int repeatCount;
    /**
     * Timeout passed to adapter.read for the first response to each request.
     */
    private int readTimeout;
    private int responseTimeout;

    /**
     * True only after clearBuffers found the adapter connected, and cleared by close; onMessage
     * checks it before writing settings to the adapter.
     */
    private boolean connected;

    private int[] wakeupRequest;
    /**
     * Sent by close before disconnecting when state.flagB is set; command 7 sets it, and null
     * means nothing is sent.
     */
    private int[] disconnectRequest;
    private int[] pendingRequest;

    /**
     * Registered with the adapter for respUsdtId before every send, so responses on that id can be
     * read back.
     */
    private PriorityBlockingQueue queue;
    private MessageDispatcher timer;
    /**
     * Reference time for the elapsed-time prefixes in the send and receive log lines.
     */
    private long startTimeMillis;

    public Phc105Protocol(VciConnection adapter, ConnectionSettings state, DiagnosticRequest request) {
        super(adapter, state);
        this.params = request;
        this.lengthMap = state.options.entries;

        this.queue = new PriorityBlockingQueue<QueueEntry>();
        this.timer = new MessageDispatcher(this);
    }

    @Override
    public void open() throws ConnectionException {
        try {
            this.adapter.lock();
            this.startTimeMillis = System.currentTimeMillis();
            this.logAt(LogSink.LogLevel.DEBUG, "Init phc105");

            this.operationMode = CanFormat.CAN_11BIT_ISO15765;
            this.baudrate = 500000;
            this.physReqId = 2016;
            this.respUsdtId = 2024;
            this.respUsdtIdMask = 2047;
            this.blockSize = 0;
            this.stMin = 10;
            this.br = 50;

            this.readTimeout = 500;
            this.repeatCount = 0;
            this.responseTimeout = 3000;
            this.wakeupRequest = new int[] {0x3E};
            this.fillerByteHandling = 1;
            this.fillerByte = 0;
            this.extendedAddress = 0;
            this.initRequest = new int[] { 0x10, 0x02 };
            this.disconnectRequest = null;

            // Protocol version 264448 or higher, or exactly 264192 with flagA set, selects the
            // UDS/KWP filter; every other version uses the transparent filter.
            if (this.state.protocolVersion >= 264448 || (this.state.flagA && this.state.protocolVersion == 264192)) {
                this.diagnosticProtocolFilter = ProtocolType.UDS_KWP.code;
            } else {
                this.diagnosticProtocolFilter = ProtocolType.TRANSPARENT.code;
            }

            timer.dispatch(params.payloads);
            configurePins(params);
        } finally {
            this.adapter.unlock();
        }
    }

    @Override
    public void clearBuffers() throws ZengineException, ConnectionException {
        this.logAt(LogSink.LogLevel.DEBUG, "Connecting phc105");
        try {
            this.adapter.lock();

            // Responses left over from earlier sessions are cleared for the response id before the
            // channel is reset and reconfigured.
            adapter.clearQueue(this.respUsdtId);
            this.resetChannel();
            collectChangedSettings();

            // Connecting after collectChangedSettings lets the channel open with the values set by
            // onMessage during open().
            connectChannel();

            if (state.flagB && initRequest != null) {
                this.readMessages(initRequest);
            }

            // connected stays false if the adapter did not report a connection, so onMessage keeps
            // its changes local.
            if (adapter.isConnected()) {
                connected = true;
            }
        } catch (ConnectionException e) {
            try {
                disconnectChannel();
            } catch (ConnectionException ce) { }
            throw e;
        } catch (ZengineException e) {
            try {
                disconnectChannel();
            } catch (ConnectionException ce) { }
            throw e;
        } finally {
            this.adapter.unlock();
        }
    }

    @Override
    public void close() throws ConnectionException {
        this.logAt(LogSink.LogLevel.DEBUG, "Disconnecting phc105");
        try {
            this.adapter.lock();
            if (this.adapter.isConnected()) {
                try {
                    if (state.flagB && disconnectRequest != null) {
                        this.readMessages(disconnectRequest);
                    }
                } catch (ZengineException e) {
                    this.logAt(LogSink.LogLevel.DEBUG, e.getMessage());
                } finally {
                    disconnectChannel();
                }
            }
            // Cleared even when the adapter was already disconnected, so later onMessage calls
            // stop writing settings.
            connected = false;
        } finally {
            this.adapter.unlock();
        }
    }

    @Override
    protected List<EcuResponse> exchangeFrames(int[] reqBytes) throws ZengineException, ConnectionException {
        List<EcuResponse> results = new ArrayList<>();
        List<int[]> resBytes = new ArrayList<>();
        try {
            this.adapter.lock();
            StringBuffer message = new StringBuffer();

            message.append(String.format("%s REQ", this.channel));

            // Counts the bytes that come before the data in the CAN frame: the length byte, plus
            // the extended address if one is set.
            int addrOffset = 1;
            if (extendedAddress > 0) {
                message.append(String.format(byteFormat, extendedAddress));
                addrOffset++;
            }
            message.append(String.format(byteFormat, reqBytes.length));
            for (int i = 0; i < reqBytes.length; i++) {
                message.append(String.format(byteFormat, reqBytes[i]));
            }
            // Filler bytes pad the frame to 8 bytes, only for protocol versions below 264192; a
            // 2-byte request without extended address gets fillers at positions 3 to 7, five in
            // all.
            if (state.protocolVersion < 264192 && fillerByteHandling == 1) {
                for (int i = reqBytes.length + addrOffset; i < 8; i++) {
                    message.append(String.format(byteFormat, fillerByte));
                }
            }

            int[] data = sendAndRead(message.toString().trim());

            int counter = repeatCount;
            // Each retry resends the same command, and a null result means readResponse saw a read
            // timeout with no matching data.
            while (data == null && counter > 0) {
                this.logAt(LogSink.LogLevel.DEBUG, "No response from ECU. Repeat request!");
                data = sendAndRead(message.toString().trim());
                counter--;
            }

            // A 0x7F negative response with code 0x78 means response pending; readResponse is
            // called with an empty command, so nothing is resent, and waits up to 5000 for the
            // final answer, repeating for each further 0x78.
            while (data != null && data.length >= 3 && data[0] == 0x7f && data[2] == 0x78) {
                this.logAt(LogSink.LogLevel.DEBUG,"Got ResponsePending 0x78. Waiting for positive response!");
                data = readResponse("", 5000);
            }

            // Responses starting with 0xE8 refresh lengthMap, and responses starting with 0x61 are
            // padded to the length recorded there.
            if (data != null && data.length > 0 && data[0] == 0xe8) {
                lengthMap = updateLengthMap(data);
            } else if (data != null && data.length > 0 && data[0] == 0x61) {
                data = appendMissingBytes(data);
            }

            if (data != null) {
                // After the first response, any further frames that arrive within a short wait are
                // appended to resBytes.
                collectResponses(resBytes, data);
            }

            if (data != null) {
                for (int[] b : resBytes) {
                    if (b == null) {
                        throw new ZengineException("No response from ECU!");
                    }
                    // Every response is keyed by the response id, because this channel has only
                    // one.
                    ValueKey key = new ValueKey(this.respUsdtId);
                    ByteBuffer2 bytes = new ByteBuffer2(b.length);
                    for (int i = 0; i < b.length; i++) {
                        bytes.appendByte(b[i]);
                    }
                    results.add(new EcuResponse(key, bytes));
                }
            }
        } finally {
            // The channel is stopped even when an exception is thrown, and the inner finally still
            // releases the lock if stopChannel itself fails.
            try {
                this.stopChannel();
            } finally {
                this.adapter.unlock();
            }
        }

        // Reached after the lock is released; no results means no response came after all retries.
        if (results.size() == 0) {
            throw new ZengineException("No response from ECU!");
        }

        this.logAt(LogSink.LogLevel.DEBUG, "Service result: " + results.toString());
        return results;
    }

    /**
     * Walks records from index 2, each an id byte, a length byte and that many data bytes. For E8
     * xx 05 02 AA BB 07 01 CC it stores 5 to 2, jumps from 3 to 6, stores 7 to 1 and stops at 9.
     */
    private Map<Integer, Integer> updateLengthMap(int[] bytes) {
        int size = bytes.length;
        int index1 = 2;
        int index2;
        if (bytes[0] == 0xe8) {
            while (index1 < size) {
                index2 = bytes[index1];
                index1++;
                int len = bytes[index1];

                lengthMap.put(index2, len);

                index1 = index1 + len +1;
            }
        }
        return lengthMap;
    }

    /**
     * Finds the lengthMap entry for byte 1 and extends the array with zeros until its bytes after
     * the first two reach the stored length. With 0x05 mapped to 6, the response 61 05 A B C gets
     * count 6 - 3 = 3 and grows to 8 entries.
     */
    private int[] appendMissingBytes(int[] bytes) {
        for (Map.Entry<Integer, Integer> entry : this.lengthMap.entrySet()) {
            if (entry.getKey().equals(bytes[1])) {
                int count = (entry.getValue() - (bytes.length - 2));
                // The count is logged even when it is zero or negative; only a positive count
                // extends the array.
                this.logAt(LogSink.LogLevel.DEBUG,count + "Byte of response need to be appended for " + bytes[1] + " to complete actual values response!!!!!!");
                if (count > 0) {
                    int[] tempBytes = bytes;
                    bytes = new int[bytes.length + count];
                    System.arraycopy(tempBytes, 0, bytes, 0, tempBytes.length);
                }
            }
        }
        return bytes;
    }

    /**
     * Appends data, then recurses while further reads with an empty command and a 50 timeout
     * return frames; a ConnectionException ends the collection but keeps the frames already
     * gathered.
     */
    private void collectResponses(List<int[]> result, int[] data) {
        try {
            result.add(data);
            data = this.readResponse("", 50);
            if (data != null) {
                collectResponses(result, data);
            }
        } catch (ConnectionException e) {
            // ignore
        }
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public long getTimestamp() {
        return this.responseTimeout;
    }

    private int[] sendAndRead(String command) throws ConnectionException {
        return readResponse(command, this.readTimeout);
    }

    /**
     * With a non-empty command it sends first and then reads; with an empty command it only reads.
     * The loop ends on a read timeout, or once the payload reaches the length announced by the
     * frame's protocol control byte.
     */
    private int[] readResponse(String command, int timeout) throws ConnectionException {
        int[] result = null;
        if (command.length() > 0) {
            adapter.setEcuId(this.respUsdtId, queue);
            long start = System.currentTimeMillis();
            long diff = start - this.startTimeMillis;
            this.logAt(LogSink.LogLevel.DEBUG, String.format("%04d", diff) + " Send: " + command);
            // The queue is registered before writing, so a response arriving right after the write
            // is routed to it.
            adapter.write(this.respUsdtId, command);
            long end = System.currentTimeMillis();
            diff = end - this.startTimeMillis;
            long duration = end - start;
            this.logAt(LogSink.LogLevel.DEBUG, String.format("%04d", diff) + " Send done after :" + duration);
            if (duration > 200) {
                this.logAt(LogSink.LogLevel.WARNING, "Send request took: " + String.valueOf(duration));
            }

            // Commands without "REQ" expect no reply, so null is returned without reading.
            if (!command.contains("REQ")) {
                return result;
            }
        }

        boolean received = false;
        // 0x1000 marks the total length as not yet known
        int length = 0x1000;

        do {
            QueueEntry entry = adapter.read(this.respUsdtId, timeout);
            if (entry != null) {
                int id = entry.address;
                if (id == this.respUsdtId) {
                    long now = System.currentTimeMillis();
                    long diff = now - this.startTimeMillis;
                    long dur = now - entry.timestamp;
                    String message = entry.rawMessage;
                    this.logAt(LogSink.LogLevel.DEBUG, String.format("%04d", diff) + " Received: " + String.valueOf(dur) + " " + message);
                    int pciIndex = 0;
                    int addrIndex = 1;
                    int pciType = 0;
                    // With an extended address the protocol control byte moves one position back,
                    // and the data start moves back with it.
                    if (this.extendedAddress > 0) {
                        pciIndex++;
                        addrIndex++;
                    }

                    if (entry.dataBytes.size() > pciIndex) {
                        pciType = entry.dataBytes.get(pciIndex);
                    }

                    // Only the first frame sets the length: a first frame (0x10) carries a 12-bit
                    // length, and consecutive frames fall through to default, keeping the length
                    // already known.
                    switch (pciType & 0x30) {
                        case 0x10:
                            if (length == 0x1000) {
                                int len = 0;
                                if (entry.dataBytes.size() > pciIndex) {
                                    len = entry.dataBytes.get(pciIndex);
                                }
                                // The low nibble of the protocol control byte is the high part of
                                // the length; bytes 10 14 give 0x014 = 20, and the data start one
                                // byte later.
                                len = (len & 0x0f) << 8;
                                int idx = pciIndex + 1;
                                if (entry.dataBytes.size() > idx) {
                                    len += entry.dataBytes.get(idx);
                                }
                                length = len;
                                addrIndex++;
                            }
                            break;
                        case 0x00:
                            if (length == 0x1000) {
                                int len = 0;
                                if (entry.dataBytes.size() > pciIndex) {
                                    len = entry.dataBytes.get(pciIndex);
                                }
                                // A single frame keeps the length in its low nibble, so a byte of
                                // 0x03 means three data bytes.
                                length = len & 0x0f;
                            }
                            break;
                        default:
                            break;
                    }

                    result = entry.getPayload(result, addrIndex, length);

                    // Either no payload was produced or all announced bytes are present, so no
                    // more frames are needed.
                    if (result == null || length == result.length) {
                        received = true;
                    }
                }
            } else {
                received = true;
            }
        } while (!received);

        return result;
    }

    @Override
    public void onMessage(ByteBuffer2 data) {
        if (data.length > 0) {
            this.logAt(LogSink.LogLevel.DEBUG, "PH command: " + HexFormatter.toHex(data, true));

            switch (data.getUnsignedByte(0)) {
                case 1: // baud rate
                    if (data.length == 3) {
                        // Two bytes, low byte first, give the rate in kbit/s: 01 F4 01 yields 500,
                        // which becomes 500000; the codes 0x21, 0x53 and 0x5F stand for the rates
                        // that are not whole thousands.
                        baudrate = data.getUnsignedByte(1) + (data.getUnsignedByte(2) << 8);
                        switch (baudrate) {
                            case 0x21:
                                baudrate = 33333;
                                break;
                            case 0x53:
                                baudrate = 83333;
                                break;
                            case 0x5f:
                                baudrate = 95238;
                                break;
                            default:
                                baudrate *= 1000;
                                break;
                        }
                    }
                    break;
                case 2: // CAN request and response ids
                    if (data.length == 5) {
                        // Only the low 3 bits of the high byte are kept, which limits ids to 11
                        // bits; E0 07 gives 0x7E0, which is 2016, the default request id.
                        physReqId = data.getUnsignedByte(1) + ((data.getUnsignedByte(2) & 0x07) << 8);
                        respUsdtId = data.getUnsignedByte(3) + ((data.getUnsignedByte(4) & 0x07) << 8);
                        operationMode = CanFormat.CAN_11BIT_ISO15765;
                    }
                    // Even after a command with the wrong length, the current ids are written
                    // again while connected; write errors are ignored.
                    if (connected) {
                        try {
                            this.writeSetting(ConfigParams.CP_CanPhysReqId.id(), physReqId);
                            this.writeSetting(ConfigParams.CP_CanRespUSDTId.id(), respUsdtId);
                        } catch (ConnectionException e) {
                            // ignore
                        }
                    }
                    break;
                case 3: // init request
                    // A command with no bytes after the selector clears the init request, so
                    // clearBuffers sends none.
                    if (data.length >= 2) {
                        data.removeRange(0, 1);
                        initRequest = new int[data.length];
                        for(int i = 0; i < data.length; i++)
                        {
                            initRequest[i] = data.getUnsignedByte(i);
                        }
                    } else {
                        initRequest = null;
                    }
                    break;
                case 8: // response timeout
                    if (data.length == 3) {
                        // The 16-bit value, low byte first, is multiplied by 1000 and then stored.
                        responseTimeout = (data.getUnsignedByte(1) + (data.getUnsignedByte(2) << 8)) * 1000;
                    }
                    break;
                case 6: // wakeup request
                    if (data.length >= 2) {
                        data.removeRange(0, 1);
                        wakeupRequest = new int[data.length];
                        for(int i = 0; i < data.length; i++)
                        {
                            wakeupRequest[i] = data.getUnsignedByte(i);
                        }
                    }
                    else
                    {
                        wakeupRequest = null;
                    }
                    break;
                case 14: // br value
                    if (data.length == 2) {
                        br = data.getUnsignedByte(1);
                    }
                    if (connected) {
                        try {
                            this.writeSetting(ConfigParams.CP_Br.id(), br);
                        } catch (ConnectionException e) {
                            // ignore
                        }
                    }
                    break;
                case 4: // repeat count
                    if (data.length == 2) {
                        // A single unsigned byte, so 0 to 255 retries.
                        repeatCount = data.getUnsignedByte(1);
                    }
                    break;
                case 5: // extended address
                    if (data.length == 2) {
                        extendedAddress = data.getUnsignedByte(1);
                    } else {
                        // Any other length resets it to 0, which exchangeFrames and readResponse
                        // treat as having no extended address byte.
                        extendedAddress = 0;
                    }
                    if (connected) {
                        try {
                            this.writeSetting(ConfigParams.CP_ExtendedAddress.id(), extendedAddress);
                        } catch (ConnectionException e) {
                            // ignore
                        }
                    }
                    break;
                case 7: // disconnect request
                    if (data.length >= 2) {
                        data.removeRange(0, 1);
                        disconnectRequest = new int[data.length];
                        for(int i = 0; i < data.length; i++)
                        {
                            disconnectRequest[i] = data.getUnsignedByte(i);
                        }
                    }
                    else
                    {
                        disconnectRequest = null;
                    }
                    break;
                case 10: // read timeout
                    if (data.length == 3) {
                        // Stored as given, without the factor of 1000 used for the response
                        // timeout.
                        readTimeout = data.getUnsignedByte(1) + (data.getUnsignedByte(2) << 8);
                    }
                    break;
                case 12: // ids and extended address
                    // Combines commands 2 and 5: both ids and the extended address in one 6-byte
                    // command.
                    if (data.length == 6) {
                        physReqId = data.getUnsignedByte(1) + ((data.getUnsignedByte(2) & 0x07) << 8);
                        respUsdtId = data.getUnsignedByte(3) + ((data.getUnsignedByte(4) & 0x07) << 8);
                        extendedAddress = data.getUnsignedByte(5);
                        operationMode = CanFormat.CAN_11BIT_ISO15765;
                    }
                    if (connected) {
                        try {
                            this.writeSetting(ConfigParams.CP_CanPhysReqId.id(), physReqId);
                            this.writeSetting(ConfigParams.CP_CanRespUSDTId.id(), respUsdtId);
                            this.writeSetting(ConfigParams.CP_ExtendedAddress.id(), extendedAddress);
                        } catch (ConnectionException e) {
                            // ignore
                        }
                    }
                    break;
                case 13: // block size and st min
                    if (data.length == 3) {
                        blockSize = data.getUnsignedByte(1);
                        // The received value is halved with integer division, so 20 and 21 both
                        // give 10.
                        stMin = data.getUnsignedByte(2) / 2;
                    }
                    if (connected) {
                        try {
                            this.writeSetting(ConfigParams.CP_BlockSize.id(), blockSize);
                            this.writeSetting(ConfigParams.CP_StMin.id(), stMin);
                        } catch (ConnectionException e) {
                            // ignore
                        }
                    }
                    break;
                case 15: // filler byte handling
                    if (data.length == 2) {
                        // The mapping is reversed: 1 stores 0 and 0 stores 1; any other value
                        // keeps the current setting, which is still written while connected.
                        if (data.getUnsignedByte(1) == 1) {
                            this.fillerByteHandling = 0;
                        } else if (data.getUnsignedByte(1) == 0) {
                            this.fillerByteHandling = 1;
                        }
                    }
                    if (connected) {
                        try {
                            this.writeSetting(ConfigParams.CP_CanFillerByteHandling.id(), fillerByteHandling);
                        } catch (ConnectionException e) {
                            // ignore
                        }
                    }
                    break;
                case 37:
                    if (data.length >= 2) {
                        data.getUnsignedByte(1);
                        pendingRequest = new int[data.length];
                        if (data.getUnsignedByte(1) > 0) {
                            for (int i = data.getUnsignedByte(1); i < data.length; i++) {
                                pendingRequest[i] = data.getUnsignedByte(i);
                            }
                        }
                    }
                    break;
                default:
                    this.logAt(LogSink.LogLevel.DEBUG, String.format("PH command %02X not (yet) supported!", data.getUnsignedByte(0)));
                    break;
            }
        }
    }
}
