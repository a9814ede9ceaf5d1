/*
 * Parcelable record of one vehicle: make, model year, selected, verified and activated flags, and
 * an optional SDK Vehicle, so it can travel in Intent extras or bundles. The Builder fills a
 * single instance. The private Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package de.velleren.connected.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;

/**
 * Parcelable value object which holds data for one vehicle.
 */
public class VehicleData implements Parcelable {

    /**
     * vin, model and licensePlate have no setter here, but they are still written to and read from
     * the parcel.
     */
    private String vin;
    int modelYear;
    String make;
    String model;
    private String licensePlate;

    boolean selected;

    boolean verified;

    boolean activated;

    // The SDK Vehicle that this instance refers to, may be null.
    Vehicle vehicle;

    public static class Builder {

        /**
         * The one instance that every builder call edits. build returns it as it is, so builder
         * calls made later also change a VehicleData that was already built.
         */
        VehicleData vehicleData;

        public Builder() {
            vehicleData = new VehicleData();
        }

        public Builder make(String make) {
            vehicleData.make = make;
            return this;
        }

        /**
         * Alias for make, for callers who use setter-style names.
         */
        public Builder setMake(String make) {
            return make(make);
        }

        public Builder modelYear(int modelYear) {
            vehicleData.modelYear = modelYear;
            return this;
        }

        public Builder setModelYear(int modelYear) {
            return modelYear(modelYear);
        }

        /**
         * Stores the given reference itself, not a copy.
         */
        public Builder vehicleData(Vehicle vehicle) {
            vehicleData.vehicle = vehicle;
            return this;
        }

        public Builder selected(boolean selected) {
            vehicleData.selected = selected;
            return this;
        }

        public Builder verified(boolean verified) {
            vehicleData.verified = verified;
            return this;
        }

        public Builder activated(boolean activated) {
            vehicleData.activated = activated;
            return this;
        }

        public VehicleData build() {
            return vehicleData;
        }
    }

    public VehicleData() {
    }

    /**
     * The read order must match writeToParcel exactly; moving one field shifts every later read.
     */
    private VehicleData(Parcel in) {
        vin = in.readString();
        modelYear = in.readInt();
        make = in.readString();
        model = in.readString();
        licensePlate = in.readString();
        // Any nonzero value is read as true.
        selected = in.readByte() != 0;
        verified = in.readByte() != 0;
        activated = in.readByte() != 0;
        // Uses Vehicle's class loader so the parcel can recreate the SDK class. A null that
        // writeToParcel wrote comes back as null.
        vehicle = in.readParcelable(Vehicle.class.getClassLoader());
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModelYear(int modelYear) {
        this.modelYear = modelYear;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<VehicleData> CREATOR = new Parcelable.Creator<VehicleData>() {
        public VehicleData createFromParcel(Parcel in) {
            return new VehicleData(in);
        }

        public VehicleData[] newArray(int size) {
            return new VehicleData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vin);
        dest.writeInt(modelYear);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(licensePlate);
        // Flags are written as 1 for true and 0 for false.
        dest.writeInt((selected ? 1 : 0));
        dest.writeInt((verified ? 1 : 0));
        dest.writeInt((activated ? 1 : 0));
        // Flags value 0 means no special write options for the nested Vehicle.
        dest.writeParcelable(vehicle, 0);
    }

}
