package com.bosch.mome.cdl.sdk.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.internal.SerializationModule;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.TripDatabaseService;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.account.TriplogConfiguration;
import com.bosch.mome.cdl.sdk.model.trip.DongleData;
import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileRefuel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Trip calculation from stored samples and the local delete of a trip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TriplogManagerTest {

    private static final long START = 1584000000000L;

    private TriplogManager manager;
    private TripDatabaseService trips;

    @SuppressWarnings("unchecked")
    static <T> T construct(Class<T> type, Object... args) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        return (T) constructor.newInstance(args);
    }

    @Before
    public void setUp() throws Exception {
        Database.TESTS = true;
        Context context = RuntimeEnvironment.getApplication();
        Gson gson = SerializationModule.WEB_SERVICE_GSON;
        SharedPreferences preferences = context.getSharedPreferences("user", 0);
        AccountBase account = new AccountBase();
        account.setUserId("user");
        account.setTriplogConfiguration(new TriplogConfiguration());
        account.persist(preferences, gson);

        Database database = new Database(context, gson);
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").build();
        AccountManager accountManager = construct(AccountManager.class, preferences, preferences, preferences, gson, retrofit, null, database);
        MileageManager mileageManager = construct(MileageManager.class, retrofit, database);
        manager = new TriplogManager(database, accountManager, null, null, mileageManager, preferences, retrofit, gson);
        trips = manager.tripDatabaseService;
    }

    private static TripSample sample(Trip trip, long offset, double speed) {
        TripSample sample = new TripSample(trip.getUserTripUUID(), "user", "car");
        sample.setTimestamp(START + offset);
        DongleData dongleData = new DongleData();
        dongleData.setSpeed(speed);
        sample.setDongleData(dongleData);
        return sample;
    }

    @Test
    public void calculateTripsFinishesStoredTripsFromTheirSamples() {
        Trip trip = new Trip("car");
        trip.getStartAddress().setTimestamp(new Timestamp(START));
        trip.getEndAddress().setTimestamp(new Timestamp(0));
        trips.insert(trip);
        trips.insertSample(sample(trip, 60000, 30), trip.getUserTripUUID());
        trips.insertSample(sample(trip, 120000, 80), trip.getUserTripUUID());
        trips.insertSample(sample(trip, 180000, 50), trip.getUserTripUUID());

        assertEquals(Integer.valueOf(1), manager.calculateTrips().toBlocking().single());

        Trip stored = trips.getByUuid(trip.getUserTripUUID());
        assertTrue(stored.isCalculated());
        assertEquals(80.0, stored.getMaxSpeed().getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR), 0.001);
        assertEquals(3, stored.getNumberOfSamples());
        // the open end takes the time of the last sample
        assertEquals(START + 180000, stored.getEndAddress().getTimestamp().getMilliseconds());
        assertEquals(180, stored.getDrivingTime());
        // nothing is left to calculate
        assertEquals(null, trips.getNotCalculated());
    }

    @Test
    public void deleteTripKeepsABackendTripAsDeletedMarkerWithoutSamples() {
        Trip trip = new Trip("car");
        trip.setTripId("backend-1");
        trip.getStartAddress().setTimestamp(new Timestamp(START));
        trip.getEndAddress().setTimestamp(new Timestamp(START + 60000));
        trips.insert(trip);
        trips.insertSample(sample(trip, 1000, 20), trip.getUserTripUUID());

        assertEquals(Long.valueOf(1), manager.deleteTrip(trip).toBlocking().single());

        assertTrue(trips.getByUuid(trip.getUserTripUUID()).isDeleted());
        assertEquals(0, trips.getSampleCount(trip.getUserTripUUID()));
    }

    @Test
    public void addressMergeEmitsTheTripFirst() {
        Trip trip = new Trip("car");
        List<?> items = ((Observable<?>) TriplogManager$$Lambda$23.create(manager).call(trip)).toList().toBlocking().single();
        assertEquals(trip, items.get(0));
    }

    @Test
    public void refuelingTilesListTheVehiclesRefuelings() {
        Refueling refueling = new Refueling();
        refueling.setVehicleId("car");
        refueling.setTimestamp(new Timestamp(START));
        manager.refuelingDatabaseService.insertOrUpdate(refueling);

        List<TriplogTile> tiles = Observable.create(new TriplogManager$1(manager, "car")).toBlocking().single();
        // the month tile, its day tile and the refuel tile
        assertEquals(3, tiles.size());
        assertTrue(tiles.get(2) instanceof TriplogTileRefuel);
    }
}
