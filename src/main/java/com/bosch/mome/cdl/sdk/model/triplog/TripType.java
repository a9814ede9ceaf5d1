package com.bosch.mome.cdl.sdk.model.triplog;

/**
 * The first three filter by trip purpose; the last two filter by refuel status.
 */
public enum TripType {
    /**
     * private trips
     */
    PRIVATE,
    /**
     * business related trips
     */
    BUSINESS,
    /**
     * way to work
     */
    WAY_TO_WORK,
    /**
     * all trips except refuels
     */
    ALL_BUT_REFUEL,
    /**
     * refuels only
     */
    REFUEL
}
