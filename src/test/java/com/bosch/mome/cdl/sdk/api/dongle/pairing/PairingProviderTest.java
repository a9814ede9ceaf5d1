package com.bosch.mome.cdl.sdk.api.dongle.pairing;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.internal.EncryptedSharedPreferences;
import com.bosch.mome.cdl.sdk.managers.pairing.PairingManager;
import com.bosch.mome.cdl.sdk.model.dongle.CachedPairingCertificateRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;

import javax.crypto.spec.SecretKeySpec;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * PairingProvider keeps the dongles' pairing certificates in the encrypted pairing store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PairingProviderTest {
    private static final byte[] DONGLE = {0x00, 0x11, 0x22, 0x33, 0x44, 0x55};
    private static final byte[] OTHER_DONGLE = {0x00, 0x11, 0x22, 0x33, 0x44, 0x66};
    private static final byte[] CERTIFICATE = {1, 2, 3, 4, 5, 6, 7, 8};

    private SharedPreferences plain;
    private PairingProvider provider;

    @Before
    public void setUp() throws Exception {
        plain = RuntimeEnvironment.getApplication().getSharedPreferences("pairing", Context.MODE_PRIVATE);
        SharedPreferences encrypted = new EncryptedSharedPreferences(plain, new SecretKeySpec(new byte[16], "AES"));
        Constructor<PairingManager> constructor = PairingManager.class.getDeclaredConstructor(SharedPreferences.class, Retrofit.class);
        constructor.setAccessible(true);
        provider = new PairingProvider(constructor.newInstance(encrypted, new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:8080/rest/services/").addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build()));
    }

    @Test
    public void certificateIsReadBackForItsDongleOnlyAndStoredEncrypted() {
        provider.persistPairingCertificate(DONGLE, CERTIFICATE);

        assertArrayEquals(CERTIFICATE, provider.retrievePairingCertificate(DONGLE));
        assertNull(provider.retrievePairingCertificate(OTHER_DONGLE));
        assertEquals(3, provider.getVersionCode());
        for (Object stored : plain.getAll().values()) {
            assertFalse(String.valueOf(stored).equals("AQIDBAUGBwg=\n"));
        }
    }

    @Test
    public void certificateOfAnOlderFormatIsDiscarded() {
        provider.persistPairingCertificate(DONGLE, CERTIFICATE);
        SharedPreferences encrypted = new EncryptedSharedPreferences(plain, new SecretKeySpec(new byte[16], "AES"));
        encrypted.edit().putInt("verCode", 2).apply();

        assertNull(provider.retrievePairingCertificate(DONGLE));

        encrypted.edit().putInt("verCode", 3).apply();
        assertNull(provider.retrievePairingCertificate(DONGLE));
    }

    @Test
    public void cachedCertificateRequestCanBeBuilt() {
        assertNotNull(provider.callCachedPairingCertificate(new CachedPairingCertificateRequest("001122334455", "001122334466")));
    }
}
