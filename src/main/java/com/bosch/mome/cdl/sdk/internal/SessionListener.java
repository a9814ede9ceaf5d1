/*
 * Callback receiving a DiagnosticSession, typically when one becomes available to a listener.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface SessionListener {

    void onSession(DiagnosticSession s);
}
