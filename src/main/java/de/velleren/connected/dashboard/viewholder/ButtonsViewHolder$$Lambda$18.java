/*
 * Func1 bound to one ButtonsViewHolder that takes a GarageVehicle, reads its vehicle id and
 * returns the holder's triplogProvider.getLastTrip result for that id. This turns a vehicle into a
 * last-trip lookup.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

final class ButtonsViewHolder$$Lambda$18 implements Func1 {
    private final ButtonsViewHolder holder;

    private ButtonsViewHolder$$Lambda$18(ButtonsViewHolder buttonsViewHolder) {
        this.holder = buttonsViewHolder;
    }

    public static ButtonsViewHolder$$Lambda$18 create(ButtonsViewHolder buttonsViewHolder) {
        return new ButtonsViewHolder$$Lambda$18(buttonsViewHolder);
    }

    @Override
    public Object call(Object obj) {
        return this.holder.triplogProvider.getLastTrip(((GarageVehicle) obj).getVehicleId());
    }
}
