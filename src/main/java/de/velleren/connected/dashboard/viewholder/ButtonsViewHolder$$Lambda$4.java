/*
 * Action1 bound to one ButtonsViewHolder that records an OK health check for a GarageVehicle. The
 * check is dated back by the number of days typed into the holder's second edit text.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

final class ButtonsViewHolder$$Lambda$4 implements Action1 {
    private final ButtonsViewHolder holder;

    private ButtonsViewHolder$$Lambda$4(ButtonsViewHolder buttonsViewHolder) {
        this.holder = buttonsViewHolder;
    }

    public static ButtonsViewHolder$$Lambda$4 create(ButtonsViewHolder buttonsViewHolder) {
        return new ButtonsViewHolder$$Lambda$4(buttonsViewHolder);
    }

    @Override
    public void call(Object obj) {
        ButtonsViewHolder buttonsViewHolder = this.holder;
        String text = buttonsViewHolder.editTexts[1].getText().toString();
        long days = 0;
        try {
            days = Long.parseLong(text);
        } catch (NumberFormatException e) {
            // invalid input counts as 0 days
        }
        // The timestamp is now minus the days in milliseconds. For example, an input of 3
        // subtracts 259,200,000 ms, while an empty or non-numeric input stores the current time.
        buttonsViewHolder.errorProvider.saveOkHealthCheck(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days), ((GarageVehicle) obj).getVehicleId(), 100000);
    }
}
