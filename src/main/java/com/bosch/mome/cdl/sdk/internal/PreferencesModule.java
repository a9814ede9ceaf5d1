/*
 * Provides SharedPreferences stores for dependency injection. Four plain stores are opened
 * directly, and two are wrapped in EncryptedSharedPreferences using one AES key. That key comes
 * from provideKeystore, which needs the RSA pair from provideKeyCrypto, and both encrypted stores
 * share it.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's preference stores, one file each, named by Preferences.Type. The pairing certificate
 * and encrypted stores keep their values AES-encrypted; the AES key is kept in its own file,
 * wrapped by the RSA key pair of the Android key store.
 */
public class PreferencesModule {
    private static final String KEY_STORE_FILE = "com.bosch.mome.cdl.sdk.keystore";
    private static final String WRAPPED_KEY = "wrappedKey";

    private static SharedPreferences open(Context context, Preferences.Type type) {
        // MODE_PRIVATE keeps each file readable by this app alone.
        return context.getSharedPreferences(type.getType(), Context.MODE_PRIVATE);
    }

    @Preferences(Preferences.Type.USER)
    SharedPreferences provideUserPreferences(Context context) {
        return open(context, Preferences.Type.USER);
    }

    @Preferences(Preferences.Type.DONGLE)
    SharedPreferences provideDonglePreferences(Context context) {
        return open(context, Preferences.Type.DONGLE);
    }

    @Preferences(Preferences.Type.USER_LIST)
    SharedPreferences provideUserListPreferences(Context context) {
        return open(context, Preferences.Type.USER_LIST);
    }

    @Preferences(Preferences.Type.WEB)
    SharedPreferences provideWebPreferences(Context context) {
        return open(context, Preferences.Type.WEB);
    }

    /**
     * The RSA key pair of the Android key store under the SDK's alias, created on first use.
     */
    KeyStoreCipher provideKeyCrypto(Context context) {
        try {
            return new KeyStoreCipher(context, Preferences.Type.ENCRYPTED.getType());
        } catch (Exception e) {
            throw new IllegalStateException("Android key store is not usable", e);
        }
    }

    /**
     * The AES key of the encrypted stores: unwrapped from its file, or made and stored wrapped on
     * first use.
     */
    SecretKey provideKeystore(Context context, KeyStoreCipher keyCrypto) {
        final SharedPreferences keyStore = context.getSharedPreferences(KEY_STORE_FILE, Context.MODE_PRIVATE);
        final String wrapped = keyStore.getString(WRAPPED_KEY, null);
        try {
            // A stored key is always reused. If unwrapping fails, the GeneralSecurityException
            // below becomes an IllegalStateException and no new key is made.
            if (wrapped != null) {
                return KeyStoreCipher.unwrapKey(keyCrypto.cipher, keyCrypto.keyPair, Base64.decode(wrapped, Base64.NO_WRAP));
            }
            // 16 random bytes give an AES-128 key.
            final byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            final SecretKeySpec key = new SecretKeySpec(raw, "AES");
            // The raw key is stored only in RSA-wrapped form, as Base64 without line breaks.
            final byte[] blob = KeyStoreCipher.wrapKey(keyCrypto.cipher, keyCrypto.keyPair, key);
            // commit writes synchronously, unlike apply, so the write is attempted before the key
            // is returned.
            keyStore.edit().putString(WRAPPED_KEY, Base64.encodeToString(blob, Base64.NO_WRAP)).commit();
            return key;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Preference key is not usable", e);
        }
    }

    @Preferences(Preferences.Type.PAIRING_CERTIFICATE)
    SharedPreferences providePairingCertificatePreferences(Context context, SecretKey key) {
        // The file named by the type holds the encrypted values; the wrapped key lives in its own
        // separate file.
        return new EncryptedSharedPreferences(open(context, Preferences.Type.PAIRING_CERTIFICATE), key);
    }

    @Preferences(Preferences.Type.ENCRYPTED)
    SharedPreferences provideEncryptedPreferences(Context context, SecretKey key) {
        return new EncryptedSharedPreferences(open(context, Preferences.Type.ENCRYPTED), key);
    }
}
