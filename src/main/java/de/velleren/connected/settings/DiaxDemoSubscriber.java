/*
 * Subscriber for the DiaX shutdown stream: on each emitted item it asks the dongle manager
 * singleton whether the DiaX service still runs, and once it does not, it tells the settings
 * activity to end its subscription.
 */
package de.velleren.connected.settings;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;

import rx.Subscriber;

import timber.log.Timber;

class DiaxDemoSubscriber extends Subscriber<Object> {

  private SettingsActivity activity;

  DiaxDemoSubscriber(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override public void onNext(Object response) {
    if(!DongleManager.getInstance().isDiaXServiceRunning()) {
      activity.stopDiaXSubscription();
    }
  }

  @Override public void onCompleted() {
    Timber.e("openDiaXDemoApp");
  }

  @Override public void onError(Throwable e) {
    Timber.e(e.getMessage());
  }
}
