/*
 * Holds the injected Database in a public field, which MileageRangeCallable reads directly.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import javax.inject.Inject;

public class MileageCheckService {
    public final Database database;

    @Inject
    MileageCheckService(Database db) {
        database = db;
    }
}
