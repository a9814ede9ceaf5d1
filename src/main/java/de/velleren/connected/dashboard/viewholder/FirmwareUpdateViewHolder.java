/*
 * Dashboard card announcing a firmware update. bind2 stores the FirmwareItem and fills the
 * description with its version. The close button clears the item's visible flag and pushes the
 * item on its update stream. The redirect button opens the firmware settings screen with slide
 * animations. The close handler relies on firmwareItem, which is set only by bind2.
 */
package de.velleren.connected.dashboard.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.velleren.connected.R;
import de.velleren.connected.firmwaresettings.FirmwareSettingsActivity;

public final class FirmwareUpdateViewHolder extends BaseDashboardViewHolder {
    @BindView(R.id.firmwareAvailableDescription)
    TextView firmwareAvailableDescription;

    private FirmwareItem firmwareItem;

    public FirmwareUpdateViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void bind2(DashboardItem dashboardItem) {
        // The cast throws ClassCastException if this holder is bound to any other item type.
        this.firmwareItem = (FirmwareItem) dashboardItem;
        // The string resource must contain a format placeholder that takes the version text.
        firmwareAvailableDescription.setText(
                String.format(itemView.getResources().getString(R.string.firmware_update_available_dashboard_desc),
                        firmwareItem.version)
        );
    }

    @OnClick(R.id.dashboardFirmwareUpdateAvailableClose)
    final void onFirmwareAvailableCloseClick() {
        // The flag is cleared before the item is emitted, so whoever listens to updateStream sees
        // the item already marked invisible.
        firmwareItem.visible = false;
        firmwareItem.updateStream.onNext(this.firmwareItem);
    }

    @OnClick(R.id.redirectToFirmwareUpdateButton)
    final void onRedirectToFirmwareUpdateClick() {
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeCustomAnimation(itemView.getContext(), R.anim.slide_in, R.anim.slide_out);
        // The cast requires the item view's context to be an Activity.
        ActivityCompat.startActivity((Activity) itemView.getContext(), new Intent(itemView.getContext(), FirmwareSettingsActivity.class), activityOptions.toBundle());
    }
}
