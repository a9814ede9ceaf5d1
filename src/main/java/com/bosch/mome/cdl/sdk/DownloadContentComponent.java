/*
 * Component contract for download strategies, plus the default module that builds the concrete
 * strategy from the preferences it is given.
 */
package com.bosch.mome.cdl.sdk;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.dongle.content.DownloadContentStrategy;
import com.bosch.mome.cdl.sdk.api.dongle.content.DownloadContentStrategyComponent;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.internal.DownloadContentStrategyImplementation;

public interface DownloadContentComponent extends DownloadContentStrategyComponent {
    @Override
    DownloadContentStrategy strategy();

    class Module {
        /**
         * Wraps the supplied preferences in a new DownloadContentStrategyImplementation on every
         * call; nothing is cached here.
         */
        DownloadContentStrategy createStrategy(@Preferences SharedPreferences preferences) {
            return new DownloadContentStrategyImplementation(preferences);
        }
    }
}
