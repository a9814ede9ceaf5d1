package de.velleren.connected.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;

import de.velleren.connected.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Login's credential handling: the stored address is offered again without the password, and
 * empty or malformed input is refused on the screen, sending nothing and storing nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void refusesBadInputAndLeavesStoredCredentialsAlone() {
        AccountProvider accountProvider = SDK.getComponent(AccountComponent.class).provide();
        accountProvider.persistCredentials(new LoginRequest("driver@example.com", null));

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("driver@example.com", activity.emailEditText.getText().toString());
        assertEquals("", activity.passwordEditText.getText().toString());

        activity.loginClick();
        assertEquals(View.VISIBLE, activity.errorTextView.getVisibility());
        assertEquals(activity.getString(R.string.login_error_empty_fields), activity.errorTextView.getText().toString());

        activity.emailEditText.setText("driver.example.com");
        activity.passwordEditText.setText("Secret123");
        activity.loginClick();
        assertEquals(activity.getString(R.string.login_error_invalid_email), activity.errorTextView.getText().toString());

        LoginRequest stored = accountProvider.getPersistedCredentials();
        assertNull(stored.getPassword());
        assertFalse(stored.isLoggedSuccessfully());
    }
}
