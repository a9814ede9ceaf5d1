/*
 * Subtype of Parameter that adds no members.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface TypedMarker extends Parameter {
}
