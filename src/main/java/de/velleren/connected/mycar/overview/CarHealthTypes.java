/*
 * Reordering or inserting constants changes the ordinals and so the view type numbers, with FOOTER
 * at ordinal 9.
 */
package de.velleren.connected.mycar.overview;

/**
 * The kinds of rows of the car-health overview. A row's ordinal is its view type in
 * HealthOverviewAdapter.
 */
public enum CarHealthTypes {
    FILTERS,
    REMINDERS,
    ERROR_HEADER,
    ERROR,
    CHECK_OK,
    DAYS_WITHOUT_ERROR,
    ERROR_FIXED,
    SERVICE,
    NO_SERVICE,
    FOOTER
}
