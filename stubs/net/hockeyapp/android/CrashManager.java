/*
 * Stand-in for HockeyApp's CrashManager: remembers the registration; crash reports stay on the
 * device (see ExceptionHandler), nothing is uploaded.
 */
package net.hockeyapp.android;

import android.content.Context;

public final class CrashManager {

    static CrashManagerListener listener;
    static String appIdentifier;

    private CrashManager() {
    }

    public static void register(Context context, String appIdentifier, CrashManagerListener listener) {
        CrashManager.appIdentifier = appIdentifier;
        CrashManager.listener = listener;
    }
}
