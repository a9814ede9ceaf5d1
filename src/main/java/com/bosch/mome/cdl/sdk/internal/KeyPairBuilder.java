/*
 * Checks signed messages against a peer's public key and keeps a second key next to it for signing
 * answers. apply splits its input into a 64-byte signature and the message that follows, then
 * hands both, with the public key, to SignatureUtil.verify. A null input, a short input and a
 * failed check all return an empty array. A verified message that is itself empty also returns an
 * empty array, so the result alone cannot tell these cases apart.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A peer's public key with our own secret key. apply opens a signed message (64 signature bytes
 * followed by the message) with the public key; sharedSecret is the secret key signing answers.
 */
public final class KeyPairBuilder {

    final byte[] publicKey;
    final byte[] sharedSecret;

    public KeyPairBuilder(byte[] publicKey, byte[] secretKey) {
        this.publicKey = publicKey;
        this.sharedSecret = secretKey;
    }

    /**
     * Returns the message of a signed message whose signature the public key verifies, else an
     * empty array.
     */
    public byte[] apply(byte[] signedMessage) {
        // Under 64 bytes there is no whole signature. For example, a 40-byte input returns empty
        // here, while a 70-byte input gives a 64-byte signature and a 6-byte message.
        if (signedMessage == null || signedMessage.length < 64) {
            return new byte[0];
        }
        byte[] signature = ArrayUtils.copyOfRange(signedMessage, 0, 64);
        byte[] message = ArrayUtils.copyOfRange(signedMessage, 64, signedMessage.length);
        return SignatureUtil.verify(message, signature, publicKey) ? message : new byte[0];
    }
}
