/*
 * Shows the delete-account layout under its title; it only sets the content view and supplies the
 * title resource to the base activity, with no behaviour of its own.
 */
package de.velleren.connected.useraccount;

import android.os.Bundle;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;

public class DeleteAccountActivity extends BaseActivity {

    @Override
    protected final int getTitleResId() {
        return R.string.user_account_delete_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_user_account);
    }
}
