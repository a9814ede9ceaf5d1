/*
 * Shows a list of car parameters as rows, each with a label and a bold value. items holds the
 * values and is read by position, and getItemCount follows its size, while the label of each row
 * comes only from its position. Every row reports the same layout id as its view type, and
 * onCreateViewHolder inflates whatever id it receives, so the view type is also the layout to
 * inflate. Row views are made non-clickable when they are created.
 */
package de.velleren.connected.garage;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;

import java.util.ArrayList;

import timber.log.Timber;

public class CarParamsOverviewAdapter extends RecyclerView.Adapter {

    /**
     * Package-private so that code in this package can fill it. Entry i supplies the value text
     * for row i.
     */
    ArrayList<CarItem> items = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.carIdentUserData)
        public TextView userInput;

        @BindView(R.id.carIdentDescription)
        public TextView description;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ViewHolder holder = (ViewHolder) viewHolder;

        // Positions 0 to 5 map to the brand, model, type, year, fuel and power labels. Any other
        // position logs and leaves the label the view already had.
        switch (position){
            case 0: {
                holder.description.setText(R.string.add_car_brand2);
                break;
            }
            case 1:{
                holder.description.setText(R.string.add_car_model);
                break;
            }
            case 2:{
                holder.description.setText(R.string.add_car_type);
                break;
            }
            case 3:{
                holder.description.setText(R.string.add_car_year);
                break;
            }
            case 4:{
                holder.description.setText(R.string.add_car_fuel);
                break;
            }
            case 5:{
                holder.description.setText(R.string.add_car_power);
                break;
            }
            default: {
                Timber.d("Default holder should not occur!");
                break;
            }
        }

        // items must hold an entry at position, or get throws. The span runs from 0 to the text's
        // length, so the whole value is bold, and an empty text gives a zero-length span.
        SpannableString content = new SpannableString(items.get(position).text);
        content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.userInput.setText(content);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id, because getItemViewType returns one. It is inflated
        // directly and not attached to parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        itemView.setClickable(false);
        return new ViewHolder(itemView);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Returning the layout id lets onCreateViewHolder pass viewType straight to inflate.
        return R.layout.list_item_car_dent_overview;
    }
}
