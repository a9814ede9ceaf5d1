package com.bosch.mome.cdl.sdk.api.dongle.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.managers.DiaxIdentManager;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.ContentSet;
import com.bosch.mome.cdl.sdk.model.diax.VehicleRequest;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * Diax ident provider.
 */
public class DiaxIdentProvider {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static DiaxIdentProvider instance = null;

    /**
     * Both fields are filled by the component's inject call in the constructor, not by any
     * constructor argument.
     */
    @Inject
    public DiaxIdentManager diaxIdentManager;

    @Inject
    public DownloadContentStrategy downloadStrategy;

    /**
     * The DiaxIdentComponent must be registered with the SDK before the first getInstance call. A
     * null component fails here with NullPointerException on inject.
     */
    private DiaxIdentProvider(DiaxIdentComponent diaxIdentComponent) {
        diaxIdentComponent.inject(this);
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static DiaxIdentProvider getInstance() {
        // The check and the assignment are not synchronized, so the first call must come from a
        // single thread.
        if (instance == null) {
            instance = new DiaxIdentProvider(SDK.getComponent(DiaxIdentComponent.class));
        }
        return instance;
    }

    /**
     * Setup diax databases config.
     *
     * @param vehicle the vehicle
     * @return the observable
     */
    public Observable<List<File>> setupDiaxDatabasesConfig(GarageVehicle vehicle) {
        // The request is built from the same vehicle that is passed next to it, so both arguments
        // always describe one vehicle.
        return diaxIdentManager.setupDiaxDatabasesConfig(VehicleRequest.Factory.create(vehicle), vehicle);
    }

    /**
     * Gets download strategy.
     *
     * @return the strategy
     */
    public DownloadContentStrategy getStrategy() {
        return downloadStrategy;
    }

    /**
     * Returns a list of databases on the file system for specific vehicle.
     *
     * @param vehicleId the vehicle id
     * @return the local entries
     */
    public Observable<List<File>> getLocalEntries(String vehicleId) {
        return diaxIdentManager.getLocalEntries(vehicleId);
    }

    /**
     * Gets diax database entries.
     *
     * @param vehicleId the vehicle id
     * @return the diax database entries
     */
    public Observable<ContentSet> getDiaxDatabaseEntries(final String vehicleId) {
        return diaxIdentManager.getDiaxDatabaseEntries(vehicleId);
    }

    /**
     * Deletes preferences value for diax database.
     *
     * @param preferences the shared preferences
     * @param vin         the vin
     */
    public void clearContentPreferenceEntry(SharedPreferences preferences, String vin) {
        // This is a static manager helper, so no injected state of this provider is used.
        DiaxIdentManager.clearLastUpdate(preferences, vin);
    }

    /**
     * Filters the diax database paths for the vehicle.
     *
     * @param files   the files
     * @param context the context
     * @param vehicle the vehicle
     * @return the observable
     */
    public Observable<List<File>> applyDiaxPathFilter(List<File> files, Context context, GarageVehicle vehicle) {
        // This is a static manager helper. The filtered list comes back asynchronously as an
        // observable.
        return DiaxIdentManager.setupRbKeyFilter(files, context, vehicle);
    }

    /**
     * Builds filter name.
     *
     * @param files the files
     * @return the string
     */
    public String buildFilterName(List<File> files) {
        return DiaxIdentManager.joinFileNames(files);
    }

    /**
     * Deletes the diax databases listed in the content set of the vehicle.
     */
    public void clearContentDatabases(ContentSet resultSet, String vehicleId) {
        // The injected manager removes exactly the databases listed in resultSet for this vehicle
        // id.
        diaxIdentManager.clearContentDatabases(resultSet, vehicleId);
    }

}
