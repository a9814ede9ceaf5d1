/*
 * RecyclerView adapter that shows a list of string key/value pairs, one row per Pair, with the
 * separator line visible only on the first row. Rows are inflated from item_store_vehicle, and the
 * holder's constructor binds their views through Butter Knife. The item count is the size of the
 * list.
 */
package de.velleren.connected.setup;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;

import java.util.LinkedList;

/**
 * Recycler view adapter that shows a list of key/value pairs of a vehicle.
 */
public class StoreCDLVehicleAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of Pair<String, String>. It is package-private, so code in this package can fill
     * it, and RecyclerView needs a notify call after each change.
     */
    LinkedList items = null;

    public class StoreCDLVehicleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textItemStoreVehicleKey)
        TextView textItemStoreVehicleKey;

        @BindView(R.id.textItemStoreVehicleValue)
        TextView textItemStoreVehicleValue;

        @BindView(R.id.separatorLine)
        View separatorLine;

        public StoreCDLVehicleHolder(View itemView) {
            super(itemView);
            // Sets the annotated fields through the generated holder binder, so they are ready
            // before onBindViewHolder runs.
            ButterKnife.bind(this, itemView);
        }
    }

    // Create a new empty StoreCDLVehicleAdapter.
    public StoreCDLVehicleAdapter() {
        items = new LinkedList<Pair<String, String>>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreCDLVehicleHolder vehicleHolder = (StoreCDLVehicleHolder) holder;
        // Raw element cast. An entry that is not a Pair fails here with a ClassCastException.
        Pair<String, String> item = (Pair) items.get(position);
        boolean isFirst = position == 0;
        vehicleHolder.textItemStoreVehicleKey.setText((CharSequence) item.first);
        vehicleHolder.textItemStoreVehicleValue.setText((CharSequence) item.second);
        // The separator shows only on row 0. With three items, row 0 shows it and rows 1 and 2
        // hide it, which also resets recycled holders.
        vehicleHolder.separatorLine.setVisibility(isFirst ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder; viewType is ignored.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_vehicle, null);
        return new StoreCDLVehicleHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
