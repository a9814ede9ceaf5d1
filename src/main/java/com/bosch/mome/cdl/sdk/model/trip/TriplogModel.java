/*
 * Declares a timestamp and a mileage, both as doubles, for comparing entries.
 */
package com.bosch.mome.cdl.sdk.model.trip;

public interface TriplogModel {

    double getComparableTimestamp();

    double getComparableMileage();

}
