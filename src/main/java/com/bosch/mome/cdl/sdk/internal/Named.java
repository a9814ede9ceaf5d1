package com.bosch.mome.cdl.sdk.internal;

/**
 * Name getter.
 */
public interface Named {

    /**
     * Provides a name.
     * @return the name
     */
    String getName();

}
