package com.bosch.mome.cdl.sdk.model.cars;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.google.gson.annotations.Expose;

public class SyncObject {

    @Expose
    protected Timestamp createdDate;
    @Expose
    protected Timestamp removedDate;
    @Expose
    protected Timestamp updatedDate;

    /**
     * Gets the value of the createdDate property.
     */
    public Timestamp getCreatedDate() {
        // Each getter swaps a null for a Timestamp built from 0L and stores it. After any read the
        // field is non-null and Gson writes it out, and a null set through the setter is replaced
        // on the next read.
        if (null == createdDate) {
            createdDate = new Timestamp(0L);
        }
        return createdDate;
    }

    /**
     * Sets the value of the createdDate property.
     */
    public void setCreatedDate(Timestamp value) {
        this.createdDate = value;
    }

    /**
     * Gets the value of the removedDate property.
     */
    public Timestamp getRemovedDate() {
        if (null == removedDate) {
            removedDate = new Timestamp(0L);
        }
        return removedDate;
    }

    /**
     * Sets the value of the removedDate property.
     */
    public void setRemovedDate(Timestamp value) {
        this.removedDate = value;
    }

    /**
     * Gets the value of the updatedDate property.
     */
    public Timestamp getUpdatedDate() {
        if (null == updatedDate) {
            updatedDate = new Timestamp(0L);
        }
        return updatedDate;
    }

    /**
     * Sets the value of the updatedDate property.
     */
    public void setUpdatedDate(Timestamp value) {
        this.updatedDate = value;
    }

}
