/*
 * Marker interface extending ControlLifecycle; it adds no methods of its own.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ServiceMarker extends ControlLifecycle {

}
