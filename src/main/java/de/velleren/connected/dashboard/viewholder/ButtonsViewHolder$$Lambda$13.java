/*
 * Func1 bound to one ButtonsViewHolder that decides which firmware a chain continues with. It
 * returns an Observable in both branches, so a caller can flatten the result whichever branch
 * runs.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.model.dongle.Firmware;

import rx.Observable;
import rx.functions.Func1;

final class ButtonsViewHolder$$Lambda$13 implements Func1 {
    private final ButtonsViewHolder holder;

    private ButtonsViewHolder$$Lambda$13(ButtonsViewHolder buttonsViewHolder) {
        this.holder = buttonsViewHolder;
    }

    public static ButtonsViewHolder$$Lambda$13 create(ButtonsViewHolder buttonsViewHolder) {
        return new ButtonsViewHolder$$Lambda$13(buttonsViewHolder);
    }

    @Override
    public Object call(Object obj) {
        ButtonsViewHolder buttonsViewHolder = this.holder;
        Firmware firmware = (Firmware) obj;
        // With reflashing enabled a fixed firmware version is requested instead
        if (DongleManager.isFirmwareReflashEnabled()) {
            return buttonsViewHolder.firmwareProvider.getAvailableFirmware("00.06.04.09.00");
        }
        // Without reflashing, the incoming Firmware is passed on unchanged as a one-item
        // Observable, even when it is null.
        return Observable.just(firmware);
    }
}
