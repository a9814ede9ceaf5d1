/*
 * Stateless Action1 that casts its input to GarageVehicle and calls
 * ButtonsViewHolder.clearLastUpdate with it. The shared instance is built in the static
 * initializer and returned by getInstance.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Action1;

final class ButtonsViewHolder$$Lambda$9 implements Action1 {
    private static final ButtonsViewHolder$$Lambda$9 instance;

    private ButtonsViewHolder$$Lambda$9() {
    }

    static {
        instance = new ButtonsViewHolder$$Lambda$9();
    }

    public static ButtonsViewHolder$$Lambda$9 getInstance() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ButtonsViewHolder.clearLastUpdate((GarageVehicle) obj);
    }
}
