/*
 * Source for the DiaX shutdown stream: subscribing only registers the subscriber with the dongle
 * manager singleton as its DiaX-off subscriber, and nothing is emitted here.
 */
package de.velleren.connected.settings;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;

import rx.Observable;
import rx.Subscriber;

class DiaxOffOnSubscribe implements Observable.OnSubscribe<Object>{

  private SettingsActivity activity;

  DiaxOffOnSubscribe(SettingsActivity activity){
    this.activity = activity;
  }

  @Override public void call(Subscriber<? super Object> subscriber) {
    DongleManager.getInstance().setDiaxOffSubscriber(subscriber);
  }

}
