/*
 * Action1 bound to one ButtonsViewHolder that picks one random GarageVehicle from a list. It sets
 * up a vehicle connection for that vehicle's VIN and adds a local mileage entry for its vehicle
 * id.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import java.util.List;
import java.util.Random;

import rx.functions.Action1;

final class ButtonsViewHolder$$Lambda$5 implements Action1 {
    private final ButtonsViewHolder holder;

    private ButtonsViewHolder$$Lambda$5(ButtonsViewHolder buttonsViewHolder) {
        this.holder = buttonsViewHolder;
    }

    public static ButtonsViewHolder$$Lambda$5 create(ButtonsViewHolder buttonsViewHolder) {
        return new ButtonsViewHolder$$Lambda$5(buttonsViewHolder);
    }

    @Override
    public void call(Object obj) {
        ButtonsViewHolder buttonsViewHolder = this.holder;
        List list = (List) obj;
        // One index is drawn and reused, so both calls act on the same vehicle. An empty list
        // makes nextInt throw IllegalArgumentException.
        int nextInt = new Random().nextInt(list.size());
        buttonsViewHolder.dongleProvider.setupVehicleConnection(true, ((GarageVehicle) list.get(nextInt)).getVin());
        buttonsViewHolder.mileageProvider.addMileageEntryLocal(((GarageVehicle) list.get(nextInt)).getVehicleId(), 2000000);
    }
}
