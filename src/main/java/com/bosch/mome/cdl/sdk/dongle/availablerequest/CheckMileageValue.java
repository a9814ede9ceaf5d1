/*
 * Reads one mileage value from the vehicle and returns it as an Observable. Each call first points
 * the request loop at a fast mileage command and then decides from an availability map whether
 * mileage can be read. If it can, the call waits up to five seconds for a mileage response from
 * the DiaxReader stream that is not flagged missing. A real reading becomes a Mileage for the
 * given vehicle, is written to the mileage database and published, and is then emitted; in any
 * other case null is emitted. Once the Observable ends, the standby request is put back, and the
 * single shared instance gets its MileageManager through CheckMileageComponent.
 */
package com.bosch.mome.cdl.sdk.dongle.availablerequest;

import com.bosch.mome.cdl.sdk.dongle.diaxreader.DiaxReader;
import com.bosch.mome.cdl.sdk.dongle.requests.MileageFastCommand;
import com.bosch.mome.cdl.sdk.dongle.requests.RequestLoopManager;
import com.bosch.mome.cdl.sdk.internal.ObdRequestProvider;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageDatabase;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CheckMileageValue {

    /**
     * Single shared instance, created on the first getInstance call and returned on every later
     * call.
     */
    private static CheckMileageValue instance;

    /**
     * Filled by the component's inject call in the constructor; its database field is where each
     * reading is inserted.
     */
    @Inject
    MileageManager mileageManager;

    /**
     * Private so that instances come only from getInstance; injection runs here, before the new
     * object is returned.
     */
    private CheckMileageValue() {
        CheckMileageComponent
                .Producer.produce().inject(this);
    }

    public static CheckMileageValue getInstance() {
        if (instance == null) {
            instance = new CheckMileageValue();
        }
        return instance;
    }

    /**
     * Looks up availability through AvailableResponses and emits exactly one value: the stored
     * Mileage, or null if mileage is not available, never arrives, or arrives flagged missing.
     */
    public Observable<Mileage> checkMileage(String vehicleId) {
        // This runs when the method is called, not when the result is subscribed to, so the fast
        // command is active before anyone listens.
        RequestLoopManager.getInstance().setUp(new MileageFastCommand());

        return AvailableResponses.getInstance()
                .checkAvailableResponse()
                .flatMap(result -> {
                    // An absent "MILEAGE" key is treated as NOT_AVAILABLE, so the next stage never
                    // sees a null status.
                    AvailableStatus mileageStatus = result.get("MILEAGE") == null ? AvailableStatus.NOT_AVAILABLE : result.get("MILEAGE");
                    return Observable.just(mileageStatus);
                })
                .flatMap(mileageStatus -> {
                    // Only AVAILABLE waits on the live stream; every other status takes the
                    // synthetic branch below.
                    if (mileageStatus == AvailableStatus.AVAILABLE) {
                        // falls back to null when no mileage arrives within five seconds
                        return DiaxReader.getInstance().getResponseStream()
                                .ofType(DiaxResponse.Mileage.class)
                                .takeFirst(response -> !response.isMissing())
                                .single()
                                .timeout(5, TimeUnit.SECONDS, Observable.just(null), Schedulers.computation())
                                .take(1)
                                .single();
                    } else {
                        // Builds a response already flagged missing, so the next stage emits null
                        // at once without waiting five seconds.
                        DiaxResponse.Mileage response = new DiaxResponse.Mileage();
                        response.setMissing(true);
                        return Observable.just(response);
                    }
                })
                .flatMap(mileageResponse -> {
                    // A null left by the timeout and a response flagged missing are handled the
                    // same way: nothing is stored or published.
                    if (mileageResponse != null && !mileageResponse.isMissing()) {
                        Mileage mileage = new Mileage(mileageResponse, vehicleId);
                        // Every new reading gets a synced timestamp of 0 before it is saved.
                        mileage.setSynced(new Timestamp(0L));
                        // The order is fixed: the reading is inserted into the database, then
                        // published through MileageManager, and only then emitted.
                        MileageDatabase.insert(mileageManager.database, mileage);
                        MileageManager.publish(mileage);
                        return Observable.just(mileage);
                    }
                    // Emitting null rather than completing empty means subscribers always receive
                    // exactly one item.
                    return Observable.just(null);
                })
                // switch the request loop back to the standby request
                .doAfterTerminate(() -> RequestLoopManager.getInstance().setUp(new ObdRequestProvider().getStandByRequest()));
    }

    /**
     * Does the same as the other overload but uses the caller's map instead of asking for
     * availability; an absent "MILEAGE" key yields a null status, which also takes the missing
     * branch.
     */
    public Observable<Mileage> checkMileage(String vehicleId, HashMap<String, AvailableStatus> initialAvailableResponses) {
        RequestLoopManager.getInstance().setUp(new MileageFastCommand());

        return Observable
                .just(initialAvailableResponses.get("MILEAGE"))
                .flatMap(mileageStatus -> {
                    if (mileageStatus == AvailableStatus.AVAILABLE) {
                        // falls back to null when no mileage arrives within five seconds
                        return DiaxReader.getInstance().getResponseStream()
                                .ofType(DiaxResponse.Mileage.class)
                                .filter(response -> !response.isMissing())
                                .take(1)
                                .single()
                                .timeout(5, TimeUnit.SECONDS, Observable.just(null), Schedulers.computation())
                                .take(1)
                                .single();
                    } else {
                        // Any status other than AVAILABLE, null included, gives a missing response
                        // and so a null result.
                        DiaxResponse.Mileage response = new DiaxResponse.Mileage();
                        response.setMissing(true);
                        return Observable.just(response);
                    }
                })
                .flatMap(mileageResponse -> {
                    if (mileageResponse != null && !mileageResponse.isMissing()) {
                        Mileage mileage = new Mileage(mileageResponse, vehicleId);
                        mileage.setSynced(new Timestamp(0L));
                        MileageDatabase.insert(mileageManager.database, mileage);
                        MileageManager.publish(mileage);
                        return Observable.just(mileage);
                    }
                    return Observable.just(null);
                })
                // switch the request loop back to the standby request
                .doAfterTerminate(() -> RequestLoopManager.getInstance().setUp(new ObdRequestProvider().getStandByRequest()));
    }
}
