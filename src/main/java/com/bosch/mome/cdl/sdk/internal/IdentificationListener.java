/*
 * Callback receiving each identified ECU and progress reports during identification.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface IdentificationListener {
    void onVariantIdentified(final IdentifiedEcu payload);

    void onProgress(final IdentificationProgress payload);
}
