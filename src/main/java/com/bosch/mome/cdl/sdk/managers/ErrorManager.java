/*
 * Holds the services behind vehicle error and health-check data. The package's Rx steps, such as
 * ErrorManager$1 and ErrorManager$$Lambda$6, read these services straight from its public fields.
 * It attaches stored dtc models to errors, keeps at most one local health check per vehicle and
 * day, and relays update flags to observers through one static subject.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.internal.webservice.DtcWebService;
import com.bosch.mome.cdl.sdk.internal.webservice.ErrorWebService;
import com.bosch.mome.cdl.sdk.internal.webservice.VehicleCheckWebService;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ErrorDatabaseService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.HealthChecksDatabaseService;
import com.bosch.mome.cdl.sdk.model.carhealth.Dtc;
import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observable;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class ErrorManager {
    /**
     * One subject shared by every instance. PublishSubject replays nothing, so observers only see
     * flags pushed after they subscribed.
     */
    private static final PublishSubject<Boolean> updateSubject = PublishSubject.create();
    /**
     * These fields are public because the package's Rx steps read them directly;
     * ErrorManager$$Lambda$11, for instance, takes preferences and gson from accountManager to
     * find the user id.
     */
    public final AccountManager                  accountManager;
    public final DtcWebService                   dtcWebService;
    public final ErrorDatabaseService            errorDatabaseService;
    public final ErrorWebService                 errorWebService;
    public final HealthChecksDatabaseService     healthChecksDatabaseService;
    public final VehicleCheckWebService          vehicleCheckWebService;
    
    /**
     * The database is used only to build the health-check service. Retrofit creates the three web
     * services from their interfaces here, so each manager holds its own service instances.
     */
    @Inject public ErrorManager(final Database database, final AccountManager accountManager, final ErrorDatabaseService errorDatabaseService, final Retrofit retrofit) {
        this.accountManager = accountManager;
        this.errorDatabaseService = errorDatabaseService;
        healthChecksDatabaseService = new HealthChecksDatabaseService(database);
        errorWebService = retrofit.create(ErrorWebService.class);
        vehicleCheckWebService = retrofit.create(VehicleCheckWebService.class);
        dtcWebService = retrofit.create(DtcWebService.class);
    }
    
    /**
     * Attaches the first stored dtc for the error's code. When none is stored, an existing model
     * is left in place rather than cleared, and ErrorManager$$Lambda$21 treats a still-null model
     * as missing details.
     */
    final void attachDtcModel(final Error error) {
        final List<Dtc> dtc = errorDatabaseService.getDtcs(error.getDtc());
        if (dtc != null && dtc.size() > 0) {
            error.setDtcModel(dtc.get(0));
        }
    }
    
    /**
     * Keeps at most one stored check per vehicle and timestamp. Whether two timestamps count as
     * equal is decided by isSameDay, not by ==.
     */
    public final void saveHealthCheck(final long successTimestamp, final String vehicleUuid, final String userUuid, final int index) {
        // Every stored check of the vehicle and user is scanned on each call, so the cost grows
        // with the stored history.
        final List<VehicleHealthCheck> healthChecks = healthChecksDatabaseService.queryAllByVehicleAndUser(vehicleUuid, userUuid);
        final int size = healthChecks.size();
        // a health check with this timestamp is already stored
        for (int i = 0; i < size; i++) {
            if (healthChecksDatabaseService.isSameDay(successTimestamp, healthChecks.get(i).getTimestampMs())) {
                return;
            }
        }
        // The new check takes the caller's timestamp and index, and the last constructor argument
        // is fixed here.
        final VehicleHealthCheck vehicleHealthCheck = new VehicleHealthCheck(vehicleUuid, userUuid, index, successTimestamp, 1);
        // Only a status of exactly -1 counts as a failure. It is logged and nothing is thrown, so
        // callers cannot tell that the save failed.
        if (healthChecksDatabaseService.insert(vehicleHealthCheck) == -1) {
            final Object[] objects = { vehicleHealthCheck };
            Timber.e("Saving health check failed! Couldn't save following health check: %s", objects);
        }
    }
    
    /**
     * Deletes every stored check of the vehicle on the day of the timestamp and logs each failed
     * delete. Checks of other days are left untouched.
     */
    public final void logFailedHealthChecks(final long successTimestamp, final String vehicleUuid, final String userUuid) {
        final List<VehicleHealthCheck> healthChecks = healthChecksDatabaseService.queryAllByVehicleAndUser(vehicleUuid, userUuid);
        final int size = healthChecks.size();
        for (int i = 0; i < size; i++) {
            // The && short-circuits, so deleteByTimestamp runs only for checks on the same day. A
            // failed delete is logged and the loop goes on.
            if (healthChecksDatabaseService.isSameDay(successTimestamp, healthChecks.get(i).getTimestampMs()) && healthChecksDatabaseService.deleteByTimestamp(healthChecks.get(i)) == -1) {
                Timber.e("Saving health check failed!");
            }
        }
    }
    
    public static Observable<Boolean> observeUpdates() {
        // asObservable hides the subject, so holders of the result can observe but not push.
        return updateSubject.asObservable();
    }
    
    /**
     * onNext delivers the flag synchronously on the calling thread to the current subscribers.
     * With no subscribers, the flag is lost.
     */
    public static void pushUpdate(final boolean sync) {
        updateSubject.onNext(sync);
    }
}
