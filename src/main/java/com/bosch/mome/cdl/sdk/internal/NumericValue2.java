package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;

/**
 * Object can be interpreted as a numeric value
 */
public interface NumericValue2 {

    /**
     * Get the numeric value
     * 
     * @return value
     */
    BigInteger value();

    /**
     * Get the length of the value
     * 
     * @return length
     */
    int length();
}
