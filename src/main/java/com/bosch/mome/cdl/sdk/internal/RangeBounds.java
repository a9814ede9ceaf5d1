/*
 * Exposes a range through its upper and lower IdentValue bounds.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface RangeBounds  {
    IdentValue getUpperBound();
    IdentValue getLowerBound();
}
