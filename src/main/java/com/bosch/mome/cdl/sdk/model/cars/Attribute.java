/*
 * Holds one name and one string value; both are null until set or read from JSON, and the value is
 * kept as text whatever it stands for.
 */
package com.bosch.mome.cdl.sdk.model.cars;

import com.google.gson.annotations.Expose;

/**
 * A named value the backend keeps with a garage vehicle.
 */
public class Attribute {
    @Expose
    private String name;

    @Expose
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
