/*
 * Enumerates three status values: OK, MISSING and NOT_SETUP.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation;

public enum DiaxFuelResponseStatusEnum {
    OK,
    MISSING,
    NOT_SETUP
}
