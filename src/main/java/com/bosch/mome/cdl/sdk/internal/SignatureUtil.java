/*
 * Signs and checks Ed25519 signatures through the platform's java.security provider, converting
 * between raw key bytes and the encoded key specs that KeyFactory takes. privateKey and publicKey
 * put a fixed header in front of 32 raw bytes. generateSecretKey goes the other way, keeping the
 * last 32 bytes of each encoding. sign wraps every failure in a DongleException, while verify
 * turns every failure into false.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Ed25519 signatures over raw keys: a 32-byte public key, and a 64-byte secret key made of the
 * 32-byte seed followed by the public key. Signatures are 64 bytes.
 */
public final class SignatureUtil {

    /**
     * Header placed before the 32 raw public key bytes to form the X509EncodedKeySpec input; the
     * encoded length is this header's length plus 32.
     */
    private static final byte[] PUBLIC_PREFIX = {
            0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00};
    /**
     * Header placed before the 32-byte seed to form the PKCS8EncodedKeySpec input.
     */
    private static final byte[] PRIVATE_PREFIX = {
            0x30, 0x2e, 0x02, 0x01, 0x00, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x04, 0x22, 0x04,
            0x20};

    private SignatureUtil() {
    }

    public static byte[] sign(byte[] message, byte[] secretKey) throws DongleException {
        try {
            Signature signature = Signature.getInstance("Ed25519");
            signature.initSign(privateKey(secretKey));
            signature.update(message);
            return signature.sign();
        } catch (GeneralSecurityException | RuntimeException e) {
            // RuntimeException is caught as well, so a null or too-short secret key, which fails
            // in the copy inside privateKey, also ends as a PHONE_SIGNATURE error.
            throw new DongleException("Could not sign", e, DongleException.ErrorCode.PHONE_SIGNATURE);
        }
    }

    /**
     * False for a wrong signature and for keys or signatures of the wrong form.
     */
    public static boolean verify(byte[] message, byte[] signatureBytes, byte[] publicKey) {
        // Lengths are checked before any key is built, so a 31-byte key or a 63-byte signature
        // returns false without reaching the provider.
        if (message == null || signatureBytes == null || signatureBytes.length != 64 || publicKey == null
                || publicKey.length != 32) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("Ed25519");
            signature.initVerify(publicKey(publicKey));
            signature.update(message);
            return signature.verify(signatureBytes);
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    /**
     * The public half of a 64-byte secret key.
     */
    public static byte[] publicKeyOf(byte[] secretKey) {
        // Returns bytes 32 to 63 of the secret key, the half that generateSecretKey fills from the
        // public encoding.
        return ArrayUtils.copyOfRange(secretKey, 32, 64);
    }

    /**
     * A new 64-byte secret key (seed and public key) from the platform's generator.
     */
    public static byte[] generateSecretKey() throws GeneralSecurityException {
        java.security.KeyPair pair = java.security.KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        byte[] pkcs8 = pair.getPrivate().getEncoded();
        byte[] x509 = pair.getPublic().getEncoded();
        byte[] secretKey = new byte[64];
        // Only the last 32 bytes of each encoding are kept, which relies on the raw seed and the
        // raw public key ending those encodings. This matches the layout that privateKey and
        // publicKey build.
        System.arraycopy(pkcs8, pkcs8.length - 32, secretKey, 0, 32);
        System.arraycopy(x509, x509.length - 32, secretKey, 32, 32);
        return secretKey;
    }

    private static PublicKey publicKey(byte[] raw) throws GeneralSecurityException {
        byte[] encoded = new byte[PUBLIC_PREFIX.length + 32];
        System.arraycopy(PUBLIC_PREFIX, 0, encoded, 0, PUBLIC_PREFIX.length);
        System.arraycopy(raw, 0, encoded, PUBLIC_PREFIX.length, 32);
        return KeyFactory.getInstance("Ed25519").generatePublic(new X509EncodedKeySpec(encoded));
    }

    private static PrivateKey privateKey(byte[] secretKey) throws GeneralSecurityException {
        byte[] encoded = new byte[PRIVATE_PREFIX.length + 32];
        System.arraycopy(PRIVATE_PREFIX, 0, encoded, 0, PRIVATE_PREFIX.length);
        // Only the first 32 bytes, the seed, are used, so the public half of the secret key plays
        // no part in signing.
        System.arraycopy(secretKey, 0, encoded, PRIVATE_PREFIX.length, 32);
        return KeyFactory.getInstance("Ed25519").generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }
}
