/*
 * Stateless Func1 that casts its input to GarageVehicle and returns
 * ButtonsViewHolder.hasFlatbufVehicle for it. The single instance is created once in the static
 * initializer and shared by all callers.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

final class ButtonsViewHolder$$Lambda$17 implements Func1 {
    private static final ButtonsViewHolder$$Lambda$17 instance;

    private ButtonsViewHolder$$Lambda$17() {
    }

    static {
        instance = new ButtonsViewHolder$$Lambda$17();
    }

    public static ButtonsViewHolder$$Lambda$17 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return ButtonsViewHolder.hasFlatbufVehicle((GarageVehicle) obj);
    }
}
