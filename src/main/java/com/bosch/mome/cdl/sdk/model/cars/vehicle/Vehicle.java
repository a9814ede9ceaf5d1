/*
 * Carries a vehicle's identity fields and two maps of criteria keyed by source key, and moves
 * between Android components as a Parcelable. The getX(key) readers look up the classification
 * under a key and return one criterion's value; the no-argument forms and getBaseCarInfo use
 * PRIMARY_KEY. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, with the maps passed as Gson JSON strings.
 */
package com.bosch.mome.cdl.sdk.model.cars.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A vehicle as the identification describes it: its identity and its criteria, grouped by the
 * source key ("FAS", "ADAC", ...) that supplied them.
 */
public class Vehicle implements Parcelable {
	/**
	 * The classification key the no-argument getters read.
	 */
	public static final String PRIMARY_KEY = "FAS";

	@Expose
	private String vehicleId;
	@Expose
	private String name;
	@Expose
	private String vin;
	@Expose
	private boolean manualVin;
	@Expose
	private String registration;
	/**
	 * A LinkedHashMap keeps keys in the order they were added, so getClassificationKeys iterates
	 * in that order.
	 */
	@Expose
	private Map<String, ClassificationCriteria> classificationCriteria = new LinkedHashMap<>();
	@Expose
	private Map<String, InformationCriteria> informationCriteria = new LinkedHashMap<>();
	/**
	 * Starts empty, but setPaths stores whatever list it is given, null included.
	 */
	@Expose
	private List<String> paths = new ArrayList<>();

	public Vehicle() {
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public boolean isManualVin() {
		return manualVin;
	}

	public void setManualVin(boolean manualVin) {
		this.manualVin = manualVin;
	}

	public String getRegistration() {
		return registration;
	}

	public void setRegistration(String registration) {
		this.registration = registration;
	}

	/**
	 * A live view of the map's keys: it reflects later additions, and removing through it removes
	 * the criteria too.
	 */
	public Set<String> getClassificationKeys() {
		return classificationCriteria.keySet();
	}

	/**
	 * Null when the vehicle has no criteria under that key.
	 */
	public ClassificationCriteria getClassificationCriteria(String key) {
		return classificationCriteria.get(key);
	}

	/**
	 * Reads under PRIMARY_KEY only; criteria stored under other keys are not consulted.
	 */
	public ClassificationCriteria getClassificationCriteria() {
		return getClassificationCriteria(PRIMARY_KEY);
	}

	public void setClassificationCriteria(String key, ClassificationCriteria criteria) {
		classificationCriteria.put(key, criteria);
	}

	public Set<String> getInformationKeys() {
		return informationCriteria.keySet();
	}

	/**
	 * The information under that key, added empty when the vehicle has none yet.
	 */
	public InformationCriteria getInformationCriteria(String key) {
		// Unlike the classification lookup, this never returns null: for a missing key it stores
		// and returns a new empty record, so a plain read adds the key to getInformationKeys and
		// to the parcel.
		InformationCriteria information = informationCriteria.get(key);
		if (information == null) {
			information = new InformationCriteria();
			informationCriteria.put(key, information);
		}
		return information;
	}

	public void setInformationCriteria(String key, InformationCriteria information) {
		informationCriteria.put(key, information);
	}

	public List<String> getPaths() {
		return paths;
	}

	public void setPaths(List<String> paths) {
		this.paths = paths;
	}

	/**
	 * Null when there is no classification under the key, when the brand criterion is absent, or
	 * when its value is null; the readers below follow the same chain.
	 */
	public String getBrand(String key) {
		ClassificationCriteria criteria = getClassificationCriteria(key);
		return criteria == null ? null : valueOf(criteria.getBrandCriteria());
	}

	public String getModel(String key) {
		ClassificationCriteria criteria = getClassificationCriteria(key);
		return criteria == null ? null : valueOf(criteria.getModelCriteria());
	}

	/**
	 * The type is the variant criterion's value.
	 */
	public String getType(String key) {
		ClassificationCriteria criteria = getClassificationCriteria(key);
		return criteria == null ? null : valueOf(criteria.getVariantCriteria());
	}

	public String getFuelType(String key) {
		ClassificationCriteria criteria = getClassificationCriteria(key);
		return criteria == null ? null : valueOf(criteria.getFuelTypeCriteria());
	}

	public String getYear(String key) {
		ClassificationCriteria criteria = getClassificationCriteria(key);
		return criteria == null ? null : valueOf(criteria.getYearOfManufacturingCriteria());
	}

	public String getPower(String key) {
		ClassificationCriteria criteria = getClassificationCriteria(key);
		return criteria == null ? null : valueOf(criteria.getPowerCriteria());
	}

	public String getCapacity(String key) {
		ClassificationCriteria criteria = getClassificationCriteria(key);
		return criteria == null ? null : valueOf(criteria.getCapacityCriteria());
	}

	/**
	 * The primary brand, model, type and year in one line, for reports; missing ones are left out.
	 */
	public String getBaseCarInfo() {
		StringBuilder info = new StringBuilder();
		// Fixed order brand, model, type, year; for example brand "A", no model, type "B" and year
		// "C" give "A B C", and no parts at all give an empty string.
		for (String part : new String[] {getBrand(PRIMARY_KEY), getModel(PRIMARY_KEY), getType(PRIMARY_KEY), getYear(PRIMARY_KEY)}) {
			if (part != null) {
				// A space goes before every part except the first one appended, so missing parts
				// leave no double spaces.
				info.append(info.length() > 0 ? " " : "").append(part);
			}
		}
		return info.toString();
	}

	/**
	 * Folds an absent criterion into null, so each reader needs only the classification null
	 * check.
	 */
	private static String valueOf(Criteria criteria) {
		return criteria == null ? null : criteria.getValue();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The criteria maps travel as JSON; the read order in the Parcel constructor must match.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A plain Gson without field filtering, so every field of the criteria objects goes into
		// the JSON, exposed or not.
		final Gson gson = new Gson();
		dest.writeString(vehicleId);
		dest.writeString(name);
		dest.writeString(vin);
		// The boolean travels as 1 or 0, and the constructor maps only 1 back to true.
		dest.writeInt(manualVin ? 1 : 0);
		dest.writeString(registration);
		dest.writeString(gson.toJson(classificationCriteria));
		dest.writeString(gson.toJson(informationCriteria));
		dest.writeStringList(paths);
	}

	protected Vehicle(Parcel in) {
		final Gson gson = new Gson();
		vehicleId = in.readString();
		name = in.readString();
		vin = in.readString();
		manualVin = in.readInt() == 1;
		registration = in.readString();
		// The TypeToken names LinkedHashMap so the rebuilt map keeps the written key order.
		classificationCriteria = gson.fromJson(in.readString(),
				new TypeToken<LinkedHashMap<String, ClassificationCriteria>>() { }.getType());
		informationCriteria = gson.fromJson(in.readString(),
				new TypeToken<LinkedHashMap<String, InformationCriteria>>() { }.getType());
		paths = in.createStringArrayList();
	}

	/**
	 * Android uses CREATOR to rebuild Vehicle objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
		@Override
		public Vehicle createFromParcel(Parcel source) {
			return new Vehicle(source);
		}

		@Override
		public Vehicle[] newArray(int size) {
			return new Vehicle[size];
		}
	};
}
