/*
 * Holds one trip endpoint, parsed by Gson or built in code, and passes it between Android
 * components as a Parcel. The no-arg constructor stamps the current time. The three-argument
 * setMileage copies that time onto the new Mileage, so calling setTimestamp before or after
 * setMileage decides the mileage date. In a Parcel the Mileage is flattened to its value, type and
 * date and rebuilt from them, so any other Mileage state is lost.
 */
package com.bosch.mome.cdl.sdk.model.trip;

import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.google.gson.annotations.Expose;

/**
 * Where and when a trip started or ended: the position, its address text or a name the user gave
 * it, and the mileage read there.
 */
public class Address implements Parcelable {
    @Expose
    private int id;
    @Expose
    private Mileage mileage;
    @Expose
    private Gps location;
    @Expose
    private String locationName;
    @Expose
    private String address;
    @Expose
    private Timestamp timestamp;

    public Address() {
        this.timestamp = Timestamp.now();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Mileage getMileage() {
        return mileage;
    }

    /**
     * 0 when no mileage was recorded.
     */
    public double getMileage(DistanceValue.Unit unit) {
        // A missing Mileage and a real reading of 0 return the same value here.
        return mileage == null ? 0 : mileage.getMileage(unit);
    }

    public void setMileage(Mileage mileage) {
        this.mileage = mileage;
    }

    /**
     * Always replaces the current Mileage with a new object instead of updating it.
     */
    public void setMileage(double value, DistanceValue.Unit unit, Mileage.Type type) {
        final Mileage newMileage = new Mileage();
        newMileage.setMileage(new DistanceValue(value, unit));
        newMileage.setType(type);
        // Copies the timestamp as it is at call time; a later setTimestamp does not change the
        // mileage date, and with a null timestamp the new Mileage keeps its own initial date.
        if (timestamp != null) {
            newMileage.setMileageDate(timestamp);
        }
        this.mileage = newMileage;
    }

    public Gps getLocation() {
        return location;
    }

    public void setLocation(Gps location) {
        this.location = location;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The mileage travels as meters, type ordinal (-1 for none) and date; the read order in the
     * Parcel constructor must match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Presence flag, 1 or 0, telling the reader whether the three mileage values follow.
        dest.writeInt(mileage == null ? 0 : 1);
        if (mileage != null) {
            // Always written in meters so the reader can rebuild it with Unit.METER, whatever unit
            // it was set in.
            dest.writeDouble(mileage.getMileage(DistanceValue.Unit.METER));
            // Written as the enum ordinal and read back through Mileage.Type.values(), so both
            // sides depend on the same constant order; -1 means no type.
            dest.writeInt(mileage.getType() == null ? -1 : mileage.getType().ordinal());
            dest.writeParcelable(mileage.getMileageDate(), flags);
        }
        dest.writeParcelable(location, flags);
        dest.writeString(locationName);
        dest.writeString(address);
        dest.writeParcelable(timestamp, flags);
    }

    /**
     * Does not call the no-arg constructor, so timestamp comes only from the Parcel and can be
     * null.
     */
    protected Address(Parcel in) {
        id = in.readInt();
        // Any value other than 1 means no mileage block follows, and mileage stays null.
        if (in.readInt() == 1) {
            mileage = new Mileage();
            mileage.setMileage(new DistanceValue(in.readDouble(), DistanceValue.Unit.METER));
            final int type = in.readInt();
            // Turns the ordinal back into a constant, e.g. 1 gives values()[1] and -1 gives null.
            mileage.setType(type == -1 ? null : Mileage.Type.values()[type]);
            // Timestamp's class loader is passed so that the framework can create the nested
            // Parcelable.
            mileage.setMileageDate(in.<Timestamp>readParcelable(Timestamp.class.getClassLoader()));
        }
        location = in.readParcelable(Gps.class.getClassLoader());
        locationName = in.readString();
        address = in.readString();
        timestamp = in.readParcelable(Timestamp.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild addresses from a Parcel.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
