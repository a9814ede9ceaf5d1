/*
 * Android service that hands out the binder of one process-wide SyncAdapter and registers a shared
 * SyncReceiver while it runs. Both are static, so the adapter is built once per process and the
 * receiver can be fetched through getSyncReceiver whether or not the service has started.
 */
package com.bosch.mome.cdl.sdk.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SyncService extends Service {

  private static SyncAdapter syncAdapter = null;
  private static final Object lock = new Object();
  private static SyncReceiver syncReceiver = null;

  /**
   * Creates the shared receiver on first use, so callers and onCreate work with the same instance.
   */
  public static SyncReceiver getSyncReceiver() {
    if (syncReceiver == null) {
      syncReceiver = new SyncReceiver();
    }
    return syncReceiver;
  }

  @Override
  public void onCreate() {
    if (syncReceiver == null) {
      syncReceiver = new SyncReceiver();
    }
    Log.d("SyncService", "onCreate");
    // The lock ensures only one adapter is built even if service instances are created
    // concurrently.
    synchronized (lock) {
      if (syncAdapter == null) {
        syncAdapter = new SyncAdapter(getApplicationContext(), true);
      }
    }

    syncReceiver.registerReceiver(getApplicationContext());
  }

  @Override
  public void onDestroy() {
    Log.d("SyncService", "destroy service!");
    syncReceiver.unregisterReceiver(getApplicationContext());
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    Log.d("SyncService", "onBind");
    return syncAdapter.getSyncAdapterBinder();
  }
}
