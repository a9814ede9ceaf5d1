/*
 * Stand-in for HockeyApp's ExceptionHandler: a saved exception is written to the device log only;
 * nothing is uploaded.
 */
package net.hockeyapp.android;

import android.util.Log;

public final class ExceptionHandler {

    private ExceptionHandler() {
    }

    public static void saveException(Throwable exception, Thread thread, CrashManagerListener listener) {
        Log.e("CrashReport", "Exception in thread " + (thread != null ? thread.getName() : "?"), exception);
    }
}
