/*
 * Wires a MapViewHolder to its layout through ButterKnife. The unbinder finds the filter spinner,
 * the two filter text views, the car location text and the map button, and stores them in the
 * holder. It also attaches listeners that forward spinner selections and clicks to the holder's
 * handler methods. It keeps its own references to the three views carrying listeners so that
 * unbind can detach those listeners.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;
import de.velleren.connected.custom.view.SelfSelectableSpinner;

public class MapViewHolder$$ViewBinder<T extends MapViewHolder> implements ViewBinder<T> {
    @Override
    public final Unbinder bind(final Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends MapViewHolder> implements Unbinder {
        /**
         * Held only so unbind can remove the listeners set on these views.
         */
        private View filterAllView;
        private View filterGasView;
        private View spinnerView;
        private T holder;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.holder = target;
            View view = finder.findRequiredView(source, R.id.filterSpinner, "field 'mFilterSpinner' and method 'filterTypeSelected'");
            target.mFilterSpinner = (SelfSelectableSpinner) view;
            this.spinnerView = view;
            ((AdapterView) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                    target.filterTypeSelected(parent, selectedView, position, id);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            view = finder.findRequiredView(source, R.id.filterAllTextView, "field 'filterAllTextView' and method 'filterAllClick'");
            target.filterAllTextView = (TextView) view;
            this.filterAllView = view;
            // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap runs
            // filterAllClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View clicked) {
                    target.filterAllClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.filterGasTextView, "field 'filterGasTextView' and method 'filterGasClick'");
            target.filterGasTextView = (TextView) view;
            this.filterGasView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View clicked) {
                    target.filterGasClick(clicked);
                }
            });
            // These two views carry no listeners, so they are looked up only as typed required
            // views.
            target.carLocationTextView = finder.findRequiredViewAsType(source, R.id.carLocation, "field 'carLocationTextView'", TextView.class);
            target.mapButton = finder.findRequiredViewAsType(source, R.id.mapButton, "field 'mapButton'", ImageView.class);
        }

        @Override
        public final void unbind() {
            T target = this.holder;
            // A repeated unbind throws here, because the first call nulls the holder at its end.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            MapViewHolder mapViewHolder = target;
            mapViewHolder.mFilterSpinner = null;
            mapViewHolder.filterAllTextView = null;
            mapViewHolder.filterGasTextView = null;
            mapViewHolder.carLocationTextView = null;
            mapViewHolder.mapButton = null;
            ((AdapterView) this.spinnerView).setOnItemSelectedListener(null);
            this.spinnerView = null;
            this.filterAllView.setOnClickListener(null);
            this.filterAllView = null;
            this.filterGasView.setOnClickListener(null);
            this.filterGasView = null;
            this.holder = null;
        }
    }
}
