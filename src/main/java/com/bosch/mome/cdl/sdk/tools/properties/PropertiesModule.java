/*
 * Supplies a new SDKProperties built from the given Android context.
 */
package com.bosch.mome.cdl.sdk.tools.properties;

import android.content.Context;

public class PropertiesModule {
    SDKProperties provideProperties(Context context) {
        return new SDKProperties(context);
    }
}
