/*
 * Stand-in for the Adjust SDK's Adjust: keeps the config and the session state; nothing is
 * tracked or sent. There is no advertising id here, so getGoogleAdId reports null.
 */
package com.adjust.sdk;

import android.content.Context;

/**
 * isEnabled only reports whether onCreate got a config, where Adjust also honours
 * setEnabled(false).
 */
public final class Adjust {

    public interface OnDeviceIdsRead {
        void onGoogleAdIdRead(String googleAdId);
    }

    private static AdjustConfig config;
    private static boolean resumed;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static boolean isEnabled() {
        return config != null;
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        onDeviceIdsRead.onGoogleAdIdRead(null);
    }
}
