/*
 * Exposes stored garage vehicles for one account at a time. Each method reads the account's user
 * id and passes it, with the database from the base class, to a static DBGarageVehicle helper, so
 * every query and write is scoped to that user. Removal takes three forms: delete by vehicle or by
 * id, markDeleted through its own helper call, and deleteByUser with no vehicle id. The class
 * keeps no state beyond the database given to the constructor.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBGarageVehicle;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import java.util.LinkedList;

import javax.inject.Inject;

public class GarageVehicleDatabaseService extends BaseDatabaseService {
    /**
     * The factory below calls this constructor with a Database taken from its provider.
     */
    @Inject
    public GarageVehicleDatabaseService(Database db) {
        super(db);
    }

    public final LinkedList getActiveVehicles(AccountBase account) {
        return DBGarageVehicle.getActiveVehicles(getDatabase(), account.getUserId());
    }

    public final LinkedList getDeletedVehicles(AccountBase account) {
        return DBGarageVehicle.getDeletedVehicles(getDatabase(), account.getUserId());
    }

    public final GarageVehicle getVehicle(AccountBase account, String vehicleID) {
        // A null id returns null before any database call.
        if (vehicleID == null) {
            return null;
        }

        return DBGarageVehicle.getVehicle(getDatabase(), account.getUserId(), vehicleID);
    }

    public final long insert(AccountBase account, GarageVehicle vehicle) {
        return DBGarageVehicle.insert(getDatabase(), account.getUserId(), vehicle);
    }

    public final long update(AccountBase account, GarageVehicle vehicle) {
        return DBGarageVehicle.update(getDatabase(), account.getUserId(), vehicle);
    }

    public final int delete(AccountBase account, GarageVehicle vehicle) {
        // This uses the same helper as deleteVehicleById, taking the id from the vehicle. Like
        // every method here, it calls account.getUserId() directly, so a null account throws a
        // NullPointerException.
        return DBGarageVehicle.delete(getDatabase(), account.getUserId(), vehicle.getVehicleId());
    }

    /**
     * Removes the row of this vehicle id under this user's id.
     */
    public final int deleteVehicleById(AccountBase account, String vehicleId) {
        return DBGarageVehicle.delete(getDatabase(), account.getUserId(), vehicleId);
    }

    public final int markDeleted(AccountBase account, String vehicleId) {
        return DBGarageVehicle.markDeleted(getDatabase(), account.getUserId(), vehicleId);
    }

    /**
     * Only the user id is passed, with no vehicle id, so the call is not limited to one vehicle.
     */
    public final int deleteByUser(AccountBase account) {
        return DBGarageVehicle.deleteByUser(getDatabase(), account.getUserId());
    }

    public final boolean exists(AccountBase account, GarageVehicle vehicle) {
        return DBGarageVehicle.exists(getDatabase(), account.getUserId(), vehicle.getVehicleId());
    }
}
