package com.bosch.mome.cdl.sdk.dongle;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.dongle.connectionstate.IManageConnectionInsideState;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 *
 * Starts DIA-X and communicate with Dongle
 */



public class DrivingManager implements IConnectionStatusCallback{

    /**
     * Single shared instance. The component passed to getInstance is used only on the first call.
     */
    private static DrivingManager instance;

    @Inject
    TripProvider tripProvider;

    /**
     * True from onServiceConnected until onServiceDisconnected or stop. stop unbinds only while it is set.
     */
    private boolean bound;

    /**
     * Null until onServiceConnected runs. restartDiax needs it to be set.
     */
    private DongleService dongleService;

    private BaseDrivingState drivingState;

    @Inject
    Context context;


    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Order matters: drivingState is initialised and handed to the service before
            // initConfiguration passes it to DongleManager. It must also be handed over before the
            // request loop starts using it.
            DongleService.DongleBinder myBinder = (DongleService.DongleBinder) service;
            dongleService = myBinder.getService();
            bound = true;
            drivingState.init(instance);
            dongleService.setBaseDrivingState(drivingState);
            dongleService.initConfiguration();
            dongleService.askForDataConstantly();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };




    private DrivingManager(DrivingManagerComponent dmc) {
        dmc.inject(this);
        drivingState = new BaseDrivingState();
    }


    /**
     * Not synchronised. The first caller's component injects the fields.
     */
    static DrivingManager getInstance(DrivingManagerComponent dmc) {
        if(instance == null) {
            instance = new DrivingManager(dmc);
        }
        return instance;
    }

    /**
     * Binds the dongle service; once connected, DIA-X is initialized and the
     * request loop is started.
     */
    public void start(){
        Intent intent = new Intent(context, DongleService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stops DIA-X and the request loop and unbinds the dongle service.
     */
    public void stop(){
        if (dongleService != null){
            dongleService.stopDiaX();
            dongleService.stop();
        }
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
    }

    /**
     * Restarts DIA-X.
     */
    public void restartDiax(){
        dongleService.restart();
    }

    /**
     * Restarts DIA-X with a manually entered VIN.
     * @param manualVin the manual VIN to use
     */
    public void restartDiax(String manualVin){
       dongleService.restart(manualVin);
    }



    @Override
    public void currentConnectionStatus(String vehicleStatus, IManageConnectionInsideState state) {
        //do nothing
    }

    public PublishSubject<Trip> getLiveTripSubject() {
        return drivingState.getLiveTripStream();
    }

    public void setShowDTCNotificationSubscriber(Subscriber showDTCNotificationSubscriber) {
        drivingState.setShowDTCNotificationSubscriber(showDTCNotificationSubscriber);
    }

    /**
     * @return the live trip stream as an observable
     */

    public Observable<Trip> getLiveTripStream() {
        return drivingState.getLiveTripStream().asObservable().onBackpressureBuffer();
    }
}
