/*
 * Each constant carries a brand code equal to its name, and package code reads that code directly
 * from the field.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Brands with their own global DTC tables; brandCode is the key of a brand's rows in those tables.
 */
public enum CarBrand {
    VW("VW"),
    OPEL("OPEL"),
    VOLVO("VOLVO"),
    FORD("FORD"),
    LANDROVER("LANDROVER");

    final String brandCode;

    CarBrand(String brandCode) {
        this.brandCode = brandCode;
    }
}
