/*
 * Lazily created singleton that receives its context, two preference stores and PairingProvider
 * through Dagger when constructed, then turns a dongle certificate and MAC into a DongleKeys
 * carrying a pairing certificate. getKeys() builds a GenericMomeDongle only once
 * setDefaultPasskey() has run. It then reuses a certificate stored for that MAC or asks the
 * provider for a new one, choosing the V3 request for 136-byte certificates. A fetched
 * certificate's pairing id and bytes are persisted through the provider before the dongle is
 * emitted. The remaining methods delegate straight to the provider.
 */
package com.bosch.mome.cdl.sdk.android.mome;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.os.Build;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.pairing.PairingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.pairing.PairingProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.internal.ByteBuffer2;
import com.bosch.mome.cdl.sdk.internal.DongleKeys;
import com.bosch.mome.cdl.sdk.internal.HexFormatter;
import com.bosch.mome.cdl.sdk.model.dongle.NewPairingCertificateRequest;
import com.bosch.mome.cdl.sdk.model.dongle.NewPairingCertificateRequestV3;
import com.bosch.mome.cdl.sdk.model.dongle.PairingCertificate;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;
import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.util.Arrays;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

public final class PairingCommunicator {
    public static final String CONTENT_ID = "contentId";
    public static final String PAIRING_ID = "pairingId";
    public static final String VERSION_CODE = "verCode";
    public static final String VERSION_ID = "versionId";
    /**
     * Created on first getInstance() call and kept for the life of the process.
     */
    private static PairingCommunicator instance;
    private byte[] defaultPasskey = null;
    @Inject
    Context context;
    @Preferences
    @Inject
    SharedPreferences preferences;
    @Preferences(Preferences.Type.DONGLE)
    @Inject
    SharedPreferences donglePreferences;
    @Inject
    PairingProvider pairingProvider;

    interface CommunitacorComponent {

        class Producer {
            static CommunitacorComponent create() {
                return DaggerPairingCommunicator_CommunitacorComponent.builder()
                        .pairingComponent(SDK.getComponent(PairingComponent.class))
                        .utilsComponent(SDK.getComponent(UtilsComponent.class)).build();
            }
        }

        void inject(PairingCommunicator pairingCommunicator);
    }

    /**
     * Synchronized so that two threads cannot both construct and inject an instance; construction
     * fails if the SDK returns null for either component, because the builder setters reject null.
     */
    public static synchronized PairingCommunicator getInstance() {
        if (instance == null) {
            instance = new PairingCommunicator();
        }
        return instance;
    }

    private PairingCommunicator() {
        // Injection happens here, so every @Inject field is set before getInstance() returns.
        CommunitacorComponent.Producer.create().inject(this);
    }

    /**
     * getKeys only checks whether this value is null; the passkey it actually gives the dongle is
     * read from the pairingKey preference.
     */
    public final void setDefaultPasskey(String donglePasskey) {
        this.defaultPasskey = toPasskeyBytes(donglePasskey);
    }

    // Turns the first eight passkey characters into "3x" hex pairs and parses them into bytes.
    static byte[] toPasskeyBytes(String passkey) {
        // For "12345678" the loop builds "3132 3334 3536 3738 " (16 digits and 4 spaces, within
        // the capacity of 24); fewer than eight characters throws StringIndexOutOfBoundsException,
        // null throws NullPointerException, and characters after the eighth are ignored.
        StringBuilder builder = new StringBuilder(24);
        for (int i = 0; i < 8; i++) {
            char p = passkey.charAt(i);
            builder.append("3").append(p);
            if (1 == i % 2) {
                builder.append(" ");
            }
        }
        // trim() drops the space appended after the eighth character.
        ByteBuffer2 passkeyBuffer = new ByteBuffer2(builder.toString().trim());
        byte[] copy = new byte[passkeyBuffer.length];
        System.arraycopy(passkeyBuffer.data, 0, copy, 0, passkeyBuffer.length);
        return copy;
    }

    /**
     * Emits null when no default passkey has been set; otherwise emits the dongle, with a stored
     * or newly fetched pairing certificate.
     */
    public final Observable<DongleKeys> getKeys(final byte[] dongleCertificate, final byte[] dongleMAC) {
        GenericMomeDongle dongle;
        Arrays.toString(this.defaultPasskey);
        if (this.defaultPasskey != null) {
            StringPreference pairingKeyPreference = new StringPreference(this.preferences, "pairingKey");
            Arrays.toString(toPasskeyBytes(pairingKeyPreference.get()));
            Arrays.toString(this.defaultPasskey);
            // The dongle's passkey comes from the stored pairingKey preference, and its pairing
            // keys are read later from donglePreferences.
            dongle = GenericMomeDongle.createGenericMomeDongle(dongleMAC, dongleCertificate, toPasskeyBytes(pairingKeyPreference.get()), this.donglePreferences);
        } else {
            dongle = null;
        }
        // The dongle is built when getKeys is called, but the certificate lookup and any request
        // inside flatMap run only on subscription.
        return Observable.just(dongle).flatMap(new Func1() {
            @Override
            public final Object call(Object x0) {
                MomeDongle dongle = (MomeDongle) x0;
                if (dongle != null) {
                    // A certificate already stored for this MAC skips any request to the provider.
                    byte[] pairingCert = PairingCommunicator.this.pairingProvider.retrievePairingCertificate(dongleMAC);
                    if (pairingCert != null) {
                        dongle.setPairingCertificate(pairingCert);
                    } else {
                        byte[] phoneMac = dongle.getPhoneMAC();
                        byte[] pairingPK = dongle.getPairingPublicKey();
                        ByteBuffer2 dongleMACBuffer = new ByteBuffer2();
                        dongleMACBuffer.appendBytes(dongleMAC);
                        ByteBuffer2 phoneMACBuffer = new ByteBuffer2();
                        phoneMACBuffer.appendBytes(phoneMac);
                        ByteBuffer2 short_dongleCertificate = new ByteBuffer2();
                        short_dongleCertificate.appendBytes(dongleCertificate);
                        StringPreference pairingKey = new StringPreference(PairingCommunicator.this.preferences, "pairingKey");
                        ByteBuffer2 pairingPKBuffer = new ByteBuffer2();
                        pairingPKBuffer.appendBytes(pairingPK);
                        Arrays.toString(PairingCommunicator.toPasskeyBytes(pairingKey.get()));
                        pairingKey.get();
                        Observable pairingCertificateObservable = null;
                        // Certificate length picks the request: exactly 136 bytes uses the V3
                        // request, any other length uses the older request with the whole
                        // certificate.
                        boolean shortDongleCert = dongleCertificate.length == 136;
                        if (shortDongleCert) {
                            // Short certificates are sent to the V3 endpoint in three sections.
                            String longEndCertificateHex = HexFormatter.toHex(new ByteBuffer2(short_dongleCertificate.copyRange(56, 80)), false);
                            String longTxtCertificateHex = HexFormatter.toHex(new ByteBuffer2(short_dongleCertificate.copyRange(0, 24)), false);
                            String longGdoCertificateHex = HexFormatter.toHex(new ByteBuffer2(short_dongleCertificate.copyRange(24, 32)), false);

                            // The V3 request takes three hex sections cut from fixed ranges of the
                            // certificate, no phone MAC (null in that position), and the Android
                            // SDK level and device model.
                            NewPairingCertificateRequestV3 newPairingCertificateRequestV3 = new NewPairingCertificateRequestV3(longEndCertificateHex, longTxtCertificateHex, longGdoCertificateHex,
                                    HexFormatter.toHex(dongleMACBuffer, false), pairingKey.get(), null, HexFormatter.toHex(pairingPKBuffer, false), String.valueOf(Build.VERSION.SDK_INT), Build.MODEL);
                            // take(1).single() keeps only the first response; a provider stream
                            // that completes with nothing makes single() fail with
                            // NoSuchElementException, and errors are logged and then passed on.
                            pairingCertificateObservable = PairingCommunicator.this.pairingProvider.callNewPairingCertificateV3(newPairingCertificateRequestV3).doOnError(new Action1() {
                                @Override
                                public final void call(Object x0) {
                                    Timber.d((Throwable) x0, "PairingCommunicator onError");
                                }
                            }).take(1).single().map(new Func1() {
                                @Override
                                public final Object call(Object x0) {
                                    PairingCertificate pairingCertificate = (PairingCertificate) x0;
                                    String pairingId = pairingCertificate.getPairingId();
                                    // The pairing id is persisted before the content is decoded,
                                    // so it is saved even if the decode then throws.
                                    PairingCommunicator.this.pairingProvider.persistPairingId(pairingId);
                                    return Base64.decode(pairingCertificate.getContent(), Base64.DEFAULT);
                                }
                            });
                        } else {
                            // The older request sends the phone MAC and the whole certificate hex,
                            // but no device details.
                            NewPairingCertificateRequest request = new NewPairingCertificateRequest(HexFormatter.toHex(phoneMACBuffer, false), HexFormatter.toHex(short_dongleCertificate, false),
                                    HexFormatter.toHex(dongleMACBuffer, false), pairingKey.get(), HexFormatter.toHex(pairingPKBuffer, false));
                            pairingCertificateObservable = PairingCommunicator.this.pairingProvider.callNewPairingCertificate(request).doOnNext(new Action1() {
                                @Override
                                public final void call(Object x0) {
                                    Object[] objArr = new Object[1];
                                    PairingCertificate pairingCertificate = (PairingCertificate) x0;
                                    Gson gson = new Gson();
                                    objArr[0] = pairingCertificate == null ? gson.toJson(JsonNull.INSTANCE) : gson.toJson(pairingCertificate, pairingCertificate.getClass());
                                }
                            }).doOnError(new Action1() {
                                @Override
                                public final void call(Object x0) {
                                    Timber.d((Throwable) x0, "PairingCommunicator onError");
                                }
                            }).take(1).single().map(new Func1() {
                                @Override
                                public final Object call(Object x0) {
                                    PairingCertificate pairingCertificate = (PairingCertificate) x0;
                                    String pairingId = pairingCertificate.getPairingId();
                                    PairingCommunicator.this.pairingProvider.persistPairingId(pairingId);
                                    return Base64.decode(pairingCertificate.getContent(), Base64.DEFAULT);
                                }
                            });
                        }
                        // Shared by both branches: the decoded bytes are persisted under the
                        // dongle MAC and set on the dongle, and that same dongle instance is
                        // emitted.
                        return pairingCertificateObservable.map(new Func1() {
                            @Override
                            public final Object call(Object x0) {
                                byte[] bytes = (byte[]) x0;
                                PairingCommunicator.this.pairingProvider.persistPairingCertificate(dongleMAC, bytes);
                                dongle.setPairingCertificate(bytes);
                                new ByteBuffer2(dongleCertificate);
                                Arrays.toString(dongleMAC);
                                return dongle;
                            }
                        });
                    }
                }
                // Reached for a null dongle or one whose certificate was already stored; it is
                // emitted unchanged.
                return Observable.just(dongle);
            }
        });
    }

    /**
     * Removes the certificate stored for one dongle MAC, so the next getKeys call for that MAC
     * requests a new one.
     */
    public final void removePairingCertificate(byte[] dongleMAC) {
        this.pairingProvider.removePairingCertificate(dongleMAC);
    }

    /**
     * Unlike removePairingCertificate, takes no MAC and leaves the scope of deletion to the
     * provider.
     */
    public final void deletePairingCertificate() {
        this.pairingProvider.deletePairingCertificate();
    }

    public final int getVersionCode() {
        return this.pairingProvider.getVersionCode();
    }
}
