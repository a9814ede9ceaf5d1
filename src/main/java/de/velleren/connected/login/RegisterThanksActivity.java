/*
 * Shows the thanks message with the address passed in from registration and leads to the login
 * screen. The login button and Back both call loginClick, which replaces the whole task with a
 * fresh LoginActivity.
 */
package de.velleren.connected.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.toolbar.ToolbarNoBackButton;

/**
 * Tells the newly registered user to activate the account from the mail sent to the given
 * address, and leads on to the login screen.
 */
@IdentLock
@ToolbarNoBackButton
public class RegisterThanksActivity extends BaseActivity {

    /**
     * Set by RegisterActivity when it opens this screen and read once in onCreate.
     */
    public static final String EXTRA_EMAIL = "EXTRA_EMAIL";

    @BindView(R.id.registerThanksMessageTextView)
    TextView messageTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_thanks);
        String email = getIntent().getStringExtra(EXTRA_EMAIL);
        // A missing extra puts an empty string into the message instead of null.
        messageTextView.setText(getString(R.string.register_thanks_message, email != null ? email : ""));
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_register_thanks;
    }

    @OnClick(R.id.registerThanksLoginButton)
    void loginClick() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task removes this screen and anything left under it, so Back from the login
        // cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the button, so the user can only continue to the login.
        loginClick();
    }
}
