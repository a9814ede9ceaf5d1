/*
 * Replacement for DexGuard's runtime RootDetector: checks the device it runs on for an su binary
 * in the usual places, a superuser app, and a system built with test keys.
 */
package com.jalvetro.dexguard.runtime.detection;

import android.os.Build;

import java.io.File;

public final class RootDetector {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/.su",
            "/system/usr/we-need-root/su-backup", "/system/xbin/mu", "/su/bin/su", "/data/local/su",
            "/data/local/bin/su", "/data/local/xbin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
            "/system/app/Superuser.apk", "/system/app/SuperSU.apk"
    };

    private RootDetector() {
    }

    /**
     * Returns okValue when no sign of root is found, another value otherwise.
     */
    public static int checkDeviceRooted(int okValue) {
        return isRooted() ? okValue + 1 : okValue;
    }

    static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
