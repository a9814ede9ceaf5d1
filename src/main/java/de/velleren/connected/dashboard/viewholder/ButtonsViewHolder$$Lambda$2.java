/*
 * Stateless Func1 that casts each input to GarageVehicle and returns
 * ButtonsViewHolder.hasGarageVehicle for it. getInstance always returns the same instance, built
 * in the static initializer.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

final class ButtonsViewHolder$$Lambda$2 implements Func1 {
    private static final ButtonsViewHolder$$Lambda$2 instance;

    private ButtonsViewHolder$$Lambda$2() {
    }

    static {
        instance = new ButtonsViewHolder$$Lambda$2();
    }

    public static ButtonsViewHolder$$Lambda$2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return ButtonsViewHolder.hasGarageVehicle((GarageVehicle) obj);
    }
}
