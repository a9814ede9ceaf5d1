/*
 * Runtime-retained javax.inject qualifier keyed by an int, separating bindings of one type.
 */
package com.bosch.mome.cdl.sdk.dagger.maps;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface LatLngConverter {
    /**
     * Omitting the value means 0.
     */
    int value() default 0;
}
