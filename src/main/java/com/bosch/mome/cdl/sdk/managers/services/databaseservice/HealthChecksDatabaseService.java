/*
 * Stores and reads vehicle health checks by forwarding to the DbVehicleHealthCheck helpers with
 * the base class's database. Deleting by vehicle returns the deleted-row count wrapped in an
 * Observable, while the other data methods return plain values. isSameDay is separate from the
 * storage calls: it compares two epoch-millisecond instants by calendar date, using two Calendar
 * instances that the object keeps and reuses on every call.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DbVehicleHealthCheck;
import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import rx.Observable;
import rx.internal.util.ScalarSynchronousObservable;

public class HealthChecksDatabaseService extends BaseDatabaseService {
    /**
     * Both calendars take the default time zone when the object is created, so day boundaries in
     * isSameDay follow that zone. Locale.ENGLISH does not change the year, month or day fields
     * read there.
     */
    private Calendar firstCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.ENGLISH);
    private Calendar secondCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.ENGLISH);

    public HealthChecksDatabaseService(Database db) {
        super(db);
    }

    public final long insert(VehicleHealthCheck vehicleHealthCheck) {
        return DbVehicleHealthCheck.insert(getDatabase(), vehicleHealthCheck);
    }

    public final long deleteByTimestamp(VehicleHealthCheck vehicleHealthCheck) {
        return DbVehicleHealthCheck.deleteByTimestamp(getDatabase(), vehicleHealthCheck);
    }

    public final ScalarSynchronousObservable deleteByVehicleId(String vehicleId) {
        // The delete runs as soon as this method is called, not when the Observable is subscribed.
        // The Observable only carries the resulting count.
        int result = DbVehicleHealthCheck.deleteByVehicleId(getDatabase(), vehicleId);
        return (ScalarSynchronousObservable) Observable.just(Integer.valueOf(result));
    }

    public final ArrayList<VehicleHealthCheck> queryAllByVehicleAndUser(String vehicleId, String userId) {
        return DbVehicleHealthCheck.queryAllByVehicleAndUser(getDatabase(), vehicleId, userId);
    }

    public final VehicleHealthCheck queryLatestByVehicleAndUser(String vehicleId, String userId) {
        return DbVehicleHealthCheck.queryLatestByVehicleAndUser(getDatabase(), vehicleId, userId);
    }

    public final ArrayList<VehicleHealthCheck> queryAllByUser(String userId) {
        return DbVehicleHealthCheck.queryAllByUser(getDatabase(), userId);
    }

    /**
     * Two instants match only if year, month and day of month all agree. For example, 23:30 on one
     * day and 00:30 on the next give different DAY_OF_MONTH values and return false. The same day
     * and month in different years fails the YEAR check.
     */
    public final boolean isSameDay(long firstDayMillis, long secondDayMillis) {
        firstCalendar.setTimeInMillis(firstDayMillis);
        secondCalendar.setTimeInMillis(secondDayMillis);
        return (firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR))
                && (firstCalendar.get(Calendar.MONTH) == secondCalendar.get(Calendar.MONTH))
                && (firstCalendar.get(Calendar.DAY_OF_MONTH) == secondCalendar.get(Calendar.DAY_OF_MONTH));
    }
}
