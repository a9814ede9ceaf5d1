/*
 * Runs as an RxJava flatMap step in three stages. First, vehicles marked deleted in the database
 * are deleted on the server. Then the server garage is fetched and reconciled against the active
 * database vehicles. Finally, the connected vehicle of each resulting vehicle is synced. Database
 * deletions and insertions are announced on the manager's event subject as DELETED and ADDED, and
 * the account is re-read from preferences for every database or web call. The emitted list holds
 * only vehicles that ended up with a connected vehicle, and nothing is emitted when syncing is
 * skipped.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import android.util.Pair;

import com.bosch.mome.cdl.sdk.model.cars.Garage;
import com.bosch.mome.cdl.sdk.model.cars.GarageEvent;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Deletes the locally removed vehicles on the server, then fetches the garage from the server,
 * stores it in the database and synchronizes the connected vehicles.
 */
public final class GarageSynchronizer implements Func1<Garage, Observable<List<GarageVehicle>>> {

    private final GarageVehicleManager manager;

    private GarageSynchronizer(GarageVehicleManager manager) {
        this.manager = manager;
    }

    public static GarageSynchronizer create(GarageVehicleManager manager) {
        return new GarageSynchronizer(manager);
    }

    @Override
    public Observable<List<GarageVehicle>> call(Garage serverGarage) {
        // Size of the garage passed in, or 0 when it or its vehicle list is null or empty. It is
        // later compared with the size of the reconciled list to decide whether the
        // connected-vehicle sync may be skipped.
        final int serverVehiclesCount =
                serverGarage != null && serverGarage.getVehicles() != null && !serverGarage.getVehicles().isEmpty()
                        ? serverGarage.getVehicles().size() : 0;
        // loadDeletedGarageFromDb emits one garage, so this stage yields one item. toList then
        // waits for completion, which makes the server fetch start only after every deletion
        // request has finished or failed.
        return manager.loadDeletedGarageFromDb().flatMap((garage) -> {
            if (garage != null && garage.getVehicles() != null && garage.getVehicles().size() > 0) {
                Observable observable = null;
                for (GarageVehicle garageVehicle : garage.getVehicles()) {
                    if (observable == null) {
                        // Deletes the garage vehicle for the account's user id, then the connected
                        // vehicle with the id the server returns. Any error becomes an empty
                        // stream, so one failed deletion stops neither the others nor the fetch.
                        observable = manager.webService.deleteGarageVehicle(AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson).getUserId(), garageVehicle.getVehicleId()).flatMap(vehicle -> manager.webService.deleteConnectedVehicle(vehicle.getVehicleId())).onErrorResumeNext(response -> Observable.empty());
                    } else {
                        // Later deletions are merged in rather than chained, so they are
                        // subscribed together.
                        observable = Observable.merge(observable, manager.webService.deleteGarageVehicle(AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson).getUserId(), garageVehicle.getVehicleId()).flatMap((vehicle) -> manager.webService.deleteConnectedVehicle(vehicle.getVehicleId())).onErrorResumeNext(response -> Observable.empty()));
                    }
                }
                // Only completion matters here: elements are dropped and a single null is emitted,
                // so the next stage always receives exactly one item.
                return (Observable<Void>) observable.ignoreElements().defaultIfEmpty((Void) null);
            }
            // With no pending deletions, a single null still lets the chain move on to the fetch.
            return Observable.just((Void) null);
        }).toList().flatMap((ignored) -> manager.webService.getGarage(AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson).getUserId()).map((garage) -> {
                    if (garage != null) {
                        // Flags the garage as coming from the server; refreshGarageFromDb sets the
                        // flag to true instead.
                        garage.setIsFromDb(false);
                    }
                    return garage;
                }).flatMap(garage -> {
                    if (garage != null && garage.getVehicles() != null) {
                        if (garage.getVehicles().size() == 0) {
                            // An empty server garage removes the account's stored vehicles, then
                            // falls through to emit null. The filter drops that null, so nothing
                            // reaches the sync stage.
                            manager.databaseService.deleteByUser(AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson));
                        } else {
                            // Otherwise the server vehicles are matched by vehicle id against the
                            // active vehicles in the database.
                            return manager.refreshGarageFromDb().map((refreshedGarage) -> {
                                final List<GarageVehicle> vehicles = new ArrayList<>();
                                if (refreshedGarage != null && refreshedGarage.getVehicles() != null && refreshedGarage.getVehicles().size() > 0) {
                                    // Both loops run backwards, so removing the matched entries at
                                    // i and j does not shift indices still to be visited. Each
                                    // match is moved into the result and removed from both lists,
                                    // which mutates the server garage. Example: server ids [A,B]
                                    // and database ids [B,C] give a result of [B], with server [A]
                                    // and database [C] left over.
                                    for (int i = garage.getVehicles().size() - 1; i >= 0; --i) {
                                        for (int j = refreshedGarage.getVehicles().size() - 1; j >= 0; --j) {
                                            if (garage.getVehicles().get(i).getVehicleId().equals(
                                                    refreshedGarage.getVehicles().get(j).getVehicleId())) {
                                                vehicles.add(garage.getVehicles().get(i));
                                                garage.getVehicles().remove(i);
                                                refreshedGarage.getVehicles().remove(j);
                                                break;
                                            }
                                        }
                                    }
                                    // vehicles left over in the database are no longer in the server garage
                                    if (refreshedGarage.getVehicles().size() > 0) {
                                        for (GarageVehicle garageVehicle : refreshedGarage.getVehicles()) {
                                            // Each leftover database vehicle is deleted for the
                                            // account and announced as DELETED.
                                            manager.databaseService.delete(AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), garageVehicle);
                                            manager.eventSubject.onNext(new Pair<>(GarageEvent.DELETED, garageVehicle));
                                        }
                                    }
                                }
                                // Server vehicles without a database match are inserted; in the
                                // example above, that is A. Only an insert result above 0 adds the
                                // vehicle to the result and emits ADDED. When the database held no
                                // active vehicles, every server vehicle goes through this loop.
                                for (GarageVehicle garageVehicle : garage.getVehicles()) {
                                    if (manager.databaseService.insert(AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), garageVehicle) > 0) {
                                        vehicles.add(garageVehicle);
                                        manager.eventSubject.onNext(new Pair<>(GarageEvent.ADDED, garageVehicle));
                                    }
                                }
                                return vehicles;
                            });
                        }
                    }
                    // A null server garage, a null vehicle list or an emptied account all reach
                    // this line. The filter then drops null and empty lists, so the final stage
                    // sees only non-empty results.
                    return Observable.just((List<GarageVehicle>) null);
                }).filter(list -> list != null && list.size() > 0)
        ).flatMap(vehicles -> {
            // If the reconciled list is as large as the garage passed in and the connected-vehicle
            // manager reports that no sync is due, the chain completes without items.
            if (vehicles.size() == serverVehiclesCount) {
                if (!manager.connectedVehicleManager.shouldSync()) {
                    return Observable.empty();
                }
            }
            // Syncs each vehicle's connected vehicle and attaches every non-null result to that
            // vehicle. Vehicles whose sync fails or yields null are dropped, and the rest are
            // collected into one list.
            return Observable.from(vehicles).flatMap(vehicle -> manager.connectedVehicleManager.sync(vehicle.getVehicleId())
                    .filter(connectedVehicle -> connectedVehicle != null)
                    .map(connectedVehicle -> {
                        vehicle.setConnectedVehicle(connectedVehicle);
                        return vehicle;
                    }).onErrorResumeNext(Observable.empty())
            ).filter(vehicle -> vehicle.getConnectedVehicle() != null).toList();
        });
    }
}
