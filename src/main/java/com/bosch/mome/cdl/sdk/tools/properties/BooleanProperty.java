/*
 * Immutable wrapper for a boolean setting read by SDKProperties. The nested Key annotation is kept
 * only in source and gathers the property names that hold boolean flags.
 */
package com.bosch.mome.cdl.sdk.tools.properties;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class BooleanProperty {
    private final Boolean value;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
        String BLUETOOTH_LE_ENABLED = "bluetoothLE";
        String RECORDER_ENALED = "recorder";
        String FIRMWARE_REFLASH_ENABLED = "firmwareReflash";
        String DEMO_MODE = "demoMode";
    }


    /**
     * Package-private, so only code in this package, such as SDKProperties, can create instances.
     */
    BooleanProperty(Boolean value) {
        this.value = value;
    }

    public final Boolean getValue() {
        return value;
    }

}
