package de.velleren.connected.setup;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.mome.cdl.sdk.model.cars.Option;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;

import java.util.ArrayList;

/**
 * This adapter implements the uses case "Add car manually" for displaying the possible option
 * types for brand and year. The adapter also shows a separator line below the last popular brand.
 */
public class OptionTypesAdapter extends RecyclerView.Adapter<OptionTypesAdapter.ViewHolder> {

    /**
     * Raw list; every element must be an Option or binding throws ClassCastException.
     */
    protected ArrayList optionList;
    protected Vehicle vehicleIdent;
    public String optionEnum;
    protected BaseActivity activity;
    private String[] popularVehicleBrands;
    private int parentLineBias;
    private Intent baseIntent;

    /**
     * Constructor.
     *
     * @param optionList             List of options for the given activity.
     * @param vehicleIdent           Vehicle model containing the ident. info. for the vehicle.
     * @param activity               Activity that displays the option types.
     * @param optionEnum             Name of the option type that is displayed.
     * @param popularVehicleBrands   Array of popular car brands. Its length defines after which
     *                               position in the option list the separator line is shown.
     * @param parentLineBias         Offset that shifts the position of the separator line.
     * @param baseIntent             Intent kept by the adapter.
     */
    public OptionTypesAdapter(ArrayList optionList, Vehicle vehicleIdent,
                              BaseActivity activity, String optionEnum,
                              String[] popularVehicleBrands, int parentLineBias,
                              Intent baseIntent) {
        this.optionList = optionList;
        this.vehicleIdent = vehicleIdent;
        this.activity = activity;
        this.optionEnum = optionEnum;
        this.popularVehicleBrands = popularVehicleBrands;
        this.parentLineBias = parentLineBias;
        this.baseIntent = baseIntent;
    }

    @Override
    public final int getItemCount() {
        return optionList.size();
    }

    @Override
    public final int getItemViewType(final int position) {
        // Every row uses the same layout, and its resource id doubles as the view type.
        return R.layout.list_item_add_car_with_parent_line;
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, final int position) {
        // The separator goes under row length - 1 - bias. For example, with 5 popular brands and a
        // bias of 1 it appears under row 3. If the result is negative or past the end, no row
        // shows it.
        if (position == popularVehicleBrands.length - 1 - parentLineBias) {
            holder.parentLineView.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so the line must be hidden explicitly, or a reused separator
            // row would keep it.
            holder.parentLineView.setVisibility(View.GONE);
        }

        holder.titleView.setText(((Option) optionList.get(position)).getValue());
        // A fresh listener per bind captures the current position.
        holder.rootView.setOnClickListener(new OptionTypesAdapter$1(this, position));
    }

    @Override
    public final ViewHolder onCreateViewHolder(final ViewGroup parent, final int position) {
        // The second parameter is the view type, which here is the layout id from getItemViewType.
        View v = LayoutInflater.from(parent.getContext()).inflate(position, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public View parentLineView;

        public ViewHolder(final View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) rootView.findViewById(R.id.list_item_add_car_title);
            parentLineView = rootView.findViewById(R.id.list_item_add_car_parent_line);
        }
    }
}
