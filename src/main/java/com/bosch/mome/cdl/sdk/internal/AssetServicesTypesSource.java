/*
 * Reads the services list and the default service as UTF-8 text from the app's bundled assets.
 * Each call opens and reads its asset again.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;

import com.bosch.mome.cdl.sdk.api.reminder.ServicesTypesSource;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

public class AssetServicesTypesSource implements ServicesTypesSource {
    @Override
    public String getRawServicesList(Context context) {
        return readAsset("services.json", context);
    }

    @Override
    public String getRawDefaultService(Context context) {
        return readAsset("default_service.json", context);
    }

    /**
     * Any I/O failure, such as a missing asset, reaches the caller as an unchecked
     * RuntimeException that wraps the IOException.
     */
    private static String readAsset(String filename, Context context) {
        try {
            BufferedSource bufferedSource = Okio.buffer(Okio.source(context.getAssets().open(filename)));
            String rawService = bufferedSource.readUtf8();
            bufferedSource.close();
            return rawService;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
