/*
 * Value object that pairs a double with a unit name. It can be carried through Gson, using its
 * exposed fields, and through Android parcels.
 */
package com.bosch.mome.cdl.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Class to define objects for distances, amount of fuel used and other values
 * depending on their unit of measurement.
 * 
 */
public class UnitOfMeasurement implements Parcelable {

	/**
	 * Possible values for property unitType.
	 */
	public enum Unit {
		/**
		 * unitType is held as a plain String, and no constructor checks it against these names.
		 */
		m, km, mi
	}

	@Expose
	private double value;
	@Expose
	private String unitType;

	/**
	 * Used when fields come from JSON; without data, value stays 0.0 and unitType null.
	 */
	public UnitOfMeasurement() {
	}

	public UnitOfMeasurement(double value, String unitType) {
		this.value = value;
		this.unitType = unitType;
	}

	/**
	 * Reads a double and then a string, the same order writeToParcel writes them; changing one
	 * order without the other mixes up the fields.
	 */
	public UnitOfMeasurement(Parcel in) {
		value = in.readDouble();
		unitType = in.readString();
	}

	public double getValue() {
		return value;
	}

	public String getUnitType() {
		return unitType;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(getValue());
		dest.writeString(getUnitType());
	}

	public static final Parcelable.Creator<UnitOfMeasurement> CREATOR = new Parcelable.Creator<UnitOfMeasurement>() {
		@Override
		public final UnitOfMeasurement createFromParcel(Parcel source) {
			return new UnitOfMeasurement(source);
		}

		@Override
		public final UnitOfMeasurement[] newArray(int size) {
			return new UnitOfMeasurement[size];
		}
	};

}
