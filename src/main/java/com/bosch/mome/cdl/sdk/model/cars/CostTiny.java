package com.bosch.mome.cdl.sdk.model.cars;

import com.bosch.mome.cdl.sdk.model.CostArragnementType;
import com.bosch.mome.cdl.sdk.model.CostType;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.google.gson.annotations.Expose;

/**
 * Holds identity, date, amount and type. Error and status come from ResultObject, created, removed
 * and updated dates from SyncObject.
 */
public class CostTiny
        extends ResultObject {

    /**
     * The JSON key is the field name exactly as spelled; renaming it changes the key.
     */
    @Expose
    protected CostArragnementType arragnementType;
    @Expose
    protected Timestamp date;
    /**
     * Reads 0 when the JSON has no id.
     */
    @Expose
    protected long id;
    /**
     * A float keeps about 7 significant digits: 123456.78 is stored as 123456.78125.
     */
    @Expose
    protected float sum;
    @Expose
    protected CostType type;

    /**
     * Gets the value of the arragnementType property.
     */
    public CostArragnementType getArragnementType() {
        return arragnementType;
    }

    /**
     * Sets the value of the arragnementType property.
     */
    public void setArragnementType(CostArragnementType value) {
        this.arragnementType = value;
    }

    /**
     * Gets the value of the date property.
     */
    public Timestamp getDate() {
        return date;
    }

    /**
     * Sets the value of the date property.
     */
    public void setDate(Timestamp value) {
        this.date = value;
    }

    /**
     * Gets the value of the id property.
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     */
    public void setId(long value) {
        this.id = value;
    }

    /**
     * Gets the value of the sum property.
     */
    public float getSum() {
        return sum;
    }

    /**
     * Sets the value of the sum property.
     */
    public void setSum(float value) {
        this.sum = value;
    }

    /**
     * Gets the value of the type property.
     */
    public CostType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     */
    public void setType(CostType value) {
        this.type = value;
    }

}
