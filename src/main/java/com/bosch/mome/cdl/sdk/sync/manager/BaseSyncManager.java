/*
 * Common contract for the sync managers: each returns a stream of SyncStatus updates.
 */
package com.bosch.mome.cdl.sdk.sync.manager;

import com.bosch.mome.cdl.sdk.sync.SyncStatus;

import rx.Observable;

public interface BaseSyncManager {

  Observable<SyncStatus> sync();
}
