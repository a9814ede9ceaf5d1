/*
 * Tracks the dongle and vehicle connection and exposes both through RxJava subjects. A lazily
 * created singleton is injected from LiveDongleComponent and starts in the DISCONNECTED dongle
 * state. setupVehicleConnection drives the vehicle connection flow: it looks up the garage vehicle
 * for a new vin, runs old-content cleanup, and lets VinConnectionObserver report the outcome
 * through publishVehicleConnection, which also clears the pending-request flag. Other methods read
 * the vin from DongleManager, build available responses from local diax databases, run idents and
 * relay ident and connection-state events.
 */
package com.bosch.mome.cdl.sdk.api.dongle.dongle;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.RecorderProvider;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableResponses;
import com.bosch.mome.cdl.sdk.dongle.connectionstate.DongleConnectionState;
import com.bosch.mome.cdl.sdk.dongle.ident.Ident;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.internal.GarageVehicleFunc;
import com.bosch.mome.cdl.sdk.internal.InternalException;
import com.bosch.mome.cdl.sdk.internal.LiveDongleListMapper;
import com.bosch.mome.cdl.sdk.internal.NoVehicleException;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Live dongle provider.
 */
public class LiveDongleProvider {

    /**
     * Static and created on first use by either the getter or the setter; being a PublishSubject,
     * it drops events posted before anyone subscribes.
     */
    private static PublishSubject<IdentStatus> indentEventSubject;

    private static LiveDongleProvider instance;

    /**
     * Both connection subjects are static, so their last value lasts as long as the class and is
     * replayed to each new subscriber.
     */
    private static BehaviorSubject<DongleConnectionState> connectionStateSubject;

    private static BehaviorSubject<VehicleConnectionEvent> vehicleConnectionSubject;

    @Preferences(Preferences.Type.USER)
    @Inject
    public SharedPreferences preferences;

    @Inject
    public Provider<Ident> identProvider;

    @Inject
    public GarageProvider garageProvider;

    @Inject
    public MileageProvider mileageProvider;

    @Inject
    public RecorderProvider recorderProvider;

    @Inject
    public ManualVinStatusProvider manualVinStatusProvider;

    /**
     * Subscription of the pending garage lookup, kept so a disconnect can cancel it before its
     * observer publishes a stale connected event.
     */
    private Subscription vinSubscription;

    /**
     * Set when a lookup starts and cleared only in publishVehicleConnection, so repeated connect
     * calls during a lookup are ignored.
     */
    private boolean connectionRequested = false;

    private LiveDongleProvider() {
        SDK.getComponent(LiveDongleComponent.class).inject(this);
        // The subject is seeded or updated here, so after construction getConnectionState replays
        // DISCONNECTED until a new state is set.
        setConnectionState(DongleConnectionState.DISCONNECTED);
    }

    static LiveDongleProvider getInstance() {
        if (instance == null) {
            instance = new LiveDongleProvider();
        }
        return instance;
    }

    /**
     * Returns the vehicle vin.
     *
     * @return the vin
     */
    public Observable<String> getVin() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The vin is read anew on each subscription; TextUtils.isEmpty treats null and ""
                // alike, so both end in InternalException.
                String vehicleVin = DongleManager.getInstance().getVehicleVin();
                if (!TextUtils.isEmpty(vehicleVin)) {
                    subscriber.onNext(vehicleVin);
                } else {
                    subscriber.onError(new InternalException());
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Returns the vehicle connection events.
     *
     * @return the observable
     */
    public Observable<VehicleConnectionEvent> checkVehicleConnectionStatus() {
        if (vehicleConnectionSubject == null) {
            // Seeded so that a subscriber always gets an event right away, even before any
            // connection is reported.
            vehicleConnectionSubject = BehaviorSubject.create(new VehicleConnectionEvent(0, "0"));
        }
        return vehicleConnectionSubject.asObservable();
    }

    /**
     * Publishes a vehicle connection change when the state or the presence of the vin changes.
     *
     * @param newState is the new state of current vehicle bridge
     * @param newVehicleVin is the vehicle vin.
     */
    public void setupVehicleConnection(boolean newState, String newVehicleVin) {
        // creates the seeded subject if nobody has subscribed yet
        checkVehicleConnectionStatus();
        // current value of the subject, null when it holds none
        VehicleConnectionEvent connectionEvent = vehicleConnectionSubject.getValue();
        // Acts only when the connected flag changes or the vin switches between null and non-null;
        // swapping one non-null vin for another with the same flag is ignored. For example, the
        // seeded vin "0" followed by a null new vin passes this check.
        if (connectionEvent.isConnected() != newState || (newVehicleVin != null && connectionEvent.getVehicleVin() == null) || (newVehicleVin == null && connectionEvent.getVehicleVin() != null)) {
            if (newState) {
                // A connect with a null vin, or one arriving while a lookup is still pending,
                // returns without publishing anything.
                if (!connectionRequested && newVehicleVin != null) {
                    connectionRequested = true;
                    String vin = newVehicleVin;
                    if (vin.equals("-----------------")) {
                        // placeholder vin: reported as connected without a garage lookup
                        publishVehicleConnection(1, vin);
                        return;
                    }
                    // The garage lookup, content cleanup and GarageVehicleFunc run in that order,
                    // and VinConnectionObserver publishes the outcome for this vin.
                    vinSubscription = garageProvider.getGarageVehicleByVin(vin)
                            .flatMap(new ContentCleanupFunc(this))
                            .flatMap(GarageVehicleFunc.create(this, vin))
                            .subscribe(new VinConnectionObserver(this, vin));
                } else {
                    return;
                }
            } else {
                // Cancelling first stops a still-running lookup from publishing connected after
                // the disconnected event below.
                if (vinSubscription != null && !vinSubscription.isUnsubscribed()) {
                    vinSubscription.unsubscribe();
                    vinSubscription = null;
                }
                publishVehicleConnection(0, newVehicleVin);
            }
        }
    }

    /**
     * Package-private so VinConnectionObserver can report; clearing connectionRequested here lets
     * the next connect start a new lookup.
     */
    final void publishVehicleConnection(int state, String newVehicleVin) {
        connectionRequested = false;
        vehicleConnectionSubject.onNext(new VehicleConnectionEvent(state, newVehicleVin));
    }

    /**
     * Get available responses observable.
     *
     * @return the observable
     */
    public Observable getAvailableResponses(String vin, GarageVehicle selectedGarageVehicle) {
        if (selectedGarageVehicle != null) {
            recorderProvider.clearDatabase();
            // Passes the vehicle id, its local diax files mapped by LiveDongleListMapper, and the
            // first persisted manual vin, or null when that array is null or empty.
            final Observable availableResponse = AvailableResponses.getInstance()
                    .getAvailableResponse(selectedGarageVehicle.getVehicleId(),
                            DiaxIdentProvider.getInstance().getLocalEntries(selectedGarageVehicle.getVehicleId())
                                    .map(LiveDongleListMapper.getInstance()),
                            manualVinStatusProvider.getPersistedVins() != null && manualVinStatusProvider.getPersistedVins().length > 0 ? manualVinStatusProvider.getPersistedVins()[0] : null);
            return availableResponse;
        }
        // Without a selected vehicle nothing is cleared, and subscribers get a NoVehicleException
        // for the given vin.
        return Observable.error(new NoVehicleException(vin));
    }

    /**
     * Has database files.
     *
     * @param diaxFiles the diax files
     * @return the boolean
     */
    public static Boolean hasDatabaseFiles(List diaxFiles) {
        // Null and empty lists both count as having no files.
        if (diaxFiles != null) {
            return diaxFiles.size() > 0;
        } else {
            return false;
        }
    }

    /**
     * Gets Ident event bus observable.
     *
     * @return the ident event bus
     */
    public Observable<IdentStatus> getIndentEventBus() {
        if (indentEventSubject == null) {
            indentEventSubject = PublishSubject.create();
        }
        return indentEventSubject.asObservable();
    }

    /**
     * Set ident status
     *
     * @param identStatus the ident status
     */
    public void setIndentStatusEvent(IdentStatus identStatus) {
        if (indentEventSubject == null) {
            indentEventSubject = PublishSubject.create();
        }
        indentEventSubject.onNext(identStatus);
    }

    /**
     * Run the ident for particular vehicle vin.
     *
     * @param vehicleVin vin for the vehicle
     * @return observable of ident statuses
     */
    public Observable<IdentStatus> runIndent(String vehicleVin) {
        // Each call asks the injected Provider for an Ident and runs it for the vin; its statuses
        // are not pushed to the ident event bus here.
        return identProvider.get().forVin(vehicleVin).process();
    }

    /**
     * Gets connection state.
     *
     * @return the connection state
     */
    public Observable<DongleConnectionState> getConnectionState() {
        if (connectionStateSubject == null) {
            connectionStateSubject = BehaviorSubject.create(DongleConnectionState.DISCONNECTED);
        }
        return connectionStateSubject.asObservable();
    }

    /**
     * Sets connection state.
     *
     * @param connectionState the connection state
     */
    public void setConnectionState(DongleConnectionState connectionState) {
        // The first call seeds a new subject with the given state rather than emitting it, so
        // subscribers still receive it as the current value.
        if (connectionStateSubject == null) {
            connectionStateSubject = BehaviorSubject.create(connectionState);
        } else {
            connectionStateSubject.onNext(connectionState);
        }
    }

}
