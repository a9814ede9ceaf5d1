/*
 * Tracks which data requests the connected car can answer and which container supplies each one. A
 * single shared instance holds a status map and a source map. getAvailableResponse fills them by
 * steering the request loop through three stages: an ECU listing, an availability query, then a
 * fuel-and-mileage probe. It finally puts the loop back to its standby request. While that runs
 * the loading flag is set, and checkAvailableResponse holds back its result until the flag clears;
 * canRequestFor, getSource and getSources read the maps, with OBDII as the fallback source.
 */
package com.bosch.mome.cdl.sdk.dongle.availablerequest;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.diaxreader.DiaxReader;
import com.bosch.mome.cdl.sdk.dongle.requests.FuelAndMileageCommand;
import com.bosch.mome.cdl.sdk.dongle.requests.RequestLoopManager;
import com.bosch.mome.cdl.sdk.internal.DataRequest;
import com.bosch.mome.cdl.sdk.internal.ObdRequestProvider;
import com.bosch.mome.cdl.sdk.model.diax.response.CarResponse;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.requests.DiaxRequest;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Func0;
import rx.internal.operators.OnSubscribeDelaySubscriptionWithSelector;
import rx.internal.operators.OperatorDistinct;
import rx.schedulers.Schedulers;

public class AvailableResponses {

    /**
     * Set when the availability pipeline is subscribed, and cleared when it emits its final map or
     * terminates; checkAvailableResponse polls it.
     */
    final AtomicBoolean loading = new AtomicBoolean(false);
    private static AvailableResponses instance;
    /**
     * Read once when the instance is built; when true, getSource and getSources ignore the sources
     * map and answer OBDII.
     */
    private final boolean obd2used = new ObdRequestProvider().isObd2used();

    private AvailableResponses() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AvailableResponses getInstance() {
        if (instance == null) {
            instance = new AvailableResponses();
        }
        return instance;
    }

    /**
     * Status per request URI, rebuilt by getAvailableResponse and handed out as this same object,
     * so holders see later updates.
     */
    HashMap<String, AvailableStatus> requestsResponseStatus = new HashMap<>(15);
    /**
     * Container name per URI, as reported by the availability response.
     */
    HashMap<String, String> sources = new HashMap<>(5);

    /**
     * A URI is allowed when its recorded status is anything other than NOT_AVAILABLE. Otherwise,
     * URIs containing "avs" and a fixed set of basic ones are allowed even if unknown. Example: an
     * unrecorded "FUEL_LEVEL" gives false, while an unrecorded "/ecu/OBDII/avs" gives true through
     * the substring check.
     */
    public boolean canRequestFor(String uri) {
        boolean result = false;
        AvailableStatus responseStatus = requestsResponseStatus.get(uri);
        if (responseStatus != null && !responseStatus.equals(AvailableStatus.NOT_AVAILABLE)) {
            result = true;
        } else {
            if (uri.contains("avs")) {
                result = true;
            } else {
                switch (uri) {
                    case "RPM":
                    case "VSS":
                    case "/vin":
                    case "/avs":
                    case "/ecus":
                        result = true;
                }
            }
        }
        return result;
    }


    /**
     * Emits the MILEAGE status as it stands now, which is null until a check has recorded one.
     */
    public Observable<AvailableStatus> isMileageSupported() {
        return Observable.just(requestsResponseStatus.get("MILEAGE"));
    }

    /**
     * True if at least one of the three fuel values is usable.
     */
    public boolean canRequestForFuel() {
        return canRequestFor("FUEL_AVG_CONSUMPTION") ||
                canRequestFor("FUEL_LEVEL") ||
                canRequestFor("FUEL_LEVEL_PERCENT");
    }

    /**
     * True only when the percentage is the sole usable fuel value, for example statuses
     * NOT_AVAILABLE, NOT_AVAILABLE, AVAILABLE.
     */
    public boolean supportsFuelPercentOnly() {
        return !canRequestFor("FUEL_AVG_CONSUMPTION") &&
                !canRequestFor("FUEL_LEVEL") &&
                canRequestFor("FUEL_LEVEL_PERCENT");
    }

    public Observable<HashMap<String, AvailableStatus>> checkAvailableResponse() {
        if (loading.get()) {
            // While a check is running, subscription is delayed until it has finished.
            Func0 delaySelector = () -> Observable.interval(500,
                    TimeUnit.MILLISECONDS).filter(aBoolean -> !loading.get())
                    .map(aBoolean -> new Object());
            // The selector polls the loading flag every 500 ms. The first tick after the flag
            // clears releases the subscription, which then emits the shared map with whatever the
            // check wrote into it.
            return Observable.create(new OnSubscribeDelaySubscriptionWithSelector(
                    Observable.just(requestsResponseStatus), delaySelector));
        } else {
            // No check is running, so the map is emitted at once; it is empty before the first
            // check.
            return Observable.just(requestsResponseStatus);
        }
    }

    public Observable<HashMap<String, AvailableStatus>> getAvailableResponse(String vin, Observable<Boolean> dbUpdated, final String manualVinIn) {
        // Uses the third ECUS response on the stream, or the last one if the stream ends sooner.
        return DiaxReader.getInstance().getResponseStream().ofType(DiaxResponse.ECUS.class).take(3).last()
                .single().doOnSubscribe(() -> {
                    // Runs on subscription: marks a check as running and drops every status and
                    // source from the previous check.
                    loading.set(true);
                    requestsResponseStatus.clear();
                    sources.clear();
                    // Every known request starts as NOT_AVAILABLE, so anything the availability
                    // reply omits stays refused; four basic requests are then forced to AVAILABLE.
                    for (String request : DiaxRequest.allRequests) {
                        requestsResponseStatus.put(request, AvailableStatus.NOT_AVAILABLE);
                    }

                    requestsResponseStatus.put("RPM", AvailableStatus.AVAILABLE);
                    requestsResponseStatus.put("/vin", AvailableStatus.AVAILABLE);
                    requestsResponseStatus.put("VSS", AvailableStatus.AVAILABLE);
                    requestsResponseStatus.put("/ecu/OBDII/dtcs", AvailableStatus.AVAILABLE);


                    // Makes the request loop ask for /ecus, which produces the ECUS responses the
                    // chain is waiting for.
                    RequestLoopManager.getInstance().setUp((it) -> DataRequest.create("/ecus"));
                }).zipWith(dbUpdated, (ecus, isDBloaded) -> {
                    // Only the OBDII container is listed although a database was downloaded: restart DiaX.
                    if (ecus.ecus().length == 1 &&
                            ecus.ecus()[0].getContainer().equalsIgnoreCase("OBDII") &&
                            isDBloaded) {
                        // A non-empty manual VIN is passed along to the restart; otherwise DiaX
                        // restarts without one.
                        if (manualVinIn != null && !manualVinIn.isEmpty()) {
                            DongleManager.getInstance().restartDiax(manualVinIn);
                        } else {
                            DongleManager.getInstance().restartDiax();
                        }
                        // Throwing fails the whole chain, and doAfterTerminate then clears loading
                        // and restores the standby request.
                        throw new IllegalStateException("AVS: downloaded database is missing on ECU array.");
                    }
                    return ecus;
                })
                .flatMap((ecus) -> {
                    // Only OBDII containers get a per-ECU path; for example, containers OBDII and
                    // X yield the single path /ecu/OBDII/avs.
                    DataRequest dataRequest = DataRequest.create("/avs");
                    for (int i = 0; i < ecus.ecus().length; i++) {
                        if ("OBDII".equalsIgnoreCase(ecus.ecus()[i].getContainer())) {
                            String path = String.format("/ecu/%s/avs", ecus.ecus()[i].getContainer());
                            dataRequest.paths.add(path);
                        }
                    }
                    RequestLoopManager.getInstance().setUp((it) -> dataRequest);
                    // This inner stream keeps emitting every AVS response, so the sample below
                    // passes on at most one map every two seconds.
                    return DiaxReader.getInstance().getResponseStream()
                            .ofType(DiaxResponse.AVS.class);
                }).map((avs) -> {
                    // A null reply yields a fresh empty map rather than the shared one.
                    if (avs == null) {
                        return new HashMap<String, AvailableStatus>(15);
                    }

                    // putAll overwrites the defaults set at subscription with what the car
                    // reported.
                    sources.putAll(avs.getSourcesMap());
                    requestsResponseStatus.putAll(avs.getAsHashMap());

                    return requestsResponseStatus;
                }).sample(2, TimeUnit.SECONDS, Schedulers.computation())
                .doOnNext(availableHashMap -> {
                    // Each sampled map switches the loop to the fuel-and-mileage command, whose
                    // answers the probes below wait for.
                    RequestLoopManager.getInstance().setUp(new FuelAndMileageCommand());
                }).flatMap(ackResponse -> {
                    // This is normally the shared status map, so the probes write straight into
                    // it.
                    HashMap<String, AvailableStatus> map = (HashMap) ackResponse;
                    DiaxReader diaxReader = DiaxReader.getInstance();

                    // Four probes run in parallel. Each takes the first valid response of its
                    // type, or null if none arrives within 5 seconds. It then records AVAILABLE
                    // only for a non-null value that is not marked missing.
                    return Observable.merge(diaxReader.getResponseStream().ofType(DiaxResponse.Mileage.class)
                            .takeFirst(CarResponse::isValid).singleOrDefault((DiaxResponse.Mileage) null).timeout(5, TimeUnit.SECONDS,
                            Observable.just((DiaxResponse.Mileage) null),
                            Schedulers.computation()).map(mileage -> {
                        map.put("MILEAGE", mileage != null && !mileage.isMissing() ?
                                AvailableStatus.AVAILABLE : AvailableStatus.NOT_AVAILABLE);
                        return mileage;
                    }), diaxReader.getResponseStream().ofType(DiaxResponse.FuelLevel.class)
                            .takeFirst(CarResponse::isValid).singleOrDefault((DiaxResponse.FuelLevel) null).timeout(5, TimeUnit.SECONDS,
                            Observable.just((DiaxResponse.FuelLevel) null),
                            Schedulers.computation()).map(fuelLevel -> {
                        map.put("FUEL_LEVEL", fuelLevel != null && !
                                fuelLevel.isMissing() ? AvailableStatus.AVAILABLE : AvailableStatus.NOT_AVAILABLE);
                        return fuelLevel;
                    }), diaxReader.getResponseStream().ofType(DiaxResponse.FuelLevelPercent.class)
                            .takeFirst(CarResponse::isValid).singleOrDefault((DiaxResponse.FuelLevelPercent) null).timeout(5, TimeUnit.SECONDS,
                            Observable.just((DiaxResponse.FuelLevelPercent) null), Schedulers.computation()).map(fuelPer -> {
                        map.put("FUEL_LEVEL_PERCENT", fuelPer != null && !
                                fuelPer.isMissing() ? AvailableStatus.AVAILABLE : AvailableStatus.NOT_AVAILABLE);
                        return fuelPer;
                    }), diaxReader.getResponseStream().ofType(DiaxResponse.FuelConsumption.class)
                            .takeFirst(CarResponse::isValid).singleOrDefault((DiaxResponse.FuelConsumption) null).timeout(5, TimeUnit.SECONDS,
                            Observable.just((DiaxResponse.FuelConsumption) null), Schedulers.computation()).map(fuelCon -> {
                        map.put("FUEL_AVG_CONSUMPTION", fuelCon != null && !
                                fuelCon.isMissing() ? AvailableStatus.AVAILABLE : AvailableStatus.NOT_AVAILABLE);
                        return fuelCon;
                    })).collect(() -> map, (ack, response) -> {
                        // The statuses are already recorded in the map by the mappers above.
                    }).doOnNext(fuelAndMileageStatus -> {
                    }).flatMap((fuelAndMileageStatus) -> {
                        // The fuel statuses are passed on for a further value check, which returns
                        // the map used from here on.
                        return CheckFuelValue.getInstance().checkFuel(fuelAndMileageStatus);
                    }).flatMap(resultMap -> {
                        // The mileage check runs only when a VIN is given; its own result is
                        // dropped and the map is passed on.
                        if (vin == null) {
                            return Observable.just(resultMap);
                        } else {
                            return CheckMileageValue.getInstance().checkMileage(vin, resultMap)
                                    .map(aBoolean -> resultMap);
                        }
                    }).doOnNext(value -> {
                        // Clears the flag as soon as a result exists, so delayed
                        // checkAvailableResponse subscribers are released without waiting for
                        // termination.
                        loading.set(false);
                    });
                })
                .subscribeOn(Schedulers.newThread())
                .doAfterTerminate(() -> {
                    // Also reached on error or completion, so the flag cannot stay set and the
                    // loop always returns to the standby request.
                    loading.set(false);
                    RequestLoopManager.getInstance().setUp(new ObdRequestProvider().getStandByRequest());
                });
    }

    /**
     * Returns the shared map itself, not a copy.
     */
    public HashMap<String, AvailableStatus> getRequestsResponseStatus() {
        return requestsResponseStatus;
    }

    /**
     * Prefers the container recorded for the URI; otherwise it takes the first value in the map's
     * iteration order. Example: with only FUEL_LEVEL→"X" recorded, a lookup for "RPM" gives "X".
     */
    public String getSource(String uri) {
        if (obd2used) {
            return "OBDII";
        } else if (sources.size() > 0) {
            String source;

            if (sources.get(uri) != null) {
                source = sources.get(uri);
            } else {
                source = sources.values().iterator().next();
            }

            if (source != null) {
                return source;
            } else {
                // Covers a null value stored in the map.
                return "OBDII";
            }
        } else {
            return "OBDII";
        }
    }

    /**
     * Emits each distinct container once, or just OBDII when OBD-II is in use or nothing has been
     * recorded.
     */
    public Observable<String> getSources() {
        if (obd2used) {
            return Observable.just("OBDII");
        } else if (sources.size() == 0) {
            return Observable.just("OBDII");
        } else {
            return Observable.from(sources.values()).lift(OperatorDistinct.instance()).doOnNext(s -> {
            });
        }
    }
}
