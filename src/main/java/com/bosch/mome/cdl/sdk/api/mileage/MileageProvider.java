package com.bosch.mome.cdl.sdk.api.mileage;

import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableResponses;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableStatus;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.CheckMileageValue;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.internal.AvailableStatusFunction;
import com.bosch.mome.cdl.sdk.internal.LongToMileageFunction;
import com.bosch.mome.cdl.sdk.internal.MileageHashMapFunction;
import com.bosch.mome.cdl.sdk.internal.MileageSaveAction;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageDatabase;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager$1;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.MileageCheckService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.MileageRangeCallable;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBTrip;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.mileage.MileageRange;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.tools.DueDateCalculation;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.Single;

import timber.log.Timber;

/**
 * Mileage API over the mileage database, the trip table, the mileage check service and the
 * due-date calculation.
 */
public class MileageProvider {
    private final MileageCheckService mileageCheckService;
    private final MileageManager mileageManager;
    private final DueDateCalculation dueDateCalculation;

    @Inject
    public MileageProvider(MileageManager mileAgeManager, MileageCheckService mileageCheckService, DueDateCalculation dueDateCalculation) {
        this.mileageManager = mileAgeManager;
        this.mileageCheckService = mileageCheckService;
        this.dueDateCalculation = dueDateCalculation;
    }

    /**
     * Add a newly read mileage entry. This also resets the synced time stamp.
     *
     * @param mileage mileage Meterstand.
     */
    public void addMileageEntry(Mileage mileage) {
        // Timestamp 0 is the reset sync value. The local variants stamp the current time instead.
        mileage.setSynced(new Timestamp(0L));
        // Here the entry is saved before it is published. The local variants publish first and
        // save afterwards.
        MileageDatabase.insert(mileageManager.database, mileage);
        MileageManager.publish(mileage);
    }

    /**
     * Get the latest read mileage.
     *
     * @return The latest read mileage.
     */
    public Observable<Mileage> getLatestMileage(String vehicleId) {
        // Runs the database query at call time rather than on subscription. getMileageForVehicle
        // does the same query.
        return Observable.just(MileageDatabase.getLatestMileage(mileageManager.database, vehicleId));
    }

    /**
     * Gets an Observable reporting a mileage frame for a trip.
     *
     * @param trip The trip
     * @return Observable with mileage frame (start and end)
     */
    public Observable<MileageRange> getMileageFrameForOneTrip(final Trip trip) {
        // The range is read from the trip table immediately, when this method is called.
        return Observable.just(DBTrip.getMileageRangeAroundTrip(mileageCheckService.database.writableDatabase, trip));
    }

    /**
     * Gets a Single reporting a mileage frame for a day.
     *
     * @param startDate start physical data time, for get available value NOT SYNC TIME
     * @return Single with mileage frame (start and end)
     */
    public Single<MileageRange> getMileageAvailableForOneDay(String vehicleId, Timestamp startDate) {
        return Single.defer(MileageRangeCallable.create(mileageCheckService, vehicleId, startDate));
    }
    /**
     * Get estimated date when the next check should happen based on the current mileage.
     *
     * @param vehicleId The vehicle identification.
     * @param mileage The mileage of the vehicle.
     * @return The estimated date in future.
     */
    public Observable<Long> getEstimatedDate(String vehicleId, int mileage) {
        return dueDateCalculation.calculateEstimated(vehicleId, mileage).map(LongToMileageFunction.getInstance());
    }

    /**
     * Get the timestamp in millisecond the given number of days from now.
     *
     * @param durationInDay The duration in days
     * @return The timestamp in millisecond.
     */
    public static Long getTimestampAfterDays(Long durationInDay) {
        // One day is 24 * 60 * 60 * 1000 = 86400000 ms, so 2 days adds 172800000. A null argument
        // throws NullPointerException on unboxing.
        return System.currentTimeMillis() + durationInDay * 86400000L;
    }

    public Observable<Mileage> getMileageForVehicle(String vid) {
        return Observable.just(MileageDatabase.getLatestMileage(mileageManager.database, vid));
    }

    public Observable<Mileage> getCurrentVehicleMileage() {
        return MileageManager.observe();
    }

    public Observable<Integer> deleteAllMileageByVehicleId(String vin) {
        return Observable.just(MileageDatabase.deleteByVehicleId(mileageManager.database, vin));
    }

    public void addMileageEntryLocal(Mileage mileage) {
        // Stamped as synced now, unlike addMileageEntry, which resets the sync time to 0. The
        // entry is then published, saved and passed to the "save Mileage" observer.
        mileage.setSynced(Timestamp.now());
        MileageManager.publish(mileage);
        MileageDatabase.insert(mileageManager.database, mileage);
        Observable.just(mileage).subscribe(new MileageManager$1(mileageManager, "save Mileage"));
    }

    /**
     * The int is taken as meters, so 12000 means 12 km. The entry is typed MANUAL, and both its
     * reading date and its sync time are the current time.
     */
    public void addMileageEntryLocal(String vehicleId, int mileage) {
        Mileage newMileage = new Mileage();
        newMileage.setMileage(new DistanceValue(mileage, DistanceValue.Unit.METER));
        newMileage.setVehicleId(vehicleId);
        newMileage.setMileageDate(new Timestamp(System.currentTimeMillis()));
        newMileage.setType(Mileage.Type.MANUAL);
        newMileage.setSynced(Timestamp.now());
        MileageManager.publish(newMileage);
        MileageDatabase.insert(mileageManager.database, newMileage);
        Observable.just(newMileage).subscribe(new MileageManager$1(mileageManager, "save Mileage"));
    }

    /**
     * Mileage availability:
     * - If the ident status is OK, the Mileage stored for the vehicle is returned.
     * - Otherwise the availableCheck is executed and the Mileage value is checked.
     *
     * @param status    the ident status
     * @param vehicleId the vehicle identification number
     * @return the mileage
     */
    public Observable<Mileage> getMileage(IdentStatus status, String vehicleId) {
        // a null status fails here
        status.name();
        // Only IdentStatus.OK reads the stored mileage. Every other status goes through the
        // available-response check and its MILEAGE status.
        if (status == IdentStatus.OK) {
            return getMileageForVehicle(vehicleId).doOnNext(MileageSaveAction.getInstance());
        } else {
            return AvailableResponses.getInstance().checkAvailableResponse()
                    .flatMap(MileageHashMapFunction.getInstance())
                    .flatMap(AvailableStatusFunction.create(vehicleId));
        }
    }

    /**
     * Only logs. A null mileage after an OK ident is reported, never thrown.
     */
    public static void logMissingMileage(Mileage mileage) {
        if (mileage == null) {
            Timber.w("Mileage for car not exists, but ident got status OK WTF!!!?!?!?!?!?!");
        }
    }

    /**
     * Returns the available status of Mileage from the map
     *
     * @param hashMap the map that should contain the mileage key value pair
     * @return observable from the Mileage value in the map
     */
    public static Observable getAvailableStatusFromMap(HashMap hashMap) {
        // The value is looked up under the key "MILEAGE". A null map throws, and a value that is
        // not an AvailableStatus fails the cast.
        AvailableStatus availableStatus = (AvailableStatus) hashMap.get("MILEAGE");

        // A missing entry counts as NOT_AVAILABLE, so the stream still emits a status instead of
        // null.
        if (availableStatus == null) {
            availableStatus = AvailableStatus.NOT_AVAILABLE;
            Timber.w("MileageProvider AvailableStatus is null, should we care?");
        }

        return Observable.just(availableStatus);
    }

    /**
     * Checks if the mileage is OK
     *
     * @param vehicleId the vehicle identification
     * @param status the availability status
     * @return observable that tells us if the mileage is ok
     */
    public static Observable checkMileageValue(String vehicleId, AvailableStatus status) {
        return CheckMileageValue.getInstance().checkMileage(vehicleId);
    }

}
