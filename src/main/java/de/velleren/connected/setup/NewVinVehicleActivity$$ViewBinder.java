/*
 * Wires the next button of NewVinVehicleActivity. On bind it finds newCarNextButton, stores it in
 * the activity's button field and routes debounced clicks to buttonClick(); unbind clears both
 * again. The base binder handles the inherited views first.
 */
package de.velleren.connected.setup;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class NewVinVehicleActivity$$ViewBinder<T extends NewVinVehicleActivity> extends BaseActivity$$ViewBinder<T> {

    protected static class InnerUnbinder<T extends NewVinVehicleActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        private View buttonView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            // findRequiredView throws if the layout lacks this id; the text only names the field
            // and method in that error.
            View view = finder.findRequiredView(source, R.id.newCarNextButton, "field 'button' and method 'buttonClick'");
            target.button = (Button) view;
            this.buttonView = view;
            // The debouncing listener suppresses rapid repeat clicks before calling buttonClick().
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.buttonClick();
                }
            });
        }

        @Override
        public final void unbind() {
            NewVinVehicleActivity target = (NewVinVehicleActivity) this.target;
            super.unbind();
            target.button = null;
            // Removing the listener drops the anonymous listener's reference to the target
            // activity.
            this.buttonView.setOnClickListener(null);
            this.buttonView = null;
        }
    }

    @Override
    public final InnerUnbinder<T> bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }
}
