/*
 * Small untitled dialog that shows the simple_progress_bar layout, sized to its content both in
 * onCreateDialog and again in onStart. dismissSafely closes it without letting exceptions escape.
 */
package de.velleren.connected.utils.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import de.velleren.connected.R;

import timber.log.Timber;

public class SimpleProgressDialog extends DialogFragment {
    /**
     * Null is ignored. dismissAllowingStateLoss is tried first with dismiss as the fallback, and a
     * failure of both is only logged.
     */
    public static void dismissSafely(SimpleProgressDialog dialog) {
        if (dialog != null) {
            try {
                dialog.dismissAllowingStateLoss();
            } catch (Exception ex) {
                try {
                    dialog.dismiss();
                } catch (Exception inner) {
                    Timber.e(inner, "SimpleProgressDialog dismiss");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.simple_progress_bar, container);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onStart() {
        // The attributes are set before super.onStart so the window wraps its content when shown.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);

        super.onStart();
    }
}
