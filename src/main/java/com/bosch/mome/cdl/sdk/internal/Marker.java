/*
 * Empty interface; implementing types gain no members from it.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface Marker {

}
