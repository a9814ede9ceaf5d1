/*
 * Reacts to a Mileage result by choosing a test mileage a random amount above it and showing both
 * values in a long Toast. Once the garage vehicle arrives, ButtonsViewHolder$13$1 stores the new
 * value locally. holder is package-visible so that helper can reach mileageProvider.
 */
package de.velleren.connected.dashboard.viewholder;

import android.view.View;
import android.widget.Toast;

import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.StringTools;

import java.util.Random;

import rx.Observer;

import timber.log.Timber;

class ButtonsViewHolder$13
  implements Observer
{
  final ButtonsViewHolder holder;
  private View view;

  ButtonsViewHolder$13(ButtonsViewHolder holder, View view)
  {
    this.holder = holder;
    this.view = view;
  }

  @Override
  public void onCompleted() {}

  @Override
  public void onError(Throwable e)
  {
    Timber.e(e, "AAAA error");
  }

  @Override
  public void onNext(Object value)
  {
    Mileage mileage = (Mileage) value;
    long previousMileage;
    // A null Mileage counts as 0, so the new value is just the random step.
    if (mileage == null) {
      previousMileage = 0L;
    } else {
      previousMileage = (long) mileage.getMileage(DistanceValue.Unit.METER);
    }
    // nextInt(10000) yields 0 to 9999: with 12000 m before and a draw of 345, the new value is
    // 12345. The cast to int happens before the addition, so readings above Integer.MAX_VALUE
    // wrap.
    int newMileage = (int) previousMileage + new Random().nextInt(10000);
    Toast.makeText(this.view.getContext(), "Previous mileage:" + StringTools.formatWithUnit(previousMileage, Unit.DISTANCE_SHORT) + "  Setting new mileage: " + StringTools.formatWithUnit(newMileage, Unit.DISTANCE_SHORT), Toast.LENGTH_LONG).show();
    this.holder.garageProvider.getGarageVehicle().subscribe(new ButtonsViewHolder$13$1(this, newMileage));
  }
}
