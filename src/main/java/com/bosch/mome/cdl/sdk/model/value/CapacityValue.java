/*
 * Holds a volume normalized to liters and gives it back in any unit through the Unit factors,
 * which are expressed as liters per unit. It is a Parcelable that writes the unit ordinal (or -1)
 * and then the value. Both fields are marked @Expose for Gson.
 */
package com.bosch.mome.cdl.sdk.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A volume. The constructor always stores it in liters, whatever unit is given.
 */
public class CapacityValue implements Parcelable {

    /**
     * Android rebuilds instances from parcels through this creator; newArray only allocates an
     * array whose slots are all null.
     */
    public static final Parcelable.Creator<CapacityValue> CREATOR = new Parcelable.Creator<CapacityValue>() {
        @Override
        public final CapacityValue createFromParcel(Parcel source) {
            return new CapacityValue(source);
        }

        @Override
        public final CapacityValue[] newArray(int size) {
            return new CapacityValue[size];
        }
    };
    @Expose
    double value = 0;
    @Expose
    Unit unitType;

    public CapacityValue(double capacity, Unit unit) {
        this.value = Unit.convert(capacity, unit, Unit.LITER);
        this.unitType = Unit.LITER;
    }

    /**
     * Reads in the order writeToParcel writes, unit ordinal first with -1 meaning null, then the
     * value. Changing the order on either side, or reordering the Unit constants, misreads
     * parcels.
     */
    protected CapacityValue(Parcel in) {
        int unit = in.readInt();
        this.unitType = unit == -1 ? null : Unit.values()[unit];
        this.value = in.readDouble();
    }

    /**
     * Goes through liters: with 10 liters stored, getValue(GALLON_IMPERIAL) gives 10 * 1.0 /
     * 4.54609, about 2.2.
     */
    public double getValue(Unit unitToResult) {
        return Unit.convert(value, unitType, unitToResult);
    }

    public Unit getUnit() {
        return unitType;
    }

    @Override
    public String toString() {
        return "CapacityValue{unitType=" + unitType + ", value=" + value + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal rather than the name, so parceled data depends on the declaration
        // order of Unit.
        dest.writeInt(this.unitType == null ? -1 : this.unitType.ordinal());
        dest.writeDouble(this.value);
    }

    public enum Unit {
        LITER(1.0), GALLON_LIQUID_US(3.785411784), GALLON_IMPERIAL(4.54609);

        /**
         * Liters in one of this unit; convert multiplies by the source factor and divides by the
         * destination factor.
         */
        private final double liters;

        Unit(double liters) {
            this.liters = liters;
        }

        /**
         * For example, 1 GALLON_LIQUID_US to LITER gives 3.785411784.
         */
        public static double convert(double value, Unit src, Unit dest) {
            return value * src.liters / dest.liters;
        }
    }
}
