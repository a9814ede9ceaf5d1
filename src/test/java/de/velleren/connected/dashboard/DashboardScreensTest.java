package de.velleren.connected.dashboard;

import static de.velleren.connected.login.AccountSteps.open;
import static de.velleren.connected.login.AccountSteps.waitFor;
import static de.velleren.connected.triplog.TripSteps.currentCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareComponent;
import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusComponent;
import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusProvider;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.VehicleStatusDatabaseService;
import com.bosch.mome.cdl.sdk.model.carstatus.BatteryStatus;
import com.bosch.mome.cdl.sdk.model.carstatus.FuelLevel;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;
import com.bosch.mome.cdl.sdk.model.dongle.DtcDiax;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.dashboard.viewholder.BatteryItem;
import de.velleren.connected.dashboard.viewholder.BatteryViewHolder;
import de.velleren.connected.dashboard.viewholder.DashboardItem;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.triplog.TripSteps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The dashboard shows the cards of the current car with their figures, and pulling it down synchronises
 * the car's data with the server.
 */
@RunWith(AppProcessTestRunner.class)
public class DashboardScreensTest {
    private static final long HOUR = 60L * 60 * 1000;
    private static final String MAIL = "driver@example.org";
    private static final String PASSWORD = "Secret123";

    static ErrorProvider errors() {
        return SDK.getComponent(ErrorComponent.class).provide();
    }

    static DashboardActivity openDashboard() {
        return open(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
    }

    static List<Integer> cards(DashboardActivity dashboard) {
        List<Integer> types = new ArrayList<>();
        for (DashboardItem item : new ArrayList<>(((DashboardAdapter) dashboard.recyclerView.getAdapter()).items)) {
            types.add(item.type);
        }
        return types;
    }

    /** An error as the dongle reads it while driving. */
    static void readError(String code) {
        DtcDiax dtc = new DtcDiax();
        dtc.setCode(code);
        dtc.setMileage(12030);
        errors().updateErrors(Collections.singletonList(dtc), currentCar()).toBlocking().last();
    }

    @Test
    public void showsOnlyTheCarCardWithoutACarThenTheCardsOfTheCurrentCar() {
        BackendServer backend = AccountSteps.startBackend();
        try {
            AccountSteps.createAccount(backend, MAIL, PASSWORD);
            AccountSteps.logIn(MAIL, PASSWORD);
            // without a car only the car card shows: every other card is the current car's
            DashboardActivity empty = openDashboard();
            waitFor(() -> !cards(empty).isEmpty());
            assertEquals(Collections.singletonList(1), cards(empty));

            TripSteps.addCurrentCar();
            TripSteps.storedTrip(System.currentTimeMillis() - 2 * HOUR, 40, 12000, 12030);
            readError("P0300");
            SDK.getComponent(UtilsComponent.class).userPrefs().edit()
                    .putLong("UPDATED_CONTENT_SHARED_PREF_KEY" + TripSteps.VIN, System.currentTimeMillis()).apply();
            // what the dongle read last: fuel level and battery voltage; its firmware is older than the server's
            VehicleStatusDatabaseService status = statusDatabase();
            status.setFuelLevel(new FuelLevel(System.currentTimeMillis(), 42), currentCar());
            status.setBatteryStatus(new BatteryStatus(System.currentTimeMillis(), 12.4), currentCar());
            SDK.getComponent(FirmwareComponent.class).provide().persistDongleIdAndFirmware("00.06.04.09.00");

            DashboardActivity dashboard = openDashboard();
            List<Integer> all = java.util.Arrays.asList(1, 3, 4, 7, 8, 9, 10, 11);
            waitFor(() -> cards(dashboard).containsAll(all));
            assertEquals(all, cards(dashboard));
            assertEquals("BMW 320d", ((TextView) card(dashboard, 1).findViewById(R.id.dropDownItemCarName)).getText().toString());
            // its brand, model, type and year
            assertEquals("BMW 3 Series 320d 2014", ((TextView) card(dashboard, 1).findViewById(R.id.dropDownItemCarBaseInfo)).getText().toString());
            assertEquals("42l", ((TextView) card(dashboard, 7).findViewById(R.id.dashboardFuelLevelContent)).getText().toString());
            assertEquals("12.40 V", ((TextView) card(dashboard, 8).findViewById(R.id.dashboardBatteryStatusText)).getText().toString());
            assertTrue(((TextView) card(dashboard, 9).findViewById(R.id.firmwareAvailableDescription)).getText().toString().contains("6.5.0"));
            assertEquals(dashboard.getString(R.string.dashboard_car_health_status_error),
                    ((TextView) card(dashboard, 4).findViewById(R.id.notificationTitleTextView)).getText().toString());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pullingTheDashboardDownSynchronisesWithTheServer() {
        BackendServer backend = AccountSteps.startBackend();
        try {
            AccountSteps.createAccount(backend, MAIL, PASSWORD);
            AccountSteps.logIn(MAIL, PASSWORD);
            // the car was added on this phone, so the server's garage has it too
            String car = TripSteps.addCurrentCar();
            String user = AccountSteps.accountProvider().getCurrentUserQuick().getUserId();
            long now = System.currentTimeMillis();
            // the server has an error and a health check of the car, written by another phone
            Error error = new Error();
            error.setVehicleId(car);
            error.setUserId(user);
            error.setDtc("P0171");
            error.setMileage(11500);
            error.setTimestamp(new Timestamp(now - 3 * HOUR));
            errors().errorManager.errorWebService.addError(error).toBlocking().first();
            errors().errorManager.vehicleCheckWebService.createHealthCheckEvent(
                    new VehicleHealthCheck(car, user, 11000, now - 5 * HOUR, VehicleHealthCheck.OK)).toBlocking().first();

            DashboardActivity dashboard = openDashboard();
            waitFor(() -> cards(dashboard).contains(1));
            assertFalse(cards(dashboard).contains(4));
            // the list's top first (cards that came later stand above the one it showed), then the pull
            dashboard.recyclerView.scrollToPosition(0);
            waitFor(() -> !dashboard.recyclerView.canScrollVertically(-1));
            pullDown(dashboard.pullToSync);
            assertTrue(dashboard.pullToSync.isRefreshing());
            spinnerAnimationEnds(dashboard.pullToSync);
            waitFor(() -> cards(dashboard).contains(4) && !dashboard.pullToSync.isRefreshing());

            List<Error> current = errors().getErrorsActualForVehicle(car).toBlocking().first();
            assertEquals(1, current.size());
            assertEquals("P0171", current.get(0).getDtc());
            assertEquals(1, errors().getHealthChecks(car, user).toBlocking().first().size());
            assertEquals(dashboard.getString(R.string.dashboard_car_health_status_error),
                    ((TextView) card(dashboard, 4).findViewById(R.id.notificationTitleTextView)).getText().toString());
        } finally {
            backend.stop();
        }
    }

    /** A battery card reused for a good battery after a low one shows its three bars in their colours again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void batteryCardRecoloursItsBarsForAGoodBatteryAfterALowOne() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.list_item_dashboard_battery_status, null, false);
        BatteryViewHolder holder = new BatteryViewHolder(view);
        holder.bind2(new BatteryItem(11.0));
        holder.bind2(new BatteryItem(12.5));

        List<Integer> colours = new ArrayList<>();
        ((BatteryLevelsView) view.findViewById(R.id.dashboardBatteryLevels)).onDraw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        assertEquals(java.util.Arrays.asList(-8210138, -1418741, -4515584), colours);
    }

    /** Where the app keeps what the dongle read of the car. */
    static VehicleStatusDatabaseService statusDatabase() {
        try {
            java.lang.reflect.Field field = VehicleStatusProvider.class.getDeclaredField("databaseService");
            field.setAccessible(true);
            return (VehicleStatusDatabaseService) field.get(SDK.getComponent(VehicleStatusComponent.class).provide());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The card of the given type, scrolled into view. */
    static View card(DashboardActivity dashboard, int type) {
        int position = cards(dashboard).indexOf(type);
        dashboard.recyclerView.scrollToPosition(position);
        waitFor(() -> dashboard.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return dashboard.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The device's part: the spinner's view animation ends as the screen draws it, and the view
     * tells SwipeRefreshLayout (View.onAnimationEnd, which Robolectric's animation runner never calls).
     */
    public static void spinnerAnimationEnds(View pull) {
        try {
            java.lang.reflect.Field circle = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            circle.setAccessible(true);
            java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(circle.get(pull));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's finger: pressed at the top of the list and dragged down well past the spinner's distance. */
    public static void pullDown(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, 810, 0));
    }
}
