/*
 * Loads or creates an RSA key pair under a given alias in the Android KeyStore. It uses that pair
 * with an RSA/ECB/PKCS1Padding cipher to wrap and unwrap AES secret keys. The constructor prepares
 * the cipher and the key pair. The static wrapKey and unwrapKey take both as arguments and
 * re-initialise the cipher on each call. A blob made by wrapKey needs the private key of the same
 * pair to be unwrapped. KeyStore and provider failures during construction are thrown to the
 * caller.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/***
 * Allows to cipher a {@link javax.crypto.SecretKey} with a {@link java.security.KeyPair} stored in the {@link java.security.KeyStore}
 */
public class KeyStoreCipher {

    final Cipher cipher ;
    final KeyPair keyPair;


    public KeyStoreCipher(Context context, final String alias) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException, NoSuchPaddingException {
        long start = System.currentTimeMillis();
        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        // AndroidKeyStore must be loaded before use; it takes no input stream because its entries
        // are held by the system.
        ks.load(null);
        // A key pair is generated only once per alias; later constructions with the same alias
        // reuse the stored pair.
        if (!ks.containsAlias(alias)) {
            // Create new key if needed
            Calendar start1 = new GregorianCalendar();
            Calendar end = new GregorianCalendar();
            // The generated pair gets a self-signed certificate valid from now for 100 years.
            // KeyPairGeneratorSpec requires a subject, serial number, start date and end date.
            end.add(Calendar.YEAR, 100);
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)//
                    .setAlias(alias)//
                    .setSubject(new X500Principal("CN=" + alias))//
                    .setSerialNumber(BigInteger.ONE)//
                    .setStartDate(start1.getTime())//
                    .setEndDate(end.getTime())//
                    .build();
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            generator.initialize(spec);

            // The returned pair is not kept: generation stores it under the alias, and the code
            // below reads it back from the KeyStore.
            generator.generateKeyPair();
        }
        // Retrieve the key pair
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(alias, null);
        // The public key comes from the entry's certificate. The cast above fails if the alias
        // holds an entry that is not a private key entry.
        keyPair = new KeyPair(privateKeyEntry.getCertificate().getPublicKey(), privateKeyEntry.getPrivateKey());
        // elapsed initialisation time in milliseconds
        Object[] logArgs = {System.currentTimeMillis() - start};
    }

    static byte[] wrapKey(Cipher cipher, KeyPair keyPair, SecretKeySpec keySpec) throws InvalidKeyException, IllegalBlockSizeException {
        // The cipher is initialised on every call because the same Cipher object may have been set
        // to unwrap mode in between.
        cipher.init(Cipher.WRAP_MODE, keyPair.getPublic());
        return cipher.wrap(keySpec);
    }

    static SecretKey unwrapKey(Cipher cipher, KeyPair keyPair, byte[] blob) throws InvalidKeyException, NoSuchAlgorithmException {
        cipher.init(Cipher.UNWRAP_MODE, keyPair.getPrivate());
        // The blob must come from wrapKey with the same key pair, and the result is rebuilt as an
        // AES key.
        return (SecretKey) cipher.unwrap(blob, "AES", Cipher.SECRET_KEY);
    }
}
