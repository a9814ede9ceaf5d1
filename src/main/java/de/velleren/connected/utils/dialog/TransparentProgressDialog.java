/*
 * Shows a full-screen translucent dialog holding the progress layout, dims the screen behind it at
 * 0.7 and can let touches pass through. The public cancelable and notTouchable fields are read
 * later in the lifecycle, cancelable in onActivityCreated and notTouchable in onResume, so they
 * must be set before show. The dialog's key listener records a back key, and onDismiss calls
 * backPressedListener only when the dialog was cancelable and back was seen.
 */
package de.velleren.connected.utils.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import de.velleren.connected.R;

import timber.log.Timber;

public class TransparentProgressDialog extends DialogFragment {

    /**
     * Applied to the fragment only in onActivityCreated, and read again in onDismiss to decide
     * whether the listener runs.
     */
    public boolean cancelable = false;
    boolean backPressed = false;
    /**
     * When true, onResume adds FLAG_NOT_TOUCHABLE, so touches go to the window underneath instead
     * of being blocked.
     */
    public boolean notTouchable = false;

    public static TransparentProgressDialog create() {
        return new TransparentProgressDialog();
    }

    /**
     * A null dialog is a no-op. If dismissAllowingStateLoss throws anything, dismiss is tried. A second failure is
     * only logged, so callers never see an exception.
     */
    public static void dismissSafely(TransparentProgressDialog progressDialog) {
        if (progressDialog != null) {
            try {
                progressDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e2) {
                    Timber.e(e2, "TransparentProgressDialog dismiss");
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // apply the configured cancelability to the fragment and its dialog
        setCancelable(cancelable);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog builder = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        builder.setContentView(R.layout.transparent_progress_bar);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves the key unconsumed, so the dialog still handles back
                // itself and cancels only when it is cancelable.
                keyPressed(event);
                return false;
            }
        });

        return builder;
    }

    private void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The event action is not checked, so both the down and the up event of back set the
            // flag.
            backPressed = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.7f;
        // dimAmount only takes effect while FLAG_DIM_BEHIND is set.
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        if (notTouchable) {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        window.setAttributes(windowParams);
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // Skips showing when the fragment is already added, so calling show twice on this instance
        // does not add it a second time.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismiss from code, a dismiss while cancelable is false, or one without a back press
        // does not reach the listener.
        if (cancelable && backPressed && backPressedListener != null) {
            backPressedListener.onDismissAfterBackPressed();
        }
    }

    public OnDismissAfterBackPressed backPressedListener = null;

    public interface OnDismissAfterBackPressed {
        void onDismissAfterBackPressed();
    }

}
