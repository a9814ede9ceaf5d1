/*
 * Keeps each vehicle's diagnostic content database files, in the app's database directory, in step
 * with a backend. setupDiaxDatabasesConfig is the entry: it waits for the dongle's diax version,
 * posts the configuration, compares it with the stored ContentSet, downloads, unzips or drops
 * entries by status, sets the rb key filter and deletes unreferenced files. vehicleProvider holds
 * the content sets. contentDirectory and contentExtension decide every database path used by
 * downloads, lookups and cleanup. preferences holds per-VIN update times, and the static helpers
 * are the steps that the $$Lambda function objects call.
 */
package com.bosch.mome.cdl.sdk.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.carconfigstate.DiaxRbkeyManager;
import com.bosch.mome.cdl.sdk.internal.DatabaseLoader;
import com.bosch.mome.cdl.sdk.internal.webservice.DiaxWebService;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.ConfigStatusRequest;
import com.bosch.mome.cdl.sdk.model.diax.ContentEntry;
import com.bosch.mome.cdl.sdk.model.diax.ContentSet;
import com.bosch.mome.cdl.sdk.model.diax.ContentSetStatus;
import com.bosch.mome.cdl.sdk.model.diax.VehicleRequest;
import com.bosch.mome.cdl.sdk.model.prefs.LongPreference;
import com.bosch.mome.cdl.sdk.tools.DiaxFileHandler;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import okio.Okio;

import retrofit2.Retrofit;

import rx.Observable;

import timber.log.Timber;

public class DiaxIdentManager {

    /**
     * Prefix of the update-time key. markContentUpdated appends the vehicle's VIN, so each vehicle
     * has its own entry.
     */
    public static final String UPDATED_CONTENT_SHARED_PREF_KEY = "UPDATED_CONTENT_SHARED_PREF_KEY";

    /**
     * Shared predicate put before Observable.from calls on entry arrays, so sets without entries
     * are dropped instead of being streamed.
     */
    public static final DiaxIdentManager$$Lambda$37 hasEntriesFilter = DiaxIdentManager$$Lambda$37.lambdaFactory$();

    /**
     * Package-private so the function objects that record update times can read it.
     */
    final SharedPreferences preferences;

    final DiaxWebService webService;

    public final Context context;

    public final ConnectedVehicleProvider vehicleProvider;

    /**
     * Every database path is new File(contentDirectory, entry.databaseFileName(contentExtension)).
     * The cleanup compares these paths with this directory's listing.
     */
    @SuppressWarnings("WeakerAccess")
    public final File contentDirectory;
    /**
     * Read from the SDK property "contentExtension", with "sqlite" as the default. Changing it
     * changes every expected file name, so files with the old extension are no longer found
     * locally and count as unreferenced in the cleanup.
     */
    public final String contentExtension;

    /**
     * Sent as the software version with every configuration, status and content request, and used
     * as the version of empty sets.
     */
    public static final String DIAX_SOFTWARE_VERSION = "2.1";

    static Boolean hasEntries(ContentSet contentSet) {
        // False for a null set, a null entry array, or an array of length zero.
        return contentSet != null && contentSet.getEntry() != null && contentSet.getEntry().length > 0;
    }

    @Inject
    public DiaxIdentManager(
            Context context,
            @Preferences SharedPreferences preferences,
            ConnectedVehicleProvider connectedVehicleProvider,
            SDKProperties properties,
            Retrofit retrofit
    ) {
        this.vehicleProvider = connectedVehicleProvider;
        this.preferences = preferences;
        this.context = context;
        webService = retrofit.create(DiaxWebService.class);
        // Keeps the absolute path of the directory returned by DatabaseLoader, so the built paths
        // compare equal to the entries of listFiles.
        contentDirectory = new File(DatabaseLoader.getDatabaseDir(this.context).getAbsolutePath());
        contentExtension = properties.getStringProperty("contentExtension", "sqlite").getValue();
    }

    /**
     * Brings the vehicle's content databases in step with the backend once the dongle has reported
     * its diax version (DiaxIdentManager$$Lambda$2); emits the files to use. The dongle reports
     * the version of its /vci answer only while the remote-diagnosis flag is set, and the version
     * is observed before the request that makes the dongle send it.
     */
    public final Observable<List<File>> setupDiaxDatabasesConfig(VehicleRequest request, GarageVehicle vehicle) {
        DiaXVersionRemoteDiagnosis versionDiagnosis = DiaXVersionRemoteDiagnosis.getInstance();
        versionDiagnosis.setInRemoteDiagnosis(true);
        // take(1) lets only the first version, from either source, reach
        // DiaxIdentManager$$Lambda$2 and unsubscribes both sources afterwards. At most one file
        // list is emitted.
        return Observable.merge(versionDiagnosis.observDiaxVersion(), versionDiagnosis.getDiaXSoftwareInformation())
                .take(1)
                .flatMap(DiaxIdentManager$$Lambda$2.lambdaFactory$(this, request, vehicle));
    }

    /**
     * The files of the vehicle's stored content set that exist in contentDirectory
     * (DiaxIdentManager$$Lambda$1).
     */
    public final Observable<List<File>> getLocalEntries(String vehicleId) {
        // toList emits only after getDiaxContentSet completes. When there is no set with entries,
        // the list is empty.
        return vehicleProvider.getDiaxContentSet(vehicleId)
                .filter(hasEntriesFilter)
                .flatMap(DiaxIdentManager$$Lambda$1.lambdaFactory$(this))
                .toList();
    }

    public final Observable<ContentSet> getDiaxDatabaseEntries(String vehicleId) {
        return vehicleProvider.getDiaxContentSet(vehicleId);
    }

    /**
     * Deletes the database files of the given set and stores an empty set for the vehicle in its
     * place (DiaxIdentManager$$Lambda$9, $10 handle the result).
     */
    public final void clearContentDatabases(ContentSet contentSet, String vehicleId) {
        // With a null entry array nothing is deleted, but the empty set is still saved.
        if (contentSet.getEntry() != null) {
            for (ContentEntry entry : contentSet.getEntry()) {
                File file = new File(contentDirectory, entry.databaseFileName(contentExtension));
                // Files that are already missing are skipped. A failed delete is logged and the
                // loop goes on.
                if (file.exists() && !file.delete()) {
                    Timber.e("Couldn't delete file %s", file);
                }
            }
        }
        // The save is subscribed here, so clearing is fire-and-forget. Callers get no signal when
        // it finishes, and errors only reach the log through DiaxIdentManager$$Lambda$10.
        vehicleProvider.saveDiaxContentSet(new ContentSet(null, DIAX_SOFTWARE_VERSION), vehicleId)
                .subscribe(DiaxIdentManager$$Lambda$9.lambdaFactory$(), DiaxIdentManager$$Lambda$10.lambdaFactory$());
    }

    static void markContentUpdated(SharedPreferences preferences, GarageVehicle vehicle) {
        // Stores the current time in milliseconds under the prefix plus the VIN. A later call
        // overwrites the earlier value.
        new LongPreference(preferences, UPDATED_CONTENT_SHARED_PREF_KEY + vehicle.getVin()).set(System.currentTimeMillis());
    }

    /**
     * Applies the rb key filter for the given files. When the filter change needs a diax restart,
     * the vehicle connection is dropped and an empty observable ends the chain.
     */
    public static Observable<List<File>> setupRbKeyFilter(List<File> strings, Context context, GarageVehicle vehicle) {
        // An empty list sets the filter "OBDII", as joinFileNames would. Files a.db and b.db give
        // "a.db|b.db".
        DiaxRbkeyManager.setRbkey(context, strings.size() == 0 ? "OBDII" : joinFileNames(strings));
        boolean wasRestartNeeded = DiaxRbkeyManager.isRestartNeeded(context);
        new StringBuilder("Setting up following rb key filter ").append(DiaxRbkeyManager.getCurrentDatabase(context))
                .append("\n\n files ").append(strings).append(" where wasRestartNeeded = ").append(wasRestartNeeded);
        // When a restart is needed, the vehicle connection is set up with false for this VIN and
        // diax is restarted before the empty result ends the chain.
        if (wasRestartNeeded) {
            Timber.d("Disconnecting diax connection and forcing restart for diax filter update! \n Killing observable chain!");
            SDK.getComponent(LiveDongleComponent.class).provide().setupVehicleConnection(false, vehicle.getVin());
            DongleManager.getInstance().restartDiax();
            return Observable.empty();
        } else {
            return Observable.just(strings);
        }
    }

    /**
     * Joins the file names (not the paths) with "|", and an empty list gives "OBDII".
     */
    public static String joinFileNames(List<File> strings) {
        if (strings.size() == 0) {
            return "OBDII";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < strings.size(); i++) {
                stringBuilder.append(strings.get(i).getName()).append("|");
            }
            // Cuts the trailing separator: "a.db|b.db|" has length 10 and becomes its first 9
            // characters.
            return stringBuilder.substring(0, stringBuilder.length() - 1);
        }
    }

    static public void clearLastUpdate(SharedPreferences preferences, String vehicleId) {
        // The key uses the vehicle id, not the VIN, so it is separate from the update times
        // written by markContentUpdated.
        new LongPreference(preferences, "LAST_UPDATE_KEY" + vehicleId, 0L).delete();
    }

    /**
     * The set must have a non-null entry array. The cleanup puts hasEntriesFilter first for that.
     */
    static Observable entriesOf(ContentSet contentSet) {
        return Observable.from(contentSet.getEntry());
    }

    /**
     * Deletes local files that are not in the given list, except the OBD databases.
     */
    static List deleteStaleFiles(List keptFiles, File[] localFiles) {
        // listFiles gives null when the directory can't be listed. In that case nothing is deleted
        // and the list is returned unchanged.
        if (localFiles == null) {
            Timber.e("No allEntryPaths downloaded locally! %s", keptFiles);
            return keptFiles;
        }
        for (int i = 0; i < localFiles.length; i++) {
            // A file survives if its path equals a kept File, or if its name contains "obd2db" or
            // "global_obd.dat". For example, a file named x_obd2db.sqlite stays even when no
            // stored set refers to it.
            if (!keptFiles.contains(localFiles[i]) && !localFiles[i].getName().contains("obd2db")
                    && !localFiles[i].getName().contains("global_obd.dat")) {
                if (!localFiles[i].delete()) {
                    Timber.e("Couldn't delete file %s", localFiles[i]);
                } else {
                    (new Object[1])[0] = localFiles[i];
                }
            }
        }
        return keptFiles;
    }

    static void logCleanupFailure() {
        Timber.e("Cleanup phase failed!");
    }

    /**
     * Identity step that puts the downloaded file list back into the chain after the cleanup.
     */
    static List downloadedFiles(List files) {
        return files;
    }

    /**
     * Reads the whole body into memory. The IOException is wrapped so that it travels as an Rx
     * error and reaches the retry in DiaxIdentManager$$Lambda$3.
     */
    static byte[] readContentBytes(ResponseBody body) {
        try {
            return Okio.buffer(body.source()).readByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unzips the response into contentDirectory under the entry's database file name and returns
     * the File from DiaxFileHandler. An IOException is rethrown unchecked and ends that entry's
     * stream.
     */
    final File unzipContentDatabase(ContentEntry entry, byte[] responseBytes) {
        try {
            return DiaxFileHandler.unzipFile(responseBytes, contentDirectory, entry.databaseFileName(contentExtension));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static void logContentDatabaseFailure(Throwable e) {
        Timber.e(e, "Getting valid database failed! ");
    }

    /**
     * Asks the backend for the status of each content entry and handles it; on failure the files
     * of the stored set that exist locally are used instead.
     */
    final Observable<File> syncContentSet(ContentSet contentSet, String dongleVersion, String softwareVersion,
            VehicleRequest request, GarageVehicle vehicle, ContentSet storedSet) {
        // The fallback only uses entries of storedSet whose files already exist; nothing is
        // downloaded. It replaces the whole status stream, including per-entry errors that the
        // branches don't catch themselves.
        return webService.getConfigurationStatus(dongleVersion, softwareVersion, new ConfigStatusRequest(request, contentSet))
                .flatMap(DiaxIdentManager$$Lambda$4.lambdaFactory$(this, softwareVersion, request, dongleVersion, vehicle))
                .doOnError(DiaxIdentManager$$Lambda$5.lambdaFactory$())
                .onErrorResumeNext(Observable.from(storedSet.getEntry()).map(DiaxIdentManager$$Lambda$6.lambdaFactory$(this))
                        .filter(DiaxIdentManager$$Lambda$7.lambdaFactory$()));
    }

    static void logConfigurationFailure(Throwable e) {
        Timber.e(e, "Retrieving configuration failed!");
    }

    /**
     * Same read as readContentBytes, for the VALID branch of DiaxIdentManager$$Lambda$8. A wrapped
     * IOException counts as a failed attempt inside its retry.
     */
    static byte[] readValidContentBytes(ResponseBody body) {
        try {
            return Okio.buffer(body.source()).readByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the VALID entry's archive under its database file name in contentDirectory. An
     * IOException is rethrown unchecked and is logged by DiaxIdentManager$$Lambda$13.
     */
    final File unzipValidEntry(ContentSetStatus.Entry entry, byte[] responseBytes) {
        try {
            return DiaxFileHandler.unzipFile(responseBytes, contentDirectory,
                    entry.getContentEntry().databaseFileName(contentExtension));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static void logValidDatabaseFailure(Throwable e) {
        Timber.e(e, "Getting valid database failed! ");
    }

    /**
     * Same read as readContentBytes, for the UPDATE branch. It runs inside that branch's retry, so
     * a failed read is tried again.
     */
    static byte[] readUpdatedContentBytes(ResponseBody body) {
        try {
            return Okio.buffer(body.source()).readByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the UPDATE entry's archive over the entry's database file name in contentDirectory.
     * An IOException is rethrown unchecked and is logged by DiaxIdentManager$$Lambda$17.
     */
    final File unzipUpdatedEntry(ContentSetStatus.Entry entry, byte[] responseBytes) {
        try {
            return DiaxFileHandler.unzipFile(responseBytes, contentDirectory,
                    entry.getContentEntry().databaseFileName(contentExtension));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static void logUpdatedDatabaseFailure(Throwable e) {
        // Logs the failure of the UPDATE branch before that entry resumes empty.
        Timber.e(e, "Getting valid database failed! ");
    }
}
