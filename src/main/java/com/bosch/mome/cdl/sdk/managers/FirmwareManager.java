/*
 * Holds the pairing-certificate SharedPreferences and a FirmwareWebService built from the injected
 * Retrofit. It reads the stored dongle id, falling back to "00".
 */
package com.bosch.mome.cdl.sdk.managers;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.internal.webservice.FirmwareWebService;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class FirmwareManager {
    public final SharedPreferences preferences;
    public final FirmwareWebService firmwareWebService;

    @Inject
    FirmwareManager(@Preferences(Preferences.Type.PAIRING_CERTIFICATE) SharedPreferences preferences, Retrofit retrofit) {
        firmwareWebService = retrofit.create(FirmwareWebService.class);
        this.preferences = preferences;
    }

    /**
     * Returns the "DongleId" preference value. It returns "00" whenever that key has never been
     * set.
     */
    public final String getDongleId() {
        StringPreference preference = new StringPreference(preferences, "DongleId", "00");
        String id = preference.get();

        if (!preference.isSet())
            id = "00";

        (new Object[1])[0] = id;

        return id;
    }
}
