/*
 * Enumerates eight fuel or drive kinds, including WITHOUTDRIVE and DEFAULT.
 */
package com.bosch.mome.cdl.sdk.internal;

public enum FuelType {
    DIESEL,
    GASOLINE,
    GAS,
    ELECTRICALLY,
    ALCOHOL,
    VEGETABLEOIL,
    WITHOUTDRIVE,
    DEFAULT;
}
