/*
 * Stateless Func1 that maps a VehicleConnectionEvent to its isConnected flag, boxed as a Boolean
 * so it can flow on as an object. A single shared instance serves all callers.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;

import rx.functions.Func1;

final class ButtonsViewHolder$$Lambda$10 implements Func1 {
    private static final ButtonsViewHolder$$Lambda$10 instance;

    private ButtonsViewHolder$$Lambda$10() {
    }

    static {
        instance = new ButtonsViewHolder$$Lambda$10();
    }

    public static ButtonsViewHolder$$Lambda$10 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return Boolean.valueOf(((VehicleConnectionEvent) obj).isConnected());
    }
}
