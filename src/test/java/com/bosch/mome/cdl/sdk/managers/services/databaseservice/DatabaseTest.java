package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.mileage.MileageRange;
import com.bosch.mome.cdl.sdk.model.trip.DongleData;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local database: schema creation and upgrade, the trip sample table and the mileage range
 * of a day, against Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseTest {

    private static final long DAY = 24L * 3600 * 1000;

    private Context context;

    @Before
    public void setUp() {
        Database.TESTS = true;
        context = RuntimeEnvironment.getApplication();
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                if (column.equals(cursor.getString(cursor.getColumnIndex("name")))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    private static long count(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    static TripSample sample(String tripUuid, long time, double speed, int mileage) {
        TripSample sample = new TripSample(tripUuid, "user", "vehicle");
        sample.setTimestamp(time);
        DongleData dongleData = new DongleData();
        dongleData.setSpeed(speed);
        dongleData.setMileage(mileage);
        sample.setDongleData(dongleData);
        return sample;
    }

    static Trip trip(String vehicleId, long start, long end, double startMeters, double endMeters) {
        Trip trip = new Trip(vehicleId);
        trip.getStartAddress().setTimestamp(new Timestamp(start));
        trip.getEndAddress().setTimestamp(new Timestamp(end));
        trip.getStartAddress().setMileage(startMeters, DistanceValue.Unit.METER, Mileage.Type.AUTOMATIC);
        trip.getEndAddress().setMileage(endMeters, DistanceValue.Unit.METER, Mileage.Type.AUTOMATIC);
        return trip;
    }

    @Test
    public void createsEveryTableAndQueriesSamplesOfATrip() {
        Database database = new Database(context, new Gson());
        SQLiteDatabase db = database.writableDatabase;
        for (String table : new String[]{"trip", "tripSample", "tripBlob", "vehicle", "fuelConsumption"}) {
            assertEquals(table, 0, count(db, table));
        }
        assertTrue(hasColumn(db, "trip", "max_speed"));

        TripDatabaseService service = new TripDatabaseService(database);
        service.insertSample(sample("t1", 1000, 30, 0), "t1");
        service.insertSample(sample("t1", 2000, 80, 5000), "t1");
        service.insertSample(sample("t1", 3000, 50, 5400), "t1");
        service.insertSample(sample("t2", 1500, 120, 9000), "t2");

        assertEquals(3, service.getSampleCount("t1"));
        assertEquals(80.0, service.getSampleValue("t1"), 0.001);
        // earliest and latest sample with a dongle mileage; the first sample has none (0)
        assertEquals(5000, service.getSample("t1", false, false, true, null).getDongleData().getMileage());
        assertEquals(5400, service.findSample("t1", false, false, true, null).getDongleData().getMileage());
        assertEquals(3000, service.findSample("t1", false, false, false, null).getTimestamp().getMilliseconds());
        assertNull(service.findSample("t1", true, false, false, null));

        service.deleteSamples("t1");
        assertEquals(0, service.getSampleCount("t1"));
        assertEquals(1, service.getSampleCount("t2"));
    }

    @Test
    public void tripServiceFactoryBuildsAServiceOnTheGivenDatabase() {
        Database database = new Database(context, new Gson());
        TripDatabaseService service = TripDatabaseService_Factory.create(
                dagger.internal.MembersInjectors.<TripDatabaseService>noOp(), () -> database).get();
        service.insertSample(sample("t1", 1000, 30, 0), "t1");
        assertEquals(1, service.getSampleCount("t1"));
    }

    @Test
    public void upgradeFromAnUnknownVersionRebuildsTheSchema() {
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, Database.DATABASE_NAME, null, 40) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE trip (vid CHAR, uuid CHAR)");
                db.execSQL("INSERT INTO trip VALUES ('v', 'u')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        assertFalse(hasColumn(old.getWritableDatabase(), "trip", "max_speed"));
        old.close();

        SQLiteDatabase db = new Database(context, new Gson()).writableDatabase;

        assertEquals(58, db.getVersion());
        assertTrue(hasColumn(db, "trip", "max_speed"));
        assertEquals(0, count(db, "trip"));
        assertEquals(0, count(db, "tripSample"));
    }

    @Test
    public void mileageRangeOfADayLiesBetweenTheTripsAroundIt() {
        Database database = new Database(context, new Gson());
        Calendar day = Calendar.getInstance();
        day.set(2020, Calendar.MARCH, 10, 12, 0, 0);
        long noon = day.getTimeInMillis();
        MileageCheckService service = new MileageCheckService(database);

        // no trips: nothing is known
        MileageRange none = (MileageRange) ((rx.Single) MileageRangeCallable.create(service, "car", new Timestamp(noon)).call())
                .toBlocking().value();
        assertEquals(0, none.getMax(DistanceValue.Unit.METER), 0.001);

        TripDatabaseService trips = new TripDatabaseService(database);
        trips.insert(trip("car", noon - 2 * DAY, noon - 2 * DAY + 3600000, 10000, 12000));
        trips.insert(trip("car", noon + 2 * DAY, noon + 2 * DAY + 3600000, 15000, 16000));

        MileageRange range = (MileageRange) ((rx.Single) MileageRangeCallable.create(service, "car", new Timestamp(noon)).call())
                .toBlocking().value();
        assertEquals(12000, range.getMin(DistanceValue.Unit.METER), 0.001);
        assertEquals(15000, range.getMax(DistanceValue.Unit.METER), 0.001);
    }
}
