package com.bosch.mome.cdl.sdk.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.internal.webservice.TriplogWebService;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.maps.MapManager;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.RefuelingDatabaseService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.TripDatabaseService;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.SamplesRequest;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.misc.Count;
import com.bosch.mome.cdl.sdk.model.trip.Address;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripResponse;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.model.trip.TriplogModel;
import com.bosch.mome.cdl.sdk.model.triplog.TripSampleListResponse;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

import rx.Observable;
import rx.functions.Func2;

import timber.log.Timber;

/**
 * In this class are all logic and database treatments of trips are handled.
 */
@SuppressWarnings("WeakerAccess")
public class TriplogManager {

    /**
     * Orders triplog entries newest first, then by the higher mileage.
     */
    static final Comparator<TriplogModel> NEWEST_FIRST = TriplogManager::compareNewestFirst;

    public final GarageVehicleManager garageVehicleManager;
    public final TriplogWebService triplogWebService;
    public final TripDatabaseService tripDatabaseService;
    final RefuelingDatabaseService refuelingDatabaseService;
    final AccountManager accountManager;
    final MapManager mapManager;
    public final SharedPreferences preferences;
    final Gson gson;
    final MileageManager mileageManager;

    @Inject
    public TriplogManager(Database database, AccountManager accountManager,
            MapManager mapManager,
            GarageVehicleManager garageVehicleManager,
            MileageManager mileageManager,
            @Preferences SharedPreferences preferences,
            Retrofit restAdapter,
            @Parser(Parser.Type.WebService) Gson gson) {
        // The web service is built from the injected Retrofit instance. Both database services
        // wrap the same Database, so trips and refuelings share one store.
        this.triplogWebService = restAdapter.create(TriplogWebService.class);
        this.tripDatabaseService = new TripDatabaseService(database);
        this.refuelingDatabaseService = new RefuelingDatabaseService(database);
        this.accountManager = accountManager;
        this.mapManager = mapManager;
        this.garageVehicleManager = garageVehicleManager;
        this.gson = gson;
        this.mileageManager = mileageManager;
        this.preferences = preferences;
    }

    /**
     * Opens the user preference file in private mode straight from a Context, outside of
     * injection.
     */
    @Deprecated
    public static SharedPreferences getUserPreferences(Context context) {
        return context
                .getSharedPreferences(Preferences.Type.USER.getType(), Context.MODE_PRIVATE);
    }

    /**
     * Creates, deletes or updates the trip in the backend.
     *
     * @param currentTrip                 - the current trip data model
     * @return - Observable &lt; Trip&gt;
     */
    public final Observable<Trip> saveTrip(Trip currentTrip) {
        // A trip without a backend id is posted as new. A trip with an id is either deleted or
        // updated, depending on its deleted flag.
        if (TextUtils.isEmpty(currentTrip.getTripId())) {

            // POST (create) new trip to WS
            String tripUUID = currentTrip.getUserTripUUID();
            // The trip details are loaded from the database first, but only the given trip object
            // is passed on. A throwable at the last step leads to noCreatedTrip, which is null.
            return Observable.just(tripDatabaseService.getByUuid(tripUUID))
                            .flatMap(setRevTrue -> Observable.just(currentTrip))
                            .flatMap(triplogWebService::addTrip) // sent trip via WS
                            .onErrorReturn(throwable -> noCreatedTrip());
        } else if (currentTrip.isDeleted()) {
            return // DELETE trip on WS
                    triplogWebService.deleteTrip(currentTrip.getTripId())
                            .flatMap(responseBody -> {

                                // A null or invalid delete response is not taken as a backend
                                // deletion, so the trip goes to markTripAsDeleted instead. Only a
                                // valid response passes the trip through unchanged.
                                if ((responseBody != null) && responseBody.isValid) {
                                    return Observable.just(currentTrip);
                                } else {
                                    return markTripAsDeleted(currentTrip);
                                }
                            })
                            .onErrorReturn(throwable -> noDeletedTrip());
        } else {

            // PUT (update) trip to WS
            // GET trip from backend to get its rev
            return triplogWebService.getTrip(currentTrip.getTripId())
                    .map(Utils::extractTrip)
                    .zipWith(Observable.just(gson.fromJson(gson.toJson(currentTrip), LinkedTreeMap.class)),
                            Utils.MERGE_MAPS)
                    .flatMap((Map map) -> {
                        // The rev from the merged map is set on the trip before the update is
                        // sent. A missing "_rev" key throws here, and that throwable reaches the
                        // noUpdatedTrip step.
                        int rev = ((Number) map.get("_rev")).intValue();
                        currentTrip.setRev(rev);
                        return triplogWebService.updateTrip(
                                currentTrip.getTripId(),
                                gson.fromJson(gson.toJson(currentTrip), LinkedTreeMap.class));

                    })
                    .onErrorReturn(throwable -> noUpdatedTrip());
        }
    }

    /**
     * Emits the stored trips for the vehicle, page and sort mode. Only calculated, non-deleted
     * trips are kept, each after its details are loaded. A null list from the database completes
     * with no trips.
     */
    public final Observable<List<Trip>> loadTrips(String vehicleId, TripType tripType, int count, int page,
            int sortMode) {
        Observable<Trip> beans = Observable.create(subscriber -> {
            List<Trip> currentTripArrayList = tripDatabaseService.getTrips(vehicleId,
                    tripType,
                    count,
                    page,
                    sortMode);
            if (currentTripArrayList != null) {
                int vehicleSize = currentTripArrayList.size();
                for (int counter = 0; counter < vehicleSize; counter++) {
                    subscriber.onNext((currentTripArrayList.get(counter)));
                }
            }
            subscriber.onCompleted();

        });
        return beans.filter(TriplogManager::isCalculatedAndNotDeleted)
                .flatMap(trip -> withTripDetails(this, trip))
                .toList();

    }

    public final Observable<TripResponse> fetchTrips() {
        Timestamp timestampLastSync = Trip.getLastSync(preferences);
        // Without a stored last sync, the timestamp starts at 0 milliseconds.
        if (timestampLastSync == null) {
            timestampLastSync = new Timestamp(0);
        }
        String lastSyncDate = timestampLastSync.getRfc1123();
        return triplogWebService.getTrips();

    }

    public final Observable<Count> getTripCount() {
        return triplogWebService.getTripCount();
    }

    /**
     * Tiles of the current vehicle's trips of the given type (TriplogManager$$Lambda$2, $3).
     */
    public final Observable<List<TriplogTile>> getList(TripType tripType) {
        return garageVehicleManager.loadCurrentVehicle()
                .filter(TriplogManager$$Lambda$1.getInstance())
                .flatMap(TriplogManager$$Lambda$2.create(this, tripType));
    }

    public final Observable<List<TriplogTile>> getList(String vehicleId, TripType tripType) {
        return loadTrips(vehicleId, tripType, 0, 0, 0)
                .flatMap(TriplogManager$$Lambda$3.create(this, tripType, vehicleId));
    }

    /**
     * Sends the trip (saveTrip) and stores the answer with the sync time (TriplogManager$$Lambda$10).
     */
    public final Observable<Boolean> syncTrip(Trip trip, long syncTime) {
        return saveTrip(trip).map(TriplogManager$$Lambda$10.create(this, syncTime));
    }

    /**
     * Applies the backend's trip list to the database (TriplogManager$$Lambda$11), then syncs the
     * samples of the trips that need them (TriplogManager$$Lambda$12).
     */
    public final Observable<Boolean> syncTrips(long syncTime) {
        return fetchTrips()
                .map(TriplogManager$$Lambda$11.create(this, syncTime))
                .flatMap(TriplogManager$$Lambda$12.create(this));
    }

    public final Observable<Trip> deleteTripFromWS(Trip trip) {
        return triplogWebService.deleteTrip(trip.getTripId())
                .map(count -> trip)
                .onErrorReturn(throwable -> noDeletedTrip());
    }

    public final Observable<List<Trip>> getVehiclesTrips() {
        return Observable.create(new TriplogManager$14(this));
    }

    /**
     * The stored, calculated and not deleted trips of the vehicle in the given type and date range
     * (see TripDatabaseService.getTrips).
     */
    public final Observable<Trip> getIndividualTrips(String vehicleId, TripType tripType, int year, int month, int day) {
        return Observable.just(tripDatabaseService.getTrips(vehicleId, tripType, year, month, day))
                .filter(TriplogManager$$Lambda$15.getInstance())
                .flatMap(TriplogManager$$Lambda$16.getInstance())
                .filter(TriplogManager$$Lambda$17.getInstance());
    }

    /**
     * The calculated, not deleted trips of the vehicle in the year, or in one month of it (a
     * negative month means the whole year).
     */
    public final Observable<Trip> getCalculatedTrips(String vehicleId, int year, int month) {
        return Observable.just(tripDatabaseService.getByVehicleYearAndOptionalMonth(vehicleId, year, month))
                .filter(TriplogManager$$Lambda$15.getInstance())
                .flatMap(TriplogManager$$Lambda$16.getInstance())
                .filter(TriplogManager$$Lambda$13.getInstance());
    }

    public final Observable<ResponseBody> sendSamples(List<TripSample> tripSamples) {
        return triplogWebService.synchronizeSensorSamples(new SamplesRequest(tripSamples));
    }

    public final Observable<List<TripSample>> getSamplesFromWS(String tripUUID, long count) {
        return triplogWebService.getSamples(tripUUID, 0, count)
                .map(TriplogManager$$Lambda$18.getInstance());
    }

    /**
     * All stored samples taken since the last sample sync (all of them before the first sync).
     */
    public final List<TripSample> getNewTripSamples() {
        Timestamp lastSync = TripSample.getLastSync(preferences);
        List<TripSample> samples = tripDatabaseService.getAllSamples();
        if (lastSync != null) {
            Iterator<TripSample> iterator = samples.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getTimestamp().getMilliseconds() < lastSync.getMilliseconds()) {
                    iterator.remove();
                }
            }
        }
        return samples;
    }

    /**
     * The trip's samples taken since its last sample sync.
     */
    public final List<TripSample> getNewTripSamplesForTrip(Trip trip) {
        return tripDatabaseService.getSamples(trip.getTimestampSyncSamples(), trip.getUserTripUUID());
    }

    public final Observable<Trip> getTripByUUID(String tripUUID) {
        return loadTripByUUID(this, tripUUID);
    }

    public final List<Trip> getTripsByVehicleIdWithoutAsync(String vehicleId) {
        return tripDatabaseService.getTrips(vehicleId, null, 0, 0, 0);
    }

    public final Observable<Trip> getLastTrip(GarageVehicle vehicle) {
        return getLastTrip(vehicle.getVehicleId());
    }

    /**
     * The latest calculated trip of the vehicle; null when it has none.
     */
    public final Observable<Trip> getLastTrip(String vehicleId) {
        return Observable.just(tripDatabaseService.getLatestCalculated(vehicleId));
    }

    public final Observable<GarageVehicle> getCurrentVehicle() {
        return garageVehicleManager.loadCurrentVehicle()
                .filter(TriplogManager$$Lambda$1.getInstance());
    }

    /**
     * True when one of the vehicle's trips has an automatic mileage (TriplogManager$$Lambda$31,
     * $32).
     */
    public final Observable<Boolean> hasAutomaticTrips(String vehicleId) {
        return Observable.defer(TriplogManager$$Lambda$31.create(this, vehicleId))
                .exists(TriplogManager$$Lambda$32.getInstance());
    }

    public final Observable<Boolean> hasAnyFuelEntries(String vehicleId) {
        return Observable.just(tripDatabaseService.hasFuelConsumptionForVehicle(vehicleId));
    }

    /**
     * Persist a trip sample.
     */
    public final long saveTripSample(TripSample tripSample, String userTripUUID) {
        // The database result is returned as is, so the caller judges the insert.
        long isUpdated = tripDatabaseService.insertSample(tripSample, userTripUUID);
        if (isUpdated < -1) {
            Timber.tag("saveSensorSample")
                    .e("The persistence of trip sample failed! %s", tripSample);
        }
        return isUpdated;
    }

    /**
     * Requests the samples of the trip from offset 0 up to numberOfSamples and stores them
     * locally.
     */
    public final Observable<Boolean> syncSamples(String tripUUID, long numberOfSamples) {
        return triplogWebService.getSamples(tripUUID, 0, numberOfSamples)
                .map(TriplogManager::extractSamples)
                .onErrorResumeNext(Observable.empty())
                .map(samples -> {
                    // Old samples are deleted before inserting, so a repeated sync does not double
                    // them. A null or empty list leaves the trip with no samples and still gives
                    // TRUE.
                    tripDatabaseService.deleteSamples(tripUUID);
                    if ((samples != null) && (samples.size() > 0)) {
                        int sampleSize = samples.size();
                        for (int counter = 0; counter < sampleSize; counter++) {
                            TripSample sample = samples.get(counter);
                            tripDatabaseService.insertSample(sample, tripUUID);

                        }
                    }
                    return Boolean.TRUE;
                }).take(1)
                .defaultIfEmpty(Boolean.FALSE);
    }

    /**
     * Stamps the trip's modified time and updates it in the database (TriplogManager$3). Emits the
     * number of updated rows; a null trip only completes.
     */
    public final Observable<Long> updateTrip(Trip trip) {
        return Observable.create(new TriplogManager$3(this, trip));
    }

    /**
     * Deletes the trip locally (TriplogManager$9): a trip known to the backend is kept as a
     * deleted marker for the next sync, one without a backend id is stored as such; the trip's
     * samples are removed once that save succeeds. Emits the save result.
     */
    public final Observable<Long> deleteTrip(Trip trip) {
        return Observable.create(new TriplogManager$9(this, trip));
    }

    /**
     * Finishes every stored trip that is not calculated yet (TriplogManager$8 for each) and emits
     * how many were processed; a database without such trips emits null.
     */
    public final Observable<Integer> calculateTrips() {
        return Observable.defer(TriplogManager$$Lambda$38.create(this));
    }

    /**
     * Stores the running trip of a driving session: stamps its modified time and updates its row,
     * or inserts it when no row of this vehicle and uuid exists yet. Emits the database result.
     */
    public final Observable<Long> updateDrivingSession(Trip trip) {
        return Observable.fromCallable(() -> {
            trip.setModified(Timestamp.now());
            long updated = tripDatabaseService.update(trip);
            return updated > 0 ? updated : tripDatabaseService.insert(trip);
        });
    }

    /**
     * Emits the trip, finished from its stored samples (TriplogManager$8) unless it is already
     * calculated (TriplogManager$$Lambda$29).
     */
    public final Observable<Trip> endTrip(Trip trip) {
        return Observable.just(tripDatabaseService.isCalculated(trip.getUserTripUUID()))
                .flatMap(TriplogManager$$Lambda$29.create(this, trip));
    }

    /**
     * Emits the stored trip with this uuid, finished from its samples first when it is stored as
     * not calculated (TriplogManager$$Lambda$30).
     */
    public final Observable<Trip> endTrip(String userTripUUID) {
        return Observable.just(tripDatabaseService.isCalculated(userTripUUID))
                .flatMap(TriplogManager$$Lambda$30.create(this, userTripUUID));
    }

    /**
     * A null trip yields a single null item instead of an error.
     */
    public final Observable<Trip> resolveAddresses(Trip trip) {
        if (trip == null) {
            return Observable.just((Trip) null);
        }
        Timber.d("find addresses for trip %s", trip.getUserTripUUID());

        // TriplogManager$13 tells whether an address still has to be looked up; Lambda$36 and
        // Lambda$37 then fetch the start and end address text.
        Address sAddress = trip.getStartAddress();
        Observable<String> startAddressMPObs =
                Observable.create(new TriplogManager$13(this, sAddress))
                        .flatMap(TriplogManager$$Lambda$36.create(this, trip));

        Address eAddress = trip.getEndAddress();

        Observable<String> endAddressMPObs =
                Observable.create(new TriplogManager$13(this, eAddress))
                        .flatMap(TriplogManager$$Lambda$37.create(this, trip));
        // Both address lookups are combined; Lambda$33 sets both texts on the trip, stores it and
        // returns it. resumeWithTrip logs the error and returns the trip as it stands, so a failed
        // lookup never loses the trip.
        return startAddressMPObs.zipWith(endAddressMPObs, (Func2<String, String, Trip>) TriplogManager$$Lambda$33.create(this, trip))
                .onErrorResumeNext(error -> resumeWithTrip(trip, error));

    }

    /**
     * Keeps the trip as a deleted marker in the database (deleteTrip) and emits the trip.
     */
    final Observable<Trip> markTripAsDeleted(Trip trip) {
        return deleteTrip(trip).map(result -> trip);
    }

    /**
     * Example: timestamps 200 and 100 give -1, so the 200 entry sorts first. Equal timestamps with
     * mileages 5000 and 4000 also give -1. Equal in both gives 0.
     */
    static int compareNewestFirst(TriplogModel model, TriplogModel otherModel) {
        if (model.getComparableTimestamp() == otherModel.getComparableTimestamp()) {
            if (model.getComparableMileage() == otherModel.getComparableMileage()) {
                return 0;
            }
            if (model.getComparableMileage() > otherModel.getComparableMileage()) {
                return -1;
            }
            return 1;
        }
        if (model.getComparableTimestamp() > otherModel.getComparableTimestamp()) {
            return -1;
        }
        return 1;
    }

    static Boolean isVehiclePresent(GarageVehicle vehicle) {
        return vehicle != null;
    }

    /**
     * The no* helpers are the results for a failed create, delete or update in saveTrip. Each
     * returns null, so subscribers must handle a null trip.
     */
    static Trip noCreatedTrip() {
        return null;
    }

    static Trip noDeletedTrip() {
        return null;
    }

    static Trip noUpdatedTrip() {
        return null;
    }

    static Boolean bothTrue(Boolean first, Boolean second) {
        return first && second;
    }

    /**
     * Same test as isCompletedTrip; keep both in step if the rule changes.
     */
    static Boolean isCalculatedAndNotDeleted(Trip trip) {
        return trip.isCalculated() && !trip.isDeleted();
    }

    static Boolean isListPresent(List list) {
        return list != null;
    }

    static Boolean isCompletedTrip(Trip trip) {
        return trip.isCalculated() && !trip.isDeleted();
    }

    /**
     * A null response gives null, not an empty list.
     */
    static List<TripSample> extractSamples(TripSampleListResponse response) {
        if (response != null) {
            return response.getSamples();
        }
        return null;
    }

    static Boolean isTripPresent(Trip trip) {
        return trip != null;
    }

    static Boolean hasTrip(Trip trip) {
        return trip != null;
    }

    /**
     * True if either end has an automatic mileage. Both addresses and their mileages must be
     * non-null, or this throws.
     */
    static Boolean hasAutomaticMileage(Trip trip) {
        return Mileage.Type.AUTOMATIC.equals(trip.getStartAddress().getMileage().getType())
                || Mileage.Type.AUTOMATIC.equals(trip.getEndAddress().getMileage().getType());
    }

    static Observable<Trip> resumeWithTrip(Trip trip, Throwable error) {
        Timber.e(error, "TriplogManager onErrorResumeNext error");
        return Observable.just(trip);
    }

    /**
     * Needs at least two elements; fewer throw ArrayIndexOutOfBoundsException. Example: {"a", "b",
     * "c"} gives "a\nb".
     */
    static String joinFirstTwoLines(String[] lines) {
        return lines[0] + "\n" + lines[1];
    }

    /**
     * The value from loadTripDetails is ignored; only the call matters before the same trip object
     * is emitted.
     */
    static Observable<Trip> withTripDetails(TriplogManager manager, Trip trip) {
        String tripUUID = trip.getUserTripUUID();
        return Observable.just(manager.tripDatabaseService.getByUuid(tripUUID))
                .flatMap(setRevTrue -> Observable.just(trip));
    }

    /**
     * Loads the trip details, then emits findTrip's result for the UUID, which is null when no
     * trip is stored.
     */
    static Observable<Trip> loadTripByUUID(TriplogManager manager, String tripUUID) {
        return Observable.just(manager.tripDatabaseService.getByUuid(tripUUID))
                .flatMap(setRevTrue -> Observable.just(manager.tripDatabaseService.getByUuid(tripUUID)));
    }

    /**
     * Same steps as loadTripByUUID.
     */
    static Observable<Trip> reloadTripByUUID(TriplogManager manager, String tripUUID) {
        return Observable.just(manager.tripDatabaseService.getByUuid(tripUUID))
                .flatMap(setRevTrue -> Observable.just(manager.tripDatabaseService.getByUuid(tripUUID)));
    }

    /**
     * Same steps as loadTripByUUID.
     */
    static Observable<Trip> refreshTripByUUID(TriplogManager manager, String tripUUID) {
        return Observable.just(manager.tripDatabaseService.getByUuid(tripUUID))
                .flatMap(setRevTrue -> Observable.just(manager.tripDatabaseService.getByUuid(tripUUID)));
    }
}
