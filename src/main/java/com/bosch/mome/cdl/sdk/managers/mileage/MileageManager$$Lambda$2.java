/*
 * Stamps an uploaded Mileage as synced now and writes it back through MileageDatabase.update,
 * which finds the row by its mileage and create dates, so those must be unchanged since the row
 * was inserted.
 */
package com.bosch.mome.cdl.sdk.managers.mileage;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;


import rx.functions.Action1;

final class MileageManager$$Lambda$2 implements Action1 {
  private final MileageManager manager;

  private MileageManager$$Lambda$2(MileageManager mileageManager) {
    this.manager = mileageManager;
  }

  @Override
  public void call(Object obj) {
    MileageManager mileageManager = this.manager;
    ((Mileage) obj).setSynced(Timestamp.now());
    MileageDatabase.update(mileageManager.database, (Mileage) obj);
  }

  public static MileageManager$$Lambda$2 create(MileageManager mileageManager) {
    return new MileageManager$$Lambda$2(mileageManager);
  }
}
