/*
 * Drives the app end to end against a local backend. It creates and logs in an account and adds a
 * current car, then walks from More to settings to the system check by tapping. For each step it
 * reads the started intent and opens the next screen from it. When the check's dialog shows, its
 * positive button is tapped, and the chooser intent that starts is unpacked to the wrapped send
 * intent, whose text is the report. The backend is stopped in finally, so a failed assertion does
 * not leave it running.
 */
package de.velleren.connected.systemcheck;

import static de.velleren.connected.login.AccountSteps.dialogTitle;
import static de.velleren.connected.login.AccountSteps.nextStarted;
import static de.velleren.connected.login.AccountSteps.open;
import static de.velleren.connected.login.AccountSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.BackendServer;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.settings.SettingsActivity;
import de.velleren.connected.triplog.TripSteps;
import de.velleren.connected.usersettings.AppSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * From the More screen's settings, the system check lists the phone's and the dongle's state
 * and, once done, offers to mail its report; the user accepts and the phone's mail chooser opens
 * with the report.
 */
@RunWith(AppProcessTestRunner.class)
public class SystemCheckScreenTest {

    @Test
    public void checksTheSystemAndMailsTheReport() {
        BackendServer backend = AccountSteps.startBackend();
        try {
            AccountSteps.createAccount(backend, "driver@example.org", "Secret123");
            AccountSteps.logIn("driver@example.org", "Secret123");
            TripSteps.addCurrentCar();

            SettingsActivity more = AccountSteps.openMore();
            tap(more.findViewById(R.id.settingsView));
            AppSettingsActivity settings = open(AppSettingsActivity.class, nextStarted());
            tap(settings.findViewById(R.id.appSettingsSystemCheck));
            // The intent is kept so its target class can be asserted before the screen is opened
            // from it; each nextStarted call moves on to the following started intent, as the loop
            // in TripSteps relies on.
            Intent open = nextStarted();
            assertEquals(SystemCheckActivity.class.getName(), open.getComponent().getClassName());
            SystemCheckActivity check = open(SystemCheckActivity.class, open);
            assertEquals(check.getString(R.string.diagnosis_raport_title), dialogTitle(check));
            // More than two rows and a stopped refresh indicator show the check ran to the end
            // before the dialog's button is tapped.
            assertTrue(check.mListStatusCheck.getAdapter().getItemCount() > 2);
            assertFalse(check.mPullToRequest.isRefreshing());
            tap(AccountSteps.dialog(check).getView().findViewById(R.id.buttonPositive));

            Intent chooser = nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the actual send intent under EXTRA_INTENT, so the action and text
            // are read from the inner intent.
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            String report = mail.getStringExtra(Intent.EXTRA_TEXT);
            // The report is passed as the failure message, so a mismatch prints the whole text.
            assertTrue(report, report.startsWith(check.getString(R.string.library_remote_title_report)));
            assertTrue(report, report.contains(check.getString(R.string.library_remote_title_bluetooth)));
        } finally {
            backend.stop();
        }
    }
}
