package com.bosch.mome.cdl.sdk.api.triplog;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.managers.TriplogManager;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.misc.Count;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripResponse;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Single;

import timber.log.Timber;

/**
 * A thin facade over TriplogManager, apart from the dismissed-trip list. That list is kept in the
 * injected SharedPreferences as JSON written and read by the injected Gson.
 */
public class TriplogProvider {

    @Inject public TriplogManager triplogManager;

    /**
     * The qualifier selects the preferences file. Both "dismissedTrips" and "lastCheck" live in
     * it.
     */
    @Preferences
    @Inject public SharedPreferences preferences;

    /**
     * The qualifier selects which Gson instance is used. The dismissed-trip list is written and
     * read with this same instance, so both sides must stay on it.
     */
    @Parser(Parser.Type.WebService)
    @Inject public Gson gson;

    /**
     * The constructor is package-private and injects all three fields. Every method relies on them
     * being set before it is called.
     */
    TriplogProvider(final TriplogComponent triplogComponent) {
        triplogComponent.inject(this);
    }

    /**
     * Retrieve an Observable of the total counts of available trips
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getTripCount())
     *  .subscribe();
     * }
     * </pre>
     *
     * @return Observable<Count> - Observable with a Count object, which can be read asynchronously
     */
    public Observable<Count> getTripCount() {
        return triplogManager.getTripCount();
    }

    /**
     * Allows to retrieve an Observable with grouped lists of trips depending on a given trip type
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getList(TripType.INDIVIDUAL))
     *  .subscribe();
     * }
     * </pre>
     *
     * @param tripType Trip type needs to be a {@link com.bosch.mome.cdl.sdk.model.triplog.TripType} object
     * @return Observable<List<TriplogTile>> - Observable with a list of TriplogTile objects, which can be read asynchronously
     */
    public Observable<List<TriplogTile>> getList(TripType tripType) {
        return triplogManager.getList(tripType);
    }

    /**
     * Allows to retrieve an Observable with grouped lists of trips for a given car ID and trip type
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getList(car1, TripType.INDIVIDUAL))
     *  .subscribe();
     * }
     * </pre>
     *
     * @param carId Car Id needs to be a String
     * @param tripType Trip type needs to be a {@link com.bosch.mome.cdl.sdk.model.triplog.TripType} object
     * @return Observable<List<TriplogTile>> - Observable with a list of TriplogTile objects, which can be read asynchronously
     */
    public Observable<List<TriplogTile>> getList(String carId, TripType tripType) {
        return triplogManager.getList(carId, tripType);
    }

    /**
     * Allows to save a single Trip in the database directly
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.saveTrip(trip))
     *  .subscribe();
     * }
     * </pre>
     *
     * @param trip Trip needs to be a {@link com.bosch.mome.cdl.sdk.model.trip.Trip} object
     * @return Observable<Long> - Observable with a Long identifying the saved trip in the database
     */
    public Observable<Long> saveTrip(Trip trip) {
        return triplogManager.updateDrivingSession(trip);
    }

    /**
     * Allows to send a single Trip to a WebService
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.sendTrip(trip))
     *  .subscribe();
     * }
     * </pre>
     *
     * @param trip Trip needs to be a {@link com.bosch.mome.cdl.sdk.model.trip.Trip} object
     * @return Observable<Trip> - Observable with a Trip object, which can be read asynchronously
     */
    public Observable<Trip> sendTrip(Trip trip) {
        return triplogManager.saveTrip(trip);
    }

    /**
     * Set synchronisation date for a given Trip
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.syncTrip(trip, 12345L))
     *  .subscribe();
     * }
     * </pre>
     *
     * @param trip Trip needs to be a {@link com.bosch.mome.cdl.sdk.model.trip.Trip} object
     * @param samplesLastSync Long with a time stamp indicating last update of trip samples
     * @return Observable with a boolean indicating if the update was successful (true) or not (false)
     */
    public Observable<Boolean> syncTrip(Trip trip, long samplesLastSync) {
        return triplogManager.syncTrip(trip, samplesLastSync);
    }

    /**
     * Allows to synchronize all trips with a timestamp for sample updates on a WebService
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.syncTrips(12345L))
     *  .subscribe();
     * }
     * </pre>
     *
     * @param samplesLastSync Long with a time stamp indicating last update of trip samples
     * @return Observable with a boolean indicating if the update was successful (true) or not (false)
     */
    public Observable<Boolean> syncTrips(long samplesLastSync) {
        return triplogManager.syncTrips(samplesLastSync);
    }

    /**
     * Update a trip with given sample update time stamp.
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * long update = SDKCareBus.appSession.getTriplogProvider().updateTimestampSyncSamplesForTrip(trip, 12345L);
     * }
     * </pre>
     *
     * @param trip Trip needs to be a {@link com.bosch.mome.cdl.sdk.model.trip.Trip} object
     * @param time Long with a time stamp indicating last update of trip samples
     * @return long result of the update
     */
    public long updateTimestampSyncSamplesForTrip(Trip trip, long time) {
        // Returns a plain value, so the call blocks the calling thread until the manager finishes.
        return triplogManager.tripDatabaseService.updateSamplesSyncTimestamp(trip.getUserTripUUID(), time);
    }

    /**
     * Allows to update a single Trip in the database
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.updateTrip(trip))
     *  .subscribe();
     * }
     * </pre>
     *
     * @param trip Trip needs to be a {@link com.bosch.mome.cdl.sdk.model.trip.Trip} object
     * @return Observable<Long> - Observable with a Long identifying the saved trip
     */
    public Observable<Long> updateTrip(Trip trip) {
        return triplogManager.updateTrip(trip);
    }

    /**
     * Allows to delete a trip owning the given Id
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.deleteTripFromWS(trip))
     *  .subscribe();
     * }
     * </pre>
     *
     * @param trip Trip needs to be a {@link com.bosch.mome.cdl.sdk.model.trip.Trip} object
     * @return Observable<Trip> - Observable with a Trip object, which can be read asynchronously
     */
    public Observable<Trip> deleteTripFromWS(Trip trip) {
        return triplogManager.deleteTripFromWS(trip);
    }

    /**
     * Allows to delete a single Trip from the database
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.deleteTrip(trip))
     *  .subscribe();
     * }
     * </pre>
     *
     * @param trip Trip needs to be a {@link com.bosch.mome.cdl.sdk.model.trip.Trip} object
     * @return Observable<Long> - Observable with a Long identifying the deleted trip
     */
    public Observable<Long> deleteTrip(Trip trip) {
        return triplogManager.deleteTrip(trip);
    }

    /**
     * Allows to delete a single Trip from the database directly
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * long deletedId = SDKCareBus.appSession.getTriplogProvider().deleteTripFromDB(trip);
     * }
     * </pre>
     *
     * @param trip Trip needs to be a {@link com.bosch.mome.cdl.sdk.model.trip.Trip} object
     * @return Long with the deleted id
     */
    public Long deleteTripFromDB(Trip trip) {
        // Returns a plain value, so the call blocks the calling thread until the manager finishes.
        return triplogManager.tripDatabaseService.deleteByUuid(trip);
    }

    /**
     * Allows to delete all Trips from DB which are associated with a given vehicle identifier (VID)
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.deleteAllTripsByVidFromDB(vid))
     *  .subscribe();
     * }
     * </pre>
     *
     * @param vid String with a car id
     * @return Observable<Integer> - Observable with an integer of how many trips have been deleted
     */
    public Observable<Integer> deleteAllTripsByVidFromDB(String vid) {
        return triplogManager.tripDatabaseService.deleteByVehicleId(vid);
    }

    public void deleteSamplesFromDB(String tripUUID) {
        triplogManager.tripDatabaseService.deleteSamples(tripUUID);
    }

    /**
     * Allows to register an Observable for all Trip objects available in DB
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getTrips())
     *  .subscribe();
     * }
     * </pre>
     *
     * @return Observable<List<Trip>> - Observable with a list of trips
     */
    public Observable<List<Trip>> getTrips() {
        // The public name differs from the manager method it delegates to.
        return triplogManager.getVehiclesTrips();
    }

    /**
     * Allows to return all not synchronized Trip objects available in DB
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getNotSyncedTrips())
     *  .subscribe();
     * }
     * </pre>
     *
     * @return Observable<List<Trip>> - Observable with a list of trips
     */
    public Observable<List<Trip>> getNotSyncedTrips() {
        return Observable.<List<Trip>>just(triplogManager.tripDatabaseService.getNeedingSync());
    }

    /**
     * Allows to return information about if local persistence has potentially not synced Trip objects
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.haveNotSyncedTrips())
     *  .subscribe();
     * }
     * </pre>
     *
     * @return Observable<Boolean> - True, when not synced Trip objects are available, false in other cases
     */
    public Observable<Boolean> haveNotSyncedTrips() {
        return Observable.just(triplogManager.tripDatabaseService.hasPendingSync());
    }

    /**
     * Allows to register an Observable for all Trip objects available in persistence, but only gain access to those, which are associated with a single carId
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getTripsByVehicleId(vid))
     *  .retryWhen {it -> it.delay(1, TimeUnit.SECONDS).take(3)}
     *  .subscribe{showToast(this, "Get trips with date range: success", LENGTH_SHORT)}
     * }
     * </pre>
     *
     * @param carId String with a car id
     * @return Observable<List<Trip>> - Observable with a list of trip objects, which can be read asynchronously
     */
    public Observable<List<Trip>> getTripsByVehicleId(String carId) {
        // Passes a null trip type and zero year, month and day to the manager's filtered overload.
        // How these are read is decided by the manager.
        return triplogManager.loadTrips(carId, null, 0, 0, 0);
    }

    /**
     * Allows to register an Observable for all Trip objects available in persistence, but only gain access to those, which are associated with a single carId and a time stamp
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getTripsByVehicleId(vid, TripType.INDIVIDUAL, 2020, 6, 10))
     *  .retryWhen {it -> it.delay(1, TimeUnit.SECONDS).take(3)}
     *  .subscribe{showToast(this, "Get trips with date range: success", LENGTH_SHORT)}
     * }
     * </pre>
     *
     * @param carId String with a car id
     * @param tripType Trip type needs to be a {@link com.bosch.mome.cdl.sdk.model.triplog.TripType} object
     * @param year Int with year
     * @param month Int with month
     * @param day Int with day
     * @return Observable<List<Trip>> - Observable with a list of trip objects, which can be read asynchronously
     */
    public Observable<List<Trip>> getTripsByVehicleId(String carId, TripType tripType, int year, int month, int day) {
        return triplogManager.loadTrips(carId, tripType, year, month, day);
    }

    /**
     * Allows to register an Observable for all Trip objects available in persistence, but only gain access to those, which are associated with a single carId and a time stamp
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getIndividualTrips(car1, TripType.INDIVIDUAL, 2020, 6, 10))
     *  .retryWhen {it -> it.delay(1, TimeUnit.SECONDS).take(3)}
     *  .subscribe{showToast(this, "Get trips with date range: success", LENGTH_SHORT)}
     * }
     * </pre>
     *
     * @param carId String with a car id
     * @param tripType Trip type needs to be a {@link com.bosch.mome.cdl.sdk.model.triplog.TripType} object
     * @param year Int with year
     * @param month Int with month
     * @param day Int with day
     * @return Observable<Trip> - Observable with a of trip objects, which can be read asynchronously
     */
    public Observable<Trip> getIndividualTrips(String carId, TripType tripType, int year, int month, int day) {
        return triplogManager.getIndividualTrips(carId, tripType, year, month, day);
    }

    /**
     * Allows to register an Observable for all Trip objects available in persistence, but only gain access to those, which are associated with a single carId and a time stamp
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getCalculatedTrips(vid, 2020, 6))
     *  .subscribe();
     * }
     * </pre>
     *
     * @param carId String with a car id
     * @param year Int with year
     * @param month Int with month
     * @return Observable<Trip> - Observable with a of trip objects, which can be read asynchronously
     */
    public Observable<Trip> getCalculatedTrips(String carId, int year, int month) {
        return triplogManager.getCalculatedTrips(carId, year, month);
    }

    /**
     * Allows to retrieve all Trip objects, for which the modification field of the trip is set to true
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * List<Trip> tripsWithEdit = SDKCareBus.appSession.getTriplogProvider().getTripsModifiedSimple();
     * }
     * </pre>
     *
     * @return List<Trip> - List of trip object, which are marked as 'modifications'
     */
    public List<Trip> getTripsModifiedSimple() {
        return triplogManager.tripDatabaseService.getPendingSync();
    }

    /**
     * Allows to retrieve trip data from WebService
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getTripsWithAccess())
     *  .subscribe();
     * }
     * </pre>
     *
     * @return Observable<TripResponse> - Observable with a reference to a TripResponse object received from a WebService and will be asynchronously updated
     */
    public Observable<TripResponse> getTripsWithAccess() {
        // The public name differs from the manager method it delegates to.
        return triplogManager.fetchTrips();
    }

    /**
     * Allows to retrieve all samples available in DB
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * List<TripSample> availableSamples = SDKCareBus.appSession.getTriplogProvider().getTripsSamples();
     * }
     * </pre>
     *
     * @return List<TripSample> - list of saved data points in the DB
     */
    public List<TripSample> getTripsSamples() {
        return triplogManager.tripDatabaseService.getAllSamples();
    }

    /**
     * Allows to retrieve all samples for a given Trip owning the trip identifier
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getTripSamples(uuid))
     *  .subscribe();
     * }
     * </pre>
     *
     * @param uuid String with the tripUUID identifier
     * @return Observable<List<TripSample>> - Observable with a list of trip data object for a specific trip, which can be read asynchronously
     */
    public Observable<List<TripSample>> getTripSamples(String uuid) {
        return Observable.<List<TripSample>>just(triplogManager.tripDatabaseService.getSampleList(uuid));
    }

    /**
     * Allows to save a sample associated with a given Trip owning the trip identifier
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.saveTripSample(tripSample, tripUUID))
     *  .subscribe();
     * }
     * </pre>
     *
     * @param tripSample Trip sample needs to be a {@link com.bosch.mome.cdl.sdk.model.trip.TripSample} object
     * @param tripUUID String with the tripUUID identifier
     * @return Observable<Long> - Observable with a Long, which can be read asynchronously
     */
    public Observable<Long> saveTripSample(TripSample tripSample, String tripUUID) {
        return Observable.just(triplogManager.saveTripSample(tripSample, tripUUID));
    }

    /**
     * Allows to synchronise trip samples with a WebService
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.sendSamples(tripSamples))
     *  .retryWhen {it -> it.delay(1, TimeUnit.SECONDS).take(3)}
     *  .subscribe{showToast(this, "Provide samples to trip: success", LENGTH_SHORT)}
     * }
     * </pre>
     *
     * @param tripSamples list of {@link com.bosch.mome.cdl.sdk.model.trip.TripSample} objects
     * @return Observable<ResponseBody> - Observable with a reference for a ResponseBody object, the response received from the backend
     */
    public Observable<ResponseBody> sendSamples(List<TripSample> tripSamples) {
        return triplogManager.sendSamples(tripSamples);
    }

    /**
     * Allows to retrieve trip samples from a WebService, requires a unique Trip identifier
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getSamplesFromWS(tripUUID, 50))
     *  .retryWhen {it -> it.delay(1, TimeUnit.SECONDS).take(3)}
     *  .subscribe({showToast(this, "Read provided samples from Trip (" + count + "): success", LENGTH_SHORT)}, {showToast(this, "Read provided samples: failed", LENGTH_SHORT)})
     * }
     * </pre>
     *
     * @param tripUUID String with the tripUUID identifier
     * @param count Long with the number of samples to request
     * @return Observable<List<TripSample>> - Observable with a list of samples, which can be read asynchronously
     */
    public Observable<List<TripSample>> getSamplesFromWS(String tripUUID, long count) {
        return triplogManager.getSamplesFromWS(tripUUID, count);
    }

    /**
     * Allows to synchronise a set of trip samples in Data Base
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.syncSamplesInDB(tripUUID, count))
     *  .retryWhen {it -> it.delay(1, TimeUnit.SECONDS).take(3)}
     *  .subscribe{showToast(this, "Synchronize Samples in DB: success", LENGTH_SHORT)}
     * }
     * </pre>
     *
     * @param tripUUID String with the tripUUID identifier
     * @param count Long with the number of samples to request
     * @return Observable<Boolean> - Observable with a value, indicating the process success as a boolean, which can be read asynchronously
     */
    public Observable<Boolean> syncSamplesInDB(String tripUUID, long count) {
        return triplogManager.syncSamples(tripUUID, count);
    }

    /**
     * Allows to retrieve all trip samples newer than the last sample synchronisation
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * List<TripSample> availableNewSamples = SDKCareBus.appSession.getTriplogProvider().getNewTripSamples();
     * }
     * </pre>
     *
     * @return List<TripSample> - list of new samples
     */
    public List<TripSample> getNewTripSamples() {
        return triplogManager.getNewTripSamples();
    }

    /**
     * Allows to retrieve all trip samples for a given trip newer than its last sample synchronisation
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getTripByUUID(tripUUID))
     *  .retryWhen {it -> it.delay(1, TimeUnit.SECONDS).take(3)}
     *  .subscribe {trip ->
     *      provider.getNewTripSamplesForTrip(trip!!)
     *      showToast(this, "Read new trip specific samples of Trip (" + tripUUID + "): success", LENGTH_SHORT)
     *      }
     * }
     * </pre>
     *
     * @param trip Trip needs to be a {@link com.bosch.mome.cdl.sdk.model.trip.Trip} object
     * @return List<TripSample> - list of new samples
     */
    public List<TripSample> getNewTripSamplesForTrip(Trip trip) {
        return triplogManager.getNewTripSamplesForTrip(trip);
    }

    /**
     * Allows to retrieve the number of samples for a specific Trip
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * long tripSamples = SDKCareBus.appSession.getTriplogProvider().getSamplesSize(tripUUID);
     * }
     * </pre>
     *
     * @return long - samples size
     */
    public long getSamplesSize(String tripUUID) {
        return triplogManager.tripDatabaseService.getSampleCount(tripUUID);
    }

    /**
     * Allows to fetch a trip object from persistence owning the trip identifier
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getTripByUUID(tripUUID))
     *  .retryWhen {it -> it.delay(1, TimeUnit.SECONDS).take(3)}
     *  .subscribe{trip -> trip.getUserTripUUID()!!}
     * }
     * </pre>
     *
     * @param uuid String with the tripUUID identifier
     * @return Observable<Trip> - Observable with a reference to a Trip object, which can be read asynchronously
     */
    public Observable<Trip> getTripByUUID(String uuid) {
        return triplogManager.getTripByUUID(uuid);
    }

    /**
     * Returns the Trip associated to a TripUUID.
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * Trip trip = SDKCareBus.appSession.getTriplogProvider().getTripByUUIDSimple(uuid);
     * }
     * </pre>
     *
     * @param uuid String with the tripUUID identifier
     * @return Trip - Reference to objects trip
     */
    public Trip getTripByUUIDSimple(String uuid) {
        // Returns a plain value, so the call blocks the calling thread until the manager finishes.
        return triplogManager.tripDatabaseService.getByUuid(uuid);
    }

    /**
     * Ends the Trip associated to a given TripUUID.
     *
     * This method is deprecated. Please use endTrip(Trip) instead.
     *
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.endTrip(uuid))
     *  .retryWhen {it -> it.delay(1, TimeUnit.SECONDS).take(3)}
     *  .subscribe{showToast(this, "End trip (" + uuid + "): success: " + success, LENGTH_SHORT)}
     * }
     * </pre>
     *
     * @param uuid String with the tripUUID identifier
     * @return Observable<Trip> - Observable with a reference to a Trip object, which can be read asynchronously
     */
    @Deprecated
    public Observable<Trip> endTrip(String uuid) {
        // Looks the trip up first and ends each trip the lookup emits. If the lookup emits
        // nothing, no trip is ended. A lookup error reaches the subscriber without endTrip being
        // called.
        return triplogManager.getTripByUUID(uuid).flatMap(triplogManager::endTrip);
    }

    /**
     * Ends the given Trip.
     *
     * @param trip trip to end; a null trip yields an Observable emitting null
     * @return Observable<Trip> trip - Observable with a reference to the Trip object, which can be read asynchronously
     */
    public Observable<Trip> endTrip(Trip trip) {
        return triplogManager.endTrip(trip);
    }

    /**
     * Allows to return the associated Trip for a given vehicle owning by a carId
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * List<Trip> availableTripsForCar1 = SDKCareBus.appSession.getTriplogProvider().getTripsByVehicleIdWithoutAsync(car1);
     * }
     * </pre>
     *
     * @param carId String with a car id
     * @return List<Trip> - List of Trip objects as a reference
     */
    public List<Trip> getTripsByVehicleIdWithoutAsync(String carId) {
        // Returns a plain value, so the call blocks the calling thread until the manager finishes.
        return triplogManager.getTripsByVehicleIdWithoutAsync(carId);
    }

    /**
     * Allows to return the Trip object before the first trip of a car on a given date
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getTripBeforeFirstTripFromDay(carId, 2020, 6, 10))
     *  .retryWhen {it -> it.delay(1, TimeUnit.SECONDS).take(3)}
     *  .subscribe{
     *       val timestamp = trip?.startAddress?.timestamp?.milliseconds
     *       showToast(this, "Read trip for (" + carId + ") and start date (" + timestamp + "): success", LENGTH_SHORT)
     *  }
     * }
     * </pre>
     *
     * @param carId String with a car id
     * @param year Int with year
     * @param month Int with month
     * @param day Int with day
     * @return Observable<Trip> - Observable with a Trip object, which can be read asynchronously
     */
    public Observable<Trip> getTripBeforeFirstTripFromDay(String carId, int year, int month, int day) {
        return Observable.just(triplogManager.tripDatabaseService.getPreviousTripOfDay(carId, year, month, day));
    }

    /**
     * Allows to return the last available Trip object for a given car
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getLastTripForVehicle(garageVehicle))
     *  .retryWhen {it -> it.delay(1, TimeUnit.SECONDS).take(3)}
     *  .subscribe{trip ->
     *      val timestamp = trip?.startAddress?.timestamp?.milliseconds
     *      showToast(this, "Read last trip start date for (" + carId + ", 1): " + timestamp, LENGTH_SHORT)
     *  }
     * }
     * </pre>
     *
     * @param garageVehicle GarageVehicle object of a car
     * @return Observable<Trip> - Observable with a Trip object, which can be read asynchronously
     */
    public Observable<Trip> getLastTripForVehicle(GarageVehicle garageVehicle) {
        // Delegates to the manager overload that takes a GarageVehicle.
        return triplogManager.getLastTrip(garageVehicle);
    }

    /**
     * Allows to return the last available Trip object for a given car with speed data
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * Trip lastTrip = SDKCareBus.appSession.getTriplogProvider().getLastTripWithSpeed(carId);
     * }
     * </pre>
     *
     * @param carId String with a car id
     * @return Trip - Object, which can be used for last trip references
     */
    public Trip getLastTripWithSpeed(String carId) {
        return triplogManager.tripDatabaseService.getLatestWithSpeed(carId);
    }

    /**
     * Allows to return the last available Trip object for a given car
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.getLastTrip(carId)!!)
     *  .retryWhen {it -> it.delay(1, TimeUnit.SECONDS).take(3)}
     *  .subscribe{trip ->
     *      val timestamp = trip?.endAddress?.timestamp?.milliseconds
     *      showToast(this, "Read last trip (" + carId + ", 2): latest trip (" + timestamp + ")" , LENGTH_SHORT)
     *  }
     * }
     * </pre>
     *
     * @param carId String with a car id
     * @return Observable<Trip> - Observable with a Trip object, which can be read asynchronously
     */
    public Observable<Trip> getLastTrip(String carId) {
        return triplogManager.getLastTrip(carId);
    }

    /**
     * Allows to return the last available Trip object for the current car
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap (provider -> provider.getLastTripForCurrentVehicle())
     *  .retryWhen {it -> it.delay(1, TimeUnit.SECONDS).take(3)}
     *  .subscribe{trip ->
     *      val vehicleId = trip?.endAddress?.vehicleUUID
     *      val timestamp = trip?.endAddress?.timestamp?.milliseconds
     *      showToast(this, "Read latest trip (" + vehicleId + "): " + timestamp , LENGTH_SHORT)
     *  }
     * }
     * </pre>
     *
     * @return Observable<Trip> - Observable with a Trip object, which can be read asynchronously
     */
    public Observable<Trip> getLastTripForCurrentVehicle() {
        // Each vehicle emitted by getCurrentVehicle starts its own last-trip lookup. If no current
        // vehicle is emitted, the result completes without a trip.
        return triplogManager.getCurrentVehicle().flatMap(triplogManager::getLastTrip);
    }

    /**
     * Allows to check whether a trip is in the list of dismissed trips
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * boolean dismissedTrip = SDKCareBus.appSession.getTriplogProvider().isTripDismissed(trip);
     * }
     * </pre>
     *
     * @param trip Trip needs to be a {@link com.bosch.mome.cdl.sdk.model.trip.Trip} object
     * @return boolean - true if the trip has been dismissed, false otherwise
     */
    public boolean isTripDismissed(com.bosch.mome.cdl.sdk.model.trip.Trip trip) {
        // "dismissedTrips" is the same key addTripToIgnoredList writes. Its value is a JSON array
        // of ints, one hash per dismissed trip.
        String dismissedTrips = preferences.getString("dismissedTrips", null);

        if (dismissedTrips == null) {
            return false;
        }

        int[] ignoredHashes = null;
        try {
            // A parse failure is logged and leaves ignoredHashes null. isTripDismissed then
            // returns false instead of throwing.
            ignoredHashes = gson.fromJson(dismissedTrips, int[].class);
        } catch (JsonParseException ex) {
            Timber.d(ex, "Incorrect format of cached data, probably old schema!");
        }

        // Absent, unparsable, JSON-null and empty lists all mean no trip is dismissed. The 24-hour
        // window is not checked here, so an old list keeps matching until the next add replaces
        // it.
        if (ignoredHashes == null || ignoredHashes.length == 0) {
            return false;
        }

        // This hash must be computed exactly as in addTripToIgnoredList, or stored entries will
        // never match. Two different trips with equal hashes are both reported as dismissed.
        int tripHash = computeTripHash(trip);
        for (int ignoredHash : ignoredHashes) {
            if (ignoredHash == tripHash) {
                return true;
            }
        }

        return false;
    }

    /**
     * Allows to add a Trip object to the list of dismissed trips
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.appSession.getTriplogProvider().addTripToIgnoredList(trip);
     * }
     * </pre>
     *
     * @param trip Trip needs to be a {@link com.bosch.mome.cdl.sdk.model.trip.Trip} object
     */
    public void addTripToIgnoredList(com.bosch.mome.cdl.sdk.model.trip.Trip trip) {

        int[] ignoredHashes;
        String dismissedTrips = preferences.getString("dismissedTrips", null);
        if (dismissedTrips != null) {
            try {
                // A value that fails to parse is logged and treated as no list. The branch below
                // then starts a new single-entry list, so unreadable data is overwritten on this
                // call.
                ignoredHashes = gson.fromJson(dismissedTrips, int[].class);
            } catch (JsonParseException ex) {
                Timber.d(ex, "Parsing of ignored trip failed! Probably old data structure");
                ignoredHashes = null;
            }

            // the list is started anew when the last check is older than 24 hours
            long now = System.currentTimeMillis();
            long lastCheck = preferences.getLong("lastCheck", 0L);

            // The list is only extended while "lastCheck" is no more than 24 hours before now and
            // the stored list parsed to at least one entry. Otherwise it is replaced by a list
            // holding just this trip. 1000 * 60 * 60 * 24 is 86,400,000 ms. That fits in an int,
            // so the product cannot overflow before it is widened to long for the subtraction. A
            // missing "lastCheck" reads as 0, which always fails the test and starts a fresh list.
            if (lastCheck >= now - 1000 * 60 * 60 * 24 && ignoredHashes != null && ignoredHashes.length != 0) {
                // The array grows by one element per dismissal, copying all existing entries.
                // There is no duplicate check, so dismissing the same trip twice stores its hash
                // twice. isTripDismissed still gives the same answer.
                ignoredHashes = Arrays.copyOf(ignoredHashes, ignoredHashes.length + 1);
                ignoredHashes[ignoredHashes.length - 1] = computeTripHash(trip);
            } else {
                ignoredHashes = new int[] { computeTripHash(trip) };
            }
        } else {
            // With no stored value, the list starts with this trip alone, whatever "lastCheck"
            // holds.
            ignoredHashes = new int[] { computeTripHash(trip) };
        }

        // "lastCheck" is set to the dismissed trip's end time, not to the current time. So the
        // 24-hour window at the next add is measured from when that trip ended. Both keys are
        // written in one edit so the list and its time stay in step. apply() makes the values
        // visible to later reads at once and writes to disk in the background.
        preferences.edit()
            .putString("dismissedTrips", gson.toJson(ignoredHashes, int[].class))
            .putLong("lastCheck", trip.getEndAddress().getTimestamp().getMilliseconds())
            .apply();
    }

    /**
     * The hash combines the trip UUID, the vehicle id and the end timestamp. Changing any of these
     * on a trip means it no longer matches its stored dismissal. The hash is persisted, so it must
     * not change between runs. That holds because String.hashCode is fixed by the Java
     * specification and the timestamp fold is pure arithmetic.
     */
    private static int computeTripHash(com.bosch.mome.cdl.sdk.model.trip.Trip trip) {
        // The trip must have a non-null user trip UUID, vehicle id, end address and end timestamp,
        // or this throws NullPointerException.
        int hash = ((31 * trip.getUserTripUUID().hashCode()) + trip.getVehicleId().hashCode());
        long timestamp = trip.getEndAddress().getTimestamp().getMilliseconds();
        // The timestamp is folded to an int the same way Long.hashCode does it, by XORing the high
        // 32 bits into the low 32 bits. For 4294967298 (2^32 + 2), the high half is 1 and the low
        // half is 2, giving 3. Int overflow in the multiplications wraps silently, which is
        // expected for a hash.
        return (31 * hash + (int) (timestamp ^ (timestamp >>> 32)));
    }

    /**
     * Allows to check if user has automatic trips in his account
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *  .mapNotNull(ApiSession::triplogProvider)
     *  .flatMap(provider -> provider.hasAutomaticTrips(car1))
     *  .retryWhen {it -> it.delay(1, TimeUnit.SECONDS).take(3)}
     *  .subscribe {isTripAutomated ->
     *       showToast(this, ("hasAutomaticTrips() return " + isTripAutomated + " of car ID " + car1), LENGTH_SHORT)
     *  }
     * }
     * </pre>
     *
     * @param carId String with a car id
     * @return Observable<Boolean> - Observable with a value, indicating the success as a boolean, which can be read asynchronously
     * returns true if user does have trips that were not manually added, false otherwise
     */
    public Observable<Boolean> hasAutomaticTrips(String carId) {
        return triplogManager.hasAutomaticTrips(carId);
    }

    /**
     * Allows to resolve addresses for trips
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *   .mapNotNull(ApiSession::triplogProvider)
     *   .flatMap(provider -> provider.getTripByUUID(tripUUID))
     *   .flatMap(provider::findAddresses)
     *   .subscribe()
     * }
     * </pre>
     *
     * @param trip raw trip input
     * @return Observable<Trip> - Observable with a Trip object with resolved start and end address
     */
    public Observable<Trip> findAddresses(Trip trip) {
        // The public name differs from the manager method it delegates to.
        return triplogManager.resolveAddresses(trip);
    }

    /**
     * Allows to manually calculate trips
     * <br/>
     * Usage:
     * <pre>
     * {@code
     * SDKCareBus.registerApp()
     *    .mapNotNull(ApiSession::triplogProvider)
     *    .flatMap(provider -> provider.calculateTrips())
     * }
     * </pre>
     *
     * @return Observable<Integer> - Observable with total calculated trips
     */
    public Observable<Integer> calculateTrips() {
        return triplogManager.calculateTrips();
    }

    /**
     * Check, if any fuel entries have been made
     *
     * @param vid vehicle id
     * @return observable for fuel entries present
     */
    public Observable<Boolean> hasAnyFuelEntries(String vid) {
        return triplogManager.hasAnyFuelEntries(vid);
    }

    /**
     * Get first trip sample, that has a mileage recording
     *
     * @param tripUUID trip id
     * @return filtered trip sample
     */
    public TripSample getFirstTripSampleWithMileage(String tripUUID) {
        return triplogManager.tripDatabaseService.getSample(tripUUID, false, false, true, null);
    }

    /**
     * Get single speed value for max speed.
     *
     * @param vehicleId vehicle id
     * @return filtered speed value
     */
    public Single<SpeedValue> getMaxSpeed(String vehicleId) {
        return Single.just(triplogManager.tripDatabaseService.getMaxSpeed(vehicleId));
    }


}
