/*
 * Dialog with a Void result built on BaseDialog: the factories fill the title, message and button
 * labels through setup, and onStart adjusts visibility once the views are bound. Factories without
 * a positive label argument label the button "OK".
 */
package de.velleren.connected.utils.dialog;

import android.content.Context;
import android.view.View;

public class AlertDialog extends BaseDialog<Void> {

    public static AlertDialog createWithResources(Context context, int titleRes, int messageRes) {
        return createWithMessage(
                context.getString(titleRes),
                context.getString(messageRes));
    }

    public static AlertDialog createWithMessage(String title, String message) {
        AlertDialog dialog = new AlertDialog();
        dialog.setup(title, message, "OK", null);
        return dialog;
    }

    public static AlertDialog createWithPositiveButton(String title, String message, String positiveText) {
        AlertDialog dialog = new AlertDialog();
        dialog.setup(title, message, positiveText, null);
        return dialog;
    }

    public static AlertDialog createWithButtons(String title, String message, String positiveText, String negativeText) {
        AlertDialog dialog = new AlertDialog();
        dialog.setup(title, message, positiveText, negativeText);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Clears any earlier result so the subscriber always receives null.
        result = null;

        // Hides the negative button first and shows it again below only when a negative label was
        // given, so factories passing null get a single button.
        buttonNegative.setVisibility(View.GONE);

        if (title == null) {
            titleDialog.setVisibility(View.GONE);
        }

        if (message == null) {
            messageLayout.setVisibility(View.GONE);
        }

        if (negativeText != null) {
            buttonNegative.setVisibility(View.VISIBLE);
        }
    }

}
