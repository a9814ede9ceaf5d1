/*
 * Checks what the login screen does with credentials and with the server choice, reading the
 * results back from the account provider and the app's preferences. Input errors are tested
 * without any server, so they must be caught on the screen itself. The refused password runs
 * against a BackendServer started for that test alone. Screens are reached through AccountSteps,
 * starting from the intro.
 */
package de.velleren.connected.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.utils.server_selection.ServerSelectionDialog;

import java.io.IOException;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Login's credential handling: the stored address is offered again without the password; empty
 * or malformed input is refused on the screen, sending nothing and storing nothing; a password the
 * server refuses stores nothing either. And the server choice the login screen offers.
 */
@RunWith(AppProcessTestRunner.class)
public class LoginActivityTest {

    @Test
    public void refusesBadInputAndLeavesStoredCredentialsAlone() {
        AccountProvider accountProvider = SDK.getComponent(AccountComponent.class).provide();
        // Stores an address with no password and no success flag.
        accountProvider.persistCredentials(new LoginRequest("driver@example.com", null));

        LoginActivity activity = AccountSteps.openLogin();
        assertEquals("driver@example.com", activity.emailEditText.getText().toString());
        assertEquals("", activity.passwordEditText.getText().toString());

        // The password is still empty, so this tap must be refused with the empty-fields text.
        AccountSteps.tap(activity.loginButton);
        assertEquals(View.VISIBLE, activity.errorTextView.getVisibility());
        assertEquals(activity.getString(R.string.login_error_empty_fields), activity.errorTextView.getText().toString());

        // An address without "@" passes the empty check but must fail the format check.
        activity.emailEditText.setText("driver.example.com");
        activity.passwordEditText.setText("Secret123");
        AccountSteps.tap(activity.loginButton);
        assertEquals(activity.getString(R.string.login_error_invalid_email), activity.errorTextView.getText().toString());

        // Reading the store back proves that neither refused attempt overwrote it.
        LoginRequest stored = accountProvider.getPersistedCredentials();
        assertNull(stored.getPassword());
        assertFalse(stored.isLoggedSuccessfully());
    }

    @Test
    public void aRefusedPasswordStoresNothingAndSaysSo() throws IOException {
        // Port 0 gives any free port, and the finally block stops the server even when an
        // assertion fails.
        BackendServer backend = BackendServer.start(0);
        try {
            AccountProvider accountProvider = SDK.getComponent(AccountComponent.class).provide();
            accountProvider.setWebServiceUrl(HttpUrl.parse(backend.getBaseUrl()));
            LoginActivity activity = AccountSteps.openLogin();
            activity.emailEditText.setText("nobody@example.org");
            activity.passwordEditText.setText("Secret123");
            // No account exists for this address, so the server refuses the login.
            AccountSteps.tap(activity.loginButton);
            AccountSteps.waitFor(() -> activity.errorTextView.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.wrong_password_or_acc_not_exists), activity.errorTextView.getText().toString());
            // The password field is cleared after the refusal.
            assertEquals("", activity.passwordEditText.getText().toString());
            assertNull(accountProvider.getPersistedCredentials());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void theChosenServerBecomesTheServerSelectionSetting() {
        LoginActivity activity = AccountSteps.openLogin();
        AccountSteps.tap(activity.findViewById(R.id.loginServerSelectionButton));
        ServerSelectionDialog dialog = (ServerSelectionDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        // The server list is taken as the first child of the dialog's message layout.
        ListView servers = (ListView) ((ViewGroup) dialog.getView().findViewById(R.id.messageLayout)).getChildAt(0);
        // both choices show; the user taps the second, the default server
        assertEquals(2, servers.getChildCount());
        // Tapping the first entry before the second checks that the later choice replaces the
        // earlier one.
        AccountSteps.tap(servers.getChildAt(0));
        AccountSteps.tap(servers.getChildAt(1));
        AccountSteps.tap(dialog.getView().findViewById(R.id.buttonPositive));

        // This lookup assumes the list rows follow the order of the ws_adresses array.
        String chosen = activity.getResources().getStringArray(R.array.ws_adresses)[1];
        AccountProvider accountProvider = SDK.getComponent(AccountComponent.class).provide();
        assertEquals(HttpUrl.parse(chosen), accountProvider.getWebServiceUrl());
        // The choice is also stored under "serverSelection" in the user preferences file.
        assertEquals(chosen, activity.getSharedPreferences(Preferences.Type.USER.getType(), Context.MODE_PRIVATE).getString("serverSelection", null));
    }
}
