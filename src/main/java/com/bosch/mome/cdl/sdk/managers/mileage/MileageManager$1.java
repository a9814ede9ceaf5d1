/*
 * Forwards each Mileage it receives to the shared mileage stream; that stream's subject must
 * already exist through observe or publish, or onNext throws a NullPointerException.
 */
package com.bosch.mome.cdl.sdk.managers.mileage;

import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

public class MileageManager$1 extends SubjectObserver {
  private MileageManager manager;

  public MileageManager$1(MileageManager mileageManager, String errorMsg) {
    super(errorMsg);
    this.manager = mileageManager;
  }

  @Override
  public void onNext(Object o) {
    Mileage mileage = (Mileage) o;
    MileageManager.MileageStream.getInstance().subject.onNext(mileage);
  }
}
