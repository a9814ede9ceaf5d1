/*
 * One constant, BRAND, with category code 0, kept in the public final field code.
 */
package de.velleren.connected.enums;

/**
 * The vehicle data categories of the manual identification, by the category code its picker uses.
 */
public enum VehicleDataTypesEnum {

    BRAND(0);

    public final int code;

    VehicleDataTypesEnum(int code) {
        this.code = code;
    }
}
