/*
 * Dashboard card for the car health check. The constructor binds the views, sets the fixed
 * two-part welcome header and makes the whole card open MyVehicleActivity. Each later bind2 call
 * hands its item to DiagnosticBinder, which fills the remaining views.
 */
package de.velleren.connected.dashboard.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;
import de.velleren.connected.mycar.overview.MyVehicleActivity;

public final class DiagnosticCheckViewHolder extends BaseDashboardViewHolder {
    @BindView(R.id.notificationDescriptionTextView)
    TextView carStatusView;
    @BindView(R.id.notificationTitleTextView)
    TextView carSubtitle;
    @BindView(R.id.dashboardCarLastCheck)
    TextView lastCheckView;
    @BindView(R.id.notificationHeaderTextView)
    TextView notificationHeaderTextView;
    @BindView(R.id.notificationImageView)
    ImageView statusIconView;
    @BindView(R.id.notificationRoot)
    ViewGroup statusRootView;

    public DiagnosticCheckViewHolder(View itemView) {
        super(itemView);
        // Must run before the header text below, because it assigns notificationHeaderTextView.
        ButterKnife.bind(this, itemView);
        // The two localized strings are joined with a single space.
        this.notificationHeaderTextView.setText(itemView.getContext().getString(R.string.dashboard_car_health_welcome) + " " + itemView.getContext().getString(R.string.dashboard_car_health_welcome_2));
        final View.OnClickListener onClickListener = view -> {
            // Both animation resource arguments are 0, so no custom enter or exit animation is
            // set.
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(view.getContext(), 0, 0);
            // The cast requires the card's context to be an Activity; any other context type
            // throws ClassCastException on click.
            ActivityCompat.startActivity((Activity) view.getContext(), new Intent(view.getContext(), MyVehicleActivity.class), (compat.toBundle()));
        };
        itemView.setOnClickListener(onClickListener);
    }

    @Override
    public final void bind2(DashboardItem item) {
        // The cast requires the item given to this holder to be a DiagnosticItem; any other item
        // type throws ClassCastException.
        DiagnosticBinder.bind((DiagnosticItem) item, this);
    }
}
