/*
 * Stateless Func1 that casts its input to ConnectedVehicle and returns the result of
 * ButtonsViewHolder.hasConnectedVehicle for it. One shared instance is built once in the static
 * initializer.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import rx.functions.Func1;

final class ButtonsViewHolder$$Lambda$1 implements Func1 {
    private static final ButtonsViewHolder$$Lambda$1 instance;

    private ButtonsViewHolder$$Lambda$1() {
    }

    static {
        instance = new ButtonsViewHolder$$Lambda$1();
    }

    public static ButtonsViewHolder$$Lambda$1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return ButtonsViewHolder.hasConnectedVehicle((ConnectedVehicle) obj);
    }
}
