/*
 * Maps each emitted Long to a fresh lookup of the captured trip by its user trip UUID, so the
 * stream continues with whatever triplogProvider returns for that UUID.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.functions.Func1;

import timber.log.Timber;

class ButtonsViewHolder$10
  implements Func1
{
  private ButtonsViewHolder holder;
  private Trip trip;

  ButtonsViewHolder$10(ButtonsViewHolder holder, Trip trip)
  {
    this.holder = holder;
    this.trip = trip;
  }

  @Override
  public Object call(Object value)
  {
    // The value must be a non-null Long; otherwise the cast or unboxing throws and the lookup
    // never runs.
    Timber.e("update trip %s", ((Long) value).longValue());
    return this.holder.triplogProvider.getTripByUUID(this.trip.getUserTripUUID());
  }
}
