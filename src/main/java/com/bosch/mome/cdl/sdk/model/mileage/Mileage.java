/*
 * Holds one vehicle mileage reading: the distance, the date it applies to, its creation time, its
 * Type and a conflict flag, plus a vehicle id and sync time kept locally. The constructors build
 * it from defaults, from a date and a value, from a DiaxResponse.Mileage or from DongleData, and
 * each stores the distance in meters. Equality and hashing depend only on the meter value and the
 * vehicle id.
 */
package com.bosch.mome.cdl.sdk.model.mileage;

import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.model.trip.DongleData;
import com.google.gson.annotations.Expose;

public class Mileage {
	/**
	 * Null until setMileageId is called, so getMileageId may return null.
	 */
	@Expose
	Long mileageId = null;

	@Expose
	Timestamp mileageDate;

	@Expose
	Timestamp createDate;

	/**
	 * This class has no setter for it, so it keeps the default false unless deserialization fills
	 * it.
	 */
	@Expose
	boolean mileageConflict;

	@Expose
	DistanceValue mileage;

	@Expose
	Type type;

	String vehicleId;

	Timestamp synced;

	/**
	 * Defaults: both dates are now, synced is Timestamp(0), the distance is 0 m and the type is
	 * left null.
	 */
	public Mileage() {
		this.mileageDate = Timestamp.now();
		this.createDate = Timestamp.now();
		this.synced = new Timestamp(0);
		mileage = new DistanceValue(0, DistanceValue.Unit.METER);

	}

	public Mileage(Timestamp mileageDate, double mileage) {
		this.mileageDate = mileageDate;
		this.createDate = Timestamp.now();
		this.synced = new Timestamp(0);
		this.mileage = new DistanceValue(mileage, DistanceValue.Unit.METER);
		this.type = Type.ESTIMATED;
	}

	public Mileage(DiaxResponse.Mileage diaxMileage, String vehicleId) {
		this.mileageDate = Timestamp.now();
		this.createDate = Timestamp.now();
		this.synced = new Timestamp(0);
		this.mileage = new DistanceValue(diaxMileage.getValue(), DistanceValue.Unit.METER);
		this.type = Type.AUTOMATIC;
		this.vehicleId = vehicleId;
	}

	/**
	 * Unlike the other constructors, this one sets synced to now and takes the date from the
	 * dongle's mileage timestamp; vehicleId stays null.
	 */
	public Mileage(DongleData dongleData) {
		this.mileageDate = new Timestamp(dongleData.getTimestampMileage());
		this.createDate = Timestamp.now();
		this.synced = Timestamp.now();
		this.mileage = new DistanceValue(dongleData.getMileage(), DistanceValue.Unit.METER);
		this.type = Type.AUTOMATIC;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Timestamp getMileageDate() {
		return mileageDate;
	}

	public void setMileageDate(Timestamp mileageDate) {
		this.mileageDate = mileageDate;
	}

	public Timestamp getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}

	public Long getMileageId() {
		return mileageId;
	}

	public void setMileageId(long mileageId) {
		this.mileageId = mileageId;
	}

	/**
	 *
	 * @param unit a conversion unit for the mileage to be returned
	 * @return the mileage represented in the given unit
	 */
	public double getMileage(DistanceValue.Unit unit) {
		// Returns 0 instead of throwing when the distance was cleared through setMileage(null).
		if (mileage != null)
			return mileage.getValue(unit);
		else return 0;
	}

	public void setMileage(DistanceValue mileage) {
		this.mileage = mileage;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public Timestamp getSynced() {
		return synced;
	}

	public void setSynced(Timestamp synced) {
		this.synced = synced;
	}

	public boolean isMileageConflicted() {
		return mileageConflict;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Mileage other = (Mileage) o;

		// Only the meter value and vehicle id decide equality, so two 1000 m readings for the same
		// vehicle with different dates, types or ids are equal.
		if (mileage.getValue(DistanceValue.Unit.METER) != other
				.mileage.getValue(DistanceValue.Unit.METER)) {
			return false;
		}
		return vehicleId != null ? vehicleId.equals(other.vehicleId) : other.vehicleId == null;

	}

	@Override
	public int hashCode() {
		// Adding 0.0 maps -0.0 to 0.0, matching the != comparison in equals.
		double meters = mileage != null ? mileage.getValue(DistanceValue.Unit.METER) + 0.0 : 0.0;
		long bits = Double.doubleToLongBits(meters);
		// Folds the 64 bits of the double into an int the same way Double.hashCode does.
		int result = (int) (bits ^ (bits >>> 32));
		result = 31 * result + (vehicleId != null ? vehicleId.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "Mileage{" +
				"mileageId=" + mileageId +
				", mileage=" + mileage +
				", type=" + type +
				", mileageDate=" + mileageDate +
				", createDate=" + createDate +
				", mileageConflict=" + mileageConflict +
				", vehicleId='" + vehicleId + '\'' +
				", synced=" + synced +
				'}';
	}

	/**
	 * An enumeration of mileage types within the CDL.
	 */
	public enum Type {
		MANUAL,
		AUTOMATIC,
		ESTIMATED,
		CONFIRMED
	}
}
