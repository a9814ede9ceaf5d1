/*
 * Immutable wrapper for a string setting read by SDKProperties. The source-only Key annotation
 * gathers its property names.
 */
package com.bosch.mome.cdl.sdk.tools.properties;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class StringProperty {
    private final String value;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
        String NETWORK_COMPRESSION_KEY = "networkCompression";
        String CONTENT_EXTENSION = "contentExtension";
        String DEMO_VIN = "demoVIN";
        String DEFAULT_TANK_CAPACITY = "defaultTankCapacity";
    }


    StringProperty(String value) {
        this.value = value;
    }

    /**
     * Returns null when the key was absent and no default was passed.
     */
    public final String getValue() {
        return value;
    }
}
