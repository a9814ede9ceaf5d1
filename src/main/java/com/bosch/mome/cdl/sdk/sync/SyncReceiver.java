/*
 * Bridges sync-status broadcasts into Rx. registerReceiver listens for ACTION, and onReceive
 * passes each intent's SyncStatus extra to the subscriber stored by connectedSubscriber. Only one
 * subscriber is held at a time, and a later subscription replaces the earlier one.
 */
package com.bosch.mome.cdl.sdk.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public class SyncReceiver extends BroadcastReceiver {

  private Subscriber<? super SyncStatus> subscriber = null;

  public static final String ACTION = "de.velleren.connected.sync.receiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i("SyncReceiver", "onReceive");

    // The sync type is read only so that it can be logged.
    SyncType syncType = (SyncType) intent.getSerializableExtra(SyncType.SYNC_TYPE);

    Log.i("SyncReceiver", "syncType: " + syncType);

    // Broadcasts that arrive with no live subscriber are dropped; if the intent lacks the extra,
    // getParcelableExtra returns null and that null is passed on.
    if (subscriber != null && !subscriber.isUnsubscribed()) {
      subscriber.onNext((SyncStatus) intent.getParcelableExtra(SyncStatus.class.getName()));
    }

  }

  public void registerReceiver(Context context) {
    Log.i("SyncReceiver", "register receiver");
    context.registerReceiver(this, new IntentFilter(ACTION));
  }

  public void unregisterReceiver(Context context) {
    // Unregistering a receiver that is not registered throws IllegalArgumentException, which is
    // logged here instead of being propagated.
    try {
      Log.w("SyncReceiver", "unregister receiver");
      context.unregisterReceiver(this);
    } catch (IllegalArgumentException e) {
      Timber.d(e, "unregisterReceiver");
      Log.e("SyncReceiver", "receiver is not registered!");
    }
  }

  /**
   * Unsubscribes the current subscriber first, then returns an observable that stores each new
   * subscriber in the field; nothing in this class ever completes it.
   */
  public Observable<SyncStatus> connectedSubscriber() {

    if (subscriber != null && !subscriber.isUnsubscribed()) {
      subscriber.unsubscribe();
    }

    // Captures this, because the subscriber parameter of call shadows the field name.
    SyncReceiver receiver = this;
    return Observable.create(new Observable.OnSubscribe<SyncStatus>() {

      @Override
      public void call(Subscriber<? super SyncStatus> subscriber) {
        receiver.subscriber = subscriber;
      }
    });
  }


}
