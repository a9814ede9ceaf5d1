/*
 * Action1 bound to one ButtonsViewHolder that adds a local mileage entry to a randomly chosen
 * GarageVehicle from a list. The amount comes from the number typed into the holder's fifth edit
 * text.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import java.util.List;
import java.util.Random;

import rx.functions.Action1;

final class ButtonsViewHolder$$Lambda$6 implements Action1 {
    private final ButtonsViewHolder holder;

    private ButtonsViewHolder$$Lambda$6(ButtonsViewHolder buttonsViewHolder) {
        this.holder = buttonsViewHolder;
    }

    public static ButtonsViewHolder$$Lambda$6 create(ButtonsViewHolder buttonsViewHolder) {
        return new ButtonsViewHolder$$Lambda$6(buttonsViewHolder);
    }

    @Override
    public void call(Object obj) {
        ButtonsViewHolder buttonsViewHolder = this.holder;
        List list = (List) obj;
        int nextInt = new Random().nextInt(list.size());
        // The typed value is multiplied by 1000, so 12 becomes 12000. Non-numeric text makes
        // parseInt throw NumberFormatException.
        buttonsViewHolder.mileageProvider.addMileageEntryLocal(((GarageVehicle) list.get(nextInt)).getVehicleId(), Integer.parseInt(buttonsViewHolder.editTexts[4].getText().toString()) * 1000);
    }
}
