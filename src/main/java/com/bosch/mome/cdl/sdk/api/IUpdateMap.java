/*
 * Callback contract with a single no-argument update method.
 */
package com.bosch.mome.cdl.sdk.api;

public interface IUpdateMap {
    void update();
}
