/*
 * Account-aware access to stored errors and DTCs on top of the shared Database. Error reads pass
 * the injected database Gson and the current user's id from AccountProvider to DBError, while DTC
 * calls go to DBDtc with the connection alone.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBDtc;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBError;
import com.bosch.mome.cdl.sdk.model.carhealth.Dtc;
import com.google.gson.Gson;

import java.util.ArrayList;

import javax.inject.Inject;

public class ErrorDatabaseService extends BaseDatabaseService {
    private Gson gson;
    private AccountProvider accountProvider;

    @Inject
    public ErrorDatabaseService(AccountProvider accountProvider, Database database, @Parser(Parser.Type.Database) Gson gson) {
        super(database);
        this.gson = gson;
        this.accountProvider = accountProvider;
    }

    /**
     * isFixed and hasParentUUID are forwarded unchanged as boxed Booleans, so null reaches DBError
     * as is.
     */
    public final ArrayList<com.bosch.mome.cdl.sdk.model.carhealth.Error> getErrors(String vehicleId, Boolean isFixed, Boolean hasParentUUID) {
        return DBError.getByVehicleId(getDatabase(), vehicleId, isFixed, hasParentUUID, this.gson, this.accountProvider.getCurrentUserQuick().getUserId());
    }

    public final com.bosch.mome.cdl.sdk.model.carhealth.Error getError(String uuid) {
        return DBError.getByUuid(getDatabase(), uuid, this.gson, this.accountProvider.getCurrentUserQuick().getUserId());
    }

    public final long updateError(com.bosch.mome.cdl.sdk.model.carhealth.Error error) {
        return DBError.update(getDatabase(), error, this.gson);
    }

    public final long insertError(com.bosch.mome.cdl.sdk.model.carhealth.Error error) {
        return DBError.insert(getDatabase(), error, this.gson);
    }

    public final long saveError(com.bosch.mome.cdl.sdk.model.carhealth.Error error) {
        long update;
        // Upsert: an error without an event id is always inserted; otherwise an update is tried
        // first and, when it returns 0, the error is inserted, e.g. an event id not yet stored
        // gives 0 and then an insert, while a nonzero result such as 3 is returned as is.
        if (error.getEventId() == null) {
            return DBError.insert(getDatabase(), error, this.gson);
        }
        update = DBError.update(getDatabase(), error, this.gson);

        return update == 0 ? DBError.insert(getDatabase(), error, this.gson) : update;
    }

    public final long insertDtc(Dtc dtc) {
        return DBDtc.insert(getDatabase(), dtc);
    }

    public final Long getDtcCount() {
        return DBDtc.deleteAll(getDatabase());
    }

    public final ArrayList<Dtc> getDtcs(String id) {
        return DBDtc.getByCode(getDatabase(), id);
    }

    /**
     * Resolves by uuid to the oldest match; findErrorByEventId below uses the latest match
     * instead.
     */
    public final com.bosch.mome.cdl.sdk.model.carhealth.Error findError(String uuid) {
        return DBError.getOldestByUuid(getDatabase(), uuid, this.gson, this.accountProvider.getCurrentUserQuick().getUserId());
    }

    public final com.bosch.mome.cdl.sdk.model.carhealth.Error findErrorByEventId(String id) {
        return DBError.getLatestByUuid(getDatabase(), id, this.gson, this.accountProvider.getCurrentUserQuick().getUserId());
    }

    public final int deleteError(final String id) {
        return DBError.deleteByVehicleId(getDatabase(), id);
    }
}
