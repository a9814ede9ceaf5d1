/*
 * Pairing key utilities on raw byte arrays. generateKeyPair makes a secret key with SignatureUtil
 * and derives its public key from it. verifyKeyPair proves a pair with a sign-and-verify round
 * trip. Both turn failures into IllegalStateException.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

/**
 * The phone's own pairing key pair, in the raw Ed25519 form the secured dongle connection uses: a
 * 32-byte public key and a 64-byte secret key (seed followed by the public key).
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    /**
     * Checks that the secret key signs what the public key verifies; throws IllegalStateException
     * when the two keys do not belong together.
     */
    public static void verifyKeyPair(byte[] publicKey, byte[] privateKey) {
        final byte[] challenge = new byte[32];
        // A new random challenge on each call, so the check rests on no fixed input.
        new SecureRandom().nextBytes(challenge);
        final byte[] signature;
        try {
            signature = SignatureUtil.sign(challenge, privateKey);
        } catch (DongleException e) {
            // A secret key that cannot sign at all fails here, before the public key is used.
            throw new IllegalStateException("Pairing key pair is not usable", e);
        }
        if (!SignatureUtil.verify(challenge, signature, publicKey)) {
            throw new IllegalStateException("Pairing key pair does not match");
        }
    }

    public static final class KeyPairSigner {

        private KeyPairSigner() {
        }

        /**
         * A new random key pair.
         */
        public static KeyPairResult generateKeyPair() {
            try {
                final byte[] secretKey = SignatureUtil.generateSecretKey();
                return new KeyPairResult(SignatureUtil.publicKeyOf(secretKey), secretKey);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("Cannot generate the pairing key pair", e);
            }
        }

        public static final class KeyPairResult {
            public final byte[] publicKey;
            public final byte[] privateKey;

            KeyPairResult(byte[] publicKey, byte[] privateKey) {
                // The arrays are stored as given, with no copy, so changes to them show through
                // this result.
                this.publicKey = publicKey;
                this.privateKey = privateKey;
            }
        }
    }
}
