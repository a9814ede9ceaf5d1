/*
 * Ties vehicle identification to the dongle connection. Each connection event starts an ident run
 * for its VIN. OK events from the ident bus are paired with the latest connected VIN and passed at
 * most once per minute. One subscriber receives both streams: it republishes each status, clears
 * the downstream VIN on any non-OK status and records a passed ident on OK. A VIN reaches the next
 * state only after setNextBaseState has been called.
 */
package com.bosch.mome.cdl.sdk.dongle.carconfigstate;

import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusComponent;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.dongle.IConnectedVellerenBaseState;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.dongle.requests.EstablishConnectionCommand;
import com.bosch.mome.cdl.sdk.dongle.requests.RequestLoopManager;
import com.bosch.mome.cdl.sdk.internal.DiagnosticState;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.internal.operators.OperatorThrottleFirst;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ManageVehicleConfiguration implements IConnectedVellerenBaseState {
    /**
     * This field is null until setNextBaseState runs; every use checks for null, so events
     * arriving earlier update nothing downstream.
     */
    IConnectedVellerenBaseState nextBaseState;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Field initializers run before the constructor body, so both providers are ready when the
     * streams below are built.
     */
    final LiveDongleProvider liveDongleProvider = SDK.getComponent(LiveDongleComponent.class).provide();
    private final ManualVinStatusProvider manualVinStatusProvider = SDK.getComponent(ManualVinStatusComponent.class).provide();

    public ManageVehicleConfiguration(RequestLoopManager loopManager) {
        // The connection command is handed to the loop before the ident streams are subscribed.
        loopManager.setUp(new EstablishConnectionCommand());

        Observable<IdentStatus> verifiedVehicle = liveDongleProvider
                .checkVehicleConnectionStatus()
                .flatMap((VehicleConnectionEvent vehicleConnectionEvent) -> {
                    if (vehicleConnectionEvent.isConnected()) {
                        Observable<IdentStatus> verifyIdentObservable = liveDongleProvider.runIndent(vehicleConnectionEvent.getVehicleVin());
                        Action1<IdentStatus> onIdentStatusReceived = identStatus -> {
                            // The all-dash VIN is excluded, and the two mileage-not-set statuses
                            // do not forward the VIN even though ident answered.
                            if (nextBaseState != null && vehicleConnectionEvent.getVehicleVin() != null && !"-----------------".equals(vehicleConnectionEvent.getVehicleVin())) {
                                vehicleConnectionEvent.getVehicleVin();
                                if (identStatus != IdentStatus.MILEAGE_NOT_AVAILABLE_AND_NOT_SET && identStatus != IdentStatus.MILEAGE_NOT_SET) {
                                    vehicleConnectionEvent.getVehicleVin();
                                    nextBaseState.setVehicleStatus(vehicleConnectionEvent.getVehicleVin());
                                }
                            }
                        };
                        return verifyIdentObservable.doOnNext(onIdentStatusReceived);
                    } else {
                        // This status is not OK, so the subscriber below clears the downstream VIN
                        // for it.
                        return Observable.just(IdentStatus.CAR_DISCONNECTED);
                    }
                });

        Observable<IdentStatus> cachedIdentStatusWithVin = liveDongleProvider
                .getIndentEventBus()
                .filter((IdentStatus identStatus) -> identStatus.equals(IdentStatus.OK))
                .withLatestFrom(
                        liveDongleProvider
                                .checkVehicleConnectionStatus()
                                .filter((VehicleConnectionEvent it) -> it.isConnected() && !TextUtils.isEmpty(it.getVehicleVin()) && !"-----------------".equals(it.getVehicleVin()))

                        , (IdentStatus identStatus, VehicleConnectionEvent vehicleConnectionEvent) -> {
                            if (nextBaseState != null && vehicleConnectionEvent.getVehicleVin() != null && !"-----------------".equals(vehicleConnectionEvent.getVehicleVin())) {
                                vehicleConnectionEvent.getVehicleVin();
                                nextBaseState.setVehicleStatus(vehicleConnectionEvent.getVehicleVin());
                            }
                            // The bus status is passed on unchanged, so the subscriber handles it
                            // like a live ident result.
                            return identStatus;
                        });


        // Only the cached stream is throttled: an OK at 0 s passes, one at 30 s is dropped, and
        // one at 61 s passes again; verifiedVehicle results pass unthrottled.
        subscriptions.add(
                Observable.merge(verifiedVehicle, cachedIdentStatusWithVin.lift(new OperatorThrottleFirst<IdentStatus>(1, TimeUnit.MINUTES, Schedulers.computation())))
                        .subscribe(new ErrorObserver<IdentStatus>("Ident error") {
                            @Override
                            public void onNext(IdentStatus identStatus) {
                                if (identStatus != null) {
                                    // Every non-null status from either stream is republished,
                                    // including CAR_DISCONNECTED.
                                    liveDongleProvider.setIndentStatusEvent(identStatus);
                                    // Any non-OK status clears the VIN downstream by passing null,
                                    // whether or not a VIN was set before.
                                    if (identStatus != IdentStatus.OK) {
                                        if (nextBaseState != null) {
                                            nextBaseState.setVehicleStatus(null);
                                        }
                                        switch (identStatus) {
                                            case NOT_COMPLETED:
                                                // Only NOT_COMPLETED is logged; other failure
                                                // statuses are handled silently.
                                                Timber.w("Ident fucked up!");
                                                break;
                                            default:
                                                break;
                                        }
                                    } else {
                                        // Only an OK status marks ident as passed; nothing here
                                        // sets it back to false.
                                        manualVinStatusProvider.storeIdentPassStatus(true);
                                    }
                                    (new Object[1])[0] = identStatus;
                                }
                            }
                        })
        );
    }


    @Override
    public void setNextBaseState(IConnectedVellerenBaseState nextBaseState) {
        this.nextBaseState = nextBaseState;
    }

    /**
     * This method is empty, so a VIN sent to this state is dropped rather than stored or
     * forwarded.
     */
    @Override
    public void setVehicleStatus(String vin) {

    }

    @Override
    public void handleKeyBase(String execId, DiagnosticState state) {
        // Forwards to the next state; without one the call is ignored.
        if (nextBaseState != null) {
            nextBaseState.handleKeyBase(execId, state);
        }
    }

}
