/*
 * Turns a list of trips into a deferred observable of deleted trips; nothing is deleted until that
 * observable is subscribed.
 */
package de.velleren.connected.dashboard.viewholder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class ButtonsViewHolder$6 implements Func1 {
   final ButtonsViewHolder holder;


   ButtonsViewHolder$6(ButtonsViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object call(Object o) {
      List trips = (List)o;
      return Observable.create(new ButtonsViewHolder$6$1(this, trips));
   }
}
