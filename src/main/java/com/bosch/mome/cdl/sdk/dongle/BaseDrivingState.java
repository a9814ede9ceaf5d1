/*
 * Builds and fronts a chain of three state handlers that share one RequestLoopManager: connection
 * first, then vehicle configuration, then trip. Updates enter at the connection handler through
 * handleUpdate, while the trip handler supplies the live trip stream and receives the DTC
 * notification subscriber. init must run first; until then every field is null, so handleUpdate
 * and getLiveTripStream throw NullPointerException.
 */
package com.bosch.mome.cdl.sdk.dongle;

import com.bosch.mome.cdl.sdk.dongle.carconfigstate.ManageVehicleConfiguration;
import com.bosch.mome.cdl.sdk.dongle.connectionstate.ManageConnectionBaseState;
import com.bosch.mome.cdl.sdk.dongle.requests.RequestLoopManager;
import com.bosch.mome.cdl.sdk.dongle.tripstate.ManageTripBaseState;
import com.bosch.mome.cdl.sdk.internal.DiagnosticState;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.Subscriber;
import rx.subjects.PublishSubject;

import timber.log.Timber;

/**
 * This is a wrapper class around state change methods
 */
public class BaseDrivingState {

    private RequestLoopManager requestLoopManager;
    private ManageConnectionBaseState connectionBaseState;
    private ManageVehicleConfiguration vehicleConfiguration;
    private ManageTripBaseState tripBaseState;
    private PublishSubject<Boolean> stateSubject;

    public void init(IConnectionStatusCallback iConnectionStatusCallback) {
        // This same manager object is passed to all three handlers below and is what
        // getRequestManager returns.
        requestLoopManager = RequestLoopManager.getInstance();
        connectionBaseState = new ManageConnectionBaseState(requestLoopManager, iConnectionStatusCallback);
        vehicleConfiguration = new ManageVehicleConfiguration(requestLoopManager);
        tripBaseState = new ManageTripBaseState(requestLoopManager);
        // Links the chain from connection to vehicle configuration to trip; these links are set
        // only here, so a handler built elsewhere is not part of it.
        connectionBaseState.setNextBaseState(vehicleConfiguration);
        vehicleConfiguration.setNextBaseState(tripBaseState);

        stateSubject = PublishSubject.create();

    }


    /**
     * Every update goes to the connection handler only; nothing here calls the other two handlers
     * directly.
     */
    public void handleUpdate(String tag, DiagnosticState diagnosticState) {
        connectionBaseState.handleKeyBase(tag, diagnosticState);
    }


    public RequestLoopManager getRequestManager() {
        return requestLoopManager;
    }

    public PublishSubject<Trip> getLiveTripStream() {
        return tripBaseState.getLiveTripStream();
    }

    /**
     * Unlike the other delegates, a call before init is tolerated: it logs a warning and the
     * subscriber is dropped, not stored for later.
     */
    public void setShowDTCNotificationSubscriber(Subscriber showDTCNotificationSubscriber) {
        if (tripBaseState != null) {
            tripBaseState.setShowDTCNotificationSubscriber(showDTCNotificationSubscriber);
        } else {
            Timber.w("ManageTripBaseState is null!");
        }
    }
}
