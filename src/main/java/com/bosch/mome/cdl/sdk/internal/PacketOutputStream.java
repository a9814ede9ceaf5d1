/*
 * Wraps an output stream. Writes go straight through until the static flag is set; after that,
 * each write passes through one lazily created AES cipher, and its output is written instead.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Cipher;

/**
 * The phone-to-dongle stream of an authenticated connection. Bytes pass as they are until
 * enableCompression is called; from then on they are encrypted with AES-CTR under the session
 * key, with the first 16 bytes of the device key (phone nonce, dongle nonce) as counter block.
 */
public class PacketOutputStream extends FilterOutputStream {

    /**
     * Static, so enableCompression switches every instance at once, and the constructor of each
     * new stream switches it off again.
     */
    private static volatile boolean compression;

    private final AuthenticationKeys keys;
    private Cipher cipher;

    public PacketOutputStream(OutputStream out, AuthenticationKeys keys) {
        super(out);
        this.keys = keys;
        compression = false;
    }

    public static void enableCompression() {
        compression = true;
    }

    private Cipher cipher() throws IOException {
        if (cipher == null) {
            // Created on the first encrypted write and then reused, so the counter keeps advancing
            // across writes within this stream.
            cipher = SecuredInputStream.StreamCiphers.create(Cipher.ENCRYPT_MODE, keys.getSessionKey(), keys.deviceKey);
        }
        return cipher;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (compression) {
            out.write(cipher().update(b, off, len));
        } else {
            out.write(b, off, len);
        }
    }
}
