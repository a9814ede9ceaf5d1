/*
 * Chooses per vehicle whether its Diax database files are fetched afresh or read from local
 * storage, by comparing the vehicle's last successful update time with cacheValidityMillis. The
 * update times sit in an in-memory map. The constructor loads that map once from shared
 * preferences as JSON, and each change writes the whole map back. A fetch that yields a non-null
 * list stamps the current time through markVehicleUpdated, and clean resets one vehicle or wipes
 * all entries, which forces the next call to fetch.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.content.DownloadContentStrategy;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

import com.bosch.mome.cdl.sdk.tools.rx.RetryWithDelay;

public class DownloadContentStrategyImplementation implements DownloadContentStrategy {

    private final Gson gson;
    private final StringPreference lastUpdatePreference;
    /**
     * Maps a vehicle id to the epoch millisecond of its last successful fetch; a missing key and a
     * value of 0 both mean the vehicle must be fetched.
     */
    private final Map<String, Long> lastUpdateTimes;
    // Age after which the content of a vehicle is fetched again instead of read locally
    static long cacheValidityMillis = 24 * 60 * 60 * 1000;

    public DownloadContentStrategyImplementation(final SharedPreferences sharedPreferences) {
        this.gson = new GsonBuilder().setPrettyPrinting().create();
        this.lastUpdatePreference = new StringPreference(sharedPreferences, "LAST_UPDATE_KEY", "{}");
        // The "{}" default makes a first run parse to an empty map, and Gson yields null for input
        // such as the literal null, which falls back to an empty map below.
        Map<String, Long> preference = this.gson.fromJson(lastUpdatePreference.get(), new TypeToken<HashMap<String, Long>>() {
        }.getType());
        this.lastUpdateTimes = preference != null ? preference : new HashMap<String, Long>();
    }


    /**
     * Synchronized like saveLastUpdate, because it is called from the Rx chain on whatever thread
     * emits the fetched list, not on the thread that called getDiaxDatabase.
     */
    synchronized final void markVehicleUpdated(GarageVehicle vehicle) {
        saveLastUpdate(vehicle.getVehicleId(), System.currentTimeMillis());
    }

    private synchronized void saveLastUpdate(String vehicleId, long time) {
        lastUpdateTimes.put(vehicleId, time);
        Gson gson = this.gson;
        Map<String, Long> toSave = lastUpdateTimes;
        lastUpdatePreference.set(toSave == null ? gson.toJson(JsonNull.INSTANCE) : gson.toJson(toSave, toSave.getClass()));
    }

    @Override
    public synchronized Observable<List<File>> getDiaxDatabase(final GarageVehicle vehicle, final DiaxIdentProvider diaxIdentProvider, final Context context) {
        final DownloadContentStrategyImplementation contentStrategy = this;
        return Observable
                .just(lastUpdateTimes.get(vehicle.getVehicleId()))
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // A vehicle never seen maps to 0, the same value clean stores, so both
                        // take the fetch branch below.
                        return aLong == null ? 0 : aLong;
                    }
                })
                .flatMap(new Func1<Long, Observable<List<File>>>() {
                    @Override
                    public Observable<List<File>> call(Long timestamp) {
                        // Example: with the default validity of 86,400,000 ms, a timestamp
                        // 90,000,000 ms old is stale and refetched, while one 3,600,000 ms old
                        // goes to the local branch.
                        if (timestamp == 0 || (System.currentTimeMillis() - timestamp) >= cacheValidityMillis) {

                            return diaxIdentProvider.setupDiaxDatabasesConfig(vehicle)
                                    .map(new Func1<List<File>, List<File>>() {
                                        @Override
                                        public List<File> call(List<File> list) {
                                            // A null list is turned into an error so that it
                                            // passes through the retryWhen handler instead of
                                            // being emitted.
                                            if (list != null) {
                                                return list;
                                            } else {
                                                throw new NullPointerException("Retry");
                                            }
                                        }
                                    }).retryWhen(new RetryWithDelay(2, 2500))
                                    .onErrorReturn(new Func1<Throwable, List<File>>() {
                                        @Override
                                        public List<File> call(Throwable throwable) {
                                            // A NullPointerException that reaches this point,
                                            // including one thrown by the provider itself, becomes
                                            // a null emission; every other error is wrapped and
                                            // rethrown.
                                            if (throwable instanceof NullPointerException) {
                                                return null;
                                            }
                                            throw new RuntimeException(throwable);
                                        }
                                    })
                                    .doOnNext(new Action1<List<File>>() {
                                        @Override
                                        public void call(List<File> files) {
                                            // Only a non-null result stamps the vehicle, so a
                                            // fetch that ends in null keeps the old timestamp and
                                            // the next call fetches again.
                                            if (files != null) {
                                                contentStrategy.markVehicleUpdated(vehicle);
                                            } else {
                                                Timber.e("Nulled content is returned! That should not happen!");
                                            }
                                        }
                                    });

                        }
                        // Cache still valid: the vehicle's local entries go through
                        // applyDiaxPathFilter, and each filtered list is passed to buildFilterName
                        // as a side effect before it is emitted.
                        return diaxIdentProvider
                                .getLocalEntries(vehicle.getVehicleId())
                                .doOnNext(new Action1<List<File>>() {
                                    @Override
                                    public void call(List<File> files) {
                                    }
                                })
                                .flatMap(new Func1<List<File>, Observable<List<File>>>() {
                                    @Override
                                    public Observable<List<File>> call(List<File> files) {
                                        return diaxIdentProvider
                                                .applyDiaxPathFilter(files, context, vehicle)
                                                .doOnNext(new Action1<List<File>>() {
                                                    @Override
                                                    public void call(final List<File> files) {
                                                        diaxIdentProvider.buildFilterName(files);
                                                    }
                                                })
                                                .doOnCompleted(new Action0() {
                                                    @Override
                                                    public void call() {

                                                    }
                                                });
                                    }
                                });
                    }
                });
    }

    @Override
    public void clean(String vehicleId) {
        // A null id clears every vehicle in memory and removes the stored preference, so the next
        // constructor run starts from the "{}" default.
        if (vehicleId == null) {
            lastUpdateTimes.clear();
            lastUpdatePreference.delete();
        } else {
            // Storing 0 instead of removing the key still forces a fetch, because getDiaxDatabase
            // treats 0 as never updated.
            saveLastUpdate(vehicleId, 0);
        }
    }
}
