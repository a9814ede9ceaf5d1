/*
 * Replacement for DexGuard's runtime DebugDetector: checks whether a debugger is attached to
 * this process and whether the app is built debuggable.
 */
package com.jalvetro.dexguard.runtime.detection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

public final class DebugDetector {

    private DebugDetector() {
    }

    /**
     * Returns 0 when the app is not debuggable, a non-zero value when it is.
     */
    public static int isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    /**
     * Returns 0 when no debugger is attached, a non-zero value when one is (or waits to be).
     */
    public static int isDebuggerConnected() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger() ? 1 : 0;
    }
}
