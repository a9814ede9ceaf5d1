/*
 * Text and metadata for one fault code, filled through Gson and attached to an Error, where it
 * takes precedence over the Error's own fields.
 */
package com.bosch.mome.cdl.sdk.model.carhealth;

import com.google.gson.annotations.Expose;

public class Dtc {
    /**
     * Error.getDtcId returns this value, or -1 when no Dtc is attached.
     */
    @Expose
    private long dtcId;
    @Expose
    private String code;
    @Expose
    private String saeDescription;
    @Expose
    private String componentDescription;
    @Expose
    private String naturalLanguageDescription;
    /**
     * Error.getErrorEnumBySeverity subtracts one from this value, clamps the result to 0..2 and
     * uses it as an index into DtcErrorEnum.values(). Severity 1 gives the first constant and 5
     * gives the third.
     */
    @Expose
    private int severity;
    @Expose
    private String resource;
    @Expose
    private int version;


    public long getDtcId() {
        return dtcId;
    }

    public void setDtcId(long dtcId) {
        this.dtcId = dtcId;
    }

    /**
     * Error.getErrorCode prefers this code over the Error's raw dtc string whenever a Dtc is
     * attached.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Error.getSaeDescription reads this text first and falls back to the Error's errorPathString
     * only when no Dtc is attached.
     */
    public String getSaeDescription() {
        return saeDescription;
    }

    public void setSaeDescription(String saeDescription) {
        this.saeDescription = saeDescription;
    }

    /**
     * Error.getComponentDescription uses this text in place of errorKindString when a Dtc is
     * attached.
     */
    public String getComponentDescription() {
        return componentDescription;
    }

    public void setComponentDescription(String componentDescription) {
        this.componentDescription = componentDescription;
    }

    public String getNaturalLanguageDescription() {
        return naturalLanguageDescription;
    }

    public void setNaturalLanguageDescription(String naturalLanguageDescription) {
        this.naturalLanguageDescription = naturalLanguageDescription;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
