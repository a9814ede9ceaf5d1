package com.bosch.mome.cdl.sdk.managers.vehicle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;

import com.bosch.mome.cdl.sdk.internal.SerializationModule;
import com.bosch.mome.cdl.sdk.internal.webservice.ConnectedVehicleWebService;
import com.bosch.mome.cdl.sdk.internal.webservice.FuelPricesWebService;
import com.bosch.mome.cdl.sdk.internal.webservice.GarageWebService;
import com.bosch.mome.cdl.sdk.managers.CostManager;
import com.bosch.mome.cdl.sdk.managers.GarageVehicleFuelCosts;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ConnectedVehicleDatabaseService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.GarageVehicleDatabaseService;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.Garage;
import com.bosch.mome.cdl.sdk.model.cars.GarageEvent;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Criteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;
import com.bosch.mome.cdl.sdk.model.prefs.BundlePreference;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Garage reconciliation with the server and the connected vehicle merge by revision, over the
 * managers' own database and web service seams (the web services answer from maps here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VehicleSyncTest {

    private final Gson gson = SerializationModule.WEB_SERVICE_GSON;
    private final Map<String, Object> garageAnswers = new java.util.HashMap<>();
    private final Map<String, Object> vehicleAnswers = new java.util.HashMap<>();
    private final List<LinkedTreeMap> sentMaps = new ArrayList<>();

    private AccountBase account;
    private Database database;
    private ConnectedVehicleManager connectedVehicleManager;
    private GarageVehicleManager garageVehicleManager;

    /** A manager as its private constructor leaves it, with the fields the component injects. */
    private static <T> T allocate(Class<T> type, Object... fieldsAndValues) throws Exception {
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        T instance = type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            Field field = type.getDeclaredField((String) fieldsAndValues[i]);
            field.setAccessible(true);
            field.set(instance, fieldsAndValues[i + 1]);
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private <T> T service(Class<T> type, Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("updateConnectedVehicle") && args[1] instanceof LinkedTreeMap) {
                LinkedTreeMap map = (LinkedTreeMap) args[1];
                sentMaps.add(map);
                // the server stores the merged map and bumps its revision
                ConnectedVehicle stored = gson.fromJson(gson.toJson(map), ConnectedVehicle.class);
                stored.setRev(((Number) map.get("_rev")).intValue() + 1);
                return Observable.just(stored);
            }
            Object answer = answers.get(method.getName());
            return answer != null ? Observable.just(answer) : Observable.error(new IllegalStateException(method.getName()));
        });
    }

    @Before
    public void setUp() throws Exception {
        Database.TESTS = true;
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences("user", 0);
        account = new AccountBase();
        account.setUserId("user");
        account.setAccountId(7);
        account.persist(preferences, gson);
        account = AccountBase.retrieve(preferences, gson);
        database = new Database(context, gson);
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").build();
        Constructor<?> constructor = AccountManager.class.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        AccountManager accountManager = (AccountManager) constructor.newInstance(preferences, preferences, preferences, gson, retrofit, null, database);

        connectedVehicleManager = allocate(ConnectedVehicleManager.class,
                "webService", service(ConnectedVehicleWebService.class, vehicleAnswers),
                "database", database, "accountManager", accountManager,
                "databaseGson", SerializationModule.DATA_BASE_GSON, "webServiceGson", gson);
        garageVehicleManager = allocate(GarageVehicleManager.class,
                "webService", service(GarageWebService.class, garageAnswers),
                "eventSubject", PublishSubject.create(), "vehicleSubject", BehaviorSubject.create(),
                "preferences", preferences, "databaseService", new GarageVehicleDatabaseService(database),
                "accountManager", accountManager, "connectedVehicleManager", connectedVehicleManager);
    }

    private static GarageVehicle garageVehicle(String id) {
        GarageVehicle vehicle = new GarageVehicle();
        vehicle.setVehicleId(id);
        vehicle.setUserId("user");
        return vehicle;
    }

    private static ConnectedVehicle connectedVehicle(String id, int rev, String name) {
        ConnectedVehicle vehicle = new ConnectedVehicle();
        vehicle.setVehicleId(id);
        vehicle.setRev(rev);
        vehicle.setName(name);
        return vehicle;
    }

    @Test
    public void garageSyncAdoptsTheServerGarage() {
        GarageVehicleDatabaseService garageDb = garageVehicleManager.databaseService;
        garageDb.insert(account, garageVehicle("A"));
        garageDb.insert(account, garageVehicle("B"));
        Garage server = new Garage();
        server.setVehicles(new LinkedList<>(Arrays.asList(garageVehicle("B"), garageVehicle("C"))));
        garageAnswers.put("getGarage", server);
        List<Pair<GarageEvent, GarageVehicle>> events = new ArrayList<>();
        garageVehicleManager.eventSubject.subscribe(events::add);

        Garage counted = new Garage();
        counted.setVehicles(Arrays.asList(garageVehicle("B"), garageVehicle("C")));
        List<List<GarageVehicle>> result = GarageSynchronizer.create(garageVehicleManager).call(counted).toList().toBlocking().single();

        // every server vehicle is stored and nothing local is modified, so no vehicle sync runs
        assertTrue(result.isEmpty());
        HashSet<String> stored = new HashSet<>();
        for (Object vehicle : garageDb.getActiveVehicles(account)) {
            stored.add(((GarageVehicle) vehicle).getVehicleId());
        }
        assertEquals(new HashSet<>(Arrays.asList("B", "C")), stored);
        assertEquals(2, events.size());
        assertEquals(GarageEvent.DELETED, events.get(0).first);
        assertEquals("A", events.get(0).second.getVehicleId());
        assertEquals(GarageEvent.ADDED, events.get(1).first);
        assertEquals("C", events.get(1).second.getVehicleId());
    }

    @Test
    public void localChangesAreMergedOverTheServerRevision() {
        ConnectedVehicle local = connectedVehicle("v1", 3, "local name");
        local.setModified(true);
        ConnectedVehicleDatabaseService.insertConnectedVehicle(database, account, local);
        vehicleAnswers.put("getConnectedVehicle", new ConnectedVehicle[]{connectedVehicle("v1", 5, "server name")});

        ConnectedVehicle synced = connectedVehicleManager.sync("v1").toBlocking().single();

        // the local field wins, the server's revision is kept so the update is accepted
        assertEquals(1, sentMaps.size());
        assertEquals("local name", sentMaps.get(0).get("name"));
        assertEquals(5, ((Number) sentMaps.get(0).get("_rev")).intValue());
        ConnectedVehicle stored = connectedVehicleManager.find("v1");
        assertEquals(6, stored.getRev());
        assertEquals("local name", stored.getName());
        assertFalse(stored.isModified());
        assertEquals(6, synced.getRev());
    }

    @Test
    public void unchangedVehicleTakesOnlyANewerServerRevision() {
        ConnectedVehicleDatabaseService.insertConnectedVehicle(database, account, connectedVehicle("v1", 4, "old"));
        vehicleAnswers.put("getConnectedVehicle", new ConnectedVehicle[]{connectedVehicle("v1", 4, "same rev")});
        assertTrue(connectedVehicleManager.sync("v1").toList().toBlocking().single().isEmpty());
        assertEquals("old", connectedVehicleManager.find("v1").getName());

        vehicleAnswers.put("getConnectedVehicle", new ConnectedVehicle[]{connectedVehicle("v1", 9, "newer")});
        connectedVehicleManager.sync("v1").toBlocking().single();
        assertEquals("newer", connectedVehicleManager.find("v1").getName());
        assertEquals(9, connectedVehicleManager.find("v1").getRev());
        assertTrue(sentMaps.isEmpty());
    }

    @Test
    public void fuelPricesAreObservedWhenTheFirstVehicleHasNoConnectedVehicle() throws Exception {
        CostManager costManager = allocate(CostManager.class, "gson", gson,
                "fuelPricesWebService", service(FuelPricesWebService.class, vehicleAnswers),
                "sPreferences", RuntimeEnvironment.getApplication().getSharedPreferences("prices", 0));
        ConnectedVehicle diesel = connectedVehicle("v2", 1, "diesel");
        diesel.setClassificationCriteria(Vehicle.PRIMARY_KEY,
                new ClassificationCriteria.Builder().fuel(new Criteria.Builder().value("Diesel").build()).build());
        GarageVehicle second = garageVehicle("B");
        second.setConnectedVehicle(diesel);

        List<?> statuses = ((Observable<?>) GarageVehicleFuelCosts.create(costManager)
                .call(Arrays.asList(garageVehicle("A"), second))).toList().toBlocking().single();

        // the second vehicle's price (the fallback, as the server is not reached) is observed
        assertEquals(1, statuses.size());
    }

    @Test
    public void bundlePreferenceSetReplacesTheEarlierBundle() {
        BundlePreference preference = new BundlePreference(RuntimeEnvironment.getApplication().getSharedPreferences("web", 0), "state");
        Bundle first = new Bundle();
        first.putString("old", "stale");
        preference.set(first);
        Bundle second = new Bundle();
        second.putString("new", "fresh");
        preference.set(second);

        Bundle stored = preference.get();
        assertEquals("fresh", stored.getString("new"));
        assertFalse(stored.containsKey("old"));
    }
}
