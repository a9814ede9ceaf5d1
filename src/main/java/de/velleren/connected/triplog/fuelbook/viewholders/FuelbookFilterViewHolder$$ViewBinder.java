/*
 * Binds a FuelbookFilterViewHolder to its layout. It stores the spinner, the two filter text views
 * and the toolbar into the holder, and it routes spinner selections to onItemSelected and taps on
 * the "all" text view to filterAllClick. The returned InnerUnbinder keeps its own references to
 * the two views that carry listeners, so unbind can null the holder fields first and then detach
 * both listeners. Unbind may run only once per bind.
 */
package de.velleren.connected.triplog.fuelbook.viewholders;

import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;
import de.velleren.connected.custom.view.SelfSelectableSpinner;

public class FuelbookFilterViewHolder$$ViewBinder<T extends de.velleren.connected.triplog.fuelbook.viewholders.FuelbookFilterViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

    protected static class InnerUnbinder<T extends de.velleren.connected.triplog.fuelbook.viewholders.FuelbookFilterViewHolder> implements Unbinder {
        private T target;
        /**
         * spinnerView holds the spinner and allTextView the "all" text view, so unbind can still
         * detach their listeners after the holder fields are nulled.
         */
        private View spinnerView;
        private View allTextView;

        protected InnerUnbinder(final T target, final Finder finder, final Object source) {
            this.target = target;

            View view;
            // The spinner is fetched as a plain View so it can be cast both to
            // SelfSelectableSpinner for the holder field and to AdapterView for the listener; a
            // view of another type fails with ClassCastException.
            view = finder.findRequiredView(source, R.id.filterSpinner, "field 'mFilterSpinner' and method 'onItemSelected'");
            target.mFilterSpinner = (SelfSelectableSpinner) view;
            spinnerView = view;

            // Inline OnItemSelected binder start
            AdapterView adapterView = (AdapterView) view;
            // Every selection is forwarded unchanged, including the spinner's first one; the
            // holder decides which selections to ignore.
            adapterView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                    target.onItemSelected(parent, selectedView, position, id);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing.
                }
            });
            // Inline OnItemSelected binder end

            view = finder.findRequiredView(source, R.id.filterAllTextView, "field 'filterAllTextView' and method 'filterAllClick'");
            target.filterAllTextView = (TextView) view;
            allTextView = view;

            // Inline OnClick binder start
            // DebouncingOnClickListener ignores taps that follow too quickly, so a fast double tap
            // calls filterAllClick only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View clickedView) {
                    target.filterAllClick(clickedView);
                }
            });
            // Inline OnClick binder end

            target.filterGasTextView = finder.findRequiredViewAsType(source, R.id.filterGasTextView, "field 'filterGasTextView'", TextView.class);
            target.mFilterToolbar = finder.findRequiredViewAsType(source, R.id.filterToolbar, "field 'mFilterToolbar'", Toolbar.class);
        }

        @Override
        public final void unbind() {
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target.mFilterSpinner = null;
            this.target.filterAllTextView = null;
            this.target.filterGasTextView = null;
            this.target.mFilterToolbar = null;

            ((AdapterView) spinnerView).setOnItemSelectedListener(null);
            spinnerView = null;
            allTextView.setOnClickListener(null);
            allTextView = null;

            this.target = null;
        }
    }
}
