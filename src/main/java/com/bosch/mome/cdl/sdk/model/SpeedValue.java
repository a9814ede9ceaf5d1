/*
 * Stores a speed that the constructor normalises to km/h, and converts it to m/s, km/h or mph when
 * read. compareTo orders speeds by their m/s value. The parcel form is the unit ordinal (-1 for
 * null) followed by the value.
 */
package com.bosch.mome.cdl.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class SpeedValue implements Parcelable, Comparable<SpeedValue> {

    public static final Parcelable.Creator<SpeedValue> CREATOR = new Parcelable.Creator<SpeedValue>() {
        @Override
        public final SpeedValue createFromParcel(Parcel source) {
            return new SpeedValue(source);
        }

        @Override
        public final SpeedValue[] newArray(int size) {
            return new SpeedValue[size];
        }
    };
    @Expose
    double value = 0;
    @Expose
    Unit unitType;

    public SpeedValue(double speed, Unit unit) {

        // For example, 10 m/s is stored as 36.0 and 60 mph as 96.54, both in km/h.
        this.value = convertToKilometerPerHour(speed, unit);
        this.unitType = Unit.KILOMETERS_PER_HOUR;
    }

    protected SpeedValue(Parcel in) {
        int unit = in.readInt();
        this.unitType = unit == -1 ? null : Unit.values()[unit];
        this.value = in.readDouble();
    }

    static private double convertToMeterPerSecond(double value, Unit src) {
        if (src == Unit.KILOMETERS_PER_HOUR || src == Unit.KILOMETRES_PER_HOUR) {
            return value / 3.6;
        } else if (src == Unit.MILES_PER_HOUR) {
            // Uses 1.609 km per mile, so 60 mph gives 60 / 3.6 * 1.609 ≈ 26.82 m/s.
            return value / 3.6 * 1.609;
        } else {
            return value;
        }
    }

    static private double convertToKilometerPerHour(double value, Unit src) {
        if (src == Unit.METERS_PER_SECOND || src == Unit.METRES_PER_SECOND) {
            return value * 3.6;
        } else if (src == Unit.MILES_PER_HOUR) {
            return value * 1.609;
        } else {
            // Sources already in km/h pass through unchanged.
            return value;
        }
    }

    static private double convertToMilePerHour(double value, Unit src) {
        if (src == Unit.METERS_PER_SECOND || src == Unit.METRES_PER_SECOND) {
            // For example, 10 m/s gives 36 / 1.609 ≈ 22.37 mph.
            return value * 3.6 / 1.609;
        } else if (src == Unit.KILOMETERS_PER_HOUR || src == Unit.KILOMETRES_PER_HOUR) {
            return value / 1.609;
        } else {
            return value;
        }
    }

    public double getValue(Unit unitToResult) {
        // A null unit, from a parcel's -1 or from setUnit(null), is read as km/h and written back
        // into the field, so this getter can change state. A null unitToResult throws
        // NullPointerException at the switch.
        if (unitType == null) {
            unitType = Unit.KILOMETERS_PER_HOUR;
        }
        switch (unitToResult) {
            case METERS_PER_SECOND:
            case METRES_PER_SECOND:
                return convertToMeterPerSecond(value, unitType);
            case KILOMETERS_PER_HOUR:
            case KILOMETRES_PER_HOUR:
                return convertToKilometerPerHour(value, unitType);
            case MILES_PER_HOUR:
                return convertToMilePerHour(value, unitType);
            default:
                return -1;
        }
    }

    public Unit getUnit() {
        return unitType;
    }

    /**
     * Relabels the unit without converting the stored value.
     */
    public void setUnit(Unit unit) {
        this.unitType = unit;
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

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SpeedValue{");
        sb.append("unitType=").append(unitType);
        sb.append(", value=").append(value);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int compareTo(SpeedValue another) {
        double left = SpeedValue.this.getValue(Unit.METERS_PER_SECOND);
        // A null argument counts as 0 m/s, so any positive speed compares greater. Both sides go
        // through getValue, which may set a null unitType to km/h.
        double right = another != null ? another.getValue(Unit.METERS_PER_SECOND) : 0;
        return Double.compare(left, right);
    }

    public enum Unit {
        /**
         * The ordinals form the parcel format, so reordering these constants breaks values that
         * were parcelled earlier.
         */
        METERS_PER_SECOND, METRES_PER_SECOND, KILOMETERS_PER_HOUR, KILOMETRES_PER_HOUR, MILES_PER_HOUR;
    }

}
