/*
 * Shows a day header in the fuel book list. bindTile takes a TriplogTileDay and reads the
 * timestamp of its first trip when that trip is a refueling. It then writes a bold two-digit day
 * of month plus the localized weekday name into the bound text view. The trailing arrow drawable
 * appears only when the item view already has a click listener.
 */
package de.velleren.connected.triplog.fuelbook.viewholders;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileDay;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileRefuel;

import de.velleren.connected.R;
import de.velleren.connected.triplog.overview.TriplogOverviewAdapter;
import de.velleren.connected.triplog.overview.viewholders.BaseTriplogViewHolder;

import java.util.Calendar;

public class FuelbookDayViewHolder extends BaseTriplogViewHolder {

    @BindView(R.id.dayNameTextView)
    TextView dayNameTextView;

    private TriplogTileDay day = null;

    public FuelbookDayViewHolder(final TriplogOverviewAdapter adapter, final View view) {
        super(adapter, view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bindTile(final TriplogTile tile) {
        this.day = (TriplogTileDay) tile;

        Context context = itemView.getContext();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the array is indexed with minus one: a
        // Wednesday (4) reads dayNames[3].
        String[] dayNames = context.getResources().getStringArray(R.array.day_name);
        Calendar calendar = Calendar.getInstance();
        // without a refueling as first entry the current date is shown
        if (this.day.getTrips().get(0) instanceof TriplogTileRefuel) {
            calendar.setTimeInMillis(((TriplogTileRefuel) this.day.getTrips().get(0)).getRefueling().getTimestamp()
                    .getMilliseconds());
        }

        // %02d pads single digits, so the 5th renders as a bold "05", followed by a space and the
        // weekday name.
        dayNameTextView.setText(Html.fromHtml(String.format("<b>%02d</b>", calendar.get(Calendar.DAY_OF_MONTH))
                + " " + dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
        // hasOnClickListeners is checked at bind time, so a listener set after binding shows no
        // arrow until the next bind.
        dayNameTextView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                (itemView.hasOnClickListeners()) ? itemView.getContext().getResources().getDrawable(R.drawable.triplog_day_arrow) : null,
                null);
    }
}
