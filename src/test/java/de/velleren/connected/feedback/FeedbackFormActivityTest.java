package de.velleren.connected.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Criteria;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.login.AccountSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * J40: the feedback form, filled in by a logged-in user with a car in the garage, hands a mail
 * with the account's address and the car's identity to a mail app.
 */
@RunWith(AppProcessTestRunner.class)
public class FeedbackFormActivityTest {

    @Test
    public void sendsTheFeedbackByMailWithAccountAndCar() {
        BackendServer backend = AccountSteps.startBackend();
        try {
            AccountSteps.createAccount(backend, "feedback@example.org", "Secret123");
            AccountSteps.logIn("feedback@example.org", "Secret123");
            addCurrentCar("WVWZZZAUZGW000001", "RB-4711");

            FeedbackFormActivity form = Robolectric.buildActivity(FeedbackFormActivity.class).setup().get();
            idle();
            // the first topic asks for date and time and a module
            assertEquals(View.VISIBLE, form.feedbackDateRoot.getVisibility());
            form.topicSpinnerView.setSelection(2);
            idle();
            assertEquals(View.GONE, form.feedbackDateRoot.getVisibility());
            assertEquals(View.GONE, form.feedbackCategoryLayout.getVisibility());
            form.descriptionView.setText("The app does not show my mileage.");
            form.findViewById(de.velleren.connected.R.id.feedbackSubmit).performClick();

            Intent chooser = shadowOf(form).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto", mail.getData().getScheme());
            assertEquals(form.topicSpinnerView.getSelectedItem().toString(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
            String body = mail.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(body, body.contains("Email: feedback@example.org\n"));
            assertTrue(body, body.contains("Description: The app does not show my mileage.\n"));
            assertTrue(body, body.contains("RBKey: RB-4711\n"));
            assertTrue(body, body.contains("VIN: WVWZZZAUZGW000001\n"));
            // the topic without a module leaves the module line out
            assertFalse(body, body.contains("Module:"));
        } finally {
            backend.stop();
        }
    }

    /** A car in the garage, identified by its FAS classification, made the current one. */
    private static void addCurrentCar(String vin, String rbKey) {
        ConnectedVehicle car = new ConnectedVehicle();
        car.setVehicleId("vehicle-1");
        car.setVin(vin);
        car.setName("Golf");
        ClassificationCriteria fas = new ClassificationCriteria();
        fas.setT_ident(new Criteria.Builder().code(rbKey).value("Golf 1.4 TSI").build());
        car.setClassificationCriteria("FAS", fas);
        SDK.getComponent(ConnectedVehicleComponent.class).provide().saveConnectedVehicle(car).toBlocking().first();
        GarageVehicle garageVehicle = new GarageVehicle();
        garageVehicle.setVehicleId("vehicle-1");
        garageVehicle.setUserId(AccountSteps.accountProvider().getCurrentUserQuick().getUserId());
        garageVehicle.setConnectedVehicle(car);
        GarageProvider garage = SDK.getComponent(GarageComponent.class).provide();
        garage.saveGarageVehicle(garageVehicle).toBlocking().first();
        garage.setCurrentGarageVehicle(garageVehicle);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
