/*
 * Supplies the services-types source used by the reminders component; each call creates a new
 * asset-backed instance.
 */
package com.bosch.mome.cdl.sdk.managers.reminders;

import com.bosch.mome.cdl.sdk.api.reminder.ServicesTypesSource;
import com.bosch.mome.cdl.sdk.internal.AssetServicesTypesSource;

public class ServicesTypesModule {

    ServicesTypesSource provideServicesTypesSource() {
        return new AssetServicesTypesSource();
    }
}
