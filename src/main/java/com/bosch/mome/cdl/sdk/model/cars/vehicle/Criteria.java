/*
 * Holds one criterion as a code and a display value; Builder fills a single instance and hands out
 * that same object.
 */
package com.bosch.mome.cdl.sdk.model.cars.vehicle;

import com.google.gson.annotations.Expose;

/**
 * One identification criterion of a vehicle: a code and its display value.
 */
public class Criteria {
    @Expose
    private String code;

    @Expose
    private String value;

    /**
     * A criterion counts once it carries a value.
     */
    public boolean isValid() {
        // The code plays no part: a criterion with a code but a null or empty value is not valid.
        return value != null && !value.isEmpty();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static class Builder {
        private final Criteria criteria = new Criteria();

        public Builder code(String code) {
            criteria.setCode(code);
            return this;
        }

        public Builder value(String value) {
            criteria.setValue(value);
            return this;
        }

        /**
         * Returns the same instance each time, so later code or value calls change the criterion
         * already built.
         */
        public Criteria build() {
            return criteria;
        }
    }
}
