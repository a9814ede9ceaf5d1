/*
 * Func1 bound to one ButtonsViewHolder that treats its input as a firmware version String and
 * returns the holder firmwareProvider's getAvailableFirmware result for it. A non-String input
 * fails the cast with ClassCastException.
 */
package de.velleren.connected.dashboard.viewholder;

import rx.functions.Func1;

final class ButtonsViewHolder$$Lambda$12 implements Func1 {
    private final ButtonsViewHolder holder;

    private ButtonsViewHolder$$Lambda$12(ButtonsViewHolder buttonsViewHolder) {
        this.holder = buttonsViewHolder;
    }

    public static ButtonsViewHolder$$Lambda$12 create(ButtonsViewHolder buttonsViewHolder) {
        return new ButtonsViewHolder$$Lambda$12(buttonsViewHolder);
    }

    @Override
    public Object call(Object obj) {
        return this.holder.firmwareProvider.getAvailableFirmware((String) obj);
    }
}
