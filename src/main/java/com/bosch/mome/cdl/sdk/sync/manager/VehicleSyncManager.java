/*
 * Refreshes the garage list, syncs the connected-vehicle record for each garage vehicle, and then
 * deletes the locally held connected vehicles whose ids do not appear in the garage. It finishes
 * with a single CARS SyncStatus. Each stage runs as a flatMap on the one before, and the garage
 * list is passed through to the deletion stage. Results of the per-vehicle sync and the deletion
 * count are only logged or dropped; they do not change the reported status.
 */
package com.bosch.mome.cdl.sdk.sync.manager;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicles;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.sync.SyncStatus;
import com.bosch.mome.cdl.sdk.sync.SyncType;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

public class VehicleSyncManager implements BaseSyncManager {

    private final GarageProvider garageProvider;
    final ConnectedVehicleProvider connectedVehicleProvider;

    public VehicleSyncManager(GarageProvider garageProvider, ConnectedVehicleProvider connectedVehicleProvider) {
        this.garageProvider = garageProvider;
        this.connectedVehicleProvider = connectedVehicleProvider;
    }

    @Override
    public Observable<SyncStatus> sync() {
        Observable<List<GarageVehicle>> garage = garageProvider.syncGarage();
        return garage.flatMap(new Func1<List<GarageVehicle>, Observable<List<GarageVehicle>>>() {
            @Override
            public Observable<List<GarageVehicle>> call(final List<GarageVehicle> garageVehicles) {
                if (garageVehicles != null) {
                    Timber.d("garageVehicles size: %s", garageVehicles.size());
                }
                Observable<Boolean> connectedVehiclesObservable = null;

                // One syncConnectedVehicle stream per garage vehicle id is merged, and their
                // booleans are ANDed into one value that is only logged at the next step.
                if (garageVehicles != null && garageVehicles.size() != 0) {
                    connectedVehiclesObservable = connectedVehicleProvider.syncConnectedVehicle(garageVehicles.get(0).getVehicleId());
                    if (garageVehicles.size() > 1) {
                        for (int i = 1; i < garageVehicles.size(); i++) {
                            connectedVehiclesObservable = Observable.merge(connectedVehiclesObservable, connectedVehicleProvider.syncConnectedVehicle(garageVehicles.get(i).getVehicleId()));
                        }
                    }
                    connectedVehiclesObservable = connectedVehiclesObservable.toList().map(new Func1<List<Boolean>, Boolean>() {
                        @Override
                        public Boolean call(List<Boolean> result) {
                            boolean finalResult = true;
                            for (Boolean r : result) {
                                finalResult &= r;
                            }
                            return finalResult;
                        }
                    });
                } else {
                    // An empty or null garage yields false, yet the same list, even if null, still
                    // flows on to the deletion stage.
                    connectedVehiclesObservable = Observable.just(false);
                }
                // Replaces the boolean with the garage list so that the next stage can compare ids
                // against it.
                return connectedVehiclesObservable.map(new Func1<Boolean, List<GarageVehicle>>() {
                    @Override
                    public List<GarageVehicle> call(Boolean aBoolean) {
                        Timber.d("syncConnectedVehicles status %s", aBoolean);
                        return garageVehicles;
                    }
                });
            }
        }).flatMap(new Func1<List<GarageVehicle>, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(final List<GarageVehicle> garageVehicles) {
                // With a null garage, no deletion happens and the stage emits 0 rows.
                if(garageVehicles != null) {
                    // connected vehicles no longer in the garage are deleted
                    return connectedVehicleProvider.getConnectedVehicles().map(new Func1<ConnectedVehicles, List<ConnectedVehicle>>() {
                        @Override
                        public List<ConnectedVehicle> call(ConnectedVehicles connectedVehicles) {
                            // Removes from the list returned by getConnectedVehicles the first
                            // entry matching each garage id, leaving only the candidates for
                            // deletion. For example, connected [A, B, C] with garage [A, C] leaves
                            // [B].
                            if (null != connectedVehicles && null != connectedVehicles.getConnectedVehicles() && connectedVehicles.getConnectedVehicles().size() > 0 && null != garageVehicles && garageVehicles.size() > 0) {
                                for (GarageVehicle g : garageVehicles) {
                                    List<ConnectedVehicle> listToRemoveFrom = connectedVehicles.getConnectedVehicles();
                                    for (int x = 0; x < listToRemoveFrom.size(); x++) {
                                        if (listToRemoveFrom.get(x).getVehicleId().equals(g.getVehicleId())) {
                                            listToRemoveFrom.remove(x);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (null != connectedVehicles && null != connectedVehicles.getConnectedVehicles()) {
                                Timber.d("connected vehicles to remove: %s", connectedVehicles.getConnectedVehicles().size());
                            }
                            // Returns the same list after the removals, or null when there is no
                            // connected-vehicles object.
                            return connectedVehicles != null ? connectedVehicles.getConnectedVehicles() : null;
                        }
                    }).map(new Func1<List<ConnectedVehicle>, Integer>() {
                        @Override
                        public Integer call(List<ConnectedVehicle> vehiclesToRemove) {
                            // Adds up the row counts returned by deleteConnectedVehicleSimple for
                            // each leftover vehicle; a null or empty list gives 0.
                            int rowsDeleted = 0;
                            if (null != vehiclesToRemove && vehiclesToRemove.size() > 0) {
                                for (ConnectedVehicle vehicle : vehiclesToRemove) {
                                    rowsDeleted += connectedVehicleProvider.deleteConnectedVehicleSimple(vehicle);
                                }
                            }
                            return rowsDeleted;
                        }
                    });
                }
                return Observable.just(0);
            }

        }).map(new Func1<Integer, SyncStatus>() {
            @Override
            public SyncStatus call(Integer integer) {
                // The deletion count is discarded, so the status always reports CARS with progress
                // 1.
                return new SyncStatus(SyncType.CARS, 1f);
            }
        });
    }
}
