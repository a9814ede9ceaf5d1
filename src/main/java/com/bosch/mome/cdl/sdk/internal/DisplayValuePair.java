/*
 * Holds two DisplayValue objects set once through the constructor, with no equality or
 * serialization logic.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DisplayValuePair {

    DisplayValue first;

    DisplayValue second;

    public DisplayValuePair(DisplayValue first, DisplayValue second) {
        this.first = first;
        this.second = second;
    }

}
