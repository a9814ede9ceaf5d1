/*
 * Stores reminders keyed by vehicle id through DBReminder. It covers lookup by id, the active
 * reminders of a vehicle, manual inserts, saving automatic reminders tied to a service type and
 * reminder id, and bulk deletion per vehicle. deleteByVehicle runs the delete when called and only
 * wraps the count in an Observable.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBReminder;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;
import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Observable;
import rx.internal.util.ScalarSynchronousObservable;

public class ReminderDatabaseService extends BaseDatabaseService implements Serializable {

    public ReminderDatabaseService(Database db) {
        super(db);
    }

    public final Reminder getById(long id) {
        return DBReminder.getById(getDatabase(), id);
    }

    public final ArrayList<Reminder> getActive(String vehicleId) {
        return DBReminder.getActive(getDatabase(), vehicleId);
    }

    public final long insert(Reminder reminder, String vehicleId) {
        return DBReminder.insert(getDatabase(), reminder, vehicleId);
    }

    /**
     * Unlike insert, this call also passes the service type and reminder id through to the helper
     * unchanged.
     */
    public final long saveAutomatic(Reminder reminder, String vehicleId, ServiceType serviceType,
                              int reminderId) {
        return DBReminder.saveAutomatic(getDatabase(), reminder, vehicleId, serviceType, reminderId);
    }

    public final ScalarSynchronousObservable deleteByVehicle(String vehicleId) {
        int result = DBReminder.deleteByVehicle(getDatabase(), vehicleId);
        return (ScalarSynchronousObservable) Observable.just(Integer.valueOf(result));
    }
}
