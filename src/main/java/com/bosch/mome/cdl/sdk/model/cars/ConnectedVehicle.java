package com.bosch.mome.cdl.sdk.model.cars;

import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * <p>Data holder for vehicles, which are added by the user in the SDK.
 * Extends {@link Vehicle} with account, image, calibration and synchronisation data.
 * </p>
 */
public class ConnectedVehicle extends Vehicle {

    /**
     * Flag, set when vehicle was created new
     */
    private boolean newVehicle = false;

    /**
     * TimestampSync, set by the client to track the updates in the local database
     */
    private long timestampSync = -1;

    /**
     * Flag, set when vehicle was modified
     */
    private boolean modified = false;

    @Expose
    private long accountId;

    /**
     * URL of Vehicle's image
     */
    @Expose
    private String imageUrl;

    @Expose
    private String thumbnailUrl;

    @Expose
    private Calibration vehicleCalibration;

    @Expose
    @SerializedName(value = "_rev")
    private int rev;

    /**
     * Written and read under the JSON key "_deleted".
     */
    @Expose
    @SerializedName(value = "_deleted")
    private boolean deleted;


    public ConnectedVehicle() {
    }

    /**
     * Creates a connected vehicle copying the data of the given vehicle
     */
    public ConnectedVehicle(Vehicle vehicle) {
        // Copies identity, criteria and paths only. Account, image, thumbnail, calibration, rev
        // and the local flags keep their defaults, so timestampSync stays -1.
        setName(vehicle.getName());
        setVin(vehicle.getVin());
        setRegistration(vehicle.getRegistration());
        setVehicleId(vehicle.getVehicleId());

        // Criteria go through the setters key by key, so any rules in those setters apply to the
        // copy.
        for (String key : vehicle.getClassificationKeys()) {
            setClassificationCriteria(key, vehicle.getClassificationCriteria(key));
        }

        for (String key : vehicle.getInformationKeys()) {
            setInformationCriteria(key, vehicle.getInformationCriteria(key));
        }

        setPaths(vehicle.getPaths());
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Method returns thumbnail Url, but if thumbnail was not set, returns image url
     *
     * @return url of vehicle image, or thumbnail
     */
    public String getThumbnailUrl() {
        // TextUtils.isEmpty already covers null, so null and "" both fall back to imageUrl, which
        // may itself be null.
        if (thumbnailUrl == null || TextUtils.isEmpty(thumbnailUrl))
            return imageUrl;
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Calibration getVehicleCalibration() {
        return vehicleCalibration;
    }

    public void setVehicleCalibration(Calibration vehicleCalibration) {
        this.vehicleCalibration = vehicleCalibration;
    }

    public int getRev() {
        return rev;
    }

    public void setRev(int rev) {
        this.rev = rev;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isNewVehicle() {
        return newVehicle;
    }

    public void setNewVehicle(boolean newVehicle) {
        this.newVehicle = newVehicle;
    }

    public long getTimestampSync() {
        return timestampSync;
    }

    public void setTimestampSync(long timestampSync) {
        this.timestampSync = timestampSync;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override
    public String toString() {
        // Leaves out thumbnailUrl and every field inherited from Vehicle.
        return "ConnectedVehicle{" +
                "accountId=" + accountId +
                ", imageUrl='" + imageUrl + '\'' +
                ", vehicleCalibration=" + vehicleCalibration +
                ", rev=" + rev +
                ", deleted=" + deleted +
                ", newVehicle=" + newVehicle +
                ", timestampSync=" + timestampSync +
                ", modified=" + modified +
                '}';
    }
}
