/*
 * Tests the car-health screens from the dashboard onwards against a local BackendServer.
 * openOverview creates and logs in an account, adds the current car, stores one error-free check
 * and two dongle readings, then opens the dashboard and taps its diagnosis card to reach the
 * overview. The static backend field must be set by startBackend before openOverview runs, and
 * each test stops it in finally. Overview rows are read as CarHealthTypes through their adapter
 * view types.
 */
package de.velleren.connected.mycar;

import static de.velleren.connected.login.AccountSteps.nextStarted;
import static de.velleren.connected.login.AccountSteps.open;
import static de.velleren.connected.login.AccountSteps.tap;
import static de.velleren.connected.login.AccountSteps.waitFor;
import static de.velleren.connected.triplog.TripSteps.currentCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.bosch.mome.cdl.sdk.model.dongle.DtcDiax;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.mycar.error.ErrorDetailActivity;
import de.velleren.connected.mycar.overview.CarHealthTypes;
import de.velleren.connected.mycar.overview.MyVehicleActivity;
import de.velleren.connected.triplog.TripSteps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * From the dashboard's diagnosis card the user opens the car's health overview (the
 * errors read now, the ones fixed since, the checks without errors, the reminders) and from an
 * error its details with the code's description from the server.
 */
@RunWith(AppProcessTestRunner.class)
public class CarHealthScreensTest {
    private static final long HOUR = 60L * 60 * 1000;

    /**
     * Looked up on each call from the SDK's error component.
     */
    static ErrorProvider errors() {
        return SDK.getComponent(ErrorComponent.class).provide();
    }

    /** What the dongle read at one check: the car's error codes at that time. */
    static void check(String... codes) {
        List<DtcDiax> read = new ArrayList<>();
        for (String code : codes) {
            DtcDiax dtc = new DtcDiax();
            dtc.setCode(code);
            // Every reading has the same mileage, 12030, so readings differ only in their codes.
            dtc.setMileage(12030);
            read.add(dtc);
        }
        // last() blocks until the update stream completes, so the next check sees its result.
        errors().updateErrors(read, currentCar()).toBlocking().last();
    }

    /** Logs in with a car that had P0171 and P0420 at one check, and only P0300 and P0420 at the next. */
    static MyVehicleActivity openOverview() {
        // Uses the static backend field, which must already hold a started server.
        AccountSteps.createAccount(backend, "driver@example.org", "Secret123");
        AccountSteps.logIn("driver@example.org", "Secret123");
        TripSteps.addCurrentCar();
        String user = AccountSteps.accountProvider().getCurrentUserQuick().getUserId();
        // An error-free check 50 hours back (50 × 3,600,000 = 180,000,000 ms before now) at
        // mileage 11000, placed before the two readings.
        errors().saveOkHealthCheck(System.currentTimeMillis() - 50 * HOUR, currentCar(), user, 11000);
        check("P0171", "P0420");
        // P0171 is missing from this reading, so it counts as fixed. P0300 and P0420 stay current,
        // which gives the 2 ERROR rows and 1 ERROR_FIXED row checked later.
        check("P0300", "P0420");

        DashboardActivity dashboard = open(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        RecyclerView cards = (RecyclerView) dashboard.findViewById(R.id.recyclerView);
        View[] diagnosis = new View[1];
        // The dashboard fills its cards asynchronously, so the lookup repeats until a card of view
        // type 4 is laid out.
        waitFor(() -> (diagnosis[0] = card(cards, 4)) != null);
        tap(diagnosis[0]);
        Intent next = nextStarted();
        assertEquals(MyVehicleActivity.class.getName(), next.getComponent().getClassName());
        MyVehicleActivity overview = open(MyVehicleActivity.class, next);
        // the overview is complete once its stream of rows has ended
        waitFor(() -> overview.adapter.subscription != null && overview.adapter.subscription.isUnsubscribed());
        return overview;
    }

    /** The dashboard's card of the given type, once it shows. */
    public static View card(RecyclerView cards, int type) {
        // Only laid-out children are searched, so a card scrolled out of view gives null.
        for (int i = 0; i < cards.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = cards.getChildViewHolder(cards.getChildAt(i));
            if (holder.getItemViewType() == type) {
                return holder.itemView;
            }
        }
        return null;
    }

    public static List<CarHealthTypes> rows(MyVehicleActivity overview) {
        List<CarHealthTypes> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = overview.myCarRecyclerview.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The view type indexes the CarHealthTypes constants, so the adapter's view types must
            // equal the enum ordinals.
            rows.add(CarHealthTypes.values()[adapter.getItemViewType(i)]);
        }
        return rows;
    }

    /**
     * Shared with the static openOverview and set at the start of each test.
     */
    static BackendServer backend;

    @Test
    public void overviewShowsCurrentAndFixedErrorsChecksAndReminders() {
        backend = AccountSteps.startBackend();
        try {
            MyVehicleActivity overview = openOverview();
            List<CarHealthTypes> rows = rows(overview);
            assertTrue(rows.containsAll(Arrays.asList(CarHealthTypes.FILTERS, CarHealthTypes.REMINDERS,
                    CarHealthTypes.ERROR_HEADER, CarHealthTypes.DAYS_WITHOUT_ERROR)));
            assertEquals(2, count(rows, CarHealthTypes.ERROR));
            assertEquals(1, count(rows, CarHealthTypes.ERROR_FIXED));

            // the service filter shows the car's services (none yet) instead of its errors, and
            // offers to add one
            View filters = overview.myCarRecyclerview
                    .findViewHolderForAdapterPosition(rows.indexOf(CarHealthTypes.FILTERS)).itemView;
            tap(filters.findViewById(R.id.carHealthServiceFilter));
            // The switch rebuilds the rows asynchronously, so rows are read again after the wait.
            waitFor(() -> rows(overview).contains(CarHealthTypes.NO_SERVICE));
            assertEquals(0, count(rows(overview), CarHealthTypes.ERROR));
            assertTrue(overview.addServiceView.isShown());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void anErrorsDetailsShowTheDescriptionOfItsCode() {
        backend = AccountSteps.startBackend();
        try {
            MyVehicleActivity overview = openOverview();
            Error p0300 = null;
            // Finds P0300 among the car's current errors to learn its uuid; if there are several
            // matches, the last one wins.
            for (Error e : errors().getErrorsActualForVehicle(currentCar()).toBlocking().first()) {
                if (e.getDtc().equals("P0300")) {
                    p0300 = e;
                }
            }
            RecyclerView list = overview.myCarRecyclerview;
            int row = rows(overview).indexOf(CarHealthTypes.ERROR);
            // Scrolling gets the first error row laid out, so its view holder exists.
            list.scrollToPosition(row);
            waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
            // the rows of current errors come most severe first: tap each until P0300's opens
            Intent next = null;
            // Rows are reread on each pass; the loop stops at the first non-error row or once
            // P0300's detail intent appears.
            for (int i = row; i < rows(overview).size() && rows(overview).get(i) == CarHealthTypes.ERROR; i++) {
                final int at = i;
                waitFor(() -> list.findViewHolderForAdapterPosition(at) != null);
                tap(list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.carHealthErrorRoot));
                // Each tap starts a detail screen. Its intent is consumed here and compared by the
                // error_uuid extra.
                next = nextStarted();
                if (p0300.getUuid().equals(next.getStringExtra("error_uuid"))) {
                    break;
                }
            }
            assertEquals(ErrorDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(p0300.getUuid(), next.getStringExtra("error_uuid"));

            ErrorDetailActivity detail = open(ErrorDetailActivity.class, next);
            // The description arrives from the server after the screen opens, so the wait needs
            // both the view and non-empty text.
            waitFor(() -> detail.findViewById(R.id.textInfo) != null
                    && ((TextView) detail.findViewById(R.id.textInfo)).length() > 0);
            String info = ((TextView) detail.findViewById(R.id.textInfo)).getText().toString();
            assertTrue(info, info.contains("Several cylinders misfire"));
            String name = ((TextView) detail.findViewById(R.id.textName)).getText().toString();
            assertTrue(name, name.contains("P0300"));
        } finally {
            backend.stop();
        }
    }

    /**
     * Counts the rows of the given type, giving 0 when there are none.
     */
    private static int count(List<CarHealthTypes> rows, CarHealthTypes type) {
        int n = 0;
        for (CarHealthTypes t : rows) {
            n += t == type ? 1 : 0;
        }
        return n;
    }
}
