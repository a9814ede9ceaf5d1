/*
 * Logs the result of a trip refresh: for a non-null Trip, its user trip UUID and both addresses at
 * error level; otherwise a single message.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.functions.Action1;

import timber.log.Timber;

class ButtonsViewHolder$11
  implements Action1
{
  private ButtonsViewHolder holder;

  ButtonsViewHolder$11(ButtonsViewHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public void call(Object value)
  {
    // A cast of null succeeds, so a null emission reaches the message at the end.
    Trip trip = (Trip) value;
    if (trip != null)
    {
      Timber.e("trip updated %s", trip.getUserTripUUID());
      Timber.e("start address: %s", trip.getStartAddress().getAddress());
      Timber.e("end address: %s", trip.getEndAddress().getAddress());
      return;
    }
    Timber.e("trip null no addresses");
  }
}
