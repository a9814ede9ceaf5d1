package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;

/**
 * Resets the {@link Database} by calling {@link Database#onUpgrade} with {@code old := 0} and {@code new := 0},
 * then cleans the strategy provided by the {@link DiaxIdentComponent}.
 */
public final class DatabaseResetHelper {
    public static void reset() {
        final Database db = SDK.getComponent(UtilsComponent.class).db();
        // Both version numbers are 0. The database is reset before the strategy is cleaned.
        db.onUpgrade(db.writableDatabase, 0, 0);
        SDK.getComponent(DiaxIdentComponent.class).provide().getStrategy().clean(null);
    }
}
