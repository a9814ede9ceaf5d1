/*
 * Stand-in for Google Play services' GoogleAnalytics: hands out trackers. Nothing is sent
 * anywhere; the trackers keep their parameters in memory.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final String clientId;
    private boolean dryRun;

    private GoogleAnalytics(Context context) {
        // One random client id per installation, as the real library keeps it.
        SharedPreferences prefs = context.getSharedPreferences("gaClientIdStandIn", Context.MODE_PRIVATE);
        String id = prefs.getString("&cid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("&cid", id).apply();
        }
        clientId = id;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isDryRunEnabled() {
        return dryRun;
    }

    public Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker();
        tracker.set("&tid", trackingId);
        tracker.set("&cid", clientId);
        return tracker;
    }
}
