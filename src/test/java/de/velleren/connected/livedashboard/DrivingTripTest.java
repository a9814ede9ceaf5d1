package de.velleren.connected.livedashboard;

import static de.velleren.connected.bluetooth.DongleDevice.waitFor;
import static de.velleren.connected.login.AccountSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Criteria;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.NotificationService;
import de.velleren.connected.R;
import de.velleren.connected.bluetooth.DongleDevice;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.mycar.CarHealthScreensTest;
import de.velleren.connected.mycar.overview.CarHealthTypes;
import de.velleren.connected.mycar.overview.MyVehicleActivity;
import de.velleren.connected.triplog.TripSteps;
import de.velleren.connected.triplog.overview.TriplogOverviewActivity;
import de.velleren.connected.triplog.overview.viewholders.TripViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Driving with the app: the dongle stand-in in a car of the garage, the app started
 * (ConnectedApplication, its NotificationService) and its dashboard open. The drive starts a trip,
 * which opens the live health check and the live view; the car's trouble codes give the DTC
 * notification; switching off ends the trip, which the dashboard then shows with the car's fuel level,
 * the car-health screen with the trouble codes and the trip log as a trip.
 */
@RunWith(AppProcessTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DongleDevice.Shadow.class, qualifiers = "w360dp-h640dp")
public class DrivingTripTest {
    private static final String CAR = "car-1";
    private BackendServer backend;

    /** Logged in, a typed petrol car (the dongle's) current in the garage with its mileage, the dongle paired. */
    @Before
    public void carAndPairedDongle() {
        backend = AccountSteps.startBackend();
        AccountSteps.createAccount(backend, "driver@example.org", "Secret123");
        AccountSteps.logIn("driver@example.org", "Secret123");
        DongleDevice.install();
        ConnectedVehicle car = new ConnectedVehicle();
        car.setVehicleId(CAR);
        car.setVin(DongleDevice.dongle.car.vin);
        car.setName("Golf");
        ClassificationCriteria type = new ClassificationCriteria.Builder()
                .fuel(new Criteria.Builder().code("PETROL").value("Petrol").build()).build();
        type.setT_ident(new Criteria.Builder().code("20001").value("20001").build());
        car.setClassificationCriteria(ConnectedVehicle.PRIMARY_KEY, type);
        SDK.getComponent(ConnectedVehicleComponent.class).provide().saveConnectedVehicle(car).toBlocking().first();
        GarageVehicle garageVehicle = new GarageVehicle();
        garageVehicle.setVehicleId(CAR);
        garageVehicle.setUserId(AccountSteps.accountProvider().getCurrentUserQuick().getUserId());
        garageVehicle.setConnectedVehicle(car);
        GarageProvider garage = SDK.getComponent(GarageComponent.class).provide();
        garage.saveGarageVehicle(garageVehicle).toBlocking().first();
        garage.setCurrentGarageVehicle(garageVehicle);
        Mileage mileage = new Mileage(Timestamp.now(), 12000000);
        mileage.setVehicleId(CAR);
        SDK.getComponent(MileageComponent.class).mileageSystemProvider().addMileageEntryLocal(mileage);
        DongleDevice.paired();
    }

    @After
    public void stop() {
        DongleDevice.shutDown();
        backend.stop();
    }

    /** The title of the notification the app shows under the id, or null. */
    private static String notification(int id) {
        Notification shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        return shown == null ? null : String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** The screen the app starts next, shown as the system shows it. */
    private final List<ActivityController<?>> shown = new ArrayList<>();

    private <T extends Activity> ActivityController<T> show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shown.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private <T extends Activity> ActivityController<T> next(Class<T> screen) {
        Intent intent = DongleDevice.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return show(screen, intent);
    }

    private static void save(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void drivingStartsATripWithItsLiveViewAndDtcsAndSwitchingOffEndsIt() {
        // the app started its notification service; the device runs it
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !NotificationService.class.getName().equals(started.getComponent().getClassName())) {
            continue;
        }
        assertNotNull("the app started no notification service", started);
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // no trip yet: nothing to tell
        assertNull(notification(R.string.notification_trip_started));

        DongleDevice.dongle.car.storedDtcs.add("P0420");
        show(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        // as the pairing leaves it
        DongleManager.getInstance().restartDiax();
        DongleDevice.dongle.car.startEngine();
        DongleDevice.dongle.car.speedKmh = 120;

        // The trip starts; the app opens the trip screen, which goes on to the health check
        next(StartOrContinueTripActivity.class);
        // The car's two stored trouble codes were read at the start and notified
        waitFor(() -> notification(66) != null);
        assertTrue(notification(66), notification(66).startsWith("2 "));
        // the health check finds them in the powertrain; the driver goes on to the live view
        LiveHealthCheckActivity check = next(LiveHealthCheckActivity.class).get();
        waitFor(() -> check.findViewById(R.id.powertrainTextView).isSelected());
        assertTrue(check.findViewById(R.id.powertrainTextView).isSelected());
        save(check, "driving-health-check");
        tap(check.findViewById(R.id.toolbarRightIcon));

        // The live view shows the car's speed
        ActivityController<LivedashboardActivity> live = next(LivedashboardActivity.class);
        TextView speed = (TextView) live.get().findViewById(R.id.fragmentRecordSpeedTV);
        waitFor(() -> "120".equals(speed.getText().toString()));
        assertEquals("120", speed.getText().toString());
        save(live.get(), "driving-live-view");
        // its trip page counts the distance driven; the driver slows down, and the speed follows
        ViewPager pages = (ViewPager) live.get().findViewById(R.id.liveDashboardViewPager);
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        TextView distance = (TextView) live.get().findViewById(R.id.tripDistance);
        String driven = "(?s).*\\b(0\\.[1-9]|[1-9]\\d*\\.\\d)km.*";
        waitFor(() -> distance.isShown() && distance.getText().toString().matches(driven));
        assertTrue(distance.getText().toString(), distance.getText().toString().matches(driven));
        DongleDevice.dongle.car.speedKmh = 80;
        pages.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> "80".equals(speed.getText().toString()));
        assertEquals("80", speed.getText().toString());

        // the driver parks and leaves the app; ignition off ends the trip
        for (ActivityController<?> screen : shown) {
            screen.pause().stop();
        }
        DongleDevice.dongle.car.stopEngine();
        DongleDevice.dongle.car.ignitionOn = false;
        String ended = RuntimeEnvironment.getApplication().getString(R.string.notification_trip_title_stopped);
        waitFor(() -> ended.equals(notification(R.string.notification_trip_started)));
        assertEquals(ended, notification(R.string.notification_trip_started));
        // the trouble codes, read again while driving, are kept with the car's mileage
        List<Error> errors = SDK.getComponent(ErrorComponent.class).provide().getErrorsActualForVehicle(CAR).toBlocking().first();
        assertEquals(2, errors.size());
        for (Error error : errors) {
            assertEquals(error.getDtc(), 12000000, error.getMileage(), 1);
        }

        // the dashboard shows the trip
        DashboardActivity after = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)).setup().get();
        waitFor(() -> after.findViewById(R.id.dashboardLastTripClose) != null);
        assertNotNull(after.findViewById(R.id.dashboardLastTripClose));
        // and the fuel level the car reported (62 % of its tank)
        waitFor(() -> after.findViewById(R.id.dashboardFuelLevelContent) != null);
        assertNotNull("no fuel level", after.findViewById(R.id.dashboardFuelLevelContent));
        assertEquals("62%", ((TextView) after.findViewById(R.id.dashboardFuelLevelContent)).getText().toString());
        save(after, "driving-dashboard-after");

        // the car-health screen, from the dashboard's diagnosis card, lists the two trouble codes
        RecyclerView cards = (RecyclerView) after.findViewById(R.id.recyclerView);
        View[] diagnosis = new View[1];
        waitFor(() -> (diagnosis[0] = CarHealthScreensTest.card(cards, 4)) != null);
        tap(diagnosis[0]);
        MyVehicleActivity health = AccountSteps.follow(MyVehicleActivity.class);
        waitFor(() -> health.adapter.subscription != null && health.adapter.subscription.isUnsubscribed());
        assertEquals(2, Collections.frequency(CarHealthScreensTest.rows(health), CarHealthTypes.ERROR));
        save(health, "driving-car-health-after");
        // and the trip log, from the bottom menu, the trip
        tap(after.findViewById(R.id.menuMyTripsImageView));
        TriplogOverviewActivity triplog = AccountSteps.follow(TriplogOverviewActivity.class);
        assertNotNull(TripSteps.overviewRow(triplog, row -> row instanceof TripViewHolder
                && ((TripViewHolder) row).tile.getTrip().getVehicleId().equals(CAR)));
        save(triplog, "driving-triplog-after");
    }

    /** A health check left and come back to, then closed before its end, no longer moves on by itself. */
    @Test
    public void healthCheckLeftAndClosedBeforeItsEndStaysClosed() {
        DongleDevice.dongle.car.storedDtcs.clear();
        show(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        DongleManager.getInstance().restartDiax();
        DongleDevice.dongle.car.startEngine();
        DongleDevice.dongle.car.speedKmh = 120;
        next(StartOrContinueTripActivity.class);
        ActivityController<LiveHealthCheckActivity> check = next(LiveHealthCheckActivity.class);
        waitFor(() -> check.get().handler != null);
        Handler first = check.get().handler;
        check.pause().resume();
        waitFor(() -> check.get().handler != first);

        check.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(check.get().isFinishing());
    }

    /** The close icon leaves the health check for one dashboard, not two. */
    @Test
    public void healthCheckCloseIconOpensOneScreen() {
        LiveHealthCheckActivity check = Robolectric.buildActivity(LiveHealthCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveHealthCheckActivity.class)).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        tap(check.findViewById(R.id.toolbarRightIcon));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** During a trip started by hand there is no check to show: the health check goes on and closes. */
    @Test
    public void healthCheckClosesDuringAManualTrip() {
        TripProvider trips = SDK.getComponent(TripComponent.class).provide();
        trips.startTrip(TripMode.MANUAL, SDK.getComponent(GarageComponent.class).provide().getGarageVehicle().toBlocking().first());
        LiveHealthCheckActivity check = Robolectric.buildActivity(LiveHealthCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveHealthCheckActivity.class)).create().get();
        assertTrue(check.isFinishing());
        trips.stopTrip(TripMode.MANUAL);
    }
}
