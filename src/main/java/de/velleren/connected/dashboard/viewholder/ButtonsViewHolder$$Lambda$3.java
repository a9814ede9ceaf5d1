/*
 * Stateless Func1 that casts its input to Long and returns ButtonsViewHolder.isVehicleAdded for
 * it. A single instance is created once and shared through getInstance.
 */
package de.velleren.connected.dashboard.viewholder;

import rx.functions.Func1;

final class ButtonsViewHolder$$Lambda$3 implements Func1 {
    private static final ButtonsViewHolder$$Lambda$3 instance;

    private ButtonsViewHolder$$Lambda$3() {
    }

    static {
        instance = new ButtonsViewHolder$$Lambda$3();
    }

    public static ButtonsViewHolder$$Lambda$3 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return ButtonsViewHolder.isVehicleAdded((Long) obj);
    }
}
