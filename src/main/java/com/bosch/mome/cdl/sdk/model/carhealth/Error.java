/*
 * Represents one diagnosed error as an Event, made of a fault code, a fixed flag, descriptive
 * strings and an optional attached Dtc. When a Dtc is present, it supplies the code, severity and
 * descriptions. An error can be filled from a DtcDiax reading, where any missing text becomes "No
 * description". The display getters fall back from the Dtc to the error's own path and kind
 * strings and log the whole object when a text is missing. Equality rests on dtc and fixed, and
 * UUIDs are compared only when both sides have one.
 */
package com.bosch.mome.cdl.sdk.model.carhealth;

import android.content.res.Resources;

import com.bosch.mome.cdl.sdk.R;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.dongle.DtcDiax;
import com.bosch.mome.cdl.sdk.model.dongle.DtcErrorEnum;
import com.google.gson.annotations.Expose;

import timber.log.Timber;

/**
 * Model class for an error event
 * <br>
 */
public class Error extends Event {

    /**
     * Key for an error's UUID
     */
    public static final String KEY_UUID = "error_uuid";

    /**
     * Defaults to an empty string, but the setter accepts null.
     */
    @Expose
    private String parentUUID = "";

    /**
     * equals and hashCode both call methods on this field, so it must be set before either runs.
     */
    @Expose
    private String dtc;

    /**
     * setDataFromDtcDiax always resets this to false. Together with dtc, it is one of the two
     * fields that equality always checks.
     */
    @Expose
    private boolean fixed;

    @Expose
    private String source = "";
    @Expose
    private String status = "";
    @Expose
    private String link = "";
    @Expose
    private String errorPath = "";
    @Expose
    private String errorPathString = "";
    @Expose
    private String errorKind = "";
    @Expose
    private String errorKindString = "";
    /**
     * Starts at 0, and setDataFromDtcDiax leaves it unchanged.
     */
    @Expose
    private float firstMileage = 0;


    private Dtc dtcModel = null;

    /**
     * Wraps the long value in a Timestamp through Event.setTimestamp, which also marks it with
     * serialize type 2. parentUUID and firstMileage keep their defaults.
     */
    public Error(String errorPathString, String source, String status, String link, String errorPath, String errorKind, String dtc, String errorKindString, boolean fixed, long timestamp) {
        super();
        this.errorPathString = errorPathString;
        this.source = source;
        this.status = status;
        this.link = link;
        this.errorPath = errorPath;
        this.errorKind = errorKind;
        this.dtc = dtc;
        this.errorKindString = errorKindString;
        this.fixed = fixed;
        setTimestamp(new Timestamp(timestamp));
    }

    /**
     * Stamps the error with the current time through setTimestamp. dtc stays null until it is set.
     */
    public Error() {
        super();
        setTimestamp(Timestamp.now());
    }

    public String getParentUUID() {
        return parentUUID;
    }

    public void setParentUUID(String parentUUID) {
        this.parentUUID = parentUUID;
    }

    public String getDtc() {
        return dtc;
    }

    public void setDtc(String dtc) {
        this.dtc = dtc;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getErrorPath() {
        return errorPath;
    }

    public void setErrorPath(String errorPath) {
        this.errorPath = errorPath;
    }

    public String getErrorPathString() {
        return errorPathString;
    }

    public void setErrorPathString(String errorPathString) {
        this.errorPathString = errorPathString;
    }

    public String getErrorKind() {
        return errorKind;
    }

    public void setErrorKind(String errorKind) {
        this.errorKind = errorKind;
    }

    public String getErrorKindString() {
        return errorKindString;
    }

    public void setErrorKindString(String errorKindString) {
        this.errorKindString = errorKindString;
    }

    public Dtc getDtcModel() {
        return dtcModel;
    }

    public void setDtcModel(Dtc dtcModel) {
        this.dtcModel = dtcModel;
    }

    public float getFirstMileage() {
        return firstMileage;
    }

    public void setFirstMileage(float firstMileage) {
        this.firstMileage = firstMileage;
    }

    /**
     * Needs a non-null dtcDiax. The code is copied without the "No description" fallback. Both
     * errorPath and errorPathString take the same getErrorpath value. Mileage goes to
     * Event.setMileage, the value that getMileageKm divides by 1000.
     */
    public void setDataFromDtcDiax(DtcDiax dtcDiax){
        this.dtc = dtcDiax.getCode();
        this.fixed = false;
        this.source = getGuaranteedString(dtcDiax.getSource());
        this.status = getGuaranteedString(dtcDiax.getStatus());
        this.link = getGuaranteedString(dtcDiax.getLink());
        this.errorPath = getGuaranteedString(dtcDiax.getErrorpath());
        this.errorPathString = getGuaranteedString(dtcDiax.getErrorpath());
        this.errorKind = getGuaranteedString(dtcDiax.getErrorkind());
        this.errorKindString = getGuaranteedString(dtcDiax.getErrorkindstring());
        this.setMileage(dtcDiax.getMileage());
    }

    /**
     * Only null is replaced; an empty string passes through unchanged.
     */
    private String getGuaranteedString(String value){
        if(value != null){
            return  value;
        }
        return "No description";
    }

    public DtcErrorEnum getErrorEnumBySeverity() {
        // With no Dtc attached, the result is MEDIUM, whatever the dtc string is.
        if (dtcModel == null)
            return DtcErrorEnum.MEDIUM;
        // The value (severity − 1) clamped to 0..2 is the index. Severity 0 or 1 gives index 0, 2
        // gives index 1, and 3 or more gives index 2. This depends on the declaration order of
        // DtcErrorEnum and on it having at least three constants.
        return DtcErrorEnum.values()[Math.min(2, Math.max(dtcModel.getSeverity() - 1, 0))];
    }

    public String getErrorCode() {
        // Without a model, the raw dtc string is returned, and it may be null.
        if (dtcModel == null)
            return dtc;
        return dtcModel.getCode();
    }

    public String getSaeDescription(Resources resources){
        String description;
        if (dtcModel == null)
            description = errorPathString;
        else
            description =  dtcModel.getSaeDescription();
        // A null text falls back to the localized missing-description string, so resources must be
        // non-null.
        if(description == null){
            description = resources.getString(R.string.library_dtc_missing_description);
        }
        // An empty text, whether it comes from the model, from errorPathString or from the
        // resource, is logged with the full toString and returned as "".
        if(description == null || description.equals("")){
            Timber.e("Error with missing fields: " + toString());
            description = "";
        }
        return description;
    }

    public String getComponentDescription() {
        String description = "";
        if (dtcModel == null)
            description = errorKindString;
        else description = dtcModel.getComponentDescription();
        // Only null is logged here; an empty errorKindString or model text is returned without
        // logging.
        if (description == null) {
           Timber.e("Error with missing fields: " + toString());
           description = "";
        }
        return description;
    }

    public String getNaturalLanguageDescription(){
        // Returns "" both when no model is attached and when the model has no text, and it logs
        // nothing.
        if(dtcModel != null && dtcModel.getNaturalLanguageDescription() != null){
            return dtcModel.getNaturalLanguageDescription();
        }else{
            return "";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Error error = (Error) o;

        // UUIDs are compared only when both instances have one; a null UUID on either side skips the check.
        if (this.getUuid() != null && error.getUuid() != null)
            if (!this.getUuid().equals(error.getUuid()))
                return false;

        // dtc must be non-null on this side. A null dtc on the other side simply compares unequal.
        return fixed == error.fixed && dtc.equals(error.dtc);
    }

    @Override
    public int hashCode() {
        // Hashes only dtc and fixed, the two fields that equals always checks. The uuid is left
        // out because equals may skip it, and including it would give objects that compare equal
        // different hashes.
        int result = dtc.hashCode();
        result = 31 * result + (fixed ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // getTimestamp creates and stores a current timestamp if none exists, so printing an error
        // can assign it one.
        return "Error{" +
                "UUID="+getUuid()+
                " parentUUID='" + parentUUID + '\'' +
                ", dtc='" + dtc + '\'' +
                ", fixed=" + fixed +
                ", source='" + source + '\'' +
                ", status='" + status + '\'' +
                ", link='" + link + '\'' +
                ", errorPath='" + errorPath + '\'' +
                ", errorPathString='" + errorPathString + '\'' +
                ", errorKind='" + errorKind + '\'' +
                ", errorKindString='" + errorKindString + '\'' +
                ", dtcModel=" + dtcModel +
                ", timeStamp=" + getTimestamp().getTime() +
                '}';
    }


    /**
     * -1 stands in for the id when no Dtc model is attached.
     */
    public long getDtcId() {
        if (dtcModel == null)
            return -1;
        return dtcModel.getDtcId();
    }
}
