/*
 * Connects LastTripViewHolder to its layout. bind creates an InnerUnbinder whose constructor looks
 * up each required view, stores it in the holder's fields and attaches listeners that call the
 * holder's handlers. The unbinder keeps its own reference to every view that got a listener, so
 * unbind can detach those listeners and null the holder's view fields. unbind may run only once
 * per binding.
 */
package de.velleren.connected.dashboard.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public final class LastTripViewHolder$$ViewBinder implements ViewBinder<LastTripViewHolder> {

    /**
     * Holds the binding state between construction and unbind; target is null once unbound.
     */
    static final class InnerUnbinder implements Unbinder {
        private LastTripViewHolder target;
        private View mileageEditView;
        private View mileageEditTextView;
        private View mileageOkView;
        private View detailsButtonView;
        private View closeView;

        /**
         * Each lookup passes a description naming the field and handler, which findRequiredView
         * uses in the error it throws when the id is absent from source. A layout missing any of
         * these ids therefore fails here, at bind time.
         */
        InnerUnbinder(final LastTripViewHolder target, Finder finder, Object source) {
            this.target = target;
            target.lastTripDate = finder.findRequiredViewAsType(source, R.id.dashboardLastTripDate, "field 'lastTripDate'", TextView.class);
            target.lastTripMileage = finder.findRequiredViewAsType(source, R.id.dashboardLastTripMileage, "field 'lastTripMileage'", TextView.class);
            target.lastTripDuration = finder.findRequiredViewAsType(source, R.id.dashboardLastTripDuration, "field 'lastTripDuration'", TextView.class);
            target.lastTripDistance = finder.findRequiredViewAsType(source, R.id.dashboardLastTripDistance, "field 'lastTripDistance'", TextView.class);
            View view = finder.findRequiredView(source, R.id.dashboardLastTripMileageOk, "field 'lastTripMileageOk' and method 'editOkClick'");
            target.lastTripMileageOk = (ImageView) view;
            this.mileageOkView = view;
            // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on OK
            // does not start two trip updates.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.editOkClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.dashboardLastTripMileageEditText, "field 'lastTripMileageEditText' and method 'onFocusChangeEditText'");
            target.lastTripMileageEditText = (EditText) view;
            this.mileageEditTextView = view;
            // Focus changes are passed through without debouncing, because onFocusChangeEditText
            // reacts both to gaining and to losing focus.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    target.onFocusChangeEditText(view, hasFocus);
                }
            });
            view = finder.findRequiredView(source, R.id.dashboardLastTripMileageEdit, "field 'dashboardLastTripMileageEdit' and method 'editMileageClick'");
            target.dashboardLastTripMileageEdit = (ImageView) view;
            this.mileageEditView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.editMileageClick();
                }
            });
            // The details and close views are not stored on the holder; only their listeners are
            // attached, and the views are kept here so unbind can remove them.
            view = finder.findRequiredView(source, R.id.dashboardLastTripButton, "method 'detailsButtonClick'");
            this.detailsButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.detailsButtonClick();
                }
            });
            view = finder.findRequiredView(source, R.id.dashboardLastTripClose, "method 'setLastTripCloseClick'");
            this.closeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.setLastTripCloseClick();
                }
            });
        }

        @Override
        public final void unbind() {
            LastTripViewHolder target = this.target;
            // A second unbind on the same unbinder throws instead of touching views that were
            // already cleared.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.lastTripDate = null;
            target.lastTripMileage = null;
            target.lastTripDuration = null;
            target.lastTripDistance = null;
            target.lastTripMileageOk = null;
            target.lastTripMileageEditText = null;
            target.dashboardLastTripMileageEdit = null;
            // Listeners are removed before the references are dropped, so the views no longer call
            // into the holder after unbinding.
            this.mileageOkView.setOnClickListener(null);
            this.mileageOkView = null;
            this.mileageEditTextView.setOnFocusChangeListener(null);
            this.mileageEditTextView = null;
            this.mileageEditView.setOnClickListener(null);
            this.mileageEditView = null;
            this.detailsButtonView.setOnClickListener(null);
            this.detailsButtonView = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.target = null;
        }
    }

    @Override
    public final Unbinder bind(Finder finder, LastTripViewHolder target, Object source) {
        return new InnerUnbinder(target, finder, source);
    }
}
