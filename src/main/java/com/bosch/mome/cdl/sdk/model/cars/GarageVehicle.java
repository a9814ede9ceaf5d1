/*
 * Holds one garage entry: exposed order index, attributes, user id and vehicle id, plus a created
 * date that Gson reads but does not write. The linked ConnectedVehicle is not exposed and callers
 * attach it. getVin and getVehicleClassification read through it and return null while it is
 * unset. The static retrieveId and cleanId methods and the instance method persistId all use one
 * StringPreference under the key currentVehicle to hold a vehicle id.
 */
package com.bosch.mome.cdl.sdk.model.cars;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;
import com.google.gson.annotations.Expose;

import java.util.Arrays;

public class GarageVehicle {
	
	private static final String PREFERENCE_NAME = "currentVehicle";
	
	@Expose(serialize = false)
	private Timestamp createdDate;
	
	@Expose
	private int orderIndex;
	
	@Expose
	private Attribute[] attribute;
	
	@Expose
	private String userId;
	
	@Expose
	private String vehicleId;
	
	/**
	 * Not exposed, so after parsing it stays null until setConnectedVehicle is called.
	 */
	private ConnectedVehicle connectedVehicle;

    public static String retrieveId(SharedPreferences sharedPref) {
        return new StringPreference(sharedPref, PREFERENCE_NAME).get();
    }

    /**
     * Writes null to the same preference key that persistId fills.
     */
    public static void cleanId(SharedPreferences sharedPref) {
        new StringPreference(sharedPref, PREFERENCE_NAME).set(null);
    }

	public Timestamp getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Timestamp createdDate) {
		this.createdDate = createdDate;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public Attribute[] getAttribute() {
		return attribute;
	}

	public void setAttribute(Attribute[] attribute) {
		this.attribute = attribute;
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

	public ConnectedVehicle getConnectedVehicle() {
		return connectedVehicle;
	}

	public void setConnectedVehicle(ConnectedVehicle connectedVehicle) {
		this.connectedVehicle = connectedVehicle;
	}

	/**
	 * Retrieves the VIN of this vehicle
	 * @return
	 */
	public String getVin() {
		return connectedVehicle != null ? connectedVehicle.getVin() : null;
	}

	/**
	 * Retrieves the classification criteria of the referenced vehicle if any exists
	 *
	 * @param taxonomy
	 * @return
	 */
	public ClassificationCriteria getVehicleClassification(String taxonomy) {
		return getConnectedVehicle() != null ? getConnectedVehicle().getClassificationCriteria(taxonomy) : null;
	}

	@Override
	public String toString() {
		return "GarageVehicle{" +
				"createdDate=" + createdDate +
				", orderIndex=" + orderIndex +
				", attribute=" + Arrays.toString(attribute) +
				", userId=" + userId +
				", vehicleId='" + vehicleId + '\'' +
				", connectedVehicle=" + connectedVehicle +
				'}';
	}

    /**
     * Stores this entry's vehicleId under the key that retrieveId reads from.
     */
    public void persistId(SharedPreferences sharedPref) {
        new StringPreference(sharedPref, PREFERENCE_NAME).set(getVehicleId());
    }
}
