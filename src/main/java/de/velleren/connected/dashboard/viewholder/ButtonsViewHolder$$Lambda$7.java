/*
 * Action1 bound to one ButtonsViewHolder that starts the holder's diaxIdentProvider database setup
 * for a GarageVehicle and subscribes to it at once. Success goes to ButtonsViewHolder$$Lambda$22
 * and errors go to ButtonsViewHolder$$Lambda$23.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Action1;

final class ButtonsViewHolder$$Lambda$7 implements Action1 {
    private final ButtonsViewHolder holder;

    private ButtonsViewHolder$$Lambda$7(ButtonsViewHolder buttonsViewHolder) {
        this.holder = buttonsViewHolder;
    }

    public static ButtonsViewHolder$$Lambda$7 create(ButtonsViewHolder buttonsViewHolder) {
        return new ButtonsViewHolder$$Lambda$7(buttonsViewHolder);
    }

    @Override
    public void call(Object obj) {
        this.holder.diaxIdentProvider.setupDiaxDatabasesConfig((GarageVehicle) obj).subscribe(ButtonsViewHolder$$Lambda$22.getInstance(), ButtonsViewHolder$$Lambda$23.getInstance());
    }
}
