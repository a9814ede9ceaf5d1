/*
 * Stamps each DTC in a list with the vehicle's latest stored mileage in meters and hands the list
 * to ErrorProvider.updateErrors. save does this without returning anything. storeDtc returns an
 * Observable that, after the update completes, also deletes OK health checks for the vehicle and
 * current user. Both read the mileage through MileageDatabase.getLatestMileage when they are
 * called, not when they are subscribed to.
 */
package com.bosch.mome.cdl.sdk.dongle.dtc;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageDatabase;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.dongle.DtcDiax;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DtcHandler {
    public static int GENERATE_ERROR = 0;

    public static void save(List<DtcDiax> dtcDiaxList, String garageVehicleID, ErrorProvider errorProvider, MileageManager mileageManager) {
        // The vehicle's latest stored mileage, as storeDtc takes it, so the DTCs carry it when
        // they are stored below.
        Observable.just(MileageDatabase.getLatestMileage(mileageManager.database, garageVehicleID))
                .filter(mileage -> mileage != null)
                .onErrorResumeNext(Observable.empty())
                .subscribeOn(Schedulers.immediate())
                .subscribe(new SubjectObserver<Mileage>("DtcHandler vehicleMileageProvider.getCurrentVehicleMileage") {
                    // The subscription runs on the calling thread (Schedulers.immediate), so
                    // mileage is set on every DTC before updateErrors below is called. With a null
                    // mileage or an error in the chain, onNext never runs and the DTCs are sent
                    // without mileage.
                    @Override
                    public void onNext(Mileage currentVehicleMileage) {

                        if (dtcDiaxList != null) {
                            for (int i = 0, dtcDiaxListSize = dtcDiaxList.size(); i < dtcDiaxListSize; i++) {
                                currentVehicleMileage.getMileage(DistanceValue.Unit.METER);
                                long distanceInMeters = (long) currentVehicleMileage.getMileage(DistanceValue.Unit.METER);
                                // The cast truncates the double toward zero; for example, 1234.9 m
                                // is stored as 1234.
                                dtcDiaxList.get(i).setMileage(distanceInMeters);
                            }
                        }
                    }
                });


        // updateErrors is called whether or not mileage was found, unlike storeDtc, which skips
        // the update when there is no mileage.
        errorProvider.updateErrors(dtcDiaxList, garageVehicleID)
                .subscribe(new ErrorObserver("DtcHandler save errorProvider.updateErrors"));
    }

    public static Observable<Boolean> storeDtc(List<DtcDiax> dtcDiaxList, String garageVehicleID, ErrorProvider errorProvider,
                                               MileageManager mileageManager,
                                               AccountProvider accountProvider) {
        // If no mileage is stored, the filter drops it, flatMap never runs, nothing is updated,
        // and singleOrDefault emits FALSE.
        return Observable.just(MileageDatabase.getLatestMileage(mileageManager.database, garageVehicleID))
                .filter(notNullMileage -> notNullMileage != null)
                .flatMap(currentMileage -> {

                    // dtcDiaxList must be non-null here; CheckAndStoreDTC only calls this method
                    // with a non-empty list.
                    for (int i = 0, dtcDiaxListSize = dtcDiaxList.size(); i < dtcDiaxListSize; i++) {
                        currentMileage.getMileage(DistanceValue.Unit.METER);
                        long distanceInMeters = (long) currentMileage.getMileage(DistanceValue.Unit.METER);
                        dtcDiaxList.get(i).setMileage(distanceInMeters);
                    }
                    return errorProvider.updateErrors(dtcDiaxList, garageVehicleID)
                            .doOnCompleted(() -> {
                                // Runs only after updateErrors completes without error, and passes
                                // the current time along with the vehicle and user.
                                errorProvider.deleteOkHealthCheck(System.currentTimeMillis(), garageVehicleID, accountProvider.getCurrentUserQuick().getUserId());
                            });
                })
                .takeLast(1)
                .singleOrDefault(Boolean.FALSE);
    }
}
