package com.bosch.mome.cdl.sdk.api.reminder;

import android.content.Context;

/**
 * Contract for providing the raw service type data.
 */
public interface ServicesTypesSource {

    /**
     * @return string with the raw list of services.
     */
    String getRawServicesList(Context context);

    /**
     * Informs which service has to be the default one.
     * @return JSON of the default service type.
     */
    String getRawDefaultService(Context context);
}
