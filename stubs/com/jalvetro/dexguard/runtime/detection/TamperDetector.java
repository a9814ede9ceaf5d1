/*
 * Plain stand-in for DexGuard's runtime TamperDetector. The real check compares the installed
 * APK with values that DexGuard writes into the build; this project holds no such value, so
 * the stand-in can't tell a changed APK and reports none (0).
 */
package com.jalvetro.dexguard.runtime.detection;

import android.content.Context;

public final class TamperDetector {

    private TamperDetector() {
    }

    public static int checkApk(Context context) {
        return 0;
    }
}
