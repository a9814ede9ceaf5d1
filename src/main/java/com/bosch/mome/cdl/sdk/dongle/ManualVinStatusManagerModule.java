/*
 * Dagger module that hands out the ManualVinStatusManager singleton, built with the injected
 * Database on first use.
 */
package com.bosch.mome.cdl.sdk.dongle;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;

import dagger.Module;
import dagger.Provides;

@Module
public class ManualVinStatusManagerModule {

    @Provides
    ManualVinStatusManager provideManualVinStatusManager(Database database) {
        return ManualVinStatusManager.getInstance(database);
    }


}
