/*
 * Fills in the feedback form as a logged-in user whose current car was identified from a VIN, then
 * checks the mail intent the submit button starts. The car is put into the garage by the same
 * chain of SDK calls the detection screen uses, so the form can read its data when it builds the
 * mail body. A topic without date and module is chosen, and the body is checked line by line for
 * the account address, the description, the car's data and the absent module line.
 */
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
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.login.AccountSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The feedback form, filled in by a logged-in user with a car in the garage, hands a mail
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
            addCurrentCar("WVWZZZAUZGW000001");

            // no screen of the app opens the form, so it is opened as the system would
            FeedbackFormActivity form = Robolectric.buildActivity(FeedbackFormActivity.class).setup().get();
            // setup() has taken the activity through creation and resume; idling lets the tasks it
            // posted to the main looper run before the views are checked.
            idle();
            // the first topic asks for date and time and a module
            assertEquals(View.VISIBLE, form.feedbackDateRoot.getVisibility());
            // Position 2 is the topic whose selection hides both the date and the module fields.
            form.topicSpinnerView.setSelection(2);
            // The selection's listener runs through the main looper, so it is idled before the
            // visibility is read.
            idle();
            assertEquals(View.GONE, form.feedbackDateRoot.getVisibility());
            assertEquals(View.GONE, form.feedbackCategoryLayout.getVisibility());
            form.descriptionView.setText("The app does not show my mileage.");
            AccountSteps.tap(form.findViewById(de.velleren.connected.R.id.feedbackSubmit));

            // The submit wraps the mail intent in a chooser, and the mail itself travels as the
            // chooser's EXTRA_INTENT.
            Intent chooser = AccountSteps.nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto", mail.getData().getScheme());
            // The mail's subject is the text of the selected topic.
            assertEquals(form.topicSpinnerView.getSelectedItem().toString(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
            String body = mail.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(body, body.contains("Email: feedback@example.org\n"));
            assertTrue(body, body.contains("Description: The app does not show my mileage.\n"));
            // the type key the vehicle identification gave the car
            assertTrue(body, body.contains("RBKey: 20001\n"));
            assertTrue(body, body.contains("VIN: WVWZZZAUZGW000001\n"));
            // the topic without a module leaves the module line out
            assertFalse(body, body.contains("Module:"));
        } finally {
            backend.stop();
        }
    }

    /** A car identified by its VIN and added as the detection screen adds it, the current one. */
    private static void addCurrentCar(String vin) {
        ConnectedVehicleProvider vehicles = SDK.getComponent(ConnectedVehicleComponent.class).provide();
        // The VIN lookup returns an array and its first identification becomes the car; each
        // toBlocking().first() waits for its step's result, so every call below sees the one
        // before completed.
        ConnectedVehicle car = new ConnectedVehicle(vehicles.getVehicleIdentByVin(vin).toBlocking().first()[0]);
        car.setName("Golf");
        // The server's reply is kept and used from here on, since the garage entry needs the
        // vehicle id it carries.
        ConnectedVehicle sent = vehicles.sendConnectedVehicle(car).toBlocking().first();
        vehicles.saveOrUpdateConnectedVehicle(sent).toBlocking().first();
        // The garage entry links the server's vehicle to the logged-in user's id.
        GarageVehicle entry = new GarageVehicle();
        entry.setVehicleId(sent.getVehicleId());
        entry.setUserId(AccountSteps.accountProvider().getCurrentUserQuick().getUserId());
        GarageProvider garage = SDK.getComponent(GarageComponent.class).provide();
        GarageVehicle stored = garage.sendGarageVehicle(entry).toBlocking().first();
        // The car is attached to the returned entry before it is saved locally and made current,
        // so the stored current garage vehicle holds the connected vehicle the form reads.
        stored.setConnectedVehicle(sent);
        garage.saveOrUpdateGarageVehicle(stored).toBlocking().first();
        garage.setCurrentGarageVehicle(stored);
    }

    private static void idle() {
        // Runs every task queued on the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
