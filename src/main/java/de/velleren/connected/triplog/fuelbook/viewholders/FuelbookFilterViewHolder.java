/*
 * Filter bar at the top of the fuel book list that turns user input into a stream of TripType
 * values on mFilterSubject. A tap on the "all" text view emits null, and a spinner pick emits the
 * TripType for its position. bindTile does nothing, since the bar shows no tile data.
 */
package de.velleren.connected.triplog.fuelbook.viewholders;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.bosch.mome.cdl.sdk.model.triplog.TripType;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;

import de.velleren.connected.R;
import de.velleren.connected.custom.view.SelfSelectableSpinner;
import de.velleren.connected.triplog.overview.viewholders.BaseTriplogViewHolder;

import rx.subjects.PublishSubject;

public class FuelbookFilterViewHolder extends BaseTriplogViewHolder {

    @BindView(R.id.filterSpinner)
    SelfSelectableSpinner mFilterSpinner;

    @BindView(R.id.filterAllTextView)
    TextView filterAllTextView;

    @BindView(R.id.filterGasTextView)
    TextView filterGasTextView;

    @BindView(R.id.filterToolbar)
    Toolbar mFilterToolbar;

    /**
     * False until the spinner's first selection callback, which is swallowed.
     */
    private boolean initialized;

    /**
     * A PublishSubject delivers only values emitted after a subscriber registers, so subscribers
     * miss earlier filter picks.
     */
    private final PublishSubject<TripType> mFilterSubject = PublishSubject.create();

    protected FuelbookFilterViewHolder() {
        super(null, null);
    }

    @Override
    public void bindTile(final TriplogTile tile) {
        //do nothing here
    }

    @OnClick({R.id.filterAllTextView})
    void filterAllClick(final View view) {
        mFilterSubject.onNext(null);
    }

    @OnItemSelected(R.id.filterSpinner)
    public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
        // the first selection comes from the spinner's initial layout and is skipped
        if (initialized) {
            // Positions 0 to 3 map in order to ALL_BUT_REFUEL, BUSINESS, WAY_TO_WORK and PRIVATE.
            // Any other position emits nothing, so the spinner entries must keep this order.
            if (pos == 0) {
                mFilterSubject.onNext(TripType.ALL_BUT_REFUEL);
            } else if (pos == 1) {
                mFilterSubject.onNext(TripType.BUSINESS);
            } else if (pos == 2) {
                mFilterSubject.onNext(TripType.WAY_TO_WORK);
            } else if (pos == 3) {
                mFilterSubject.onNext(TripType.PRIVATE);
            }
        } else {
            initialized = true;
        }
    }
}
