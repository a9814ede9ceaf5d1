package com.bosch.mome.cdl.sdk.api.dongle.firmware;

import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.managers.DiaXVersionRemoteDiagnosis;
import com.bosch.mome.cdl.sdk.managers.FirmwareManager;
import com.bosch.mome.cdl.sdk.model.dongle.Firmware;
import com.bosch.mome.cdl.sdk.model.prefs.BooleanPreference;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;

import rx.Observable;

import timber.log.Timber;

/**
 * This class represents the SDK API for Firmware management
 */
public class FirmwareProvider {

    /**
     * Supplies both the preferences that back every stored dongle value here and the firmware web
     * service.
     */
    private final FirmwareManager manager;

    FirmwareProvider(final FirmwareManager manager) {
        this.manager = manager;
    }

    /**
     * Retrieves all available firmware from the web.
     *
     * @param dongleVersion - the version of the dongle.
     *
     * @return an {@link rx.Observable} containing either a {@link com.bosch.mome.cdl.sdk.model.dongle.Firmware} object or an
     *         {@link java.lang.Throwable}.
     */
    public Observable<Firmware> getAvailableFirmware(final String dongleVersion) {
        // The version must split into exactly two parts, which become the two version arguments of
        // the service call.
        String[] versionParts = DiaXVersionRemoteDiagnosis.parseVersion(dongleVersion);
        if (versionParts != null && versionParts.length == 2) {
            StringPreference pairingIdPreference = new StringPreference(manager.preferences, "pairingId");
            // An unset pairing id is passed on as null rather than as the preference's default.
            String pairingId = !pairingIdPreference.isSet() ? null : pairingIdPreference.get();
            return manager.firmwareWebService.getAvailableFirmware(pairingId, versionParts[0], versionParts[1]);
        }
        // An unparsable version makes no network call. Instead the result emits a single null
        // item, not an error, so subscribers must handle null.
        Timber.w("Error parsing the version of the dongle.");
        return Observable.just(null);
    }

    /**
     * Retrieves the encrypted firmware from the web.
     *
     * @return an {@link rx.Observable} containing either a {@link com.bosch.mome.cdl.sdk.model.dongle.Firmware} object or an
     *         {@link java.lang.Throwable}.
     */
    public Observable<Firmware> getEncryptedFirmware() {
        // Both ids must be stored. If either is missing, no request is made and a single null item
        // is emitted.
        StringPreference contentIdPreference = new StringPreference(manager.preferences, "contentId");
        String contentId = !contentIdPreference.isSet() ? null : contentIdPreference.get();
        StringPreference pairingIdPreference = new StringPreference(manager.preferences, "pairingId");
        String pairingId = !pairingIdPreference.isSet() ? null : pairingIdPreference.get();
        if (contentId != null && pairingId != null) {
            return manager.firmwareWebService.getEncryptedFirmware(contentId, pairingId);
        }
        return Observable.just(null);
    }

    /**
     * Persists the ContentId of the dongle on the SharedPreferences.
     *
     * @param contentId - the contentId of the read dongle.
     */
    public void persistContentId(final String contentId) {
        new StringPreference(manager.preferences, "contentId").set(contentId);
    }

    /**
     * Retrieves the Content ID of the dongle.
     *
     * @return - a {@link java.lang.String} containing the ContentID of the dongle.
     */
    public String retrieveContentId() {
        StringPreference preference = new StringPreference(manager.preferences, "contentId");
        if (!preference.isSet()) {
            return null;
        }
        return preference.get();
    }

    public String retrievePairingId() {
        StringPreference preference = new StringPreference(manager.preferences, "pairingId");
        if (!preference.isSet()) {
            return null;
        }
        return preference.get();
    }

    /**
     * Persists the VersionID of the dongle in the SharedPreferences.
     *
     * @param versionId - the version ID of the read and matched dongle.
     */
    public void persistVersionId(final String versionId) {
        new StringPreference(manager.preferences, "versionId").set(versionId);
    }

    /**
     * Retrieves the Version ID of the dongle.
     *
     * @return - a {@link java.lang.String} containing the VersionID of the dongle.
     */
    public String retrieveVersionId() {
        // An unset version id reads as the placeholder "--", never null.
        StringPreference preference = new StringPreference(manager.preferences, "versionId", "--");
        if (!preference.isSet()) {
            return "--";
        }
        return preference.get();
    }

    /**
     * Gets a {@link Boolean} indicating if a dongle is flashed with the newest version available
     *
     * @return - {@code true} if flashed, {@code false} if not.
     */
    public boolean isDongleFlashed() {
        // Reads with the preference's own default when nothing is stored, so an unset flag gives
        // whatever BooleanPreference defaults to.
        return new BooleanPreference(manager.preferences, "HAS_NEWEST_VERSION").get();
    }

    /**
     * Sets a @{@link Boolean} indicating that a dongle is flashed with the newest firmware version.
     *
     * @param isDongleFlashed - if @{code true} a dongle is flashed else it's not.
     */
    public void setDongleFlashed(final boolean isDongleFlashed) {
        // The true default only affects reads through this instance, because set always writes the
        // given value.
        new BooleanPreference(manager.preferences, "HAS_NEWEST_VERSION", true).set(isDongleFlashed);
    }

    /**
     * Persists the returned firmware version from the response on the SharePreferences.
     *
     * @param firmwareVersion - the firmware version returned from the web response.
     */
    public void persistFirmwareVersion(final String firmwareVersion) {
        // Stored under "FW", the key retrieveFirmwareVersion reads.
        new StringPreference(manager.preferences, "FW").set(firmwareVersion);
    }

    /**
     * Persists the string in a pre-defined format for toll support logs.
     *
     * @param dongleIdentFirmwareVersion - the fort support string
     */
    public void persistDongleIdAndFirmware(final String dongleIdentFirmwareVersion) {
        new StringPreference(manager.preferences, "DongleId").set(dongleIdentFirmwareVersion);
    }

    /**
     * Retrieves the Dongle Id plus the Firmware version from the SharePreferences.
     *
     * @return a {@link String} concatenation of the Dongle Id plus the Firmware version.
     */
    public String retrieveDongleIdAndFirmware() {
        return manager.getDongleId();
    }

    /**
     * Retrieves the Firmware version from the SharePreferences.
     *
     * @return a {@link String} containing the dongle's firmware version.
     */
    public String retrieveFirmwareVersion() {
        // An unset value is forced to "--" whatever get returned, so callers never see null or an
        // empty default.
        StringPreference preference = new StringPreference(manager.preferences, "FW", "--");
        String firmwareVersion = preference.get();
        if (!preference.isSet()) {
            firmwareVersion = "--";
        }
        return firmwareVersion;
    }

    /**
     * To get the Dongle Version, remotely if no valid one is stored.
     *
     * @return - a {@link Observable} containing the {@link String} representing the Firmware Dongle Version.
     */
    public Observable<String> getDongleFirmware() {
        String storedVersion = manager.getDongleId();
        // Null, empty and "00" all count as no usable stored value. Only then is the version
        // fetched remotely.
        if (!TextUtils.isEmpty(storedVersion) && !storedVersion.equals("00")) {
            return Observable.just(storedVersion);
        }
        return DiaXVersionRemoteDiagnosis.getInstance().getFirmwareVersion();
    }

}
