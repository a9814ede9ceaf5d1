/*
 * Emits each trip from the list whose database delete reports a count above zero, then completes;
 * the deletes run one after another on the subscribing thread.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class ButtonsViewHolder$6$1 implements Observable.OnSubscribe {
   private ButtonsViewHolder$6 outer;
   private List trips;


   ButtonsViewHolder$6$1(ButtonsViewHolder$6 outer, List trips) {
      this.outer = outer;
      this.trips = trips;
   }

   @Override
   public void call(Object o) {
      Subscriber subscriber = (Subscriber)o;
      Iterator iterator = this.trips.iterator();

      while(iterator.hasNext()) {
         Trip trip = (Trip)iterator.next();
         // A trip whose delete returns zero is skipped without an error, so downstream finds
         // failures only by comparing emitted trips with the input list.
         if(this.outer.holder.triplogProvider.deleteTripFromDB(trip).longValue() > 0L) {
            subscriber.onNext(trip);
         }
      }

      // Reached once the loop ends normally, including for an empty list or when no delete
      // succeeded.
      subscriber.onCompleted();
   }
}
