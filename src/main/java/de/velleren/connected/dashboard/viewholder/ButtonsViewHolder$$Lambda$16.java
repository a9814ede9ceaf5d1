/*
 * Action0 that holds one TransparentProgressDialog and passes it to
 * ButtonsViewHolder.hideProgressDialog when run. It takes no argument, so it fits rx callbacks
 * that supply no value.
 */
package de.velleren.connected.dashboard.viewholder;

import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import rx.functions.Action0;

final class ButtonsViewHolder$$Lambda$16 implements Action0 {
    private final TransparentProgressDialog dialog;

    private ButtonsViewHolder$$Lambda$16(TransparentProgressDialog transparentProgressDialog) {
        this.dialog = transparentProgressDialog;
    }

    public static ButtonsViewHolder$$Lambda$16 create(TransparentProgressDialog transparentProgressDialog) {
        return new ButtonsViewHolder$$Lambda$16(transparentProgressDialog);
    }

    @Override
    public void call() {
        ButtonsViewHolder.hideProgressDialog(this.dialog);
    }
}
