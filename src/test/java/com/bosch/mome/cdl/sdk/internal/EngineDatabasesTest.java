/*
 * Creates SQLite files in DatabaseLoader's database folder and opens them as the engine does. The
 * chain is SqliteQueryDatabase with the loaded statements, wrapped in CachedSqlSource with the
 * service's database key, then SqlDatabase. One test checks which model versions a content
 * database may have. The other reads PID descriptions from the bundled global_obd.dat through
 * Obd2Database and expects a file of another schema version to be refused and left closed.
 */
package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.bosch.mome.cdl.sdk.dongle.carconfigstate.DiaxRbkeyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * The databases the engine opens: a downloaded vehicle content database is used only when its
 * model version has the runtime's major version (2); the generic OBD II database (global_obd.dat)
 * must be of schema version 43 and gives the PID descriptions live values are read with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineDatabasesTest {

    /** A content database as the server ships it, in the engine's database folder. */
    private static String contentDatabase(String name, String modelVersion) {
        Application app = RuntimeEnvironment.getApplication();
        // Created in the engine's database folder, because SqliteQueryDatabase is given only the
        // file name.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(DatabaseLoader.getDatabaseDir(app), name), null);
        // The smallest schema the check needs: a metadata row with the model version and an empty
        // ecu table.
        db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE ecu (ecu_id INTEGER PRIMARY KEY, countryGroup BLOB)");
        db.execSQL("INSERT INTO metadata VALUES ('modelversion', ?)", new Object[]{modelVersion});
        db.close();
        // Returns the name so the call can be nested in open(...).
        return name;
    }

    /** Opens it as DiagnosticsController does through DiaxService's ResourceProvider (with the service's key). */
    private static SqlDatabase open(String name) throws Exception {
        SqliteQueryDatabase conn = new SqliteQueryDatabase(RuntimeEnvironment.getApplication(), name, DatabaseFactory.loadStatements());
        return new SqlDatabase(new CachedSqlSource(conn, DiaxRbkeyManager.getDbkey().toCharArray()));
    }

    @Test
    public void contentDatabaseIsUsedOnlyWithTheRuntimesMajorModelVersion() throws Exception {
        // 2.1 and 2.4 both have major version 2 and open; with an empty ecu table the ECU list is
        // empty.
        for (String version : new String[]{"2.1", "2.4"}) {
            SqlDatabase db = open(contentDatabase("v" + version + ".sqlite", version));
            assertTrue(db.database.getEcuList(true, db.compatibleModel).isEmpty());
            db.close();
        }
        // 3.0 has another major version and "2" no minor part; 12.1 shows that the major number is
        // compared as a whole, not as text that contains 2.
        for (String version : new String[]{"3.0", "2", "12.1"}) {
            try {
                open(contentDatabase("v" + version + ".sqlite", version));
                // The message names the version that was wrongly accepted.
                fail(version);
            } catch (DatabaseException2 expected) {
            }
        }
    }

    @Test
    public void obdDatabaseGivesPidDescriptionsAndRejectsOtherSchemaVersions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Obd2Database obd = new Obd2Database(new SqliteQueryDatabase(app, "global_obd.dat", Obd2DatabaseUtil.loadSqlProperties()));
        obd.open();
        // With null, all PIDs are read; the test expects RPM first and VSS second.
        List<DdoPidDescription> all = obd.readPids(null);
        assertEquals("RPM", all.get(0).name);
        // x/4 is the formula the demo RPM answer is computed with.
        assertEquals("x/4", all.get(0).formulaData.formula);
        assertEquals("1/min", all.get(0).formulaData.unit);
        assertEquals("VSS", all.get(1).name);
        obd.close();

        File copy = new File(DatabaseLoader.getDatabaseDir(app), "old_obd.dat");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(copy, null);
        // A file whose only table gives version 42, one below the required 43.
        db.execSQL("CREATE TABLE obd2_version (version INTEGER)");
        db.execSQL("INSERT INTO obd2_version VALUES (42)");
        db.close();
        Obd2Database old = new Obd2Database(new SqliteQueryDatabase(app, "old_obd.dat", Obd2DatabaseUtil.loadSqlProperties()));
        try {
            old.open();
            fail();
        } catch (DiagnosticException expected) {
            // The failed open must leave the database closed.
            assertTrue(!old.isOpen());
        }
    }
}
