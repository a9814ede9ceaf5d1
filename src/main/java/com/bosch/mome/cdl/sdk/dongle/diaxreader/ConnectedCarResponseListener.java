/*
 * Splits a stream of car responses by response type and writes each valid oil, battery and fuel
 * reading into the vehicle status store for one vehicle id. All five subscriptions live in one
 * CompositeSubscription, so close stops them together, and the listener does nothing further after
 * that.
 */
package com.bosch.mome.cdl.sdk.dongle.diaxreader;

import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.VehicleStatusDatabaseService;
import com.bosch.mome.cdl.sdk.model.carstatus.BatteryStatus;
import com.bosch.mome.cdl.sdk.model.carstatus.FuelLevel;
import com.bosch.mome.cdl.sdk.model.carstatus.OilStatus;
import com.bosch.mome.cdl.sdk.model.diax.response.CarResponse;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.tools.rx.DiaxStreamObserver;

import java.io.Closeable;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class ConnectedCarResponseListener implements Closeable {

    /**
     * Holds every subscription made in the constructor. It is set to null after close, so a
     * repeated close does nothing.
     */
    private CompositeSubscription subscriptions;


    public ConnectedCarResponseListener(Observable<CarResponse> readerStream, final String vehicleId,final VehicleStatusDatabaseService vehicleStatusDatabaseService, final ErrorProvider errorProvider, final MileageManager mileageManager) {
        subscriptions = new CompositeSubscription();

        // ofType narrows the shared stream to one response class, so each observer sees only its
        // own type. The name passed to DiaxStreamObserver labels this subscription.
        subscriptions.add(readerStream.ofType(DiaxResponse.OilWarningLamp.class).subscribe(new DiaxStreamObserver<DiaxResponse.OilWarningLamp>("ConnectedCarResponseListener OilWarningLamp") {
            @Override
            public void onNext(DiaxResponse.OilWarningLamp diaxResponse) {
                // Invalid responses are dropped without any write. The timestamp is the time the
                // response is received, not a time carried in the response.
                if ( diaxResponse.isValid() == true ) {
                    OilStatus status = new OilStatus(System.currentTimeMillis(),diaxResponse.getValue(), 1);
                    vehicleStatusDatabaseService.setOilStatus(status,vehicleId);
                }
            }
        }));


        // Oil level goes through the same OilStatus constructor and setOilStatus call as the
        // warning lamp above, so both kinds of response write oil status.
        subscriptions.add(readerStream.ofType(DiaxResponse.OilLevel.class).subscribe(new DiaxStreamObserver<DiaxResponse.OilLevel>("ConnectedCarResponseListener OilLevel") {
            @Override
            public void onNext(DiaxResponse.OilLevel diaxResponse) {
                if ( diaxResponse.isValid() == true ) {
                    OilStatus status = new OilStatus(System.currentTimeMillis(),diaxResponse.getValue(), 1);
                    vehicleStatusDatabaseService.setOilStatus(status,vehicleId);
                }
            }
        }));


        subscriptions.add(readerStream.ofType(DiaxResponse.Battery.class).subscribe(new DiaxStreamObserver<DiaxResponse.Battery>("ConnectedCarResponseListener Battery") {
            @Override
            public void onNext(DiaxResponse.Battery diaxResponse) {
                if ( diaxResponse.isValid() == true ) {
                    BatteryStatus status = new BatteryStatus(System.currentTimeMillis(),diaxResponse.getValue());
                    vehicleStatusDatabaseService.setBatteryStatus(status,vehicleId);
                }
            }
        }));

        // Percent and absolute fuel readings both build a FuelLevel but are written through
        // separate setters.
        subscriptions.add(readerStream.ofType(DiaxResponse.FuelLevelPercent.class).subscribe(new DiaxStreamObserver<DiaxResponse.FuelLevelPercent>("ConnectedCarResponseListener FuelLevelPercent") {
            @Override
            public void onNext(DiaxResponse.FuelLevelPercent diaxResponse) {
                if ( diaxResponse.isValid() == true ) {
                    FuelLevel status = new FuelLevel(System.currentTimeMillis(),diaxResponse.getValue());
                    vehicleStatusDatabaseService.setFuelLevelPercent(status,vehicleId);
                }
            }
        }));
        subscriptions.add(readerStream.ofType(DiaxResponse.FuelLevel.class).subscribe(new DiaxStreamObserver<DiaxResponse.FuelLevel>("ConnectedCarResponseListener FuelLevel") {
            @Override
            public void onNext(DiaxResponse.FuelLevel diaxResponse) {
                if ( diaxResponse.isValid() == true ) {
                    FuelLevel status = new FuelLevel(System.currentTimeMillis(),diaxResponse.getValue());
                    vehicleStatusDatabaseService.setFuelLevel(status,vehicleId);
                }
            }
        }));

    }



    /**
     * Unsubscribes only once: the null and isUnsubscribed checks let close be called again, or on
     * already cancelled subscriptions, with no effect.
     */
    @Override
    public void close() {
        if( subscriptions != null && !subscriptions.isUnsubscribed() ){
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }
}
