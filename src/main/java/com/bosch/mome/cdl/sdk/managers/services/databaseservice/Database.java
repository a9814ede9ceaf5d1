/*
 * SQLiteOpenHelper for the one SQLite file shared by the trip, refueling, error, reminder, vehicle
 * and mileage tables. Construction opens the writable connection at once, which makes the helper
 * run onCreate or onUpgrade, and then ensures the trip-sample and trip-BLOB tables on every open.
 * onUpgrade walks a fall-through chain of incremental steps for known old versions and otherwise
 * rebuilds every table; the incremental path also clears some shared preferences.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageDatabase;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBConnectedVehicle;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBDtc;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBError;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBFuelConsumption;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBGarageVehicle;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBRefueling;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBReminder;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBServiceType;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBTrip;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBTripBLOB;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBTripSample;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DbVehicleHealthCheck;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.VehicleStatusDatabaseService;
import com.google.gson.Gson;

import timber.log.Timber;

public class Database extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "velleren.sqlite";
    public static boolean DEBUG = false;
    /**
     * When true, getDatabasePath keeps the bare file name; it must be set before the constructor,
     * because the path is computed inside the super call.
     */
    public static boolean TESTS = false;

    private Gson gson;
    public SQLiteDatabase writableDatabase;

    public Database(Context context, Gson gson) {
        // 58 is the schema version; opening a file whose stored version is lower triggers
        // onUpgrade.
        super(context, getDatabasePath(context), null, 58);
        this.gson = gson;

        // Stored publicly; BaseDatabaseService and ConnectedVehicleDatabaseService read this field
        // for every query.
        this.writableDatabase = getWritableDatabase();
        if (this.writableDatabase != null) {
            Object[] objArr = new Object[1];
            objArr[0] = this.writableDatabase.getPath();
            Timber.d("db path: %s", objArr);

            // Runs on every construction, after any onCreate or onUpgrade, so fresh and upgraded
            // files are handled alike; the trip-BLOB table is not part of onCreate, so it is
            // created here.
            DBTripSample.ensureTable(this.writableDatabase);

            DBTripBLOB.createTable(this.writableDatabase);
        }
    }

    /**
     * Puts the file under the app's external files dir. If that throws, for example when
     * getExternalFilesDir returns null, it falls back to the bare name "velleren.sqlite".
     */
    private static String getDatabasePath(Context context) {
        String absolutePath = DATABASE_NAME;
        // In tests the helper gets the bare name, which SQLiteOpenHelper resolves inside the app's
        // private database directory.
        if (!TESTS) {
            try {
                absolutePath = new StringBuilder().append(context.getExternalFilesDir(null).getAbsolutePath())
                        .append("/velleren.sqlite").toString();
            } catch (Exception e) {
                Timber.e(e, "Database can't create on external");
                absolutePath = DATABASE_NAME;
            }
        }
        Timber.d("db path %s", absolutePath);
        return absolutePath;
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        DBTrip.createTable(sQLiteDatabase);
        DBRefueling.createTable(sQLiteDatabase);
        DBTripSample.createTable(sQLiteDatabase);

        DBError.createTable(sQLiteDatabase);
        DBServiceType.createTable(sQLiteDatabase);
        DBReminder.createTable(sQLiteDatabase);
        VehicleStatusDatabaseService.createTable(sQLiteDatabase);

        DBFuelConsumption.createTable(sQLiteDatabase);
        DBDtc.createTable(sQLiteDatabase);
        DbVehicleHealthCheck.createTable(sQLiteDatabase);

        DBConnectedVehicle.createTable(sQLiteDatabase);
        DBGarageVehicle.createTable(sQLiteDatabase);

        MileageDatabase.createTable(sQLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // Cases fall through: an old version of 53 runs the 53, 54, 55 and 56 steps in order and
        // stops at the break under 56, while 57 needs no schema step.
        switch (oldVersion) {
            case 53:
                DBConnectedVehicle.upgradeTable(sQLiteDatabase);
            case 54:
                // Versions 53 and 54 clear the user, dongle, user-list and pairing-certificate
                // preferences and recreate the connected- and garage-vehicle tables empty, so
                // stored vehicles are lost.
                Context ctx = SDK.getComponent(UtilsComponent.class).ctx();
                ctx.getSharedPreferences(Preferences.Type.USER.getType(), Context.MODE_PRIVATE).edit().clear().commit();
                ctx.getSharedPreferences(Preferences.Type.DONGLE.getType(), Context.MODE_PRIVATE).edit().clear().commit();
                ctx.getSharedPreferences(Preferences.Type.USER_LIST.getType(), Context.MODE_PRIVATE).edit().clear().commit();
                ctx.getSharedPreferences(Preferences.Type.PAIRING_CERTIFICATE.getType(), Context.MODE_PRIVATE).edit().clear().commit();
                DBConnectedVehicle.dropTable(sQLiteDatabase);
                DBConnectedVehicle.createTable(sQLiteDatabase);
                DBGarageVehicle.dropTable(sQLiteDatabase);
                DBGarageVehicle.createTable(sQLiteDatabase);
            case 55:
                DBTripSample.ensureTable(sQLiteDatabase);
                sQLiteDatabase.execSQL("DROP TABLE IF EXISTS dtcIdentifix");
                sQLiteDatabase.execSQL("DROP TABLE IF EXISTS mileage");
                // Existing trip rows get max_speed 0 through the column default.
                sQLiteDatabase.execSQL("alter table trip add column max_speed INTEGER default 0");
            case 56:
                sQLiteDatabase.execSQL("alter table vehicle add column modified INTEGER default 0");
                break;
            case 57:
                break;
            // Any other old version, such as 52, drops every table, recreates them through
            // onCreate and returns, so it skips the preference clearing below.
            default:
                DBTrip.dropTable(sQLiteDatabase);
                DBRefueling.dropTable(sQLiteDatabase);
                DBTripSample.dropTable(sQLiteDatabase);

                DBError.dropTable(sQLiteDatabase);
                DBServiceType.dropTable(sQLiteDatabase);
                DBReminder.dropTable(sQLiteDatabase);
                VehicleStatusDatabaseService.dropTable(sQLiteDatabase);

                DBFuelConsumption.dropTable(sQLiteDatabase);
                DBDtc.dropTable(sQLiteDatabase);
                DbVehicleHealthCheck.dropTable(sQLiteDatabase);

                DBConnectedVehicle.dropTable(sQLiteDatabase);
                DBGarageVehicle.dropTable(sQLiteDatabase);

                MileageDatabase.dropTable(sQLiteDatabase);

                onCreate(sQLiteDatabase);
                return;
        }
        // Reached only from the incremental cases 53 to 57; the pairing-certificate and encrypted
        // preferences are cleared after each of them.
        Context context = SDK.getComponent(UtilsComponent.class).ctx();
        context.getSharedPreferences(Preferences.Type.PAIRING_CERTIFICATE.getType(), Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences(Preferences.Type.ENCRYPTED.getType(), Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

}
