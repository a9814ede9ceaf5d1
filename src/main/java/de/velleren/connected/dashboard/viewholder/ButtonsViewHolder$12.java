/*
 * Predicate that yields Boolean true for any non-null value and false for null, usable to drop
 * missing trips from a stream.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.functions.Func1;

class ButtonsViewHolder$12
  implements Func1
{
  private ButtonsViewHolder holder;

  ButtonsViewHolder$12(ButtonsViewHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public Object call(Object value)
  {
    return (Trip) value != null;
  }
}
