package com.bosch.mome.cdl.sdk.model.cars;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds detail fields to CostTiny, which brings id, sum and type plus the inherited status and sync
 * dates.
 */
public class Cost extends CostTiny {

    /**
     * Reach this only through getImages; there is no setter.
     */
    @Expose
    protected List<Photo> images;
    @Expose
    protected boolean nomileage;
    @Expose
    protected boolean noquantity;
    /**
     * Each JSON key is the field name, so renaming any field here changes the wire format.
     */
    @Expose
    protected String fixedCostName;
    @Expose
    protected Timestamp fixedCostRangeEnd;
    /**
     * Begin and end are independent fields; nothing here checks that either is set or that begin
     * comes before end.
     */
    @Expose
    protected Timestamp fixedCostRangeBegin;
    @Expose
    protected String note;
    /**
     * Reads 0 when never set, as does tachoValue. The nomileage and noquantity flags are stored
     * apart and are not tied to these values here.
     */
    @Expose
    protected double quantity;
    @Expose
    protected int tachoValue;

    /**
     * Gets the value of the fixedCostName property.
     */
    public String getFixedCostName() {
        return fixedCostName;
    }

    /**
     * Sets the value of the fixedCostName property.
     */
    public void setFixedCostName(String value) {
        this.fixedCostName = value;
    }

    /**
     * Gets the value of the fixedCostRangeBegin property.
     */
    public Timestamp getFixedCostRangeBegin() {
        return fixedCostRangeBegin;
    }

    /**
     * Sets the value of the fixedCostRangeBegin property.
     */
    public void setFixedCostRangeBegin(Timestamp value) {
        this.fixedCostRangeBegin = value;
    }

    /**
     * Gets the value of the fixedCostRangeEnd property.
     */
    public Timestamp getFixedCostRangeEnd() {
        return fixedCostRangeEnd;
    }

    /**
     * Sets the value of the fixedCostRangeEnd property.
     */
    public void setFixedCostRangeEnd(Timestamp value) {
        this.fixedCostRangeEnd = value;
    }

    /**
     * Gets the value of the images property.
     */
    public List<Photo> getImages() {
        // Created on first read, so this never returns null and callers add photos to the returned
        // list. A null left by Gson is replaced here.
        if (images == null) {
            images = new ArrayList<Photo>();
        }

        return images;
    }

    /**
     * Gets the value of the nomileage property.
     */
    public boolean isNomileage() {
        return nomileage;
    }

    /**
     * Sets the value of the nomileage property.
     */
    public void setNomileage(boolean value) {
        this.nomileage = value;
    }

    /**
     * Gets the value of the noquantity property.
     */
    public boolean isNoquantity() {
        return noquantity;
    }

    /**
     * Sets the value of the noquantity property.
     */
    public void setNoquantity(boolean value) {
        this.noquantity = value;
    }

    /**
     * Gets the value of the note property.
     */
    public String getNote() {
        return note;
    }

    /**
     * Sets the value of the note property.
     */
    public void setNote(String value) {
        this.note = value;
    }

    /**
     * Gets the value of the quantity property.
     */
    public double getQuantity() {
        return quantity;
    }

    /**
     * Sets the value of the quantity property.
     */
    public void setQuantity(double value) {
        this.quantity = value;
    }

    /**
     * Gets the value of the tachoValue property.
     */
    public int getTachoValue() {
        return tachoValue;
    }

    /**
     * Sets the value of the tachoValue property.
     */
    public void setTachoValue(int value) {
        this.tachoValue = value;
    }

}
