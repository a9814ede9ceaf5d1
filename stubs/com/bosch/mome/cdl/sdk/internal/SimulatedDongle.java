/*
 * Stand-in for the OBD dongle (a Bluetooth device, not available here), at the lowest seam the
 * code has: the byte stream of the dongle connection. It plays the dongle's side of the secured
 * handshake (136-byte certificate, nonce signatures) when built with a key, then the
 * CR-terminated line protocol that VciConnection writes and VciReader reads: DBG queries answered
 * with DBG lines, commands acknowledged with "ACK 0", and REQ telegrams passed to the simulated
 * car, whose answers come back as RSP frames (ISO-TP first and consecutive frames when long).
 * "UPD 1" switches it to firmware update mode: on the next connection (no handshake) it asks for a
 * partition's image ("GET UPD n"), takes its 36-byte header and then its slices raw, each answered
 * "ACK SLC", the last "ACK UPD"; then it runs the new firmware.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * connect builds two ByteQueues and gives their far ends to attach, and the phone reads and writes
 * through getInputStream and getOutputStream, which stay null until connect has run. attach starts
 * a daemon thread running serve. serve checks updateMode only once, at its start, so a "UPD 1"
 * line takes effect on the next connection. disconnect closes both queues, which ends the thread's
 * read loop.
 */
public class SimulatedDongle extends AbstractVciDevice {

    public static final String ADDRESS = "00:11:22:33:44:55";
    public static final String HARDWARE_ID = "00 07";
    public static final String SOFTWARE_ID = "04 09 03";
    /** The partition whose image the dongle asks for in update mode (it runs from the other). */
    public static final int UPDATE_PARTITION = 1;
    /**
     * A firmware image starts with this header: the release ("variant version", e.g. "00 6.5.0")
     * as text padded with zeros to 32 bytes, then the length of the body that follows (4 bytes,
     * big-endian).
     */
    public static final int IMAGE_HEADER = 36;
    private static final int SLICE = 416;

    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static final byte[] HELLO = "hello_do".getBytes(ASCII);

    public final SimulatedCar car;
    private final byte[] dongleSecretKey;
    private final List<String> received = new ArrayList<String>();

    private ByteQueue toDongle;
    private ByteQueue toPhone;
    private InputStream fromPhone;
    private OutputStream toPhoneOut;
    private Thread worker;
    private volatile boolean authenticated;
    private volatile String handshakeFailure;
    private volatile boolean updateMode;
    private volatile String softwareId = SOFTWARE_ID;
    private volatile byte[] flashedImage;

    /**
     * A dongle that speaks the line protocol from the start (no handshake).
     */
    public SimulatedDongle(SimulatedCar car) {
        this(car, null);
    }

    /**
     * A dongle that first plays the secured handshake with the given 64-byte secret key.
     */
    public SimulatedDongle(SimulatedCar car, byte[] dongleSecretKey) {
        this.car = car;
        this.dongleSecretKey = dongleSecretKey;
    }

    /**
     * The 136-byte certificate this dongle presents: its MAC, a version, its public key at 24..56
     * and an unused tail.
     */
    public byte[] certificate() {
        byte[] certificate = new byte[136];
        byte[] mac = getAddressBytes();
        System.arraycopy(mac, 0, certificate, 0, mac.length);
        certificate[6] = 3;
        System.arraycopy(dongleSecretKey, 32, certificate, 24, 32);
        return certificate;
    }

    @Override
    public synchronized void connect() throws ConnectionException {
        toDongle = new ByteQueue();
        toPhone = new ByteQueue();
        // No Bluetooth socket is opened: the dongle side runs over in-memory pipes in this
        // process.
        attach(toDongle.input, toPhone.output);
    }

    /**
     * Plays the dongle over the given streams (for example the two ends of a Bluetooth socket
     * the test host provides) on a thread of its own, until the phone's stream ends.
     */
    public synchronized void attach(InputStream fromPhone, OutputStream toPhone) {
        this.fromPhone = fromPhone;
        this.toPhoneOut = toPhone;
        authenticated = dongleSecretKey == null;
        handshakeFailure = null;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "SimulatedDongle");
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public synchronized void disconnect() {
        if (toDongle != null) {
            toDongle.close();
            toPhone.close();
        }
    }

    @Override
    public InputStream getInputStream() {
        return toPhone == null ? null : toPhone.input;
    }

    @Override
    public OutputStream getOutputStream() {
        return toDongle == null ? null : toDongle.output;
    }

    @Override
    public DeviceInfo.ConnectionType getProtocolType() {
        return DeviceInfo.ConnectionType.BLUETOOTH;
    }

    @Override
    public String getAddress() {
        return ADDRESS;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * Why the dongle hung up during the handshake, or null.
     */
    public String getHandshakeFailure() {
        return handshakeFailure;
    }

    /**
     * The command lines received so far, checksum prefix removed.
     */
    public List<String> getReceivedLines() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    /**
     * The last image flashed (header and body), or null.
     */
    public byte[] getFlashedImage() {
        return flashedImage;
    }

    private void serve() {
        try {
            if (updateMode) {
                flash();
                return;
            }
            if (dongleSecretKey != null && !handshake()) {
                toPhoneOut.close();
                return;
            }
            StringBuilder line = new StringBuilder();
            int value;
            while ((value = fromPhone.read()) >= 0) {
                if (value == 0x0D) {
                    handleLine(line.toString().trim());
                    line.setLength(0);
                } else if (value >= 0x20) {
                    line.append((char) value);
                }
            }
        } catch (IOException e) {
            // the phone hung up
        }
    }

    private void flash() throws IOException {
        send("GET UPD " + UPDATE_PARTITION);
        byte[] header = readFully(IMAGE_HEADER);
        int length = ((header[32] & 0xFF) << 24) | ((header[33] & 0xFF) << 16) | ((header[34] & 0xFF) << 8) | (header[35] & 0xFF);
        send("ACK SLC");
        byte[] image = Arrays.copyOf(header, IMAGE_HEADER + length);
        int received = 0;
        while (received < length) {
            byte[] slice = readFully(Math.min(SLICE, length - received));
            System.arraycopy(slice, 0, image, IMAGE_HEADER + received, slice.length);
            received += slice.length;
            if (received < length) {
                send("ACK SLC");
            }
        }
        // the new firmware runs: its version is the release named in the header
        String[] release = new String(header, 0, 32, ASCII).trim().split(" ");
        StringBuilder version = new StringBuilder();
        for (String part : release[release.length - 1].split("\\.")) {
            version.append(String.format("%02d ", Integer.parseInt(part)));
        }
        softwareId = version.toString().trim();
        flashedImage = image;
        updateMode = false;
        send("ACK UPD");
    }

    private boolean handshake() throws IOException {
        if (!Arrays.equals(readFully(HELLO.length), HELLO)) {
            handshakeFailure = "no hello";
            return false;
        }
        byte[] announce = new byte[138];
        announce[0] = (byte) 0xFF;
        announce[1] = (byte) 0xFF;
        System.arraycopy(certificate(), 0, announce, 2, 136);
        toPhoneOut.write(announce);
        toPhoneOut.flush();

        byte[] certificateAndNonce = readFully(108);
        byte[] phonePublicKey = Arrays.copyOfRange(certificateAndNonce, 0, 32);
        byte[] phoneNonce = Arrays.copyOfRange(certificateAndNonce, 96, 108);
        byte[] dongleNonce = new byte[12];
        Crypto.randomBytes(dongleNonce, 12);
        byte[] signed = new byte[24];
        System.arraycopy(dongleNonce, 0, signed, 0, 12);
        System.arraycopy(phoneNonce, 0, signed, 12, 12);
        byte[] signature;
        try {
            signature = SignatureUtil.sign(signed, dongleSecretKey);
        } catch (DongleException e) {
            handshakeFailure = "cannot sign";
            return false;
        }
        byte[] answer = new byte[76];
        System.arraycopy(dongleNonce, 0, answer, 0, 12);
        System.arraycopy(signature, 0, answer, 12, 64);
        toPhoneOut.write(answer);
        toPhoneOut.flush();

        byte[] phoneSignature = readFully(64);
        if (!SignatureUtil.verify(dongleNonce, phoneSignature, phonePublicKey)) {
            handshakeFailure = "wrong phone signature";
            return false;
        }
        authenticated = true;
        return true;
    }

    private byte[] readFully(int length) throws IOException {
        byte[] result = new byte[length];
        int pos = 0;
        while (pos < length) {
            int count = fromPhone.read(result, pos, length - pos);
            if (count < 0) {
                throw new IOException("End of stream");
            }
            pos += count;
        }
        return result;
    }

    private void handleLine(String line) throws IOException {
        String command = stripChecksum(line);
        synchronized (received) {
            received.add(command);
        }
        String[] tokens = command.split(" +");
        if (tokens.length < 2) {
            send("W1 ACK 2");
            return;
        }
        String channel = tokens[0];
        String type = tokens[1];
        if ("DBG".equals(type) && tokens.length >= 3) {
            int id = Integer.parseInt(tokens[2], 16);
            send(String.format("%s DBG %02X %s", channel, id, debugValue(id)).trim());
        } else if ("UPD".equals(type) && tokens.length >= 3) {
            send(channel + " ACK 0");
            updateMode = "1".equals(tokens[2]);
        } else if ("REQ".equals(type) && tokens.length >= 3) {
            int length = Integer.parseInt(tokens[2], 16);
            byte[] request = new byte[length];
            for (int i = 0; i < length && 3 + i < tokens.length; i++) {
                request[i] = (byte) Integer.parseInt(tokens[3 + i], 16);
            }
            send(channel + " ACK 0");
            byte[] answer = car.answer(request);
            if (answer != null) {
                for (String frame : frames(answer)) {
                    send(String.format("%s RSP %X %s", channel, SimulatedCar.ENGINE_ECU, frame));
                }
            }
        } else {
            send(channel + " ACK 0");
        }
    }

    /**
     * Lines of protocol versions before 4.8.0 start with their checksum; it is removed when it
     * matches the rest of the line.
     */
    private static String stripChecksum(String line) {
        int blank = line.indexOf(' ');
        if (blank == 2) {
            String rest = line.substring(3);
            if (ChecksumUtils.checksum(rest).equalsIgnoreCase(line.substring(0, 2))) {
                return rest;
            }
        }
        return line;
    }

    private String debugValue(int id) {
        switch (id) {
            case 0x01:
                return HARDWARE_ID;
            case 0x02:
                return softwareId;
            case 0x03:
                return "31.5";
            case 0x04:
                return "0 0 1";
            case 0x05:
                byte[] mac = getAddressBytes();
                StringBuilder reversed = new StringBuilder();
                for (int i = mac.length - 1; i >= 0; i--) {
                    reversed.append(String.format("%02X ", mac[i]));
                }
                return reversed.toString().trim();
            case 0x07:
                return "SIM0000001";
            case 0x08:
                return "SimDongle";
            case 0x09:
                return String.format(java.util.Locale.US, "%.1f", car.batteryVoltage);
            case 0x0A:
                return car.ignitionOn ? "01" : "00";
            case 0x0B:
                return "01";
            case 0x10:
                return "0";
            default:
                return "";
        }
    }

    /**
     * ISO 15765-2 frames of an answer as hex text: a single frame up to 7 bytes, else a first
     * frame with 6 bytes and consecutive frames with 7 each.
     */
    static List<String> frames(byte[] data) {
        List<String> frames = new ArrayList<String>();
        if (data.length <= 7) {
            frames.add(hex(data.length, data, 0, data.length));
            return frames;
        }
        frames.add(hex(0x10 | (data.length >> 8), new byte[] {(byte) data.length}, 0, 1) + " "
                + hex(-1, data, 0, 6).trim());
        int sequence = 1;
        for (int pos = 6; pos < data.length; pos += 7) {
            // An ISO 15765-2 sender waits for a flow control frame after the first frame; here all
            // consecutive frames go out at once, with none expected from the phone.
            frames.add(hex(0x20 | (sequence & 0x0F), data, pos, Math.min(7, data.length - pos)));
            sequence++;
        }
        return frames;
    }

    private static String hex(int first, byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        if (first >= 0) {
            sb.append(String.format("%02X", first));
        }
        for (int i = offset; i < offset + length; i++) {
            sb.append(String.format(" %02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    private void send(String line) throws IOException {
        toPhoneOut.write((line + "\r").getBytes(ASCII));
        toPhoneOut.flush();
    }

    /**
     * A one-way byte pipe whose writes arrive whole: a reader woken by a write sees all of it.
     * Closing ends the stream for the reader.
     */
    static final class ByteQueue {
        private byte[] buffer = new byte[1024];
        private int start;
        private int end;
        private boolean closed;

        final InputStream input = new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return take(b, off, len);
            }

            @Override
            public int available() {
                synchronized (ByteQueue.this) {
                    return end - start;
                }
            }

            @Override
            public void close() {
                ByteQueue.this.close();
            }
        };

        final OutputStream output = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                ByteQueue.this.write(new byte[] {(byte) b});
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                ByteQueue.this.write(Arrays.copyOfRange(b, off, off + len));
            }

            @Override
            public void close() {
                ByteQueue.this.close();
            }
        };

        synchronized void write(byte[] bytes) throws IOException {
            if (closed) {
                throw new IOException("Pipe closed");
            }
            if (end + bytes.length > buffer.length) {
                byte[] grown = new byte[Math.max(buffer.length * 2, end - start + bytes.length + 1024)];
                System.arraycopy(buffer, start, grown, 0, end - start);
                end -= start;
                start = 0;
                buffer = grown;
            }
            System.arraycopy(bytes, 0, buffer, end, bytes.length);
            end += bytes.length;
            notifyAll();
        }

        synchronized int take(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return 0;
            }
            while (start == end && !closed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new IOException("Interrupted", e);
                }
            }
            if (start == end) {
                return -1;
            }
            int count = Math.min(len, end - start);
            System.arraycopy(buffer, start, b, off, count);
            start += count;
            return count;
        }

        synchronized void close() {
            closed = true;
            notifyAll();
        }
    }
}
