/*
 * RecyclerView adapter for the manual and semi-automatic vehicle identification screens that shows
 * VehicleData rows and reports clicks on selected rows to a subscriber. The constructor that is
 * called fixes two flags. hasHeaderOffset shifts the field index each row describes, and
 * fullFormat switches to the year-field description and a larger shift. onBindViewHolder uses
 * these flags to choose each row's text, dims unselected rows and attaches a listener that reads
 * the same flags and list when clicked.
 */
package de.velleren.connected.setup;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.rx.ErrorSubscriber;

import java.util.ArrayList;

public class VehicleIdentAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible so the click listener can read the rows, flags and subscriber directly.
     */
    ArrayList<VehicleData> vehicleData;
    ErrorSubscriber itemClickSubscriber;
    private BaseActivity activity;
    private VehicleIdentAdapter$$Lambda$1 lambdaFactoryClick;
    boolean hasHeaderOffset;
    boolean fullFormat;

    /**
     * The constructors differ only by argument order and screen type. Subscriber before a manual
     * activity sets fullFormat only, and a manual activity first sets both flags. Subscriber
     * before a semi-automatic activity sets neither, and a semi-automatic activity first sets
     * hasHeaderOffset only.
     */
    public VehicleIdentAdapter(ArrayList vehicleDataList, ErrorSubscriber itemClickSubscriber, ManualVehicleIdentActivity context) {
        this.vehicleData = new ArrayList();
        this.hasHeaderOffset = false;
        this.fullFormat = false;
        // Replaces the empty list above with the caller's list reference, so later changes to that
        // list are what the adapter reads.
        this.vehicleData = vehicleDataList;
        this.itemClickSubscriber = itemClickSubscriber;
        this.fullFormat = true;
        this.activity = context;
    }

    public VehicleIdentAdapter(ArrayList vehicleDataList, ManualVehicleIdentActivity context, ErrorSubscriber itemClickSubscriber) {
        this.vehicleData = new ArrayList();
        this.hasHeaderOffset = false;
        this.fullFormat = false;
        this.vehicleData = vehicleDataList;
        this.hasHeaderOffset = true;
        this.activity = context;
        this.itemClickSubscriber = itemClickSubscriber;
        this.fullFormat = true;
    }

    public VehicleIdentAdapter(ArrayList vehicleDataList, ErrorSubscriber itemClickSubscriber, SemiAutomaticVehicleIdentificationActivity context) {
        this.vehicleData = new ArrayList();
        this.hasHeaderOffset = false;
        this.fullFormat = false;
        this.vehicleData = vehicleDataList;
        this.itemClickSubscriber = itemClickSubscriber;
        this.activity = context;
    }

    public VehicleIdentAdapter(ArrayList vehicleDataList, SemiAutomaticVehicleIdentificationActivity context, ErrorSubscriber itemClickSubscriber) {
        this.vehicleData = new ArrayList();
        this.hasHeaderOffset = false;
        this.fullFormat = false;
        this.vehicleData = vehicleDataList;
        this.hasHeaderOffset = true;
        this.activity = context;
        this.itemClickSubscriber = itemClickSubscriber;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_semi_auto_car_ident, parent, false);
        return new VehicleIdentAdapter.VehicleIdentViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        VehicleIdentViewHolder holder = (VehicleIdentViewHolder) v;
        Vehicle vehicle = vehicleData.get(position).vehicle;
        VehicleData vehicleInfo = vehicleData.get(position);
        // A row with no vehicle, or one already activated, shows its make string instead of a
        // field description.
        if (vehicle != null && !vehicleInfo.activated) {
            int fieldIndex = position;
            if (this.hasHeaderOffset) {
                // With the header offset, row 0 describes field 5, or field 6 with fullFormat, as
                // the click emits.
                fieldIndex = position + (this.fullFormat ? 6 : 5);
            }

            // Both branches pass the same fieldIndex and source keys; fullFormat only swaps in the
            // year-field description.
            if (!this.fullFormat) {
                holder.textView.setText(VehicleIdentUtils.getInstance().describeField(fieldIndex, vehicle,
                        VehicleIdentUtils.getInstance().getPrimarySourceKey(),
                        VehicleIdentUtils.getInstance().getSecondarySourceKey(), this.activity));
            } else {
                holder.textView.setText(VehicleIdentUtils.getInstance().describeYearField(fieldIndex, vehicle,
                        VehicleIdentUtils.getInstance().getPrimarySourceKey(),
                        VehicleIdentUtils.getInstance().getSecondarySourceKey(), this.activity));
            }
        } else {
            holder.textView.setText(vehicleData.get(position).make);
        }

        // Unselected rows are drawn at 35% opacity, and the listener also ignores their clicks.
        if (!vehicleData.get(position).selected) {
            holder.textView.setAlpha(0.35F);
        } else {
            holder.textView.setAlpha(1.0F);
        }

        // Each bind creates a listener that captures this position, so a recycled holder gets its
        // listener replaced; the field keeps only the last one.
        this.lambdaFactoryClick = VehicleIdentAdapter$$Lambda$1.create(this, position);
        holder.textView.setOnClickListener(this.lambdaFactoryClick);
    }

    @Override
    public final int getItemCount() {
        return vehicleData.size();
    }

    /**
     * Every row uses the same layout, so its resource id serves as the single view type.
     */
    @Override
    public final int getItemViewType(int position) {
        return R.layout.list_item_semi_auto_car_ident;
    }

    static class VehicleIdentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_item_missing_option_title)
        TextView textView;

        /**
         * ButterKnife.bind fills textView through the view binder, which requires the view to
         * exist in the inflated layout.
         */
        public VehicleIdentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
