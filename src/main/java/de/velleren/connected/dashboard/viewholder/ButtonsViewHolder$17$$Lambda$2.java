package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import rx.functions.Func1;

/**
 * Captures one ConnectedVehicle when created and ignores the emitted value. Every call passes that
 * same vehicle on.
 */
final class ButtonsViewHolder$17$$Lambda$2
  implements Func1
{
  private final ConnectedVehicle arg$1;

  private ButtonsViewHolder$17$$Lambda$2(ConnectedVehicle vehicle)
  {
    this.arg$1 = vehicle;
  }

  public static ButtonsViewHolder$17$$Lambda$2 create(ConnectedVehicle vehicle)
  {
    return new ButtonsViewHolder$17$$Lambda$2(vehicle);
  }

  @Override
  public final Object call(Object value)
  {
    return this.arg$1;
  }
}
