/*
 * Holds the reminder dependencies and, on first request, builds a cached stream of service types
 * grouped by parent, parsed from the raw JSON that servicesTypesSource supplies. The static
 * applyMileage overloads set a kilometer reading on reminders and are reached through
 * ReminderManager$$Lambda$2 and $$Lambda$3. findServiceType is the parent lookup that
 * ReminderManager$1 uses while grouping.
 */
package com.bosch.mome.cdl.sdk.managers;

import android.content.Context;

import com.bosch.mome.cdl.sdk.api.reminder.ServicesTypesSource;
import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.internal.webservice.ReminderWebService;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.managers.reminders.ReminderManagerComponent;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ReminderDatabaseService;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;
import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;
import com.bosch.mome.cdl.sdk.model.reminders.ServiceTypesList;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.io.StringReader;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observable;
import rx.internal.operators.CachedObservable;

@SuppressWarnings("WeakerAccess")
public class ReminderManager {

    private final ReminderWebService webService;
    public final ReminderDatabaseService databaseService;
    public final Context context;
    private final Gson gson;
    /**
     * Stays null until the first getServiceTypesObservable call; after that, every call returns
     * the same instance, so each manager reads and parses the raw list once.
     */
    private CachedObservable servicesCache;
    public final MileageManager mileageManager;
    public final ServicesTypesSource servicesTypesSource;

    @Inject
    ReminderManager(final Database database,
                    final Context context,
                    @Parser(Parser.Type.WebService) final Gson gson,
                    final MileageManager mileageManager,
                    final ServicesTypesSource servicesTypesSource,
                    final Retrofit retrofit) {
        this.mileageManager = mileageManager;
        this.servicesTypesSource = servicesTypesSource;
        // Runs after mileageManager and servicesTypesSource are assigned but before the other
        // final fields, which are still unset during this call.
        ReminderManagerComponent.Producer.create().inject(this);
        this.webService = retrofit.create(ReminderWebService.class);
        this.databaseService = new ReminderDatabaseService(database);
        this.context = context;
        this.gson = gson;
    }

    // Parses the service types once and caches them grouped by their parent type.
    public final CachedObservable getServiceTypesObservable() {
        if (servicesCache == null) {
            String rawServiceTypesList = servicesTypesSource.getRawServicesList(context);
            // Reading and parsing happen here, on the first call, not at subscription. A null raw
            // string leaves serviceTypesList null, which ReminderManager$1 turns into an onError.
            ServiceTypesList serviceTypesList = rawServiceTypesList == null ? null : gson.fromJson(new StringReader(rawServiceTypesList), ServiceTypesList.class);

            // Primitives.wrap returns a non-primitive class unchanged, so the cast only checks the
            // type and lets null pass to Observable.just.
            Observable observable =
                    Observable.just(Primitives.wrap(ServiceTypesList.class).cast(serviceTypesList))
                            .flatMap(ReminderManager$$Lambda$1.create(this));

            servicesCache = CachedObservable.from(observable);
        }
        return servicesCache;
    }

    static List applyMileage(final List reminders, final Mileage mileage) {
        // Changes the reminders in place and returns the same list. If either argument is null,
        // the list comes back untouched, and every element must be a Reminder or the cast fails.
        if (mileage != null && reminders != null) {
            int size = reminders.size();
            for (int i = 0; i < size; i++) {
                ((Reminder) reminders.get(i)).setCurrentMileage(mileage.getMileage(DistanceValue.Unit.KILOMETER));
            }
            return reminders;
        }
        return reminders;
    }

    static Reminder applyMileage(final Reminder reminder, final Mileage mileage) {
        if (mileage != null && reminder != null) {
            reminder.setCurrentMileage(mileage.getMileage(DistanceValue.Unit.KILOMETER));
            return reminder;
        }
        return reminder;
    }

    /**
     * Scans the set in order and returns the first type whose id equals parentId, or null if none
     * matches. With types of ids 3 and 9 and a parentId of 9, it returns the type with id 9.
     */
    public static ServiceType findServiceType(final Set<ServiceType> serviceTypes,
                                              final long parentId) {
        for (final ServiceType type : serviceTypes) {
            if (type.getId() == parentId) {
                return type;
            }
        }

        return null;
    }
}
