/*
 * Exposes stored vehicle errors, DTC descriptions, health checks and server sync as RxJava
 * Observables, all delegating to an injected ErrorManager and reaching directly into its database
 * services, web services and account manager. The constructor injects errorManager, so every
 * method relies on that injection having succeeded. Methods built on Observable.just run their
 * database call as soon as the method is invoked, while those built on Observable.create defer
 * work until subscription. Overloads without a userId resolve the current user from the
 * AccountBase stored in preferences. The static helpers serve as null filters and a logger.
 */
package com.bosch.mome.cdl.sdk.api.dtc;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.internal.DtcArrayToObservable;
import com.bosch.mome.cdl.sdk.managers.ErrorManager;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$$Lambda$1;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$$Lambda$10;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$$Lambda$11;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$$Lambda$12;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$$Lambda$2;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$$Lambda$3;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$$Lambda$4;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$$Lambda$5;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$$Lambda$6;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$$Lambda$7;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$$Lambda$8;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$$Lambda$9;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$1;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$2;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$3;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$4;
import com.bosch.mome.cdl.sdk.managers.ErrorManager$5;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.carhealth.Dtc;
import com.bosch.mome.cdl.sdk.model.carhealth.DtcDescriptionRequest;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;
import com.bosch.mome.cdl.sdk.model.dongle.DtcDiax;
import com.bosch.mome.cdl.sdk.sync.SyncStatus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class ErrorProvider {

    @Inject
    public ErrorManager errorManager;

    /**
     * Injection happens here, so errorManager holds whatever the component injects before any
     * other method can run.
     */
    ErrorProvider(ErrorComponent errorComponent) {
        errorComponent.inject(this);
    }

    public Observable<Boolean> updateErrors(List<DtcDiax> errors, String vehicleId) {
        ErrorManager manager = errorManager;
        // errors.size() is read immediately, so a null list throws here, before any Observable is
        // built.
        Timber.d("Errors from diax size: %s", errors.size());
        // The ErrorManager$5 work runs only on subscription; its result is then flat-mapped with
        // the same manager and vehicleId.
        return Observable.create(new ErrorManager$5(manager, errors, vehicleId))
                .flatMap(ErrorManager$$Lambda$1.create(manager, vehicleId));
    }

    /**
     * This and the next three getters defer their query to subscription time, so each new
     * subscriber runs the query again.
     */
    public Observable<List<com.bosch.mome.cdl.sdk.model.carhealth.Error>> getErrorsActualForVehicle(String vehicleId) {
        return Observable.create(new ErrorManager$1(errorManager, vehicleId));
    }

    public Observable<List<com.bosch.mome.cdl.sdk.model.carhealth.Error>> getErrorsFixedForVehicle(String vehicleId) {
        return Observable.create(new ErrorManager$2(errorManager, vehicleId));
    }

    public Observable<List<com.bosch.mome.cdl.sdk.model.carhealth.Error>> getAllErrorsByVehicle(String vehicleId) {
        return Observable.create(new ErrorManager$3(errorManager, vehicleId));
    }

    public Observable<List<com.bosch.mome.cdl.sdk.model.carhealth.Error>> getAllErrorsWithHistoryByVehicle(String vehicleId) {
        return Observable.create(new ErrorManager$4(errorManager, vehicleId));
    }

    public Observable<com.bosch.mome.cdl.sdk.model.carhealth.Error> getErrorByUUID(String uuid) {
        ErrorManager manager = errorManager;
        // getError runs at call time, not at subscription; ErrorManager$$Lambda$2 then maps the
        // stored record.
        return Observable.just(manager.errorDatabaseService.getError(uuid))
                .map(ErrorManager$$Lambda$2.create(manager));
    }

    public Observable<List<VehicleHealthCheck>> getHealthChecks(String vehicleId, String userId) {
        return Observable.just(errorManager.healthChecksDatabaseService.queryAllByVehicleAndUser(vehicleId, userId));
    }

    public Observable<VehicleHealthCheck> getLatestHealthCheck(String vehicleId, String userId) {
        return Observable.just(errorManager.healthChecksDatabaseService.queryLatestByVehicleAndUser(vehicleId, userId))
                .filter(ErrorProvider::hasHealthCheck);
    }

    public Observable<VehicleHealthCheck> getLatestHealthCheck(String vehicleId) {
        ErrorManager manager = errorManager;
        AccountManager accountManager = manager.accountManager;
        // The user id is read from the stored AccountBase at call time, so it reflects the account
        // saved in preferences when this method runs.
        return Observable.just(manager.healthChecksDatabaseService.queryLatestByVehicleAndUser(vehicleId,
                AccountBase.retrieve(accountManager.preferences, accountManager.gson).getUserId()))
                .filter(ErrorProvider::isHealthCheckSet);
    }

    public void saveOkHealthCheck(long timestamp, String vehicleId, String userId, int mileage) {
        // Runs synchronously on the caller's thread; nothing is returned to observe.
        errorManager.saveHealthCheck(timestamp, vehicleId, userId, mileage);
    }

    public void saveOkHealthCheck(long timestamp, String vehicleId, int mileage) {
        ErrorManager manager = errorManager;
        AccountManager accountManager = manager.accountManager;
        manager.saveHealthCheck(timestamp, vehicleId,
                AccountBase.retrieve(accountManager.preferences, accountManager.gson).getUserId(), mileage);
    }

    public void deleteOkHealthCheck(long timestamp, String vehicleId, String userId) {
        // Passes the arguments on to logFailedHealthChecks and returns nothing.
        errorManager.logFailedHealthChecks(timestamp, vehicleId, userId);
    }

    public void deleteOkHealthCheck(long timestamp, String vehicleId) {
        ErrorManager manager = errorManager;
        AccountManager accountManager = manager.accountManager;
        manager.logFailedHealthChecks(timestamp, vehicleId,
                AccountBase.retrieve(accountManager.preferences, accountManager.gson).getUserId());
    }

    public Observable<Integer> deleteAllHealthChecksByVid(String vehicleId) {
        // Returns the database service's own Observable unchanged, so when the deletion runs
        // depends on that service.
        return errorManager.healthChecksDatabaseService.deleteByVehicleId(vehicleId);
    }

    public Observable<com.bosch.mome.cdl.sdk.model.carhealth.Error> firstOfError(com.bosch.mome.cdl.sdk.model.carhealth.Error error) {
        ErrorManager manager = errorManager;
        // Errors of one history share the parent UUID; a first occurrence has none
        String uuid = error.getParentUUID() != null && !error.getParentUUID().equals("")
                && error.getParentUUID().length() > 0 ? error.getParentUUID() : error.getUuid();
        return Observable.just(manager.errorDatabaseService.findError(uuid));
    }

    public Observable<com.bosch.mome.cdl.sdk.model.carhealth.Error> lastOfError(com.bosch.mome.cdl.sdk.model.carhealth.Error error) {
        ErrorManager manager = errorManager;
        // Same key choice as firstOfError, but the lookup goes through findErrorByEventId.
        String uuid = error.getParentUUID() != null && !error.getParentUUID().equals("")
                && error.getParentUUID().length() > 0 ? error.getParentUUID() : error.getUuid();
        return Observable.just(manager.errorDatabaseService.findErrorByEventId(uuid));
    }

    public Observable<SyncStatus> syncErrors(Observable<GarageVehicle> observableCars) {
        ErrorManager manager = errorManager;
        // collect emits only once observableCars completes, with ErrorManager$$Lambda$4 supplying
        // the container and $$Lambda$5 adding each item; zipWith then pairs that single result
        // with the server's error list, so an observableCars that never completes means nothing is
        // emitted.
        return manager.errorWebService.getAllErrors()
                .zipWith(observableCars.flatMap(ErrorManager$$Lambda$3.create(manager))
                        .collect(ErrorManager$$Lambda$4.getInstance(), ErrorManager$$Lambda$5.getInstance()),
                        ErrorManager$$Lambda$6.create(manager))
                .flatMap(ErrorManager$$Lambda$7.getInstance());
    }

    public Observable<SyncStatus> syncDtcs(GarageVehicle vehicle) {
        ErrorManager manager = errorManager;
        // A vehicle rejected by the ErrorManager$$Lambda$8 filter yields an empty Observable and
        // no sync work.
        return Observable.just(vehicle).filter(ErrorManager$$Lambda$8.getInstance())
                .flatMap(ErrorManager$$Lambda$9.create(manager));
    }

    public Observable syncDtcs(GarageProvider garageProvider) {
        ErrorManager manager = errorManager;
        // Same filter and mapping as the single-vehicle overload, applied to every vehicle the
        // garage emits.
        return garageProvider.getAllGarageVehicles().filter(ErrorManager$$Lambda$8.getInstance())
                .flatMap(ErrorManager$$Lambda$9.create(manager));
    }

    public Observable<SyncStatus> syncHealthChecks() {
        ErrorManager manager = errorManager;
        // take(1) keeps only the first item after flattening and cache shares that upstream, so
        // the web call runs once while each subscriber still triggers the ErrorManager$$Lambda$11
        // step.
        return manager.vehicleCheckWebService.getAllVehicleHealthCheck()
                .flatMap(ErrorManager$$Lambda$10.getInstance()).take(1).cache()
                .flatMap(ErrorManager$$Lambda$11.create(manager));
    }

    public Observable<Long> saveError(com.bosch.mome.cdl.sdk.model.carhealth.Error error) {
        // saveError runs at call time; subscribing only delivers the already computed id.
        return Observable.just(errorManager.errorDatabaseService.saveError(error));
    }

    public Observable<Long> saveDtc(Dtc dtc) {
        return Observable.just(errorManager.errorDatabaseService.insertDtc(dtc));
    }

    public Observable<Long> deleteAllDtc() {
        return Observable.just(errorManager.errorDatabaseService.getDtcCount());
    }

    public Observable<Boolean> removeErrorsFromVehicle(String vehicleId) {
        // The deleted row count becomes a flag, e.g. 3 rows gives true and 0 gives false.
        return Observable.just(errorManager.errorDatabaseService.deleteError(vehicleId) > 0);
    }

    public Observable<Integer> deleteAllErrorsByVid(String vehicleId) {
        return Observable.just(errorManager.errorDatabaseService.deleteError(vehicleId));
    }

    public Observable<Dtc> getDtcDescription(String errorCode) {
        // Stored descriptions are read at call time; a null list is treated as empty.
        ArrayList storedDtcs = errorManager.errorDatabaseService.getDtcs(errorCode);
        Observable storedObservable = storedDtcs == null ? Observable.empty() : Observable.from(storedDtcs);
        ErrorManager manager = errorManager;
        DtcDescriptionRequest request = new DtcDescriptionRequest();
        request.setCode(errorCode);
        // concat subscribes to the web request only after stored items complete, and take(1) stops
        // after the first item, so a stored match skips the web subscription. Errors are logged
        // and turned into an empty stream, and defaultIfEmpty then emits null, so a subscriber
        // always gets one item: stored, else remote, else null.
        return Observable.concat(storedObservable,
                manager.dtcWebService.getDtcDescription(request.getCode(), request)
                        .flatMap(ErrorManager$$Lambda$12.create(manager))
                        .flatMap(DtcArrayToObservable.getInstance()))
                .doOnError(throwable -> logDescriptionError((Throwable) throwable))
                .onErrorResumeNext(Observable.empty())
                .take(1)
                .defaultIfEmpty((Object) null);
    }

    public static void logDescriptionError(Throwable throwable) {
        // Logs at debug level with the throwable attached.
        Timber.d(throwable, "Dtc description thrown error! If it's other than network error, it should be investigated.");
    }

    public static Boolean isHealthCheckSet(VehicleHealthCheck vehicleHealthCheck) {
        // Used as a filter; true for any non-null check.
        return vehicleHealthCheck != null;
    }

    public static Boolean hasHealthCheck(VehicleHealthCheck healthCheck) {
        // Gives the same result as isHealthCheckSet; used as the filter in the userId overload.
        if (healthCheck == null) {
            return false;
        } else {
            return true;
        }
    }

    public Observable<Boolean> getErrorWhileDriving() {
        // Both driving-status methods call static ErrorManager methods, so they do not go through
        // this instance's errorManager.
        return ErrorManager.observeUpdates();
    }

    public void errorStatusWhileDriving(boolean status) {
        ErrorManager.pushUpdate(status);
    }
}
