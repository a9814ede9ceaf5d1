/*
 * Yes/no dialog whose result is a Boolean: the negative button sets false and the positive sets
 * true, then BaseDialog emits the value.
 */
package de.velleren.connected.utils.dialog;

import android.view.View;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;

public class BooleanDialog extends BaseDialog<Boolean> {

    public static BooleanDialog create(String title, String message, String positiveText, String negativeText) {
        BooleanDialog dialog = new BooleanDialog();
        dialog.setup(title, message, positiveText, negativeText);
        return dialog;
    }

    /**
     * The positive and negative labels come from the dialog_delete and dialog_cancel strings.
     */
    public static BooleanDialog createFromResources(BaseActivity activity, int title, int message) {
        BooleanDialog dialog = new BooleanDialog();
        dialog.setup(activity.getString(title),
                activity.getString(message),
                activity.getString(R.string.dialog_delete),
                activity.getString(R.string.dialog_cancel));
        return dialog;
    }

    @Override
    public void buttonNegativeClick(View v) {
        // Assigned before super so the subscriber receives false; this path emits without
        // completing.
        result = false;
        super.buttonNegativeClick(v);
    }

    @Override
    public void buttonPositiveClick(View v) {
        result = true;
        super.buttonPositiveClick(v);
    }
}
