/*
 * Stand-in for Google Play services' analytics Tracker: keeps its parameters in memory; a sent
 * hit is only counted, nothing leaves the machine.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<>();
    private int sentHits;

    Tracker() {
    }

    public void set(String key, String value) {
        if (key == null) {
            throw new NullPointerException("Key should be non-null");
        }
        params.put(key, value);
    }

    public String get(String key) {
        return params.get(key);
    }

    public void setAnonymizeIp(boolean anonymize) {
        set("&aip", anonymize ? "1" : "0");
    }

    public void send(Map<String, String> hit) {
        sentHits++;
    }

    public int getSentHitCount() {
        return sentHits;
    }
}
