/*
 * The constructor derives the key and IV once. Each decrypt call then builds a new Cipher from
 * them, so one instance can decrypt many payloads and keeps no state between calls.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.security.GeneralSecurityException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts stored payloads: AES-128 in CBC mode with PKCS#5 padding, the key and the IV (128 bits
 * each) derived from the password and the header (the salt) with PBKDF2 (HMAC-SHA1, 16 rounds).
 */
public class PayloadCipher {

    static final int ROUNDS = 16;

    private final SecretKeySpec key;

    private final IvParameterSpec iv;

    public PayloadCipher(char[] password, byte[] header) throws CipherException {
        try {
            // 256 bits are derived so that one run yields both values: bytes 0 to 15 become the
            // key, and bytes 16 to 31 the IV.
            KeySpec spec = new PBEKeySpec(password, header, ROUNDS, 256);
            byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            key = new SecretKeySpec(Arrays.copyOfRange(derived, 0, 16), "AES");
            iv = new IvParameterSpec(Arrays.copyOfRange(derived, 16, 32));
        } catch (GeneralSecurityException e) {
            throw new CipherException("Could not derive the payload key", e);
        } catch (IllegalArgumentException e) {
            throw new CipherException("Could not derive the payload key", e);
        }
    }

    public byte[] decrypt(byte[] data) throws CipherException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // A wrong password or damaged data usually fails the padding check, which surfaces as
            // a CipherException.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CipherException("Could not decrypt payload", e);
        }
    }
}
