/*
 * Holds one dongle's MAC, certificate and passkey as given at creation, and reads the pairing key
 * pair from a SharedPreferences store. The arrays are kept by reference; MAC and certificate come
 * back wrapped in a new ByteBuffer2 on each call, the passkey as the stored array itself. The two
 * pairing-key getters read Base64 strings under fixed preference keys and return null, after a
 * warning, when a key is absent.
 */
package com.bosch.mome.cdl.sdk.android.mome;

import android.content.SharedPreferences;
import android.util.Base64;

import com.bosch.mome.cdl.sdk.internal.ByteBuffer2;
import com.bosch.mome.cdl.sdk.internal.HexFormatter;

import timber.log.Timber;

public class GenericMomeDongle extends MomeDongle {
    /**
     * These strings are used as whole preference keys, not combined with anything else.
     */
    public static final String PRIVATE_KEY_PREFIX = "PAIRING_PRIVATE_KEY";
    public static final String PUBLIC_KEY_PREFIX = "PAIRING_PUBLIC_KEY";
    private final byte[] dongleCertificate;
    private final byte[] dongleMac;
    private final byte[] donglePassKey;
    private final SharedPreferences sharedPreferences;

    private GenericMomeDongle(byte[] dongleMac, byte[] dongleCertificate, byte[] donglePassKey, SharedPreferences sharedPreferences) {
        this.dongleMac = dongleMac;
        this.dongleCertificate = dongleCertificate;
        this.donglePassKey = donglePassKey;
        this.sharedPreferences = sharedPreferences;
        HexFormatter.toHex(new ByteBuffer2(dongleCertificate), true);
        HexFormatter.toHex(new ByteBuffer2(donglePassKey), true);
    }

    /**
     * The only way to create an instance; the arrays are not copied, so later changes made by the
     * caller show through.
     */
    public static GenericMomeDongle createGenericMomeDongle(byte[] dongleMac, byte[] dongleCertificate, byte[] donglePasskey, SharedPreferences sharedPreferences) {
        return new GenericMomeDongle(dongleMac, dongleCertificate, donglePasskey, sharedPreferences);
    }

    @Override
    public ByteBuffer2 getDongleMAC() {
        return new ByteBuffer2(this.dongleMac);
    }

    @Override
    public ByteBuffer2 getDongleCertificate() {
        return new ByteBuffer2(this.dongleCertificate);
    }

    @Override
    public byte[] getProductionPlantPublicKey() {
        return new byte[32];
    }

    @Override
    public byte[] getPairingPublicKey() {
        String pairingKey = this.sharedPreferences.getString(PUBLIC_KEY_PREFIX, null);
        if (pairingKey != null) {
            // Base64.decode throws IllegalArgumentException if the stored string is not valid
            // Base64.
            return Base64.decode(pairingKey, Base64.DEFAULT);
        }
        // Callers must handle a null return; the log message names the instance through
        // toString(), not the missing value.
        Timber.w("Error with missing pairing public key from GenericMomeDongle: " + toString());
        return null;
    }

    @Override
    public byte[] getPairingPrivateKey() {
        String pairingKey = this.sharedPreferences.getString(PRIVATE_KEY_PREFIX, null);
        if (pairingKey != null) {
            return Base64.decode(pairingKey, Base64.DEFAULT);
        }
        Timber.w("Error with missing pairing private key from GenericMomeDongle: " + toString());
        return null;
    }

    @Override
    public byte[] getDonglePassKey() {
        // Returns the stored array, so a caller that changes it changes this dongle's passkey.
        return this.donglePassKey;
    }
}
