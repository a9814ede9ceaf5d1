/*
 * Adapts Blake2bState to the MessageDigest engine methods, so update, digest and reset on the JCA
 * object are all forwarded to the wrapped state.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.security.MessageDigest;

/**
 * A MessageDigest over a Blake2bState, so the hash can be used where the JCA API is expected.
 * Subclasses pick the digest length.
 */
public abstract class Buffers extends MessageDigest {

    /**
     * Protected so that subclasses can reach the state they chose.
     */
    protected Blake2bState buffer;

    protected Buffers(Blake2bState buffer) {
        // The algorithm name gives the length in bits; a 32-byte state gives "BLAKE2B-256".
        super("BLAKE2B-" + buffer.getDigestSize() * 8);
        this.buffer = buffer;
    }

    @Override
    protected int engineGetDigestLength() {
        return buffer.getDigestSize();
    }

    @Override
    protected void engineUpdate(byte input) {
        buffer.update(input);
    }

    @Override
    protected void engineUpdate(byte[] input, int offset, int len) {
        buffer.update(input, offset, len);
    }

    @Override
    protected byte[] engineDigest() {
        byte[] digest = new byte[buffer.getDigestSize()];
        // doFinal also resets the state, leaving the digest ready for a new message as the JCA
        // contract expects.
        buffer.doFinal(digest, 0);
        return digest;
    }

    @Override
    protected void engineReset() {
        buffer.reset();
    }
}
