/*
 * Stand-in for Google Play services' GooglePlayServicesUtil: there are no Play services here,
 * and the maps stand-in needs none, so they count as available.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    public static final int SUCCESS = 0;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return SUCCESS;
    }

    /** Whether Play services are being updated: never here. */
    public static boolean zze(Context context, int errorCode) {
        return false;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new android.app.AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (" + errorCode + ")")
                .create();
    }
}
