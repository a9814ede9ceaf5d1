/*
 * Holds one static flag, on by default, that isEnabled returns; as a public static field, setting
 * it changes the answer for every caller.
 */
package de.velleren.connected.livedashboard;

/**
 * Whether the live screens (the live dashboard and the dashboard's driving card) are switched on;
 * like CheckDashboardItems for the dashboard, a build-wide switch the screens ask.
 */
public class CheckLiveScreen {

    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
