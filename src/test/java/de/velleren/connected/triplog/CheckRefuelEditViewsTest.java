/*
 * Exercises CheckRefuelEditViews on plain views, with a Refueling it changes in place. Each step
 * sets two of liters, cost and price on the refueling, calls the matching update method, and reads
 * the third value back from the same object. Fresh views are made before every test, so text from
 * one case never reaches the next.
 */
package de.velleren.connected.triplog;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.model.trip.Refueling;

import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The refuel editor derives the third value from the two the user typed: liters and price give
 * the cost, cost and price give the liters, liters and cost give the price per liter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckRefuelEditViewsTest {

    private EditText amountEdit;
    private EditText costEdit;
    private TextView costText;

    @Before
    public void setUp() {
        try {
            // the unit texts come from the SDK's context
            SDK.init(RuntimeEnvironment.getApplication(), HttpUrl.parse("http://127.0.0.1:9/"));
        } catch (Exception alreadyInitialised) {
            // the SDK allows one init per process
        }
        amountEdit = new EditText(RuntimeEnvironment.getApplication());
        costEdit = new EditText(RuntimeEnvironment.getApplication());
        costText = new TextView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void thirdValueFollowsTheTwoEntered() {
        Refueling refueling = new Refueling();
        refueling.setCostsPerLiter(1.5f);
        CheckRefuelEditViews views = new CheckRefuelEditViews(amountEdit, costText, costEdit, refueling);
        // With only a price set, the editor starts in CLEAR: the price alone does not count as a
        // value the user entered.
        assertEquals(CheckRefuelEditViews.RefuelInputStateEnum.CLEAR, views.inputState);

        refueling.setLiters(40);
        views.updateCost();
        // 40 liters at 1.5 per liter: 40 × 1.5 = 60.
        assertEquals(60.0, refueling.getCost(), 1e-6);

        refueling.setCost(30);
        views.updateLiters();
        // The price is still 1.5 from the start, so a cost of 30 gives 30 / 1.5 = 20 liters.
        assertEquals(20.0, refueling.getLiters(), 1e-6);

        refueling.setLiters(25);
        refueling.setCost(40);
        views.updateCostPerLiter();
        // 40 / 25 = 1.6 per liter; the tolerance absorbs rounding in the stored float.
        assertEquals(1.6f, refueling.getCostsPerLiter(), 1e-5f);
    }

    @Test
    public void noDivisionByZero() {
        Refueling refueling = new Refueling();
        refueling.setLiters(30);
        refueling.setCost(45);
        CheckRefuelEditViews views = new CheckRefuelEditViews(amountEdit, costText, costEdit, refueling);
        // an entered refuelling starts with both values set
        assertEquals(CheckRefuelEditViews.RefuelInputStateEnum.BOTH_VALUES_CHANGED, views.inputState);

        // without a price the liters stay and the cost is cleared
        views.updateLiters();
        // No price was ever set here, so the cost is not divided by it.
        assertEquals(30.0, refueling.getLiters(), 1e-6);
        assertEquals(0.0, refueling.getCost(), 1e-6);

        // without liters the price stays
        refueling.setCostsPerLiter(1.25f);
        refueling.setLiters(0);
        refueling.setCost(45);
        views.updateCostPerLiter();
        // 45 / 0 is never taken: the 1.25 set above comes back unchanged.
        assertEquals(1.25f, refueling.getCostsPerLiter(), 1e-6f);
    }
}
