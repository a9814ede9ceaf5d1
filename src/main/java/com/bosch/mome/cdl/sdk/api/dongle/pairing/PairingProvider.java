package com.bosch.mome.cdl.sdk.api.dongle.pairing;

import android.util.Base64;

import com.bosch.mome.cdl.sdk.managers.pairing.PairingManager;
import com.bosch.mome.cdl.sdk.model.dongle.CachedPairingCertificateRequest;
import com.bosch.mome.cdl.sdk.model.dongle.NewPairingCertificateRequest;
import com.bosch.mome.cdl.sdk.model.dongle.NewPairingCertificateRequestV3;
import com.bosch.mome.cdl.sdk.model.dongle.PairingCertificate;
import com.bosch.mome.cdl.sdk.model.prefs.IntPreference;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;

import javax.inject.Inject;

import rx.Observable;

public class PairingProvider {

    private final PairingManager manager;

    @Inject
    public PairingProvider(final PairingManager pairingManager) {
        this.manager = pairingManager;
    }

    /**
     * Sends a cached pairing certificate request to the CDL web service.
     *
     * @param pairingCertificateV1Request - the outgoing request object.
     *
     * @return - a {@link Observable} containing either the {@link PairingCertificate}, or a {@link Throwable}.
     */
    public Observable<PairingCertificate> callCachedPairingCertificate(final CachedPairingCertificateRequest pairingCertificateV1Request) {
        // The app and dongle MACs are sent as query parameters; a GET request carries no body.
        return manager.webService.callCachedPairingCertificate(pairingCertificateV1Request.getAppMac(),
                pairingCertificateV1Request.getDongleMac());
    }

    /**
     * Sends a new pairing certificate request to the CDL web service.
     *
     * @param pairingCertificateV2Request - the outgoing request object.
     *
     * @return - a {@link Observable} containing either the {@link PairingCertificate}, or a {@link Throwable}.
     */
    public Observable<PairingCertificate> callNewPairingCertificate(final NewPairingCertificateRequest pairingCertificateV2Request) {
        return manager.webService.callNewPairingCertificate(pairingCertificateV2Request.getAppMac(),
                pairingCertificateV2Request.getDongleCertificate(), pairingCertificateV2Request.getDongleMac(),
                pairingCertificateV2Request.getPairingPasskey(), pairingCertificateV2Request.getAppPublicKey(),
                pairingCertificateV2Request);
    }

    /**
     * Sends a new pairing certificate request to the CDL web service.
     *
     * @param pairingCertificateV3Request - the outgoing request object.
     *
     * @return - a {@link Observable} containing either the {@link PairingCertificate}, or a {@link Throwable}.
     */
    public Observable<PairingCertificate> callNewPairingCertificateV3(final NewPairingCertificateRequestV3 pairingCertificateV3Request) {
        // Unlike the V1 and V2 calls, only individual fields are sent, not the request object
        // itself.
        return manager.webService.callNewPairingCertificateV3(pairingCertificateV3Request.getDongleSignature(),
                pairingCertificateV3Request.getDongleNonce(), pairingCertificateV3Request.getDonglePublicKey(),
                pairingCertificateV3Request.getDongleMac(), pairingCertificateV3Request.getDonglePin(),
                pairingCertificateV3Request.getDongleSerialNumber(), pairingCertificateV3Request.getAppPublicKey(),
                pairingCertificateV3Request.getPhoneOsVersion(), pairingCertificateV3Request.getPhoneModel());
    }

    /**
     * Persists the pairingId returned by the web service.
     *
     * @param pairingId - the pairingId.
     */
    public void persistPairingId(final String pairingId) {
        new StringPreference(manager.preferences, "pairingId").set(pairingId);
    }

    /**
     * Deletes all saved pairings from {@link android.content.SharedPreferences}.
     */
    public void deletePairingCertificate() {
        // Clears every key in this preferences file, not just certificates. The stored pairingId
        // and the "verCode" marker are removed as well.
        manager.preferences.edit().clear().apply();
    }

    /**
     * Saves certificate to SharedPreferences {@link android.content.SharedPreferences}.
     *
     * @param dongleMac   the MAC address of the dongle.
     * @param certificate the certificate to store with the given dongle MAC
     */
    public void persistPairingCertificate(final byte[] dongleMac, final byte[] certificate) {
        // Flag 0 is Base64.DEFAULT, which appends a line break. The key is trimmed so the same MAC
        // always maps to the same key in persist, retrieve and remove.
        new StringPreference(manager.preferences, Base64.encodeToString(dongleMac, Base64.DEFAULT).trim())
                .set(Base64.encodeToString(certificate, Base64.DEFAULT));
        // Marks stored certificates as format 3. retrievePairingCertificate discards entries read
        // while the marker holds any other value.
        new IntPreference(manager.preferences, "verCode", 0).set(3);
    }

    /**
     * Retrieves the certificate saved to SharedPreferences {@link android.content.SharedPreferences}. If there is no saved
     * certificate associated to the given dongle MAC NULL is returned. A certificate stored under another version code
     * is deleted.
     *
     * @param dongleMac the MAC address of the dongle.
     *
     * @return the saved certificate or NULL
     */
    public byte[] retrievePairingCertificate(final byte[] dongleMac) {
        IntPreference versionCodePreference = new IntPreference(manager.preferences, "verCode", 0);
        StringPreference certificatePreference = new StringPreference(manager.preferences,
                Base64.encodeToString(dongleMac, Base64.DEFAULT).trim());
        // A certificate is returned only when the stored version code is 3 and an entry exists for
        // this MAC. Every other case returns null.
        if (versionCodePreference.get() == 3) {
            if (certificatePreference.isSet()) {
                return Base64.decode(certificatePreference.get(), Base64.DEFAULT);
            }
        } else {
            // A mismatched version code deletes only this MAC's entry. The version code itself is
            // left unchanged, so other MACs are purged only as they are looked up.
            certificatePreference.delete();
        }
        return null;
    }

    /**
     * Removes a saved certificate stored under the given dongle MAC. If no certificate is saved nothing happens.
     *
     * @param dongleMac the MAC address of the dongle.
     */
    public void removePairingCertificate(final byte[] dongleMac) {
        new StringPreference(manager.preferences, Base64.encodeToString(dongleMac, Base64.DEFAULT).trim()).delete();
    }

    /**
     * Getter for the version code of the pairing certificates. Returns 0 if no version code is stored.
     *
     * @return the version code or 0
     */
    public int getVersionCode() {
        return new IntPreference(manager.preferences, "verCode", 0).get();
    }
}
