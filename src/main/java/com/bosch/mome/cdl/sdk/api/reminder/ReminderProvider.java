/*
 * Exposes reminder operations for a vehicle as RxJava Observables, passing storage work to
 * ReminderManager's database service and attaching the vehicle's latest mileage from
 * MileageDatabase. Reads join the reminders with that mileage through zipWith. Insert or update,
 * mark deleted and mark done all go through the same ReminderManager$3 subscription handler, and
 * the two mark methods first stamp the reminder with the current time. The injected Gson is used
 * only to parse the default service type when an automatic reminder is saved.
 */
package com.bosch.mome.cdl.sdk.api.reminder;

import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.managers.ReminderManager;
import com.bosch.mome.cdl.sdk.managers.ReminderManager$$Lambda$2;
import com.bosch.mome.cdl.sdk.managers.ReminderManager$$Lambda$3;
import com.bosch.mome.cdl.sdk.managers.ReminderManager$2;
import com.bosch.mome.cdl.sdk.managers.ReminderManager$3;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageDatabase;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;
import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.io.StringReader;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import rx.Observable;

/**
 * Provides list of {@link Reminder} for a car, combined with the mileage of the vehicle.
 * <br/><br/><b>Use:</b><br/>
 * To get reminders, inject component {@link ReminderComponent}, get provider with call of {@link ReminderComponent#provide() provide()}
 * and get the list of reminders by making call to {@link #callReminders(String)}
 */
public class ReminderProvider {

    private final ReminderManager reminderManager;
    /**
     * Gson qualified for the web-service parser; it turns the raw default-service JSON into a
     * ServiceType.
     */
    private final Gson gson;

    @Inject
    public ReminderProvider(ReminderManager reminderManager, @Parser(Parser.Type.WebService) Gson gson) {
        this.reminderManager = reminderManager;
        this.gson = gson;
    }

    /**
     * Requests the list of available service types from the {@link ReminderManager}.
     */
    @Deprecated
    public void initServiceTypes() {
        reminderManager.getServiceTypesObservable();
    }

    public Observable<List<Reminder>> callServices(String vehicleId) {
        return Observable.just((List<Reminder>)null);
    }

    /**
     * Returns the available service types.
     */
    public Observable<Map<ServiceType, List<ServiceType>>> callServiceTypes() {
        return reminderManager.getServiceTypesObservable();
    }

    /**
     * Both the active-reminder query and the mileage query run when this method is called, not on
     * subscription, because their results go straight into Observable.just. Each source emits one
     * item, so the zipped stream emits one combined list.
     */
    public Observable<List<Reminder>> callReminders(String vehicleId) {
        ReminderManager manager = reminderManager;
        // combines the stored reminders with the mileage of the vehicle
        return Observable.just(manager.databaseService.getActive(vehicleId))
                .zipWith(Observable.just(MileageDatabase.getLatestMileage(manager.mileageManager.database, vehicleId)).take(1).defaultIfEmpty((Mileage) null),
                        ReminderManager$$Lambda$2.getInstance());
    }

    /**
     * Only the reminder lookup waits for subscription through Observable.create; the mileage query
     * runs at once whenever a vehicle id is given.
     */
    public Observable<Reminder> callReminderFromDbById(long reminderId, String vehicleId) {
        ReminderManager manager = reminderManager;
        Observable<Reminder> observable = Observable.create(new ReminderManager$2(manager, reminderId));
        // A null or zero-length vehicleId skips the mileage join, so the reminder is emitted
        // without it.
        if (TextUtils.isEmpty(vehicleId)) {
            return observable;
        }
        return observable.zipWith(Observable.just(MileageDatabase.getLatestMileage(manager.mileageManager.database, vehicleId)).take(1).defaultIfEmpty((Mileage) null),
                ReminderManager$$Lambda$3.getInstance());
    }

    public Observable<Long> callReminderInsertOrUpdateToDb(Reminder reminder, String vehicleId) {
        return Observable.create(new ReminderManager$3(reminderManager, reminder, vehicleId));
    }

    public Observable<Long> persistAutomaticReminder(Reminder reminder, String vehicleId, int automaticReminderType) {
        String rawDefaultService = reminderManager.servicesTypesSource.getRawDefaultService(reminderManager.context);
        // A null raw default service gives a null default type without parsing, and that null is
        // passed on to saveAutomatic.
        Object defaultService = rawDefaultService == null ? null : gson.fromJson(new StringReader(rawDefaultService), ServiceType.class);
        ServiceType defaultServiceType = Primitives.wrap(ServiceType.class).cast(defaultService);
        // saveAutomatic runs at call time; the Observable only carries its result.
        return Observable.just(reminderManager.databaseService.saveAutomatic(reminder, vehicleId, defaultServiceType, automaticReminderType));
    }

    public Observable<Long> markReminderAsDeleted(Reminder reminder, String vehicleId) {
        // The timestamp is set on the caller's object before the Observable is built, so the
        // reminder stays changed even if the result is never subscribed to.
        reminder.setTimestampDeleted(System.currentTimeMillis());
        return Observable.create(new ReminderManager$3(reminderManager, reminder, vehicleId));
    }

    public Observable<Long> markReminderAsDone(Reminder reminder, String vehicleId) {
        // Only the modified timestamp changes here; the reminder is then saved like any insert or
        // update.
        reminder.setTimestampModified(System.currentTimeMillis());
        return Observable.create(new ReminderManager$3(reminderManager, reminder, vehicleId));
    }

    public Observable<Integer> deleteAllByVid(String vehicleId) {
        // Returns the manager's delete Observable as it is, emitting the count it reports.
        return reminderManager.databaseService.deleteByVehicle(vehicleId);
    }
}
