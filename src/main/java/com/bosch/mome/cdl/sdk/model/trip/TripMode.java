/*
 * Lists two trip modes, DIAX then MANUAL; reordering them changes their ordinals.
 */
package com.bosch.mome.cdl.sdk.model.trip;

public enum TripMode {
    DIAX,
    MANUAL
}
