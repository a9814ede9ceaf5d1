/*
 * Holds one vehicle trip as a syncable record. Fields marked @Expose carry its JSON form through
 * Gson, and a hand-written Parcel layout lets it pass between Android components. Derived figures
 * such as kilometres driven, miles per gallon and total standing time are computed on request from
 * the start and end addresses, the distance and the consumption, and are not stored. Static
 * helpers keep the last trip sync time in SharedPreferences under a single key. equals and
 * hashCode rest only on the client UUID, the vehicle id and the user id, so the server id and all
 * measurements play no part in identity.
 */
package com.bosch.mome.cdl.sdk.model.trip;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.mome.cdl.sdk.model.CurrencyValue;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.SyncObject;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.UnitOfMeasurement;
import com.bosch.mome.cdl.sdk.model.prefs.LongPreference;
import com.bosch.mome.cdl.sdk.model.value.CapacityValue;
import com.bosch.mome.cdl.sdk.tools.Tools;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Trip extends SyncObject implements Parcelable, TriplogModel {

    public static final String KEY_PREFS_LAST_SYNC_TRIPS = "KEY_PREFS_LAST_SYNC_TRIPS";
    public static final String KEY_TRIP_UUID = "KEY_TRIP_UUID";

    /**
     * Dividing this by a consumption in liters per 100 km gives US miles per gallon, for example
     * 235.21 / 8 ≈ 29.4 mpg.
     */
    public final static double LPKM_TO_MGP = 235.21458333333334;

    /**
     * Multiply kilometres by this to get miles; 100 km gives about 62.14 miles.
     */
    public final static double KM_TO_MILES = 0.6213711899999994;

    /**
     * Approximate US gallons per liter, applied in getAverageFuelConsumptionGalons; getMPG
     * converts through CapacityValue instead of this factor.
     */
    public final static double LITER_TO_GALLON = 0.264;
    protected long timestampSyncSamples = -1;
    private long durationLive;
    private long drivingLiveTime;
    private long fullStandingLiveTime;
    /**
     * Null until setRefuelings is called. Like the live times, this list is neither exposed to
     * Gson nor parceled.
     */
    private List<Refueling> refuelings = null;
    /**
     * Boxed so that null can survive: the Parcel path writes it with writeValue and reads it back
     * as a Boolean, and Gson maps it to the JSON name manual.
     */
    @Expose
    @SerializedName(value = "manual")
    private Boolean isManual;

    private boolean calculated = false;
    /**
     * With serialize = false, the value is read from a JSON id but left out when serializing, so
     * the id is received but never sent back.
     */
    @Expose(serialize = false)
    @SerializedName(value = "id")
    private String tripId;
    @Expose
    private String userTripUUID;
    @Expose
    private long numberOfSamples;
    @Expose
    private Address startAddress;
    @Expose
    private Address endAddress;
    @Expose
    private int drivingIndex;
    @Expose
    private int co2Emissions;
    @Expose
    private CurrencyValue aggregatedCosts;
    @Expose
    private CapacityValue totalConsumption;
    @Expose
    private long drivingTime;
    @Expose
    private SpeedValue maxSpeed;
    @Expose
    private SpeedValue averageSpeed;
    @Expose
    private UnitOfMeasurement averageFuelConsumption;
    @Expose
    private String note;
    @Expose
    private int occasion;
    @Expose
    private String vehicleId;
    @Expose
    private String userId;

    /**
     * Defaults to zero metres, so getMileage can fall back to it before any distance is set.
     */
    @Expose
    private DistanceValue distance = new DistanceValue(0, DistanceValue.Unit.METER);

    @Expose
    private long standingTime;

    @Expose
    private long pauseTime;


    private long avgSpeedCount = 0;

    private float fuelPrice = 0.0f;

    /**
     * A new trip gets a fresh UUID, empty start and end addresses, a zero average speed and a
     * modification time of now. tripId, totalConsumption and maxSpeed stay null until set.
     */
    public Trip(String vehicleId){
        super();
        modified = Timestamp.now();
        userTripUUID = Tools.getUUID();
        startAddress = new Address();
        endAddress = new Address();
        isManual = false;
        this.vehicleId = vehicleId;
        averageSpeed = new SpeedValue(0, SpeedValue.Unit.KILOMETERS_PER_HOUR);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method without the other makes every later field misread. deleted is read
     * twice, first as a byte and later as an int, and the int read decides its final value.
     */
    private Trip(Parcel in) {
        this.tripId = in.readString();
        this.userTripUUID = in.readString();
        this.numberOfSamples = in.readLong();
        this.startAddress = in.readParcelable(Address.class.getClassLoader());
        this.endAddress = in.readParcelable(Address.class.getClassLoader());
        this.drivingIndex = in.readInt();
        this.co2Emissions = in.readInt();
        this.aggregatedCosts = in.readParcelable(CurrencyValue.class.getClassLoader());
        this.totalConsumption = in.readParcelable(CapacityValue.class.getClassLoader());
        this.drivingTime = in.readLong();
        this.maxSpeed = in.readParcelable(SpeedValue.class.getClassLoader());
        this.averageSpeed = in.readParcelable(SpeedValue.class.getClassLoader());
        // Only the number is parceled, and the unit is restored as LITER. A null consumption comes
        // back as 0, because writeToParcel goes through getAverageFuelConsumption.
        this.averageFuelConsumption = new UnitOfMeasurement(in.readDouble(), "LITER");
        this.note = in.readString();
        this.occasion = in.readInt();
        this.vehicleId = in.readString();
        this.deleted = in.readByte() != 0;
        this.userId = in.readString();
        this.isManual = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.calculated = in.readByte() != 0;
        this.distance = in.readParcelable(DistanceValue.class.getClassLoader());
        this.standingTime = in.readLong();
        this.pauseTime = in.readLong();
        this.avgSpeedCount = in.readLong();
        this.fuelPrice = in.readFloat();
        this.modified = new Timestamp(in.readLong());
        this.rev = in.readInt();
        this.deleted = in.readInt()==1;
        this.timestampSync = in.readLong();
    }

    /**
     * Store the last synchronized trips timestamp in sharedPreferences
     */
    public static void setLastSync(SharedPreferences prefs, long lastSync) {
        // Each call wraps the same preference key that getLastSync reads, so the two methods share
        // state only through prefs.
        LongPreference tripsSync = new LongPreference(prefs, KEY_PREFS_LAST_SYNC_TRIPS);
        tripsSync.set(lastSync);
    }

    /**
     * Get the last synchronized trips timestamp from sharedPreferences
     * @return timestamp of the last sync or null if never synced.
     */
    public static Timestamp getLastSync(SharedPreferences prefs) {
        LongPreference tripsSync = new LongPreference(prefs, KEY_PREFS_LAST_SYNC_TRIPS);
        // Checks isSet rather than a sentinel value, so a stored 0 is still returned as a
        // Timestamp.
        if(tripsSync.isSet()){
            return new Timestamp(tripsSync.get());
        }
        return null;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getUserTripUUID() {
        return userTripUUID;
    }

    public void setUserTripUUID(String userTripUUID) {
        this.userTripUUID = userTripUUID;
    }

    public long getNumberOfSamples() {
        return numberOfSamples;
    }

    public void setNumberOfSamples(long numberOfSamples) {
        this.numberOfSamples = numberOfSamples;
    }

    public Address getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(Address startAddress) {
        // A non-null address must already have a timestamp, because its serialize type is set to 2
        // before the address is stored. Storing null makes getMileage, getTripTime,
        // getComparableTimestamp and the mileage-based figures throw when they dereference the
        // address.
        if (startAddress != null) {
            startAddress.getTimestamp().setSerializeType(2);
        }
        this.startAddress = startAddress;
    }

    public Address getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(Address endAddress) {
        if (endAddress != null) {
            endAddress.getTimestamp().setSerializeType(2);
        }
        this.endAddress = endAddress;
    }

    public int getDrivingIndex() {
        return drivingIndex;
    }

    public void setDrivingIndex(int drivingIndex) {
        this.drivingIndex = drivingIndex;
    }

    public int getCo2Emissions() {
        return co2Emissions;
    }

    public void setCo2Emissions(int co2Emissions) {
        this.co2Emissions = co2Emissions;
    }

    public CurrencyValue getAggregatedCosts() {
        return aggregatedCosts;
    }

    public void setAggregatedCosts(CurrencyValue aggregatedCosts) {
        this.aggregatedCosts = aggregatedCosts;
    }

    public CapacityValue getTotalConsumption() {
        // Returns a fresh zero-liter value instead of null. It is not stored, so changing the
        // returned object leaves the trip unchanged.
        if(totalConsumption == null) {
            return new CapacityValue(0, CapacityValue.Unit.LITER);
        }
        return totalConsumption;
    }

    public void setTotalConsumption(CapacityValue totalConsumption) {
        this.totalConsumption = totalConsumption;
    }

    public long getDrivingTime() {
        return drivingTime;
    }

    public void setDrivingTime(long drivingTime) {
        this.drivingTime = drivingTime;
    }

    /**
     * Utility method to get the {@link #drivingTime} in millis
     *
     * @return driving time in millis
     */
    public long getDrivingTimeMillis() {
        // drivingTime is kept in seconds; 90 s becomes 90 000 ms.
        return drivingTime * 1000;
    }

    public SpeedValue getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(SpeedValue maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public SpeedValue getAverageSpeed() {
        // An unset average speed reads as a fresh 0 km/h value that is not stored on the trip.
        if(averageSpeed == null) {
            return new SpeedValue(0, SpeedValue.Unit.KILOMETERS_PER_HOUR);
        }
        return averageSpeed;
    }

    public void setAverageSpeed(SpeedValue averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public double getAverageFuelConsumption() {
        if(averageFuelConsumption == null) {
            return 0;
        }
        return averageFuelConsumption.getValue();
    }

    public void setAverageFuelConsumption(double averageFuelConsumption) {
        this.averageFuelConsumption = new UnitOfMeasurement(averageFuelConsumption, "LITER");
    }

    public double getAverageFuelConsumptionGalons() {
        // Miles from the odometer difference divided by US gallons derived from the average
        // consumption. Start 10 000 000 m and end 10 100 000 m give 100 km, about 62.14 miles; an
        // average of 8 becomes 2.112 gallons, giving about 29.4. An average of 0 makes the divisor
        // zero, so the double result is Infinity, or NaN when the distance is also 0.
        return (endAddress.getMileage(DistanceValue.Unit.METER) - startAddress.getMileage(DistanceValue.Unit.METER)) / 1000.0 * KM_TO_MILES / (getAverageFuelConsumption() * LITER_TO_GALLON);
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getOccasion() {
        return occasion;
    }

    public void setOccasion(int occasion) {
        this.occasion = occasion;
    }

    public double getMileage(){
        // Uses the odometer difference only when both addresses report positive mileage; otherwise
        // it uses the stored distance. Start 5 000 m and end 17 500 m give 12.5 km; if either
        // mileage is 0, a distance of 8 000 m gives 8.0.
        if(getStartAddress().getMileage(DistanceValue.Unit.METER)>0 && getEndAddress().getMileage(DistanceValue.Unit.METER)>0) {
            return (endAddress.getMileage(DistanceValue.Unit.METER) - startAddress.getMileage(DistanceValue.Unit.METER)) / 1000.0;
        } else {
            return getDistance().getValue(DistanceValue.Unit.KILOMETER);
        }
    }

    /**
     * Return the trip refuelings. May be null if the refuelings were not loaded.
     *
     * @return trip refuelings
     */
    public List<Refueling> getRefuelings() {
        return refuelings;
    }

    public void setRefuelings(List<Refueling> refuelings) {
        this.refuelings = refuelings;
    }

    /**
     * Get the time between the start and the end address timestamps.
     *
     * @return time between the two addresses
     */
    public Timestamp getTripTime() {
        // The result is a duration in milliseconds wrapped in a Timestamp, not a point in time. It
        // is negative if the end timestamp precedes the start timestamp.
        return new Timestamp(endAddress.getTimestamp().getMilliseconds() - startAddress.getTimestamp().getMilliseconds());
    }

    public long getFullStandingTime() {
        // Sum of standing and pause seconds; 120 and 30 give 150 here, or 150 000 from the millis
        // variant.
        return standingTime + pauseTime;
    }

    public long getFullStandingTimeMillis() {
        return (standingTime + pauseTime) * 1000;
    }

    public long getStandingTime() {
        return standingTime;
    }

    public void setStandingTime(long standingTime) {
        this.standingTime = standingTime;
    }

    /**
     * Utility method to get the {@link #standingTime} in millis
     *
     * @return standing time in millis
     */
    public long getStandingTimeMillis() {
        return standingTime * 1000;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    /**
     * Utility method to get the {@link #pauseTime} in millis
     *
     * @return pause time in millis
     */
    public long getPauseTimeMillis(){
        return pauseTime * 1000;
    }

    public Boolean isManual() {
        return isManual;
    }

    public void setIsManual(Boolean isManual) {
        this.isManual = isManual;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isCalculated() {
        return calculated;
    }

    public void setCalculated(boolean calculated) {
        this.calculated = calculated;
    }

    public DistanceValue getDistance() {
        return distance;
    }

    public void setDistance(DistanceValue distance) {
        this.distance = distance;
    }

    public long getAvgSpeedCount() {
        return avgSpeedCount;
    }

    public void setAvgSpeedCount(long avgSpeedCount) {
        this.avgSpeedCount = avgSpeedCount;
    }

    public float getFuelPrice() {
        return fuelPrice;
    }

    public void setFuelPrice(float fuelPrice) {
        this.fuelPrice = fuelPrice;
    }

    @Override
    public double getComparableTimestamp() {
        // Returns the start time in milliseconds as this trip's timestamp key for TriplogModel, so
        // a start address is required.
        return startAddress.getTimestamp().getMilliseconds();
    }

    @Override
    public double getComparableMileage() {
        // Start mileage in metres is the mileage key; a trip with no odometer reading yields
        // whatever the start address reports.
        return getStartAddress().getMileage(DistanceValue.Unit.METER);
    }

    public double getMPG(){
        // Odometer miles divided by total consumption in US gallons. An unset consumption becomes
        // a zero-liter value, giving a zero divisor and an Infinity or NaN result. 100 km (about
        // 62.14 miles) over 5 gallons gives about 12.43.
        return (endAddress.getMileage(DistanceValue.Unit.METER) - startAddress.getMileage(DistanceValue.Unit.METER)) / 1000.0 * KM_TO_MILES / ((getTotalConsumption()==null)?0:getTotalConsumption().getValue(CapacityValue.Unit.GALLON_LIQUID_US));
    }

    public void generateNewUUID() {
        // Replacing the UUID changes equals and hashCode. A trip held in a hash-based collection
        // must be removed before this call and added again after it.
        userTripUUID = Tools.getUUID();
    }

    public long getTimestampSyncSamples() {
        return timestampSyncSamples;
    }

    public void setTimestampSyncSamples(long timestampSyncSamples) {
        this.timestampSyncSamples = timestampSyncSamples;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The deprecated fields are neither exposed nor parceled and live only in this instance.
     */
    @Deprecated
    private int latestEngineSpeed;
    @Deprecated
    private double latestSpeed;

    @Deprecated
    public int getLatestEngineSpeed() {
        return latestEngineSpeed;
    }

    @Deprecated
    public void setLatestEngineSpeed(int latestEngineSpeed) {
        this.latestEngineSpeed = latestEngineSpeed;
    }

    @Deprecated
    public double getLatestSpeed() {
        return latestSpeed;
    }

    @Deprecated
    public void setLatestSpeed(double latestSpeed) {
        this.latestSpeed = latestSpeed;
    }

    public long getDrivingLiveTime() {
        return drivingLiveTime;
    }

    public void setDrivingLiveTime(long drivingLiveTime) {
        this.drivingLiveTime = drivingLiveTime;
    }

    public long getFullStandingLiveTime() {
        return fullStandingLiveTime;
    }

    public void setFullStandingLiveTime(long fullStandingLiveTime) {
        this.fullStandingLiveTime = fullStandingLiveTime;
    }

    public long getDurationLive() {
        return durationLive;
    }

    public void setDurationLive(long durationLive) {
        this.durationLive = durationLive;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the private Parcel constructor field for field. The addresses are
        // written with flags 0, while the other nested parcelables get the caller's flags.
        // modified must be non-null here, because its milliseconds are read directly.
        dest.writeString(this.tripId);
        dest.writeString(this.userTripUUID);
        dest.writeLong(this.numberOfSamples);
        dest.writeParcelable(this.startAddress, 0);
        dest.writeParcelable(this.endAddress, 0);
        dest.writeInt(this.drivingIndex);
        dest.writeInt(this.co2Emissions);
        dest.writeParcelable(this.aggregatedCosts, flags);
        dest.writeParcelable(this.totalConsumption, flags);
        dest.writeLong(this.drivingTime);
        dest.writeParcelable(this.maxSpeed, flags);
        dest.writeParcelable(this.averageSpeed, flags);
        dest.writeDouble(getAverageFuelConsumption());
        dest.writeString(this.note);
        dest.writeInt(this.occasion);
        dest.writeString(this.vehicleId);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.userId);
        dest.writeValue(this.isManual);
        dest.writeByte(this.calculated ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.distance, flags);
        dest.writeLong(this.standingTime);
        dest.writeLong(this.pauseTime);
        dest.writeLong(this.avgSpeedCount);
        dest.writeFloat(this.fuelPrice);
        dest.writeLong(this.modified.getMilliseconds());
        dest.writeInt(this.rev);
        dest.writeInt(this.deleted?1:0);
        dest.writeLong(this.timestampSync);
    }

    @Override
    public boolean equals(Object o) {
        // Compares userTripUUID, vehicleId and userId with null-safe checks only. Two copies of a
        // trip with different measurements or server ids are therefore equal.
        if (this == o) return true;

        if (!(o instanceof Trip)) return false;

        Trip trip = (Trip) o;

        if (userTripUUID != null ? !userTripUUID.equals(trip.userTripUUID) : trip.userTripUUID != null) return false;
        if (vehicleId != null ? !vehicleId.equals(trip.vehicleId) : trip.vehicleId != null) return false;

        return userId != null ? userId.equals(trip.userId) : trip.userId == null;

    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier scheme over the same three fields as equals, so equal trips hash
        // alike; a null field contributes 0.
        int result = 0;
        result = 31 * result + (userTripUUID != null ? userTripUUID.hashCode() : 0);
        result = 31 * result + (vehicleId != null ? vehicleId.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        return result;
    }

    /**
     * Required by the Android Parcelable contract; it delegates to the private constructor, so
     * both share the field order of writeToParcel.
     */
    public static final Parcelable.Creator<Trip> CREATOR = new Parcelable.Creator<Trip>() {
        @Override
        public Trip createFromParcel(Parcel source) {
            return new Trip(source);
        }

        @Override
        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };

    @Override
    public String toString() {
        // Includes refuelings and timestampSyncSamples, which are not parceled. It leaves out the
        // live times and the inherited modified, rev, deleted and timestampSync values.
        return "Trip{" +
                "tripId='" + tripId + '\'' +
                ", userTripUUID='" + userTripUUID + '\'' +
                ", numberOfSamples=" + numberOfSamples +
                ", startAddress=" + startAddress +
                ", endAddress=" + endAddress +
                ", drivingIndex=" + drivingIndex +
                ", co2Emissions=" + co2Emissions +
                ", aggregatedCosts=" + aggregatedCosts +
                ", totalConsumption=" + totalConsumption +
                ", drivingTime=" + drivingTime +
                ", maxSpeed=" + maxSpeed +
                ", averageSpeed=" + averageSpeed +
                ", averageFuelConsumption=" + averageFuelConsumption +
                ", note='" + note + '\'' +
                ", occasion=" + occasion +
                ", vehicleId='" + vehicleId + '\'' +
                ", userId='" + userId + '\'' +
                ", refuelings=" + refuelings +
                ", isManual=" + isManual +
                ", calculated=" + calculated +
                ", distance=" + distance +
                ", standingTime=" + standingTime +
                ", pauseTime=" + pauseTime +
                ", avgSpeedCount=" + avgSpeedCount +
                ", fuelPrice=" + fuelPrice +
                ", timestampSyncSamples=" + timestampSyncSamples +
                '}';
    }
}
