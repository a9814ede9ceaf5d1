/*
 * Holds one recorded sample of a trip, tying a trip UUID, user and vehicle to a timestamp and to
 * GPS, accelerator and dongle readings, for Gson serialization of the exposed fields. A sample is
 * built either empty at the current time and filled later through setters or the
 * addGps/addDongleData helpers, or all at once from a millisecond time and readings. Every path
 * that assigns the timestamp through this class also calls setSerializeType(2) on it. Static
 * helpers keep two last-sync times in SharedPreferences as milliseconds, one for samples and one
 * for refuel samples.
 */
package com.bosch.mome.cdl.sdk.model.trip;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.model.MainModel;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.prefs.LongPreference;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class TripSample extends MainModel {
    @Expose
    private String userTripUUID;
    @Expose
    @SerializedName(value = "timeslot")
    private Timestamp timestamp;
    @Expose
    private String userId;
    @Expose
    private String vehicleId;
    @Expose
    private Gps gps;
    @Expose
    private Accelerator accelerator;
    @Expose
    @SerializedName(value = "dongle")
    private DongleData dongleData;
    @Expose(deserialize = false)
    @SerializedName(value = "id")
    private String tripSampleId;
    /**
     * Stays 0 unless set or copied, since neither of the field-setting constructors assigns it.
     */
    @Expose
    private long tripOrderNumber;

    /**
     * The two keys keep sample and refuel sync times apart, so updating one never touches the
     * other.
     */
    public static final String KEY_PREFS_LAST_SYNC_SAMPLES = "KEY_PREFS_LAST_SYNC_SAMPLES";
    public static final String KEY_PREFS_LAST_SYNC_REFUEL_SAMPLES = "KEY_PREFS_LAST_SYNC_REFUEL_SAMPLES";

    /**
     * Shallow copy: the new sample shares the same Timestamp, Gps, Accelerator and DongleData
     * objects as the source, so changing one of them is seen through both samples. The inherited
     * id and timestamp fields are copied as well.
     */
    public TripSample(TripSample sample) {
        this.id = sample.id;
        this.timestampCreated = sample.timestampCreated;
        this.timestampModified = sample.timestampModified;
        this.timestampDeleted = sample.timestampDeleted;
        this.tripSampleId = sample.tripSampleId;
        this.userTripUUID = sample.userTripUUID;
        this.timestamp = sample.timestamp;
        this.gps = sample.gps;
        this.accelerator = sample.accelerator;
        this.dongleData = sample.dongleData;
        this.tripOrderNumber = sample.tripOrderNumber;
        this.userId = sample.userId;
        this.vehicleId = sample.vehicleId;
    }

    /**
     * Stamps both the creation time and the sample time with the current clock; gps, accelerator,
     * dongle data and the order number stay unset until setters or the add methods fill them.
     */
    public TripSample(String userTripUUID, String userId, String vehicleId) {
        timestampCreated = Calendar.getInstance().getTimeInMillis();
        this.timestamp = Timestamp.now();
        this.userTripUUID = userTripUUID;
        this.userId = userId;
        this.vehicleId = vehicleId;
        this.timestamp.setSerializeType(2);
    }

    /**
     * The sample time comes from the given milliseconds, while timestampCreated still records when
     * the object was built, so the two can differ.
     */
    public TripSample(long timestamp, String userTripUUID, String userId, String vehicleId, Gps gps, Accelerator accelerator, DongleData dongleData) {
        timestampCreated = Calendar.getInstance().getTimeInMillis();
        this.userTripUUID = userTripUUID;
        this.userId = userId;
        this.vehicleId = vehicleId;
        this.timestamp = new Timestamp(timestamp);
        this.gps = gps;
        this.accelerator = accelerator;
        this.dongleData = dongleData;
        this.timestamp.setSerializeType(2);
    }

    /**
     * Stores only the milliseconds of lastSync, so lastSync must not be null.
     */
    public static void setLastSync(SharedPreferences sharedPreferences, Timestamp lastSync) {
        LongPreference prefs =
                new LongPreference(sharedPreferences, KEY_PREFS_LAST_SYNC_SAMPLES);
        prefs.set(lastSync.getMilliseconds());
    }

    public static Timestamp getLastSync(SharedPreferences sharedPreferences) {
        LongPreference prefs =
                new LongPreference(sharedPreferences, KEY_PREFS_LAST_SYNC_SAMPLES);

        // Returns null instead of a default until setLastSync has stored a value.
        if (prefs.isSet()) {
            return new Timestamp(prefs.get());
        } else {
            return null;
        }
    }

    public static void setLastRefuelSync(SharedPreferences sharedPreferences, Timestamp lastSync) {
        LongPreference prefs =
                new LongPreference(sharedPreferences, KEY_PREFS_LAST_SYNC_REFUEL_SAMPLES);
        prefs.set(lastSync.getMilliseconds());
    }

    public static Timestamp getLastRefuelSync(SharedPreferences sharedPreferences) {
        LongPreference prefs =
                new LongPreference(sharedPreferences, KEY_PREFS_LAST_SYNC_REFUEL_SAMPLES);

        // Returns null until setLastRefuelSync has stored a value; sample sync times are kept
        // under the other key.
        if (prefs.isSet()) {
            return new Timestamp(prefs.get());
        } else {
            return null;
        }
    }


    public String getTripSampleId() {
        return tripSampleId;
    }

    public void setTripSampleId(String tripSampleId) {
        this.tripSampleId = tripSampleId;
    }

    public String getUserTripUUID() {
        return userTripUUID;
    }

    public void setUserTripUUID(String userTripUUID) {
        this.userTripUUID = userTripUUID;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    /**
     * The given Timestamp must be non-null, because setSerializeType is called on it directly.
     */
    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
        this.timestamp.setSerializeType(2);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = new Timestamp(timestamp);
        this.timestamp.setSerializeType(2);
    }

    public Gps getGps() {
        return gps;
    }

    public void setGps(Gps gps) {
        this.gps = gps;
    }

    public Accelerator getAcceleration() {
        return accelerator;
    }

    public void setAcceleration(Accelerator accelerator) {
        this.accelerator = accelerator;
    }

    public DongleData getDongleData() {
        return dongleData;
    }

    public void setDongleData(DongleData dongleData) {
        this.dongleData = dongleData;
    }

    public long getTripOrderNumber() {
        return tripOrderNumber;
    }

    public void setTripOrderNumber(long tripOrderNumber) {
        this.tripOrderNumber = tripOrderNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Takes over the other sample's dongle data reference, replacing this one's even when the
     * other's is null.
     */
    public void addDongleData(TripSample sample) {
        this.dongleData = sample.dongleData;
    }

    /**
     * Takes over the other sample's Gps reference, replacing this one's even when the other's is
     * null.
     */
    public void addGps(TripSample sample) {
        this.gps = sample.gps;
    }
}
