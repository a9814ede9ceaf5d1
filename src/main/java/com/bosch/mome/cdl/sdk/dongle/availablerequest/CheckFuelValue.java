/*
 * Checks whether one fuel value really delivers data. It sets the fuel command on the shared
 * request loop, then selects the first key marked AVAILABLE in a fixed order: average consumption,
 * then level, then level percent. For that key it waits up to ten seconds for a matching
 * non-missing response on the DiaxReader stream and writes AVAILABLE or NOT_AVAILABLE back into
 * the caller's map. The method updates only that one entry and emits the same map instance.
 */
package com.bosch.mome.cdl.sdk.dongle.availablerequest;

import com.bosch.mome.cdl.sdk.dongle.diaxreader.DiaxReader;
import com.bosch.mome.cdl.sdk.dongle.requests.FuelCommand;
import com.bosch.mome.cdl.sdk.dongle.requests.RequestLoopManager;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CheckFuelValue {

    private static CheckFuelValue instance;

    private CheckFuelValue() {

    }

    public static CheckFuelValue getInstance() {
        if (instance == null)
            instance = new CheckFuelValue();
        return instance;
    }

    public Observable<HashMap<String, AvailableStatus>> checkFuel(HashMap<String, AvailableStatus> baseAvailableMap) {
        RequestLoopManager manager = RequestLoopManager.getInstance();
        FuelCommand command = new FuelCommand();

        // The command is set up as soon as checkFuel is called, before anyone subscribes, and also
        // when no branch matches.
        manager.setUp(command);

        // An absent key gives null, which does not equal AVAILABLE, so the check moves on to the
        // next key. For example, a map with FUEL_AVG_CONSUMPTION set to NOT_CHECKED and FUEL_LEVEL
        // set to AVAILABLE takes the fuel level branch.
        if (baseAvailableMap.get("FUEL_AVG_CONSUMPTION") == AvailableStatus.AVAILABLE) {
            return DiaxReader.getInstance().getResponseStream()
                    .ofType(DiaxResponse.FuelConsumption.class)
                    .takeFirst(response -> {
                        return !response.isMissing();
                    }).single().timeout(10, TimeUnit.SECONDS, Observable.just((DiaxResponse.FuelConsumption) null), Schedulers.computation())
                    .take(1).single().flatMap(fuelConsumption -> {
                        if (fuelConsumption != null) {
                            // The caller's map is changed in place, and the same object is
                            // emitted.
                            baseAvailableMap.put("FUEL_AVG_CONSUMPTION", AvailableStatus.AVAILABLE);
                        } else {
                            baseAvailableMap.put("FUEL_AVG_CONSUMPTION", AvailableStatus.NOT_AVAILABLE);
                        }
                        return Observable.just(baseAvailableMap);
                    });
        } else if(baseAvailableMap.get("FUEL_LEVEL") == AvailableStatus.AVAILABLE ) {
            RequestLoopManager.getInstance().getReqCommand();

            return DiaxReader.getInstance().getResponseStream()
                    .ofType(DiaxResponse.FuelLevel.class)
                    .takeFirst(response -> {
                        return !response.isMissing();
                    }).single().timeout(10, TimeUnit.SECONDS, Observable.just((DiaxResponse.FuelLevel) null), Schedulers.computation())
                    .take(1).single().flatMap(fuelLevel -> {
                        if (fuelLevel != null) {
                            baseAvailableMap.put("FUEL_LEVEL", AvailableStatus.AVAILABLE);
                        } else {
                            baseAvailableMap.put("FUEL_LEVEL", AvailableStatus.NOT_AVAILABLE);
                        }
                        RequestLoopManager.getInstance().getReqCommand();
                        return Observable.just(baseAvailableMap);
                    });
        } else if(baseAvailableMap.get("FUEL_LEVEL_PERCENT") == AvailableStatus.AVAILABLE){
            return DiaxReader.getInstance().getResponseStream()
                    .ofType(DiaxResponse.FuelLevelPercent.class)
                    .takeFirst(response -> {
                        return !response.isMissing();
                    }).single().timeout(10, TimeUnit.SECONDS, Observable.just((DiaxResponse.FuelLevelPercent) null), Schedulers.computation())
                    .take(1).single().flatMap(fuelLevelPercent -> {
                        if (fuelLevelPercent != null) {
                            baseAvailableMap.put("FUEL_LEVEL_PERCENT", AvailableStatus.AVAILABLE);
                        } else {
                            baseAvailableMap.put("FUEL_LEVEL_PERCENT", AvailableStatus.NOT_AVAILABLE);
                        }

                        return Observable.just(baseAvailableMap);
                    });

        } else {return Observable.just(baseAvailableMap);}
    }
}
