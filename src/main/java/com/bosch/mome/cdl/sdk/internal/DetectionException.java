/*
 * A checked exception that carries a DetectionStatus, DETECTED or INVALID, together with its
 * message.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DetectionException extends Exception {

    private final DetectionStatus status;

    public DetectionException(DetectionStatus status, String message) {
        super(message);
        this.status = status;
    }

    public enum DetectionStatus {
        DETECTED, INVALID
    }
}
