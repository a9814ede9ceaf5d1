/*
 * Marks short parameters meant to hold one of these event codes, such as those EventBus filters
 * on; the annotation is kept at runtime.
 */
package com.bosch.mome.cdl.sdk.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Event {
    short LOST_CONNECTION = 1;
    short TRIP_CALCULATED = 256;
}
