/*
 * Replacement for DexGuard's runtime EmulatorDetector: checks the build properties of the device
 * it runs on for the marks of the Android emulators (generic/goldfish/ranchu builds, SDK
 * products, the emulator's QEMU property).
 */
package com.jalvetro.dexguard.runtime.detection;

import android.content.Context;
import android.os.Build;

public final class EmulatorDetector {

    private EmulatorDetector() {
    }

    /**
     * Returns 0 on a real device, a non-zero value in an emulator.
     */
    public static int isRunningInEmulator(Context context) {
        return isEmulator() ? 1 : 0;
    }

    static boolean isEmulator() {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String product = lower(Build.PRODUCT);
        String hardware = lower(Build.HARDWARE);
        String brand = lower(Build.BRAND);
        String device = lower(Build.DEVICE);
        String manufacturer = lower(Build.MANUFACTURER);
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || manufacturer.contains("genymotion")
                || (brand.startsWith("generic") && device.startsWith("generic"))
                || product.equals("google_sdk")
                || product.startsWith("sdk_")
                || product.equals("sdk")
                || product.contains("emulator")
                || hardware.equals("goldfish")
                || hardware.equals("ranchu")
                || "1".equals(systemProperty("ro.kernel.qemu"));
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(java.util.Locale.US);
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
