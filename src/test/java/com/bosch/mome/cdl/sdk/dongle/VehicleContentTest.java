/*
 * Runs the diagnosis content download twice for one stored car. Before each run the test
 * subscribes to setupDiaxDatabasesConfig and then feeds a /vci answer to the dongle manager's
 * update listener, because the provider waits for it. The first run must complete without items,
 * leave a non-empty database file, make its name the stored filter and restart the service with
 * that filter. The second run must hand back the held file untouched. Before each test a backend
 * server is started and an account signed in, and the server is stopped afterwards.
 */
package com.bosch.mome.cdl.sdk.dongle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import backend.BackendServer;

import com.bosch.diax.controller.android.DiaxService;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.internal.DataMap;
import com.bosch.mome.cdl.sdk.internal.DatabaseLoader;
import com.bosch.mome.cdl.sdk.internal.DiagnosticState;
import com.bosch.mome.cdl.sdk.internal.DiaxServiceClient;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.ContentSet;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.login.AccountSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


/**
 * A car's diagnosis content, as the ident step asks for it once the car is connected:
 * DiaxIdentProvider waits for the dongle's software version (its /vci answer, handed to
 * DongleManager by the diagnosis service), posts the car to the server's v2/diax configuration,
 * checks the entries' status, downloads and unzips each database into the engine's database folder,
 * makes the file names the diagnosis service's database filter and restarts the service with it.
 */
@RunWith(AppProcessTestRunner.class)
public class VehicleContentTest {
    private BackendServer backend;

    @Before
    public void logIn() {
        backend = AccountSteps.startBackend();
        AccountSteps.createAccount(backend, "content@example.org", "Secret123");
        AccountSteps.logIn("content@example.org", "Secret123");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The diagnosis service's state after its answer on /vci. */
    private static DiagnosticState vciAnswer(final String version) {
        // Only getObject answers, and only for "/vci", with the name and the given version; every
        // other getter reports nothing.
        final DataMap vci = new DataMap();
        vci.put("name", "VCI");
        vci.put("version", version);
        return new DiagnosticState() {
            @Override
            public DataMap getObject(String key) {
                return "/vci".equals(key) ? vci : null;
            }

            @Override
            public String getStringValue(String key) {
                return null;
            }

            @Override
            public Number getNumberValue(String key) {
                return null;
            }

            @Override
            public Integer getIntegerValue(String key) {
                return null;
            }

            @Override
            public boolean isEnabled(String key) {
                return false;
            }

            @Override
            public void disconnect() {
            }
        };
    }

    @Test
    public void contentIsDownloadedAndBecomesTheServicesDatabaseFilter() {
        Application app = RuntimeEnvironment.getApplication();
        // the SDK's start has set up the diagnosis service's client
        AccountSteps.waitFor(() -> DongleManager.getInstance().getDiaxController() != null);
        ConnectedVehicle car = new ConnectedVehicle();
        car.setVehicleId("car-1");
        car.setVin("WVWZZZ1JZXW000001");
        // the identified car, as the app keeps it
        SDK.getComponent(ConnectedVehicleComponent.class).provide().saveConnectedVehicle(car).toBlocking().first();
        GarageVehicle vehicle = new GarageVehicle();
        vehicle.setVehicleId("car-1");
        // The garage vehicle links the stored car under the same id.
        vehicle.setConnectedVehicle(car);

        // Collects items, the error or the word completed in the order they arrive, so one
        // toString shows the whole outcome.
        List<Object> done = new CopyOnWriteArrayList<Object>();
        DiaxIdentProvider.getInstance().setupDiaxDatabasesConfig(vehicle)
                .subscribe(done::add, done::add, () -> done.add("completed"));
        // the dongle (hardware 01, firmware 6.4.0) answers the version request
        DongleManager.getInstance().updateListener.update("/vci", vciAnswer("01.00.06.04.00"));
        AccountSteps.waitFor(() -> !done.isEmpty());
        // The first run emits no items and no error, only completion.
        assertEquals("[completed]", done.toString());

        // The database file must exist in the engine's database folder with content; length is 0
        // for a missing file.
        File database = new File(DatabaseLoader.getDatabaseDir(app), "generic.sqlite");
        assertTrue(database.length() > 0);
        assertEquals("generic.sqlite", DiaxServiceClient.getDbFilter(app));
        // The server's set is now held under the vehicle id, and its first entry is generic.
        ContentSet held = DiaxIdentProvider.getInstance().getDiaxDatabaseEntries("car-1").toBlocking().first();
        assertEquals("generic", held.getEntry()[0].getId());

        // the service is restarted with the new filter
        AccountSteps.waitFor(() -> "generic.sqlite".equals(lastStart(app).getStringExtra("dbfilter")));
        // The command is read again once the wait has seen the new filter; the command extra holds
        // the ordinal of RESTART, or -1 if it is absent.
        Intent restart = lastStart(app);
        assertEquals(DiaxService.Command.RESTART.ordinal(), restart.getIntExtra(DiaxService.ExtraKey.CMD.name(), -1));
        assertEquals("generic.sqlite", restart.getStringExtra("dbfilter"));

        // the next connection: the server's set equals the one held and its entry is still valid,
        // so the database held is used as it is, with the filter unchanged
        database.setLastModified(0);
        done.clear();
        // The second run needs a fresh /vci answer too, since each run waits for one.
        DiaxIdentProvider.getInstance().setupDiaxDatabasesConfig(vehicle)
                .subscribe(done::add, done::add, () -> done.add("completed"));
        DongleManager.getInstance().updateListener.update("/vci", vciAnswer("01.00.06.04.00"));
        AccountSteps.waitFor(() -> done.contains("completed"));
        // This time one item arrives before completion: a list holding the database file.
        assertEquals("[[" + database + "], completed]", done.toString());
        assertEquals(0, database.lastModified());
    }

    /** The latest command the app started the diagnosis service with. */
    private static Intent lastStart(Application app) {
        // Starting from an empty intent means that, when no start matches, the caller gets null
        // extras rather than a NullPointerException.
        Intent last = new Intent();
        // The loop keeps the last diagnosis-service intent among all recorded starts.
        for (Intent started : shadowOf(app).getAllStartedServices().toArray(new Intent[0])) {
            if (DiaxService.class.getName().equals(started.getComponent().getClassName())) {
                last = started;
            }
        }
        return last;
    }
}
