package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import com.bosch.mome.cdl.sdk.internal.DetectionException.DetectionStatus;
import com.bosch.mome.cdl.sdk.internal.LogSink.LogLevel;

/**
 * Line-oriented link to a VCI. Commands are written terminated by a carriage return, and replies
 * are taken from per-ECU queues that a VciReader thread fills. Acknowledgements are read from the
 * queue registered under ACK_QUEUE_ID.
 */
public class VciConnection {

    /**
     * Registry key of the acknowledgement queue. connect() registers ackQueue under it, and
     * disconnect() clears and removes it.
     */
    public static final int ACK_QUEUE_ID = -1;

    /**
     * Text appended for the address byte of DBG commands. setByteFormat picks it from the protocol
     * version.
     */
    private String byteFormat;
    private CanBusErrorCallback canBusErrorCallback;

    private StreamChannel transport;
    private ConnectionSettings settings;
    private LogSink logListener;
    private StateChangeListener stateListener;

    private VciReader reader;
    private ResponseQueues responseQueues;

    private PriorityBlockingQueue ackQueue;

    /**
     * Checked by btSessionControl against a 20 s idle limit. It is volatile so a write made on one
     * thread is seen by a check on another.
     */
    private volatile long lastWriteTime;

    /**
     * Lets callers hold the connection across a sequence of commands. The firmware, sleep and
     * session helpers take it, but read and write do not.
     */
    private ReentrantLock lock;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Creates a new VciConnection over the given channel with the given
     * communication settings.
     * 
     * @param connection
     *            Channel used for the communication
     * @param settings
     *            Communication settings
     * @param logListener
     *            Logging adapter
     * @param stateListener
     *            State change listener
     */
    public VciConnection(StreamChannel connection, ConnectionSettings settings, LogSink logListener,
            final StateChangeListener stateListener) {
        this.transport = connection;
        this.settings = settings;
        this.logListener = logListener;
        this.stateListener = stateListener;
        // Default format (used by older VCI protocol versions)
        byteFormat = " %02X";
        // Starting the idle clock here means no session control message goes out in the first 20
        // s.
        lastWriteTime = System.currentTimeMillis();
        lock = new ReentrantLock();
        responseQueues = new ResponseQueues();
        ackQueue = new PriorityBlockingQueue();
    }

    public String getByteFormat() {
        return byteFormat;
    }

    /**
     * Define format of raw bytes depending on protocol version
     */
    public void setByteFormat() {

        // 264192 is 0x040800, the same boundary prefixWithChecksum uses. From it on, the address
        // is written without zero padding, so 0x0A goes out as " A" instead of " 0A".
        if (settings.protocolVersion >= 264192) {
            byteFormat = " %X";
        }
        else {
            byteFormat = " %02X";
        }

    }

    public void setCanBusErrorCallback(CanBusErrorCallback canBusErrorCallback) {
        this.canBusErrorCallback = canBusErrorCallback;
    }
    
    /**
     * The ACK queue is registered before the reader starts, so it exists when the first reply is
     * posted.
     */
    public void connect() throws ConnectionException {

        if (logger.isErrorEnabled()) {
            logger.trace("Connecting Leopard VciConnection");
        }

        // Connect
        transport.connect();

        // Make sure that ACK queue exists
        setEcuId(ACK_QUEUE_ID, ackQueue);

        // Start reader thread
        reader = new VciReader(responseQueues, stateListener, transport.getInputStream());
        // The thread object is not kept. disconnect stops it through the reader's shutdown flag
        // and by closing its input stream.
        new Thread(reader).start();

        if (logger.isErrorEnabled()) {
            logger.trace("Connected Leopard VciConnection");
        }

    }

    /**
     * Close connection channel. The thread awaiting events on the channel is
     * stopped.
     */
    public void disconnect() {

        if (logger.isErrorEnabled()) {
            logger.trace("Disconnecting Leopard VciConnection");
        }

        // Purge ACK queue if present (prevent growing queue)
        clearQueue(ACK_QUEUE_ID);

        // Stop the reader
        if (reader != null) {
            VciReader vciReader = reader;
            if (vciReader.logger.isErrorEnabled()) {
                vciReader.logger.trace("Shutting down VciReader");
            }
            // The flag is set before the stream is closed, so the IOException from the blocked
            // read is taken as a shutdown, not a failure.
            vciReader.shutdown = true;
            try {
                vciReader.inputStream.close();
            }
            catch (IOException e) {
                if (vciReader.logger.isInfoEnabled()) {
                    vciReader.logger.info("Error closing inputStream during shutdown", e);
                }
            }
            // Clearing the field makes a repeated disconnect skip this block. connect() builds a
            // fresh reader.
            reader = null;
        }

        // Close streaming channel
        transport.disconnect();

        if (logger.isErrorEnabled()) {
            logger.trace("Disconnected Leopard VciConnection");
        }

    }

    /**
     * Replace the entry queue for the ECU with given id with the given queue.
     * The given queue is cleared first.
     */
    public void setEcuId(int ecuId, BlockingQueue<QueueEntry> queue) {
        // The given queue is emptied even when it is already registered, so stale entries never
        // survive re-registration.
        queue.clear();
        ResponseQueues queues = responseQueues;
        synchronized (queues.lock) {
            queues.logger.error("replaceQueue {} {}", ecuId, queue);
            BlockingQueue<QueueEntry> current = queues.queues.get(ecuId);
            if (current == null || !current.equals(queue)) {
                queues.queues.put(ecuId, queue);
            }
        }
    }

    /**
     * Returns the head of the queue of the supplied ECU. If the queue does not
     * get anything within the given timeout, return null.
     * 
     * @param ecuId
     * @param timeout
     * @return entry
     * @throws ConnectionException
     *             Raised if the entry signals a CAN bus error
     */
    public QueueEntry read(int ecuId, long timeout) throws ConnectionException {
        // Poll from specific queue (blocking)
        QueueEntry entry = responseQueues.pollEntry(ecuId, timeout);

        // ACK with status 5 or RDY with status 3 indicates a CAN bus error
        if (entry != null) {
            String type = entry.type;
            int status = entry.status;
            // A timeout (null) is passed through. An error entry is consumed and never returned:
            // the callback runs first, then the exception is thrown.
            if (("ACK".equals(type) && status == 5) || ("RDY".equals(type) && status == 3)) {

                if (null != canBusErrorCallback) {
                    canBusErrorCallback.onCanBusError();
                }
                DetectionException detectionException =
                        new DetectionException(DetectionStatus.DETECTED, "CAN bus error detected");
                throw new ConnectionException(detectionException.getMessage(), detectionException);
            }
        }

        // Return entry or null (in case of timeout)
        return entry;

    }

    /**
     * Write a message to the VCI and wait for a ACK/RDY to be received to
     * acknowledge the message. Throws if there was no ACK/RDY within 5
     * seconds.
     * 
     * @param data
     *            The command message without Byte Checksum and without line
     *            break
     * @return ACK/RDY Entry for the message
     * @throws ConnectionException
     * @see QueueEntry
     */
    public QueueEntry write(String data) throws ConnectionException {
        // The acknowledgement is awaited on the ACK queue in either overload.
        return write(ACK_QUEUE_ID, data);
    }

    /**
     * Write a message to the VCI and wait for a ACK/RDY to be received to
     * acknowledge the message. Throws if there was no ACK/RDY within 5
     * seconds.
     * 
     * @param data
     *            The command message without Byte Checksum and without line
     *            break
     * @return ACK/RDY Entry for the message
     * @throws ConnectionException
     * @see QueueEntry
     */
    public QueueEntry write(int ecuId, String data) throws ConnectionException {

        // Format command using byte checksum
        String message = prefixWithChecksum(data);
        // The logged text includes any checksum prefix.
        log(LogLevel.DEBUG, message);

        try {
            // Encode message string
            byte[] bytes = message.getBytes("UTF-8");

            // Write bytes to output stream and wait for ACK/RDY
            return writeAndAwaitAck(ecuId, bytes);
        }
        catch (IOException e) {
            // getBytes only throws UnsupportedEncodingException, and UTF-8 is supported on every
            // Java platform.
            throw new ConnectionException("Failed to encode message string", e);
        }
    }

    /**
     * If protocol version >= 0x040800 then the command is returned unchanged,
     * otherwise it is prefixed with its checksum
     * 
     * @param command
     * @throws ConnectionException
     */
    private String prefixWithChecksum(String command) throws ConnectionException {
        // Older versions get "<checksum> <command>", with a single blank between them.
        if (settings.protocolVersion >= 264192) {
            return command;
        }
        return ChecksumUtils.checksum(command) + " " + command;
    }

    /**
     * Write the message and wait for the ACK/RDY to be received. Throws if
     * there was no ACK/RDY within 5 seconds.
     * 
     * @param bytes
     * @return ACK/RDY Entry for the command
     * @throws ConnectionException
     *             Raised if writing or awaiting the ACK/RDY failed
     */
    private QueueEntry writeAndAwaitAck(int id, byte[] bytes) throws ConnectionException {

        // Ensure output stream available to write message to
        OutputStream stream = transport.getOutputStream();
        // A null stream is the only not-connected signal here; isConnected uses the same test.
        if (stream == null) {
            throw new ConnectionException("Connection not open");
        }

        // Store last write time (used by session control)
        long now = System.currentTimeMillis();
        // Set before the write, so a failed attempt still counts as activity for session control.
        lastWriteTime = now;
        QueueEntry entry;

        // Remove all remaining entries from the queue
        do {
            // Draining with timeout 0 stops leftovers from earlier commands being taken as this
            // command's reply. A stale CAN-error entry throws here, before anything is written.
            entry = read(id, 0);
            if (entry != null) log(LogLevel.DEBUG, "Skipped:" + (entry.timestamp - now) + " " + entry.rawMessage);
        } while (entry != null);
        // With a separate ECU queue, the ACK queue is drained as well, because the acknowledgement
        // is awaited there.
        if (id != ACK_QUEUE_ID) do {
            entry = read(ACK_QUEUE_ID, 0);
            if (entry != null) log(LogLevel.DEBUG, "Skipped:" + (entry.timestamp - now) + " " + entry.rawMessage);
        } while (entry != null);
        
        try {
            stream.write(bytes);
            // Carriage return ends the command, matching the line end the reader splits on.
            stream.write(0x0D);
            stream.flush();
        }
        catch (IOException e) {
            throw new ConnectionException("Failed to write output stream", e);
        }

        // Read from queue until the next entry is found (ACK/RDY)
        entry = read(ACK_QUEUE_ID, 5000);

        if (entry == null) {
            throw new ConnectionException("Missing ACK/RDY! VCI communication problem detected!");
        }
        else {
            log(LogLevel.DEBUG, entry.rawMessage);
        }

        return entry;
    }

    // byte-read commands
    /**
     * Sends a command to read a specific configured byte from VCI.
     * 
     * @param address
     * @return response
     * @throws ConnectionException
     */
    private String queryDebugByte(byte address) throws ConnectionException {

        // Response which will be returned by the method
        String response = null;

        // Build command
        String message = String.format("%s DBG" + byteFormat, WiringType.W1, address);
        // The command is the W1 text, then " DBG", then the address per byteFormat. For example,
        // address 0x05 gives " 05" on older versions and " 5" on newer ones.
        message = prefixWithChecksum(message);
        log(LogLevel.DEBUG, message);

        // Ensure output stream available to write message to
        OutputStream stream = transport.getOutputStream();
        if (stream == null) {
            throw new ConnectionException("Connection not open");
        }

        // Remove all remaining entries from the ACK queue
        QueueEntry prev;
        long now = System.currentTimeMillis();
        lastWriteTime = now;
        // Only the ACK queue is drained, since the DBG reply is read from it.
        do {
            prev = read(ACK_QUEUE_ID, 0);
            if (prev != null) log(LogLevel.DEBUG, "Skipped:" + (prev.timestamp - now) + " " + prev.rawMessage);
        } while (prev != null);

        // Write message to stream
        try {
            stream.write(message.getBytes("UTF-8"));
            stream.write(0x0D);
            stream.flush();
        }
        catch (IOException e) {
            throw new ConnectionException("Failed to write output stream", e);
        }

        // Read from queue until the next entry is found (two seconds timeout)
        QueueEntry entry = read(ACK_QUEUE_ID, 2000);
        if (entry != null && "DBG".equals(entry.type)) {
            // Some of the debug entries have content
            if (entry.debugText != null) {
                // Trimmed so the callers' blank-to-dot replacement only touches inner blanks.
                response = entry.debugText.toString().trim();
            }
        }

        // Return the debug response
        return response;
    }

    /**
     * @return the hardware id of the board (blanks replaced by dots)
     * @throws ConnectionException
     */
    public String readHardwareId() throws ConnectionException {
        // For example, "1 2 3" becomes "1.2.3".
        String hardwareIdentifier = queryDebugByte(DataId.HW_ID.getId());
        if (hardwareIdentifier != null) {
            return hardwareIdentifier.replace(' ', '.');
        }
        return null;
    }

    /**
     * @return the software id of the board (blanks replaced by dots)
     * @throws ConnectionException
     */
    public String readSoftwareId() throws ConnectionException {
        String softwareIdentifier = queryDebugByte(DataId.SW_ID.getId());
        if (softwareIdentifier != null) {
            return softwareIdentifier.replace(' ', '.');
        }
        return null;
    }

    /**
     * @return the status string of the board
     * @throws ConnectionException
     */
    public String readSoftwareStatus() throws ConnectionException {
        return queryDebugByte(DataId.SW_STATUS.getId());
    }

    /**
     * @return the temperature of the board.
     * @throws ConnectionException
     */
    public String readInternalTemperature() throws ConnectionException {
        return queryDebugByte(DataId.TEMPERATURE.getId());
    }

    /**
     * @return the status of the acceleration sensor. Returns null if the value
     *         could not be fetched.
     * @throws ConnectionException
     */
    public String readAcceleration() throws ConnectionException {
        return queryDebugByte(DataId.ACCELERATION.getId());
    }

    /**
     * @return MAC address in the format XX:XX:XX:XX:XX:XX
     * @throws ConnectionException
     */
    public String readMAC() throws ConnectionException {
        String ret = null;
        String temp = queryDebugByte(DataId.MAC.getId());
        if (temp != null) {
            // The bytes are joined in reverse order: "01 02 03 04 05 06" becomes
            // "06:05:04:03:02:01". A reply with a single token yields null.
            String[] array = temp.split(" ");
            int length = array.length;
            if (length > 1) {
                StringBuffer strBuffer = new StringBuffer();
                strBuffer.append(array[length - 1]);
                for (int i = length - 2; i >= 0; i--) {
                    strBuffer.append(":");
                    strBuffer.append(array[i]);
                }
                ret = strBuffer.toString();
            }
        }
        return ret;
    }

    /**
     * @return the voltage.
     * @throws ConnectionException
     */
    public String readVoltage() throws ConnectionException {
        return queryDebugByte(DataId.VOLTAGE.getId());
    }

    /**
     * @return the device name.
     * @throws ConnectionException
     */

    public String readDeviceName() throws ConnectionException {
        return queryDebugByte(DataId.DEVICE_NAME.getId());
    }

    /**
     * @return the production number.
     * @throws ConnectionException
     */
    public String readProductionNumber() throws ConnectionException {
        return queryDebugByte(DataId.PRODUCTION_NUMBER.getId());
    }

    /**
     * @return the status of terminal 15
     * @throws ConnectionException
     */
    public String readStatusTerminal15() throws ConnectionException {
        return queryDebugByte(DataId.TERMINAL_15.getId());
    }

    /**
     * @return the watchdog timer value
     * @throws ConnectionException
     */
    public String readWatchDogTimer() throws ConnectionException {
        return queryDebugByte(DataId.WATCHDOG_TIMER.getId());
    }

    /**
     * Return whether the channel provides an output stream. This does not
     * check if the channel is really open.
     * 
     * @return true if there is an output stream
     */
    public boolean isConnected() {
        return transport.getOutputStream() != null;
    }

    /**
     * Purges the queue for the specified id and additionally removes the ECU id
     * from the queue registry.
     * 
     * @param ecuId
     */
    public void clearQueue(int ecuId) {
        // Runs under the registry lock like setEcuId, so clear-and-remove cannot interleave with a
        // replacement.
        ResponseQueues queues = responseQueues;
        synchronized (queues.lock) {
            queues.logger.error("clearQueue {}", ecuId);
            BlockingQueue<QueueEntry> queue = queues.queues.get(ecuId);
            if (queue != null) {
                queue.clear();
                queues.queues.remove(Integer.valueOf(ecuId));
            }
        }
    }

    public void log(LogLevel logLevel, String message) {
        if (logger.isErrorEnabled()) {
            logger.trace(message);
        }
        if (logListener != null) {
            // The listener only gets levels whose ordinal is at or above DEBUG. Lower levels reach
            // only the internal logger.
            if (logLevel.ordinal() >= LogLevel.DEBUG.ordinal()) logListener.log(logLevel, message);
        }
    }

    /**
     * Send a session control message if the channel is open and at least 20
     * seconds passed since the last write.
     * 
     * @throws ConnectionException
     */
    public void btSessionControl() throws ConnectionException {
        // Every write resets lastWriteTime, so SEC only goes out after 20000 ms with no command at
        // all.
        if (isConnected() && (System.currentTimeMillis() - lastWriteTime) >= 20000) {
            log(LogLevel.DEBUG, "Send Session Control Message");
            try {
                lock();
                // Send the message and discard return value
                write(String.format("%s SEC", WiringType.W1));
            }
            finally {
                unlock();
            }

        }
    }

    /**
     * Switch the VCI board into firmware update mode.
     * 
     * @throws ConnectionException
     */
    public void switchToFirmwareUpdateMode() throws ConnectionException {
        // Does nothing when there is no output stream; the same holds for sleep mode, VCN and VCF.
        if (isConnected()) {
            log(LogLevel.DEBUG, "Switch to firmware update mode");
            try {
                this.lock();
                write(String.format("%s UPD 1", WiringType.W1));
            }
            finally {
                this.unlock();
            }
        }
    }

    /**
     * Send the VCI into sleep mode
     * 
     * @throws ConnectionException
     */
    public void switchToSleepMode() throws ConnectionException {
        if (isConnected()) {
            log(LogLevel.DEBUG, "Switch to sleep mode");
            try {
                this.lock();
                write(String.format("%s SLP", WiringType.W1));
            }
            finally {
                this.unlock();
            }
        }
    }

    /**
     * Write a block of the firmware update to the VCI
     */
    public void writeVCN(int blockCount, ByteBuffer2 block) throws ConnectionException {
        if (isConnected()) {
            try {
                this.lock();
                String hexData = HexFormatter.toHex(block, false);
                // %02d pads the block number: 7 becomes "07", and values above 99 take three
                // digits.
                write(String.format("%s VCN %02d %s", WiringType.W1, blockCount, hexData));
            }
            finally {
                this.unlock();
            }
        }
    }

    /**
     * Write the firmware update checksum and figure out the outcome of the
     * firmware update
     * 
     * @throws ConnectionException
     */
    public boolean writeVCF(String crc) throws ConnectionException {
        boolean result = false;
        if (isConnected()) {
            try {
                this.lock();
                QueueEntry entry = write(String.format("%s VCF %s", WiringType.W1, crc));
                // The entry is never null because write throws on a missing acknowledgement. Only
                // status 0 counts as success, and false is also returned when not connected.
                if (entry.status == 0x00) {
                    result = true;
                }
            }
            finally {
                this.unlock();
            }
        }
        return result;
    }

    public void lock() {
        lock.lock();
        // The lock is reentrant: the same thread may lock repeatedly, and every lock() needs its
        // own unlock().
        log(LogLevel.DEBUG, "VciConnection locked (hold count=" + lock.getHoldCount() + ")");
    }

    public void unlock() {
        try {
            lock.unlock();
            log(LogLevel.DEBUG, "VciConnection unlocked (hold count=" + lock.getHoldCount() + ")");
        }
        catch (IllegalMonitorStateException e) {
            // An unlock by a thread that does not hold the lock is logged with its stack trace,
            // then rethrown.
            log(LogLevel.ERROR, "Thread did not hold lock on VciConnection!");
            log(LogLevel.ERROR, e.getMessage());
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            log(LogLevel.ERROR, sw.toString());
            throw e;
        }
    }

}
