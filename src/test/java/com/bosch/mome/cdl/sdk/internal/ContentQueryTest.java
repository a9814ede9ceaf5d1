/*
 * Runs the engine's named SQL statements through SqlStatementSource on a small SQLite file built
 * in setUp. The statements come from the statements.sql resource, loaded as Properties, and the
 * source is reset before use and closed after each test. A test opens a ServiceCall by statement
 * name, calls invokeWith with the bind arguments, and steps through the returned ValueStore2. Each
 * isAvailable call moves to the next row and reports whether there is one, and the typed getters
 * then read that row by column name.
 */
package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The engine's named queries (statements.sql) run through SqlStatementSource on a small content
 * database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContentQueryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SqlStatementSource source;

    @Before
    public void setUp() throws Exception {
        File file = folder.newFile("content.db");
        // Only the path is kept, so openOrCreateDatabase starts from no file at all.
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE variant (variant_id INTEGER, ecu_id INTEGER, shortname TEXT, protocolInfo BLOB)");
        // ECU 7 has two variants (3 and 4), the second with NULL name and blob; ECU 8 has one.
        // x'0102' is a two-byte blob, checked later by its length.
        db.execSQL("INSERT INTO variant VALUES (3, 7, 'EMS_A', x'0102')");
        db.execSQL("INSERT INTO variant VALUES (4, 7, NULL, NULL)");
        db.execSQL("INSERT INTO variant VALUES (5, 8, 'ABS', NULL)");
        db.close();
        // the statements DatabaseFactory.loadStatements reads
        Properties statements = new Properties();
        // getResourceAsStream gives null when the resource is not on the test classpath, and load
        // would then fail.
        InputStream in = getClass().getResourceAsStream("/statements.sql");
        statements.load(in);
        in.close();
        source = new SqlStatementSource(file, statements);
        // The test methods open channels only after this reset.
        source.reset();
    }

    @After
    public void tearDown() {
        source.close();
    }

    @Test
    public void namedQueryBindsArgumentsAndReadsRows() throws Exception {
        ServiceCall call = source.openChannel("query.getvariantnames");
        // Binds 7 as the query argument; the test expects the rows of variant 3 and then variant
        // 4.
        ValueStore2 rows = call.invokeWith(7);
        assertTrue(rows.isAvailable());
        assertEquals(Integer.valueOf(3), rows.getInteger("variant_id"));
        assertEquals("EMS_A", rows.getString("shortname"));
        assertTrue(rows.isAvailable());
        // An SQL NULL text column reads back as Java null.
        assertNull(rows.getString("shortname"));
        // After the last row, isAvailable reports false.
        assertFalse(rows.isAvailable());

        // the same statement runs again with new arguments
        rows = call.invokeWith(8);
        assertTrue(rows.isAvailable());
        assertEquals("ABS", rows.getString("shortname"));
        call.close();

        rows = source.openChannel("query.getpduinfo").invokeWith(3);
        assertTrue(rows.isAvailable());
        // The blob comes back as a byte array; x'0102' gives 2 bytes.
        assertEquals(2, rows.getBytes("protocolInfo").length);
    }

    @Test
    public void unknownQueriesColumnsAndClosedSourcesFail() throws Exception {
        try {
            // An unknown statement name already fails when the channel is opened, not when it is
            // invoked.
            source.openChannel("query.nosuchquery");
            fail();
        } catch (SqlException expected) {
        }
        ValueStore2 rows = source.openChannel("query.getvariantnames").invokeWith(7);
        // Moves to the first row, so the failure below comes from the column name and not from a
        // missing row.
        rows.isAvailable();
        try {
            rows.getString("nosuchcolumn");
            fail();
        } catch (Exception expected) {
            // Any exception is caught so that one of a different type fails this assert.
            assertTrue(expected instanceof SqlException);
        }
        // After close, opening a channel must throw SqlException.
        source.close();
        try {
            source.openChannel("query.getvariantnames");
            fail();
        } catch (SqlException expected) {
        }
    }
}
