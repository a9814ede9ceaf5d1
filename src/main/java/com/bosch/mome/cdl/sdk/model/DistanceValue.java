/*
 * Stores a distance that both public constructors normalise to meters, and converts it on demand
 * through the nested Unit enum. setUnit, Gson or a parcel can still set another unit, and getValue
 * treats whatever unit is stored as the source unit of the value. The parcel form is the unit
 * ordinal (-1 for null) followed by the value.
 */
package com.bosch.mome.cdl.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class DistanceValue implements Parcelable {

    public static final Parcelable.Creator<DistanceValue> CREATOR = new Parcelable.Creator<DistanceValue>() {
        @Override
        public final DistanceValue createFromParcel(Parcel source) {
            return new DistanceValue(source);
        }

        @Override
        public final DistanceValue[] newArray(int size) {
            return new DistanceValue[size];
        }
    };
    @Expose
    double value = 0;
    @Expose
    Unit unitType;

    public DistanceValue(double mileage, Unit unit) {

        // For example, 2.5 KILOMETER is stored as 2500.0 with unit METER.
        this.value = Unit.convert(mileage, unit, Unit.METER);
        this.unitType = Unit.METER;
    }

    /**
     * The int is widened to double, so the result matches the double constructor.
     */
    public DistanceValue(int mileage, Unit unit) {

        this.value = Unit.convert(mileage, unit, Unit.METER);
        this.unitType = Unit.METER;
    }

    protected DistanceValue(Parcel in) {
        int unit = in.readInt();
        // Indexing by ordinal only works while Unit keeps the same constant order for writer and
        // reader; -1 marks a null unit.
        this.unitType = unit == -1 ? null : Unit.values()[unit];
        this.value = in.readDouble();
    }

    public double getValue(Unit unitToResult) {
        // A null unitType or unitToResult makes a switch in convert throw NullPointerException.
        return Unit.convert(value, unitType, unitToResult);
    }

    public Unit getUnit() {
        return unitType;
    }

    /**
     * Relabels the unit without converting the value: setting MILE on a value of 1000 makes
     * getValue(METER) return 1609344.0.
     */
    public void setUnit(Unit unit) {
        this.unitType = unit;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Odometer{");
        sb.append("unitType=").append(unitType);
        sb.append(", value=").append(value);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.unitType == null ? -1 : this.unitType.ordinal());
        dest.writeDouble(this.value);
    }

    public enum Unit {
        METER, METRE, KILOMETER, KILOMETRE, MILE;

        /**
         * Chooses the conversion by destination unit; METRE and METER, and KILOMETRE and
         * KILOMETER, are treated as aliases.
         */
        static public double convert(double value, Unit src, Unit dest) {
            switch (dest) {
                case METRE:
                case METER:
                    return covertToMeter(value, src);
                case KILOMETRE:
                case KILOMETER:
                    return covertToKilometer(value, src);
                case MILE:
                    return covertToMile(value, src);
                default:
                    return -1;
            }
        }

        static private double covertToMeter(double value, Unit src) {
            switch (src) {
                case KILOMETRE:
                case KILOMETER:
                    return value * 1000;
                case MILE:
                    // 1 mile is 1609.344 m, so 2 MILE gives 3218.688.
                    return value * 1609.344;
                default:
                    return value;
            }
        }

        static private double covertToKilometer(double value, Unit src) {
            switch (src) {
                case METRE:
                case METER:
                    return value / 1000;
                case MILE:
                    return value * 1.609344;
                default:
                    // A source already in kilometres falls through unchanged.
                    return value;
            }
        }

        static private double covertToMile(double value, Unit src) {
            switch (src) {
                case METRE:
                case METER:
                    // For example, 3218.688 m divided by 1609.344 gives 2.0 miles.
                    return value / 1609.344;
                case KILOMETRE:
                case KILOMETER:
                    return value / 1.609344;
                default:
                    return value;
            }
        }

    }

}
