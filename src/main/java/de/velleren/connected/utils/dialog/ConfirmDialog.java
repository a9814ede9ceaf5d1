/*
 * Two-button confirmation dialog with a Void result. createLogoutDialog fills it from the user
 * account logout strings, and onStart hides the parts left null.
 */
package de.velleren.connected.utils.dialog;

import android.view.View;

import de.velleren.connected.R;
import de.velleren.connected.useraccount.UserAccountActivity;

public class ConfirmDialog extends BaseDialog<Void> {

    public static ConfirmDialog createLogoutDialog(UserAccountActivity activity) {
        String title = activity.getString(R.string.user_account_logout_dialog_title);
        String message = activity.getString(R.string.user_account_logout_dialog_text);
        String positive = activity.getString(R.string.user_account_logout_dialog_confirm);
        String negative = activity.getString(R.string.user_account_logout_dialog_cancel);

        return create(title, message, positive, negative);
    }

    public static ConfirmDialog create(String title, String message, String positiveText, String negativeText) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setup(title, message, positiveText, negativeText);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The subscriber gets null from either button.
        result = null;

        // A null title or message hides its view. The message check hides the whole container, so
        // a custom view placed there is hidden too.
        if (title == null) {
            titleDialog.setVisibility(View.GONE);
        }

        if (message == null) {
            messageLayout.setVisibility(View.GONE);
        }
    }

}
