/*
 * A FilterInputStream that passes bytes through unchanged until the static flag is set, and from
 * then on decrypts each chunk in place as it is read. The cipher is built lazily on the first
 * decrypted read, from the session key and the spare key. Its CTR state carries over from one read
 * to the next, so every byte must pass through it in order. That is why skip reads byte by byte
 * and mark is not supported.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The dongle-to-phone stream of an authenticated connection. Bytes pass as they are until
 * enableDecryption is called; from then on they are decrypted with AES-CTR under the session key,
 * with the first 16 bytes of the spare key (dongle nonce, phone nonce) as counter block.
 */
public class SecuredInputStream extends FilterInputStream {

    /**
     * Static and volatile: one flag for all instances, seen at once by every thread. A new stream
     * resets it to false, and enableDecryption turns it on for every open stream.
     */
    private static volatile boolean decryption;

    private final AuthenticationKeys keys;
    private Cipher cipher;

    public SecuredInputStream(InputStream in, AuthenticationKeys keys) {
        super(in);
        this.keys = keys;
        decryption = false;
    }

    public static void enableDecryption() {
        decryption = true;
    }

    static boolean isDecryptionEnabled() {
        return decryption;
    }

    private Cipher cipher() throws IOException {
        if (cipher == null) {
            // Built once per stream and then reused; rebuilding it would restart the counter and
            // decrypt later bytes with the wrong keystream. Throws IOException while the keys are
            // not yet set.
            cipher = StreamCiphers.create(Cipher.DECRYPT_MODE, keys.getSessionKey(), keys.spareKey);
        }
        return cipher;
    }

    @Override
    public int read() throws IOException {
        int value = super.read();
        if (value < 0 || !decryption) {
            return value;
        }
        // A one-byte CTR update returns one byte; & 0xFF maps it to 0..255, so a decrypted 0xFF is
        // not mistaken for end of stream (-1).
        return cipher().update(new byte[] {(byte) value})[0] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = super.read(b, off, len);
        // Only the count bytes actually read are decrypted, and they are written back over the
        // same region of b.
        if (count > 0 && decryption) {
            byte[] plain = cipher().update(b, off, count);
            System.arraycopy(plain, 0, b, off, count);
        }
        return count;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        // Skipping through read() keeps the keystream in step with the data; it stops early at end
        // of stream and returns the number really skipped.
        while (skipped < n && read() >= 0) {
            skipped++;
        }
        return skipped;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * The AES-CTR ciphers both directions use.
     */
    static final class StreamCiphers {

        private StreamCiphers() {
        }

        static Cipher create(int mode, byte[] sessionKey, ByteBuffer2 counterSource) throws IOException {
            // The counter block needs 16 bytes, so a missing or shorter spare key, or a missing
            // session key, is reported as not authenticated.
            if (sessionKey == null || counterSource == null || counterSource.length < 16) {
                throw new IOException("Connection not authenticated");
            }
            try {
                // CTR with NoPadding works on any length, so the output always has as many bytes
                // as the input.
                Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
                cipher.init(mode, new SecretKeySpec(sessionKey, "AES"),
                        new IvParameterSpec(counterSource.copyRange(0, 16)));
                return cipher;
            } catch (GeneralSecurityException e) {
                // Crypto setup failures are wrapped in IOException, so stream callers deal with
                // one exception type.
                throw new IOException("Cannot set up the stream cipher", e);
            }
        }
    }
}
