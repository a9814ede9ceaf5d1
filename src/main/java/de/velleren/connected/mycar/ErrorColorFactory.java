/*
 * Maps an error's severity to an opaque ARGB color int: MEDIUM and HIGH each get their own value,
 * and every other severity gets the default.
 */
package de.velleren.connected.mycar;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

public class ErrorColorFactory {

    public static int getSeverityColor(Error error) {
        switch (error.getErrorEnumBySeverity()) {
            default:
                return 0xFFF39200;
            case MEDIUM:
                return 0xFFEA5A0B;
            case HIGH:
                return 0xFFBB1900;
        }
    }
}
