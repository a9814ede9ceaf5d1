package com.bosch.mome.cdl.sdk;

import com.bosch.mome.cdl.sdk.internal.DiaxServiceClient.Language;

/**
 * Build settings of the SDK.
 */
public final class BuildConfig {
    /**
     * The diagnosis language used when the device language is neither English nor French.
     */
    public static final Language APP_LANGUAGE = Language.de;

    private BuildConfig() {
    }
}
