/*
 * Models a refueling event that extends SyncObject, is serialized by Gson through its @Expose
 * fields, and is passed between Android components as a Parcelable. Simple numeric accessors hide
 * nested objects: mileage is a Mileage, cost and price per litre sit in the inner CostEntry,
 * Amount and CurrencyValue objects, and volume is a UnitOfMeasurement tagged LITER. writeToParcel
 * and the private Parcel constructor must handle the same values in the same order. The two
 * getComparable methods give the event time in milliseconds and the mileage in metres as doubles
 * for the TriplogModel interface.
 */
package com.bosch.mome.cdl.sdk.model.trip;

import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.SyncObject;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.UnitOfMeasurement;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.google.gson.annotations.Expose;

public class Refueling extends SyncObject implements Parcelable, TriplogModel {

    /* -- id  - mileage -- */
    @Expose
    private Long eventId = null;
    @Expose
    private String vehicleId;
    @Expose
    private String userId;
    @Expose
    private long tripId;
    @Expose
    private Timestamp eventTimestamp;
    @Expose
    private Mileage mileage = new Mileage();

    /* -- costs --*/
    @Expose
    private CostEntry cost = new CostEntry();
    @Expose
    private CurrencyValue costPerGasUnit = new CurrencyValue();
    @Expose
    private UnitOfMeasurement volume = new UnitOfMeasurement();
    @Expose
    private String gasStationId = "0";

    @Expose
    private String note;

    @Expose
    private boolean manual;

    public Refueling() {

        // Initialises the modified timestamp inherited from SyncObject, which writeToParcel later
        // reads through getMilliseconds.
        modified = Timestamp.now();
        setManual(false);

        eventTimestamp = Timestamp.now();
        // Uses serialize type 2, the same type the Parcel constructor applies to a restored event
        // timestamp.
        eventTimestamp.setSerializeType(2);
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getGasStationId() {
        return gasStationId;
    }

    public void setGasStationId(String gasStationId) {
        this.gasStationId = gasStationId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public long getTripId() {
        return tripId;
    }

    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    /**
     * Reads the Mileage in kilometres, whereas getComparableMileage and writeToParcel ask it for
     * metres.
     */
    public double getMileage() {
        return mileage == null ? 0 : mileage.getMileage(DistanceValue.Unit.KILOMETER);
    }

    /**
     * Stamps the new Mileage with the current time; the Parcel constructor stamps it with
     * eventTimestamp instead.
     */
    public void setMileage(double mileage) {
        this.mileage = new Mileage(Timestamp.now(), mileage);
    }


    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    /**
     * Replaces a null event timestamp with a Timestamp built from 0L, so getComparableTimestamp
     * never gets null.
     */
    public Timestamp getTimestamp() {
        if (eventTimestamp == null) {
            eventTimestamp = new Timestamp(0L);
        }
        return eventTimestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.eventTimestamp = timestamp;
    }

    @Override
    public long getTimestampSync() {
        return timestampSync;
    }

    @Override
    public void setTimestampSync(long timestamp) {
        this.timestampSync = timestamp;
    }

    public double getLiters() {
        return volume.getValue();
    }

    public void setLiters(double liters) {
        // Always stores the volume under the LITER unit name, the same one the Parcel constructor
        // uses.
        this.volume = new UnitOfMeasurement(liters, "LITER");
    }

    public double getCost() {
        return cost.amount.value;
    }

    /**
     * Overwrites only the amount value, sets the currency to EUR and resets the category catalogue
     * to CostCategory; the category entryId keeps its current value.
     */
    public void setCost(double cost) {
        this.cost.amount.value = cost;
        this.cost.amount.currency = "EUR";
        this.cost.category.catalogue = "CostCategory";
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The stored double is narrowed to float, which loses any precision beyond float range.
     */
    public float getCostsPerLiter() {
        return (float) costPerGasUnit.value;
    }

    /**
     * Besides the value, this sets the transaction date to the current time in RFC 1123 form, a
     * fixed exchange rate of 1.2 and currency EUR. The Parcel constructor also calls it, so a
     * restored object gets a fresh date.
     */
    public void setCostsPerLiter(float value) {
        this.costPerGasUnit.value = value;
        this.costPerGasUnit.transactionDate = Timestamp.now().getRfc1123();
        this.costPerGasUnit.exchangeRateToBaseCurrency = 1.2d;
        this.costPerGasUnit.currency = "EUR";
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor. note and timestampSync
        // are each written twice, and deleted is written once as a byte and once as an int. The
        // reader consumes every copy at the same position, so any change has to be made on both
        // sides.
        dest.writeString(this.vehicleId);
        dest.writeString(this.userId);
        dest.writeLong(this.tripId);
        dest.writeValue(this.eventId);
        dest.writeParcelable(this.eventTimestamp, 0);
        // Mileage goes into the parcel in metres, and the reader rebuilds it with the restored
        // eventTimestamp.
        dest.writeDouble(this.mileage.getMileage(DistanceValue.Unit.METER));
        dest.writeDouble(this.cost.amount.value);
        dest.writeString(this.cost.amount.currency);
        dest.writeDouble(this.volume.getValue());
        dest.writeFloat(this.getCostsPerLiter());
        dest.writeString(this.gasStationId);
        dest.writeString(this.note);
        dest.writeLong(this.timestampSync);
        dest.writeString(this.note);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        // manual is written boxed with writeValue, and the reader casts it back to Boolean.
        dest.writeValue(this.manual);
        dest.writeLong(this.modified.getMilliseconds());
        dest.writeInt(this.rev);
        dest.writeInt(this.deleted ? 1 : 0);
        dest.writeLong(this.timestampSync);
    }

    /**
     * Reads values back in the exact order writeToParcel wrote them. Where a field is read twice,
     * the later read wins, so the final deleted and timestampSync come from the last int and last
     * long.
     */
    private Refueling(Parcel in) {
        this.vehicleId = in.readString();
        this.userId = in.readString();
        this.tripId = in.readLong();
        this.eventId = (Long) in.readValue(Long.class.getClassLoader());
        this.eventTimestamp = in.readParcelable(Timestamp.class.getClassLoader());
        // Calls a method on the restored timestamp, so the parcel is expected to hold a non-null
        // eventTimestamp.
        this.eventTimestamp.setSerializeType(2);
        this.mileage = new Mileage(eventTimestamp, in.readDouble());
        // Rebuilds cost from the parcelled amount and currency; the category goes back to its
        // defaults.
        this.cost = new CostEntry(in.readDouble(), in.readString());
        this.volume = new UnitOfMeasurement(in.readDouble(), "LITER");
        // Restores the price through the setter, which also resets the transaction date, exchange
        // rate and currency instead of reading them from the parcel.
        this.setCostsPerLiter(in.readFloat());
        this.gasStationId = in.readString();
        this.note = in.readString();
        this.timestampSync = in.readLong();
        this.note = in.readString();
        this.deleted = in.readByte() != 0;
        this.manual = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.modified = new Timestamp(in.readLong());
        this.rev = in.readInt();
        this.deleted = in.readInt() == 1;
        this.timestampSync = in.readLong();
    }

    public static final Parcelable.Creator<Refueling> CREATOR = new Parcelable.Creator<Refueling>() {
        @Override
        public Refueling createFromParcel(Parcel source) {
            return new Refueling(source);
        }

        @Override
        public Refueling[] newArray(int size) {
            return new Refueling[size];
        }
    };

    @Override
    public double getComparableTimestamp() {
        // Goes through getTimestamp, so a null eventTimestamp yields 0.
        return getTimestamp().getMilliseconds();
    }

    @Override
    public double getComparableMileage() {
        // Returns 0 when mileage is null; otherwise metres, unlike getMileage, which uses
        // kilometres.
        if (mileage == null) {
            return 0;
        }
        return mileage.getMileage(DistanceValue.Unit.METER);
    }

    /**
     * Non-static inner class, so each CostEntry is tied to its enclosing Refueling. The
     * no-argument form keeps the default category and an empty Amount; the two-argument form
     * replaces only the amount.
     */
    public class CostEntry {
        @Expose
        private CatalogueEntry category = new CatalogueEntry();

        @Expose
        private Amount amount = new Amount();

        @Expose
        private Long entryId;

        public CostEntry() {

        }

        public CostEntry(double value, String currency) {
            this.amount = new Amount(value, currency);
        }
    }

    public class Amount {
        @Expose
        private double value;
        @Expose
        private String currency;

        public Amount() {
        }

        public Amount(double value, String currency) {
            this.value = value;
            this.currency = currency;
        }
    }

    public class CatalogueEntry {

        @Expose
        private String catalogue = "CostCategory";

        /**
         * Default catalogue and entry id sent with every cost unless changed; setCost resets only
         * the catalogue.
         */
        @Expose
        private long entryId = 10107L;

        public CatalogueEntry() {

        }
    }

    /**
     * Filled only through setCostsPerLiter. Until then the numbers are 0 and the strings are null,
     * and Gson omits null strings by default.
     */
    public class CurrencyValue {
        @Expose
        private double value;
        @Expose
        private String currency;
        @Expose
        private String transactionDate;
        @Expose
        private double exchangeRateToBaseCurrency;

        public CurrencyValue() {

        }
    }

}
