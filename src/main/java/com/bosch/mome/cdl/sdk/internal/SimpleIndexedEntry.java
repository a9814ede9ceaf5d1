/*
 * Declares a subtype of IndexedEntry that adds no members of its own.
 */
package com.bosch.mome.cdl.sdk.internal;

public class SimpleIndexedEntry  extends IndexedEntry {

}
