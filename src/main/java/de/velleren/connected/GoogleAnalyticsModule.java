package de.velleren.connected;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.dagger.PerApp;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.model.prefs.BooleanPreference;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsModule {
    @PerApp
    Tracker provideAppTracker(Context paramContext) {
        GoogleAnalytics localGoogleAnalytics = GoogleAnalytics.getInstance(paramContext);
        localGoogleAnalytics.setDryRun(false);
        Tracker localTracker = localGoogleAnalytics.newTracker("UA-XXXXXXXX-X");
        // anonymize the IP address of sent hits
        localTracker.setAnonymizeIp(true);
        return localTracker;
    }

    @PerApp
    GATracker provideGATracker(Tracker paramTracker, @Preferences SharedPreferences paramSharedPreferences) {
        return new GATracker(paramTracker, paramSharedPreferences);
    }

    /**
     * Pairs the tracker with the user's opt-in flag, stored under "GAEnabled". The flag defaults
     * to true when the key is absent.
     */
    public static class GATracker {
        final Tracker tracker;
        public final BooleanPreference enabledPreference;
        public boolean enabled;

        public GATracker(Tracker paramTracker, SharedPreferences paramSharedPreferences) {
            this.tracker = paramTracker;
            this.enabledPreference = new BooleanPreference(paramSharedPreferences, "GAEnabled", true);
            // enabled is a snapshot taken at construction. Later writes to the preference do not
            // change it unless this field is set as well.
            this.enabled = this.enabledPreference.get();
        }

        /**
         * Appends the tracker's "&cid" value as gaClientId. For example, "page" becomes
         * "page?gaClientId=<cid>" and "page?x=1" becomes "page?x=1&gaClientId=<cid>". With a null
         * tracker the input comes back unchanged; with a tracker, a null input throws
         * NullPointerException.
         */
        public final String appendClientId(String paramString) {
            if (this.tracker == null) {
                return paramString;
            }
            String str2 = !paramString.contains("?") ? paramString + "?" : paramString + "&";
            String str1 = str2 + "gaClientId=" + this.tracker.get("&cid");
            (new Object[1])[0] = str1;
            return str1;
        }
    }
}
