/*
 * Static helpers over caller-supplied arrays for the secured handshake. Signatures and public keys
 * come from SignatureUtil, hashes from Blake2bState set to 256 bits, and randomness from one
 * shared SecureRandom.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.security.SecureRandom;

/**
 * The primitives of the secured handshake: random nonces, signing into a signed message
 * (signature followed by the message), and the BLAKE2b-256 key hashing and derivation.
 */
public final class Crypto {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Crypto() {
    }

    public static void randomBytes(byte[] out, int length) {
        byte[] random = new byte[length];
        RANDOM.nextBytes(random);
        // Only the first length bytes of out are written; out must be at least that long, and the
        // rest keeps its contents.
        System.arraycopy(random, 0, out, 0, length);
    }

    /**
     * Signs the first length bytes of message with the 64-byte secret key and writes the signed
     * message, 64 signature bytes followed by the message, to out (at least length + 64 bytes).
     */
    public static void multiply(byte[] out, byte[] message, int length, byte[] secretKey) throws DongleException {
        // Because of this copy, out and message may be the same array without the message being
        // overwritten before it is copied in.
        byte[] part = ArrayUtils.copyOfRange(message, 0, length);
        byte[] signature = SignatureUtil.sign(part, secretKey);
        System.arraycopy(signature, 0, out, 0, 64);
        System.arraycopy(part, 0, out, 64, length);
    }

    public static byte[] derivePublicKey(byte[] secretKey) {
        return SignatureUtil.publicKeyOf(secretKey);
    }

    public static byte[] hashKey(byte[] key) {
        Blake2bState state = new Blake2bState(256);
        state.update(key, 0, key.length);
        // A 256-bit digest is 32 bytes, the size of this array.
        byte[] out = new byte[32];
        state.doFinal(out, 0);
        return out;
    }

    /**
     * Writes BLAKE2b-256 of first followed by second to out (32 bytes).
     */
    public static void deriveKey(byte[] out, byte[] first, byte[] second) {
        Blake2bState state = new Blake2bState(256);
        state.update(first, 0, first.length);
        state.update(second, 0, second.length);
        state.doFinal(out, 0);
    }
}
