/*
 * Source-only annotation holding two int constants, ToSDK 0 and FromSDK 1; it is dropped after
 * compilation.
 */
package com.bosch.mome.cdl.sdk.dagger.maps;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Type {
    int ToSDK = 0;
    int FromSDK = 1;

    int value() default ToSDK;
}
