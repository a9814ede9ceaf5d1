/*
 * Uploads mileage readings and shares the latest one through a stream that lives for the whole
 * process. An instance holds a web service built from Retrofit and the Database used by
 * MileageDatabase. The static methods all act on the one BehaviorSubject kept by MileageStream,
 * which is created by whichever of observe or publish runs first.
 */
package com.bosch.mome.cdl.sdk.managers.mileage;

import com.bosch.mome.cdl.sdk.internal.webservice.MileageWebService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class MileageManager {
  final MileageWebService webService;
  public final Database database;

  @Inject
  MileageManager(Retrofit retrofit, Database database) {
    this.webService = retrofit.create(MileageWebService.class);
    this.database = database;
  }

  public static Observable<Mileage> observe() {
    // The subject is seeded with null, so a new subscriber sees null until a reading is published.
    if (MileageStream.getInstance().subject == null) { // if not yet initialized
      MileageStream.getInstance().subject = BehaviorSubject.create((Mileage) null);
    }
    // A slow subscriber skips to the newest reading instead of buffering each one.
    return MileageStream.getInstance().subject.asObservable().onBackpressureLatest();
  }

  public static void publish(Mileage mileage) {
    // When publish runs before observe, the subject starts with this reading instead of null.
    if (MileageStream.getInstance().subject == null) {
      MileageStream.getInstance().subject = BehaviorSubject.create(mileage);
    } else {
      MileageStream.getInstance().subject.onNext(mileage);
    }
  }

  public static void reset() {
    // Emits null rather than completing, so subscribers stay attached and see the cleared value;
    // nothing happens if the stream was never created.
    if (MileageStream.getInstance().subject != null) {
      MileageStream.getInstance().subject.onNext(null);
    }
  }

  /**
   * Fills the dates an entry needs before it is stored: a missing reading or creation date
   * becomes now.
   */
  public static void prepareMileage(Mileage mileage) {
    if (mileage.getMileageDate() == null) {
      mileage.setMileageDate(Timestamp.now());
    }
    if (mileage.getCreateDate() == null) {
      mileage.setCreateDate(Timestamp.now());
    }
  }

  static class MileageStream {
    private static MileageStream instance;
    BehaviorSubject<Mileage> subject;

    private MileageStream() {}

    public static MileageStream getInstance() {
      if (null == instance) {
        instance = new MileageStream();
      }
      return instance;
    }
  }
}
