package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

import javax.crypto.spec.SecretKeySpec;

/**
 * The secured handshake's checks against the dongle stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecuredConnectionTest {

    static final byte[] PHONE_MAC = {0x02, 0x00, 0x00, 0x00, 0x00, 0x01};

    @Test
    public void handshakeAuthenticatesBothSidesAndCarriesTheLineProtocol() throws Exception {
        SimulatedDongle dongle = new SimulatedDongle(new SimulatedCar(), SignatureUtil.generateSecretKey());
        LeopardSecuredConnection secured =
                new LeopardSecuredConnection(dongle, PHONE_MAC, keys(SignatureUtil.generateSecretKey(), 64));
        VciConnection connection = new VciConnection(secured, new ConnectionSettings(), null, state -> { });
        connection.connect();
        try {
            assertTrue(dongle.isAuthenticated());
            assertEquals("04.09.03", connection.readSoftwareId());
        } finally {
            connection.disconnect();
        }
    }

    /** A later connection starts in plain text though an earlier one went over to encryption. */
    @Test
    public void aNewConnectionStartsInPlainTextAfterAnEncryptedOne() throws Exception {
        // as LeopardVci does for a dongle that answers only encrypted (protocol 4.08.00)
        SecuredInputStream.enableDecryption();
        PacketOutputStream.enableCompression();
        handshakeAuthenticatesBothSidesAndCarriesTheLineProtocol();
    }

    @Test
    public void handshakeReadsAnswersThatArriveInPieces() throws Exception {
        // the dongle's answers reach the phone 20 bytes per read, as over Bluetooth LE
        SimulatedDongle dongle = new SimulatedDongle(new SimulatedCar(), SignatureUtil.generateSecretKey()) {
            @Override
            public InputStream getInputStream() {
                return new FilterInputStream(super.getInputStream()) {
                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        return super.read(b, off, Math.min(len, 20));
                    }
                };
            }
        };
        LeopardSecuredConnection secured =
                new LeopardSecuredConnection(dongle, PHONE_MAC, keys(SignatureUtil.generateSecretKey(), 64));
        VciConnection connection = new VciConnection(secured, new ConnectionSettings(), null, state -> { });
        connection.connect();
        try {
            assertEquals("04.09.03", connection.readSoftwareId());
            assertTrue(dongle.isAuthenticated());
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void handshakeRejectsDongleWhoseSignatureDoesNotMatchItsCertificate() throws Exception {
        final byte[] otherKey = SignatureUtil.generateSecretKey();
        SimulatedDongle dongle = new SimulatedDongle(new SimulatedCar(), SignatureUtil.generateSecretKey()) {
            @Override
            public byte[] certificate() {
                byte[] certificate = super.certificate();
                System.arraycopy(otherKey, 32, certificate, 24, 32);
                return certificate;
            }
        };
        LeopardSecuredConnection connection =
                new LeopardSecuredConnection(dongle, PHONE_MAC, keys(SignatureUtil.generateSecretKey(), 64));
        try {
            connection.connect();
            fail("forged dongle accepted");
        } catch (DongleException e) {
            assertEquals(DongleException.ErrorCode.PHONE_SIGNATURE, e.getErrorCode());
        }
    }

    @Test
    public void handshakeSkipsWithInvalidOrMissingKeys() throws Exception {
        byte[] dongleKey = SignatureUtil.generateSecretKey();
        try {
            new LeopardSecuredConnection(new SimulatedDongle(new SimulatedCar(), dongleKey), PHONE_MAC,
                    keys(SignatureUtil.generateSecretKey(), 32)).connect();
            fail("short private key accepted");
        } catch (DongleException e) {
            assertEquals(DongleException.ErrorCode.AUTHENTICATION_KEYS, e.getErrorCode());
            assertTrue(e.getMessage().startsWith("Authentication skipped"));
        }
        try {
            new LeopardSecuredConnection(new SimulatedDongle(new SimulatedCar(), dongleKey), PHONE_MAC,
                    (certificate, mac) -> null).connect();
            fail("missing keys accepted");
        } catch (DongleException e) {
            assertEquals(DongleException.ErrorCode.AUTHENTICATION_KEYS, e.getErrorCode());
        }
    }

    /**
     * Keys of a phone paired with the key pair given; the pairing certificate carries the phone's
     * public key first, as the stand-in reads it. privateKeyLength cuts the secret key.
     */
    static KeyProvider keys(final byte[] phoneSecretKey, final int privateKeyLength) {
        return (dongleCertificate, dongleMac) -> new DongleKeys() {
            @Override
            public byte[] getPairingCertificate() {
                byte[] certificate = new byte[96];
                System.arraycopy(phoneSecretKey, 32, certificate, 0, 32);
                return certificate;
            }

            @Override
            public byte[] getPairingPublicKey() {
                return java.util.Arrays.copyOfRange(phoneSecretKey, 32, 64);
            }

            @Override
            public byte[] getPairingPrivateKey() {
                return java.util.Arrays.copyOf(phoneSecretKey, privateKeyLength);
            }

            @Override
            public byte[] getProductionPlantPublicKey() {
                return new byte[32];
            }

            @Override
            public byte[] getDonglePassKey() {
                return "12345678".getBytes(Charset.forName("US-ASCII"));
            }
        };
    }

    @Test
    public void aChangeListenerOfTheEncryptedPreferencesReadsTheDecryptedValue() {
        SharedPreferences preferences = new EncryptedSharedPreferences(
                RuntimeEnvironment.getApplication().getSharedPreferences("encrypted", 0), new SecretKeySpec(new byte[16], "AES"));
        String[] read = new String[1];
        SharedPreferences.OnSharedPreferenceChangeListener listener = (changed, key) -> read[0] = changed.getString(key, null);
        preferences.registerOnSharedPreferenceChangeListener(listener);

        preferences.edit().putString("pin", "1234").commit();

        assertEquals("1234", read[0]);
    }
}
