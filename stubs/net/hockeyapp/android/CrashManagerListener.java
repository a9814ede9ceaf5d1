/*
 * Stand-in for HockeyApp's CrashManagerListener.
 */
package net.hockeyapp.android;

public abstract class CrashManagerListener {

    public boolean shouldAutoUploadCrashes() {
        return false;
    }
}
