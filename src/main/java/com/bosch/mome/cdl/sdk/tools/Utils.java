/*
 * Stateless static helpers. MERGE_MAPS combines a remote and a local JSON map as a two-argument
 * RxJava function. extractTrip turns a Trip into such a map by a Gson round trip. The device
 * checks read connectivity and build constants.
 */
package com.bosch.mome.cdl.sdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.bosch.mome.cdl.sdk.internal.SerializationModule;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;

import rx.functions.Func2;

/**
 * Helpers shared by the SDK and the app: network state, device quirks and the merge used when a
 * locally changed record is synced over its stored copy.
 */
public class Utils {

    /**
     * Merges a record's local changes (second map) into its remote copy (first map): every local
     * key wins, except the revision, which stays the remote one so that the update is accepted.
     */
    public static final Func2<Map, Map, Map> MERGE_MAPS = new Func2<Map, Map, Map>() {
        @Override
        public Map call(Map remote, Map local) {
            // A new map is built, so neither input is changed. LinkedTreeMap keeps insertion
            // order, remote keys first, and needs Comparable keys, as String JSON keys are.
            final Map merged = new LinkedTreeMap();
            if (remote != null) {
                merged.putAll(remote);
            }
            if (local != null) {
                for (Object key : local.keySet()) {
                    // With remote {_rev: 3-a, name: A} and local {_rev: 2-b, name: B, city: X},
                    // the result is {_rev: 3-a, name: B, city: X}. A local revision survives only
                    // when remote is null or lacks that key.
                    if (remote != null && isRevision(key) && remote.containsKey(key)) {
                        continue;
                    }
                    merged.put(key, local.get(key));
                }
            }
            return merged;
        }
    };

    private static boolean isRevision(Object key) {
        // Each spelling is checked on its own key, and only these exact lowercase strings match.
        return "_rev".equals(key) || "rev".equals(key);
    }

    /**
     * The trip as a JSON map, in the web service's serialization.
     */
    public static Map extractTrip(Trip trip) {
        // Serializing and then parsing with the same Gson gives the map form of exactly the fields
        // that configuration writes; numbers come back as Double, as Gson does for untyped maps.
        return SerializationModule.WEB_SERVICE_GSON.fromJson(
                SerializationModule.WEB_SERVICE_GSON.toJson(trip, Trip.class), LinkedTreeMap.class);
    }

    /**
     * True when a network connection is up or being set up.
     */
    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, which is treated as offline.
        if (manager == null) {
            return false;
        }
        final NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which also reads as
        // offline. A connection still being set up counts as available, so a request may still
        // fail right after.
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * HTC devices of Android 5 and older report a display density that scales fonts wrongly.
     */
    public static boolean isAffectedHTCDevice() {
        // LOLLIPOP_MR1 is API 22, so this is true on API 22 and below; the manufacturer comparison
        // ignores case.
        return "HTC".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }
}
