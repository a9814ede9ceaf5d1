/*
 * Immutable wrapper for an integer setting read by SDKProperties. Its property names are gathered
 * in the source-only Key annotation.
 */
package com.bosch.mome.cdl.sdk.tools.properties;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IntegerProperty {
    private final Integer value;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
        String CONTINUE_TRIP_MINUTES = "tripCanContinueMinutes";
    }


    IntegerProperty(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
