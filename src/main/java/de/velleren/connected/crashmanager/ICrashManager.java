/*
 * Declares the single hook through which a crash reporter is attached to the running application
 * object.
 */
package de.velleren.connected.crashmanager;

import de.velleren.connected.ConnectedApplication;

/**
 * Crash reporting for the application, registered once from ConnectedApplication.onCreate.
 */
public interface ICrashManager {

    void register(ConnectedApplication application);
}
