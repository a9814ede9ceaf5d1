/*
 * A dialog click listener bound to one CompatCheckActivity; its only action is to call finish on
 * that activity.
 */
package de.velleren.connected.firstrunexp;

import de.velleren.connected.utils.dialog.CustomDialogFragment;

/**
 * The no-internet dialog's OK on the compatibility check: closes the screen. Its own type picks
 * the WebViewUtils.load that sends outside links out of the web view.
 */
public final class CompatCheckActivity$1 implements CustomDialogFragment.OnClickListener {

    private final CompatCheckActivity activity;

    CompatCheckActivity$1(CompatCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
