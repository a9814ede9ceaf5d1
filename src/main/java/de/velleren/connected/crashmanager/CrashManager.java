/*
 * Registers the application with the HockeyApp crash reporter, using a listener that has saved
 * crash reports sent automatically.
 */
package de.velleren.connected.crashmanager;

import de.velleren.connected.ConnectedApplication;

import net.hockeyapp.android.CrashManagerListener;

public class CrashManager implements ICrashManager {

  @Override public final void register(final ConnectedApplication application) {
    net.hockeyapp.android.CrashManager.register(application, "YOUR_HOCKEYAPP_APP_ID", new CrashManagerListener() {
      @Override public final boolean shouldAutoUploadCrashes() {
        return true;
      }
    });
  }
}
