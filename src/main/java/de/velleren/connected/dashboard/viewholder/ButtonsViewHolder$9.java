/*
 * Observer that logs each trip-sample value and any error through Timber at error level, and
 * ignores completion.
 */
package de.velleren.connected.dashboard.viewholder;

import rx.Observer;

import timber.log.Timber;

class ButtonsViewHolder$9 implements Observer {
   private ButtonsViewHolder holder;


   ButtonsViewHolder$9(ButtonsViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public void onCompleted() {
   }

   @Override
   public void onError(Throwable e) {
      Timber.e(e, "addTripSamples");
   }

   @Override
   public void onNext(Object o) {
      // The emitted value must be a Long; anything else throws ClassCastException inside onNext.
      Timber.e("added tripSample %s", Long.valueOf(((Long)o).longValue()));
   }
}
