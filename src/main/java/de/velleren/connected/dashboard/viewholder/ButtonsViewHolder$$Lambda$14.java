/*
 * Action1 bound to one ButtonsViewHolder that reacts to a Firmware result. It opens
 * AutoFirmwareDownloadActivity when there is firmware with a content id, and otherwise shows a
 * long toast. Both branches use the context of the holder's itemView.
 */
package de.velleren.connected.dashboard.viewholder;

import android.content.Intent;
import android.widget.Toast;

import com.bosch.mome.cdl.sdk.model.dongle.Firmware;

import de.velleren.connected.R;
import de.velleren.connected.setup.AutoFirmwareDownloadActivity;

import rx.functions.Action1;

final class ButtonsViewHolder$$Lambda$14 implements Action1 {
    private final ButtonsViewHolder holder;

    private ButtonsViewHolder$$Lambda$14(ButtonsViewHolder buttonsViewHolder) {
        this.holder = buttonsViewHolder;
    }

    public static ButtonsViewHolder$$Lambda$14 create(ButtonsViewHolder buttonsViewHolder) {
        return new ButtonsViewHolder$$Lambda$14(buttonsViewHolder);
    }

    @Override
    public void call(Object obj) {
        ButtonsViewHolder buttonsViewHolder = this.holder;
        Firmware firmware = (Firmware) obj;
        // Null firmware and firmware without a content id are treated alike. The null check comes
        // first so getContentId is never called on null.
        if (firmware != null && firmware.getContentId() != null) {
            buttonsViewHolder.itemView.getContext().startActivity(new Intent(buttonsViewHolder.itemView.getContext(), AutoFirmwareDownloadActivity.class));
        } else {
            Toast.makeText(buttonsViewHolder.itemView.getContext(), buttonsViewHolder.itemView.getContext().getString(R.string.firmware_unavailable_dialog_text), Toast.LENGTH_LONG).show();
        }
    }
}
