/*
 * Mutable pair of int values with package-level field access.
 */
package com.bosch.mome.cdl.sdk.internal;

public class IntPair {

    int first;
    int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

}
