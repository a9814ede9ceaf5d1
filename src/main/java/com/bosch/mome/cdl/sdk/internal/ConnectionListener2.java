/*
 * Deprecated callback contract for diagnostic connection events: value updates, idle, lost VCI,
 * missing items.
 */
package com.bosch.mome.cdl.sdk.internal;

@Deprecated
public interface ConnectionListener2 {
    boolean update(String property, DiagnosticState value);

    void onIdle();

    void onLostVci();

    void onMissingItem(String resid);
}
