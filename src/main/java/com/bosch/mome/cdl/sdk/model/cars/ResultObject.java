package com.bosch.mome.cdl.sdk.model.cars;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class ResultObject
        extends SyncObject {

    @Expose
    protected List<String> errorInfo;
    @Expose
    protected String errorMessage;
    /**
     * This is the Status enum of this package, not the int annotation in VehicleHealthCheck.
     */
    @Expose
    protected Status status;

    /**
     * Gets the value of the errorInfo property.
     */
    public List<String> getErrorInfo() {
        // Created on first read, so this never returns null. With no setter, entries are added
        // through the returned list.
        if (errorInfo == null) {
            errorInfo = new ArrayList<String>();
        }
        return errorInfo;
    }

    /**
     * Gets the value of the errorMessage property.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the value of the errorMessage property.
     *
     * @param value
     */
    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    /**
     * Gets the value of the status property.
     */
    public Status getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value
     */
    public void setStatus(Status value) {
        this.status = value;
    }

}
