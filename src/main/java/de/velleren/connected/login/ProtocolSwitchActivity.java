/*
 * Routes an incoming link to a screen chosen by the URI host. The hosts
 * passwordChangeConfirmation, passwordResetConfirmation, activate and confirm each open a
 * different activity, which gets the same data URI; confirm also adds a "confirm" extra. An
 * unknown host starts nothing, and this screen always finishes at once.
 */
package de.velleren.connected.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.useraccount.UserAccountActivity;

public class ProtocolSwitchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        Intent finalIntent = null;
        Uri uri = getIntent().getData();
        // Hosts are compared exactly and with case, so for example "Activate" matches no branch.
        if (uri.getHost().equals("passwordChangeConfirmation")) {
            finalIntent = new Intent(ProtocolSwitchActivity.this, PasswordChangeActivity.class);
        } else if (uri.getHost().equals("passwordResetConfirmation")) {
            finalIntent = new Intent(ProtocolSwitchActivity.this, ChangeForgottenPasswordActivity.class);
        } else if (uri.getHost().equals("activate")) {
            finalIntent = new Intent(ProtocolSwitchActivity.this, ActivationActivity.class);
        } else if (uri.getHost().equals("confirm")) {
            finalIntent = new Intent(ProtocolSwitchActivity.this, UserAccountActivity.class).putExtra("confirm", "confirm_extra");
        }
        // Only a recognised host starts an activity, and the original URI is passed on so that the
        // target can read its path.
        if (finalIntent != null) {
            finalIntent.setData(getIntent().getData());
            startActivity(finalIntent);
        }
        // Finished in every case, so this pass-through screen does not stay on the back stack.
        finish();
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_car_detection;
    }
}
