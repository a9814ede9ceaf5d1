/*
 * Func1 bound to one ButtonsViewHolder that ignores its input and returns what the holder's
 * firmwareProvider gives from getDongleFirmware. Each call makes a new getDongleFirmware call.
 */
package de.velleren.connected.dashboard.viewholder;

import rx.functions.Func1;

final class ButtonsViewHolder$$Lambda$11 implements Func1 {
    private final ButtonsViewHolder holder;

    private ButtonsViewHolder$$Lambda$11(ButtonsViewHolder buttonsViewHolder) {
        this.holder = buttonsViewHolder;
    }

    public static ButtonsViewHolder$$Lambda$11 create(ButtonsViewHolder buttonsViewHolder) {
        return new ButtonsViewHolder$$Lambda$11(buttonsViewHolder);
    }

    @Override
    public Object call(Object obj) {
        return this.holder.firmwareProvider.getDongleFirmware();
    }
}
