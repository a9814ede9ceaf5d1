/*
 * Builds the analytics Tracker with IP anonymization on and dry run off. It then wraps the tracker
 * and the shared preferences in a GATracker, which remembers whether tracking is enabled and can
 * tag URLs with the tracker's client id. Both provide methods are marked @PerApp.
 */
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
    Tracker provideAppTracker(Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        analytics.setDryRun(false);
        Tracker tracker = analytics.newTracker("UA-XXXXXXXX-X");
        // anonymize the IP address of sent hits
        tracker.setAnonymizeIp(true);
        return tracker;
    }

    @PerApp
    GATracker provideGATracker(Tracker tracker, @Preferences SharedPreferences preferences) {
        return new GATracker(tracker, preferences);
    }

    public static class GATracker {
        final Tracker tracker;
        public final BooleanPreference enabledPreference;
        public boolean enabled;

        public GATracker(Tracker tracker, SharedPreferences preferences) {
            this.tracker = tracker;
            this.enabledPreference = new BooleanPreference(preferences, "GAEnabled", true);
            // enabled is read once from the GAEnabled preference, defaulting to true when unset;
            // nothing here refreshes it if the preference changes later.
            this.enabled = this.enabledPreference.get();
        }

        public final String appendClientId(String url) {
            if (this.tracker == null) {
                return url;
            }
            // The separator depends on whether a query is already present: page becomes
            // page?gaClientId=<cid> and page?a=1 becomes page?a=1&gaClientId=<cid>, using the
            // tracker's &cid value. A null url throws here.
            String base = !url.contains("?") ? url + "?" : url + "&";
            String result = base + "gaClientId=" + this.tracker.get("&cid");
            (new Object[1])[0] = result;
            return result;
        }
    }
}
