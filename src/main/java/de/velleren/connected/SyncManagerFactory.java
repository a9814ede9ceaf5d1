package de.velleren.connected;

import com.bosch.mome.cdl.sdk.managers.SyncManager;

import dagger.internal.Factory;

/**
 * The app component's binding of the sync manager, as the members injectors take it (DaggerAppComponent
 * hands them its own factory of that value).
 */
public interface SyncManagerFactory extends Factory<SyncManager> {
}
