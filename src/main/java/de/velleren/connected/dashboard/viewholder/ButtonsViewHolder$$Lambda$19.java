/*
 * Stateless Func1 that casts its input to Trip and returns ButtonsViewHolder.hasTrip for it. One
 * shared instance is created in the static initializer and handed out by getInstance.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.functions.Func1;

final class ButtonsViewHolder$$Lambda$19 implements Func1 {
    private static final ButtonsViewHolder$$Lambda$19 instance;

    private ButtonsViewHolder$$Lambda$19() {
    }

    static {
        instance = new ButtonsViewHolder$$Lambda$19();
    }

    public static ButtonsViewHolder$$Lambda$19 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return ButtonsViewHolder.hasTrip((Trip) obj);
    }
}
