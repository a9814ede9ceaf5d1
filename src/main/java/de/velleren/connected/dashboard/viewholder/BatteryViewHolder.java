/*
 * Dashboard row for battery state. Views are bound in the constructor, and each bind hands the
 * item, cast to BatteryItem, to the status view.
 */
package de.velleren.connected.dashboard.viewholder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;
import de.velleren.connected.dashboard.BatteryStatusView;

public class BatteryViewHolder extends BaseDashboardViewHolder {

    @BindView(R.id.batteryStatusMain) BatteryStatusView batteryView;

    public BatteryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void bind2(DashboardItem item) {
        // Items of any other type throw ClassCastException at this cast.
        batteryView.setState((BatteryItem) item);
    }
}
