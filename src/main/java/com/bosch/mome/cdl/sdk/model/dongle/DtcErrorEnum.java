/*
 * Defines three levels, LOW, MEDIUM and HIGH; their declaration order sets their ordinals and
 * their compareTo ranking.
 */
package com.bosch.mome.cdl.sdk.model.dongle;

public enum DtcErrorEnum {
    LOW, MEDIUM, HIGH
}
