/*
 * Opens the service list the same way the reminder editor does, then checks which service titles
 * the adapter shows, before and after a prefix is typed, and which types come back when a
 * sub-service is picked. The adapter's visibleItems and editServiceName and the activity's
 * recyclerServices are read directly. The list is filled on a background thread, so the test polls
 * for the adapter before making any assertion.
 */
package de.velleren.connected.reminders.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;

import android.content.Intent;

import backend.BackendServer;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.mycar.overview.MyVehicleActivity;
import de.velleren.connected.triplog.TripSteps;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Picking the services of a reminder: the bundled service types are listed parents only, a typed
 * prefix shows matching sub-services under their parent, and a picked sub-service is returned
 * after its parent.
 */
@RunWith(AppProcessTestRunner.class)
public class ServiceTypesSearchActivityTest {

    /**
     * The titles in the order the adapter shows them; every visible item is a ServiceType.
     */
    private static List<String> titles(ServicesSearchAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (Object type : adapter.visibleItems) {
            titles.add(((ServiceType) type).getTitle());
        }
        return titles;
    }

    /**
     * Created fresh for each test and stopped after it.
     */
    private BackendServer backend;

    @Before
    public void logIn() {
        backend = AccountSteps.startBackend();
        AccountSteps.createAccount(backend, "driver@example.org", "Secret123");
        AccountSteps.logIn("driver@example.org", "Secret123");
        TripSteps.addCurrentCar();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void pickedSubServiceIsReturnedAfterItsParent() throws InterruptedException {
        // the list, as the car health screen's new reminder opens it from "Add service"
        AccountSteps.tap(AccountSteps.openDashboard().findViewById(R.id.menuMyCarImageView));
        MyVehicleActivity health = AccountSteps.follow(MyVehicleActivity.class);
        AccountSteps.tap(health.findViewById(R.id.carHealthAdd));
        ReminderEditActivity edit = AccountSteps.open(ReminderEditActivity.class, AccountSteps.nextStarted());
        // The add service view is waited for before it is tapped.
        AccountSteps.waitFor(() -> edit.findViewById(R.id.textAddService) != null);
        AccountSteps.tap(edit.findViewById(R.id.textAddService));
        // The list is opened from the intent the editor started for a result; its result is read
        // straight from the list's shadow.
        ServiceTypesSearchActivity activity = AccountSteps.open(ServiceTypesSearchActivity.class,
                shadowOf(edit).getNextStartedActivityForResult().intent);
        // the service types are read on the io scheduler
        ServicesSearchAdapter adapter = null;
        // Up to 500 rounds of 20 ms, about 10 seconds. Each round advances the main looper and
        // also sleeps, so the background read has real time to finish and its delivery to the main
        // thread can run.
        for (int i = 0; i < 500 && adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            adapter = (ServicesSearchAdapter) activity.recyclerServices.getAdapter();
        }
        // Only parent services are shown before anything is typed.
        assertEquals(Arrays.asList("Inspection", "Oil change", "Exhaust emission test", "Brakes", "Tyres"), titles(adapter));

        // The lowercase prefix oil f still matches Oil filter, which shows under its parent Oil
        // change. The assertion follows at once, so setting the text filters the list without
        // waiting.
        adapter.editServiceName.setText("oil f");
        assertEquals(Arrays.asList("Oil change", "Oil filter"), titles(adapter));

        // Binds the filtered rows, so position 1 has a view holder to click.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is Oil filter.
        activity.recyclerServices.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.clickAccept();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picks come back as a serializable list under types: the parent first, then the
        // picked sub-service.
        List<?> types = (List<?>) shadowOf(activity).getResultIntent().getSerializableExtra("types");
        assertEquals(2, types.size());
        assertEquals("Oil change", ((ServiceType) types.get(0)).getTitle());
        assertEquals("Oil filter", ((ServiceType) types.get(1)).getTitle());
    }
}
