/*
 * Callback for reporting a code, optionally flagged as not disturbing the user.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface StatusCallback {
    void reportCode(String id, int sectorId);
    void reportCodeWithFlag(String message, int code, boolean dontDisturbUser);
}
