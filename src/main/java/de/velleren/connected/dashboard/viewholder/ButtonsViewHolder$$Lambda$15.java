/*
 * Error handler bound to one ButtonsViewHolder and one TransparentProgressDialog. It closes the
 * dialog, then shows a long toast whose text depends on the kind of Throwable it receives.
 */
package de.velleren.connected.dashboard.viewholder;

import android.widget.Toast;

import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import java.util.concurrent.TimeoutException;

import rx.functions.Action1;

final class ButtonsViewHolder$$Lambda$15 implements Action1 {
    private final ButtonsViewHolder holder;
    private final TransparentProgressDialog dialog;

    private ButtonsViewHolder$$Lambda$15(ButtonsViewHolder buttonsViewHolder, TransparentProgressDialog transparentProgressDialog) {
        this.holder = buttonsViewHolder;
        this.dialog = transparentProgressDialog;
    }

    public static ButtonsViewHolder$$Lambda$15 create(ButtonsViewHolder buttonsViewHolder, TransparentProgressDialog transparentProgressDialog) {
        return new ButtonsViewHolder$$Lambda$15(buttonsViewHolder, transparentProgressDialog);
    }

    @Override
    public void call(Object obj) {
        ButtonsViewHolder buttonsViewHolder = this.holder;
        TransparentProgressDialog transparentProgressDialog = this.dialog;
        Throwable error = (Throwable) obj;
        // The dialog is dismissed before the message is built, so it is closed whichever branch
        // follows. The static dismissSafely helper does the dismissing.
        TransparentProgressDialog.dismissSafely(transparentProgressDialog);
        String message = buttonsViewHolder.itemView.getContext().getString(R.string.firmware_unavailable_data_error);
        // A TimeoutException replaces the default data-error text with the interrupted-update
        // text. Every other Throwable keeps the default message.
        if (error instanceof TimeoutException) {
            message = buttonsViewHolder.itemView.getContext().getString(R.string.firmware_update_interrupted_desc);
        }
        Toast.makeText(buttonsViewHolder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
