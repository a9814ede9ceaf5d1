/*
 * Identifies the car for a VIN and reports the outcome as an IdentStatus. process() chains its
 * steps over one RxJava stream: a login check on the VIN, the garage lookup, DIAX database setup,
 * two mileage checks, and a final map that emits the status. A failing step writes to the shared
 * status field and passes null on, and each later step forwards null without doing any work, so
 * the failing step's status is what gets emitted. Call forVin() before process(). Overlapping
 * process() runs on one instance share and overwrite the same status.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.dongle.VinReader;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;
import com.google.gson.Gson;

import dagger.Lazy;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class Ident
{
    @Inject
    GarageProvider garageProvider;
    @Inject
    MileageProvider mileageProvider;
    @Parser(Parser.Type.Database)
    @Inject
    Gson gson;
    /**
     * Dagger's Lazy means the encrypted preferences are obtained only when process() first calls
     * get().
     */
    @Preferences(Preferences.Type.ENCRYPTED)
    @Inject
    Lazy<SharedPreferences> encryptedPrefs;
    @Preferences
    @Inject
    Lazy<SharedPreferences> prefs;
    @Inject
    Context context;

    /**
     * Taken from the singleton accessor when the Ident is constructed, rather than injected.
     */
    DiaxIdentProvider diaxIdentProvider = DiaxIdentProvider.getInstance();

    /**
     * Shared mutable result that every pipeline step reads or writes. It is package-private so the
     * Ident$$Lambda classes can reach it.
     */
    IdentStatus status = IdentStatus.NOT_COMPLETED;

    @Inject
    Ident()
    {
        // The instance injects itself through the registered IdentComponent. When it is created
        // through Ident_Factory, the factory then injects the same fields a second time.
        SDK.getComponent(IdentComponent.class).inject(this);
    }

    /**
     * Stays null until forVin() is called. In that case a logged-in process() carries null through
     * every step, the status stays NOT_COMPLETED, and OK is emitted.
     */
    private String vin = null;

    /**
     * Returns this so the calls can be chained, as in ident.forVin(vin).process().
     */
    public Ident forVin(String vin)
    {
        this.vin = vin;
        return this;
    }

    public Observable<IdentStatus> process()
    {
        // Reset first so that a status from an earlier run on this instance does not carry into
        // this one.
        status = IdentStatus.NOT_COMPLETED;

        // The login counts as present only when a LoginRequest is stored and it has a password.
        LoginRequest loginRequest = LoginRequest.retrieve(encryptedPrefs.get(), gson);
        Observable<String> oVin;
        if (loginRequest != null && loginRequest.getPassword() != null)
        {
            oVin = Observable.just(vin);
        } else
        {
            // The VIN is replaced with null, so every following step skips its work and
            // NOT_LOGGED_IN is emitted.
            status = IdentStatus.NOT_LOGGED_IN;
            oVin = Observable.just(null);
        }

        return oVin
                .flatMap(vin -> {
                            if (vin == null) return Observable.just(null);
                            // The dash string counts as unsupported only when
                            // VinReader.notSupportedAvailable() also returns true; otherwise it is
                            // looked up like any other VIN.
                            if (vin.equals("-----------------") && VinReader.notSupportedAvailable())
                            {
                                status = IdentStatus.VIN_NOT_SUPPORTED;
                                return Observable.just(null);
                            }
                            return garageProvider.getGarageVehicleByVin(vin).map(vehicle -> {
                                if (vehicle == null)
                                {
                                    status = IdentStatus.CAR_NOT_FOUND;
                                } else
                                {
                                    vehicle.getVehicleId();
                                }
                                return vehicle;
                            });
                        }
                )
                .flatMap(vehicle -> {
                    if (vehicle == null) return Observable.just(null);
                    // The database result is replaced by the vehicle. On error the status becomes
                    // DONGLE_ID_NOT_SET and null is emitted, so the stream still ends with a
                    // status.
                    return diaxIdentProvider.getStrategy()
                            .getDiaxDatabase(vehicle, diaxIdentProvider, context)
                            .map(o -> vehicle)
                            .doOnError(throwable -> {
                                status = IdentStatus.DONGLE_ID_NOT_SET;
                                Timber.d(throwable, "Ident part of setup diax db failed!");
                            })
                            .onErrorResumeNext(Observable.just(null));
                })
                .flatMap(vehicle -> {
                    if (vehicle == null) return Observable.just(null);
                    return mileageProvider.getMileageForVehicle(vehicle.getVehicleId()).flatMap(mileage -> {
                        if (mileage == null)
                        {
                            // Set before getMileage is called, because getMileage receives the
                            // current status as an argument.
                            status = IdentStatus.MILEAGE_NOT_SET;
                            return Observable.just(null).flatMap(o -> {
                                return mileageProvider.getMileage(status, vehicle.getVehicleId()).map(mileageFromPref -> {
                                    GarageVehicle carUpdate = null;
                                    if (mileageFromPref != null)
                                    {
                                        // Set back to NOT_COMPLETED so that a mileage found by the
                                        // fallback still ends as OK. If none is found, the vehicle
                                        // becomes null and MILEAGE_NOT_SET is emitted.
                                        status = IdentStatus.NOT_COMPLETED;
                                        carUpdate = vehicle;
                                        vehicle.getVehicleId();
                                    }
                                    return carUpdate;
                                });
                            });
                        }
                        vehicle.getVehicleId();
                        return Observable.just(vehicle);
                    });
                })
                .flatMap(vehicle -> {
                    if (vehicle == null) return Observable.just(null);
                    return mileageProvider.getMileageForVehicle(vehicle.getVehicleId()).flatMap(mileage -> {
                        if (mileage == null)
                        {
                            status = IdentStatus.MILEAGE_NOT_SET;
                            return Observable.just(null).flatMap(o -> {
                                return mileageProvider.getMileage(status, vehicle.getVehicleId()).map(mileageFromPref -> {
                                    GarageVehicle carUpdate = null;
                                    if (mileageFromPref != null)
                                    {
                                        status = IdentStatus.NOT_COMPLETED;
                                        carUpdate = vehicle;
                                        vehicle.getVehicleId();
                                    }
                                    return carUpdate;
                                });
                            });
                        }
                        vehicle.getVehicleId();
                        return Observable.just(vehicle);
                    });
                })
                .map(vehicle -> {
                    // For example, a found vehicle with a ready database and a present mileage
                    // leaves NOT_COMPLETED here and OK is emitted, while a garage miss leaves
                    // CAR_NOT_FOUND.
                    if (status == IdentStatus.NOT_COMPLETED)
                    {
                        status = IdentStatus.OK;
                    }
                    return status;
                });
    }
}
