/*
 * A plain data holder for a workshop's name, street, postcode, city and rating. Each field has a
 * getter and a setter and is marked @Expose for Gson.
 */
package com.bosch.mome.cdl.sdk.model.workshops;

import com.google.gson.annotations.Expose;

/**
 * A workshop offered for a repair or service: its name, address and rating.
 */
public class Workshop {
    @Expose
    private String name;

    @Expose
    private String street;

    @Expose
    private String postcode;

    @Expose
    private String city;

    /**
     * A float that stays 0 when it is never set or is absent from parsed JSON; the shown code puts
     * no range on it. The string fields stay null in the same case.
     */
    @Expose
    private float rate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
