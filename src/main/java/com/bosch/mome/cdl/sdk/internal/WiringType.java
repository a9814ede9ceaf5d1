/*
 * The wiring values a VehicleBrand returns for its slots; C1 is what getDefaultCc returns for
 * every brand.
 */
package com.bosch.mome.cdl.sdk.internal;

public enum WiringType {
    C1, C2, C3, K1, W1;

}
