/*
 * Shows a dashboard card for updated content. Dismissing it resets a per-vehicle counter
 * preference and publishes the item, now marked hidden, on its update stream.
 */
package de.velleren.connected.dashboard.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.model.prefs.LongPreference;

import de.velleren.connected.R;

public final class ContentUpdatedViewHolder extends BaseDashboardViewHolder {

    private NotificationItem notification;

    public ContentUpdatedViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind2(DashboardItem dashboardItem) {
        // Invisible items leave the previously stored notification in place.
        if (!dashboardItem.visible) {
            return;
        }
        notification = (NotificationItem) dashboardItem;
    }

    @OnClick(R.id.dashboardContentUpdateDismiss)
    void dismissClick(View v) {
        // The key is made per vehicle by appending the VIN, and the default is 0.
        LongPreference notificationSharedPref = new LongPreference(SDK.getComponent(UtilsComponent.class).userPrefs(),
                "UPDATED_CONTENT_SHARED_PREF_KEY" + notification.vehicle.getVin(), 0L);
        notificationSharedPref.set(0L);
        notification.visible = false;
        // Sends the changed item so that subscribers to the stream can react to the hidden state.
        notification.updateStream.onNext(notification);
    }
}
