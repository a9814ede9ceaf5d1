/*
 * Gives a value an int rank; the comparators place lower ranks earlier.
 */
package com.bosch.mome.cdl.sdk.internal;

interface EnumOrder<T> {

    int indexOf(T obj);
}
