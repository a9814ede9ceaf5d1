/*
 * Binds the activity's views onto its fields and wires two click handlers, then reverses all of
 * this in unbind. bind returns an InnerUnbinder whose constructor does the work. The superclass
 * binder runs first, then this class looks up the location texts, the GPS icon, the map container
 * and the call button. The unbinder keeps the two clickable views so that unbind can detach their
 * listeners after clearing the target's fields.
 */
package de.velleren.connected.breakdownassist;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class BreakdownAssistActivity$$ViewBinder<T extends BreakdownAssistActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public final Unbinder bind(Finder finder, T target, Object source) {
        return new BreakdownAssistActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends BreakdownAssistActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * Held here so unbind can remove the listeners. The call button has no field on the
         * target, so this is its only reference.
         */
        private View gpsTrackClickTarget;
        private View callButtonView;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            // Runs first, so the base activity's bindings exist before this screen's own.
            super(target, finder, source);
            target.carLocationView = finder.findRequiredViewAsType(source, R.id.breakdownAssistLocation, "field 'carLocationView'", TextView.class);
            target.carLocationTitleView = finder.findRequiredViewAsType(source, R.id.breakdownAssistLocationTitle, "field 'carLocationTitleView'", TextView.class);
            // One view serves both the gpsTrackView field and the currentLocationClick handler,
            // which is why the description names both.
            View gpsTrackView = finder.findRequiredView(source, R.id.breakdownAssistGpsTrack, "field 'gpsTrackView' and method 'currentLocationClick'");
            target.gpsTrackView = (ImageView) gpsTrackView;
            this.gpsTrackClickTarget = gpsTrackView;
            // The debouncing listener ignores rapid repeat clicks, so one tap redraws the map and
            // starts the address lookup once.
            gpsTrackView.setOnClickListener(new DebouncingOnClickListener() {
                @Override public final void doClick(View view) {
                    target.currentLocationClick();
                }
            });
            target.mapView = finder.findRequiredView(source, R.id.breakdownAssistMap, "field 'mapView'");
            View callButtonView = finder.findRequiredView(source, R.id.breakdownAssistCallButton, "method 'callButtonClick'");
            this.callButtonView = callButtonView;
            callButtonView.setOnClickListener(new DebouncingOnClickListener() {
                @Override public final void doClick(View view) {
                    target.callButtonClick();
                }
            });
        }

        @Override public final void unbind() {
            // Read before super.unbind() so the fields below can still be cleared after the
            // superclass has done its own release.
            T target = this.target;
            super.unbind();
            target.carLocationView = null;
            target.carLocationTitleView = null;
            target.gpsTrackView = null;
            target.mapView = null;
            // Listeners are removed before the references are dropped. Each anonymous listener
            // captures the target, so a view left with its listener would keep the activity
            // reachable.
            this.gpsTrackClickTarget.setOnClickListener(null);
            this.gpsTrackClickTarget = null;
            this.callButtonView.setOnClickListener(null);
            this.callButtonView = null;
        }
    }
}
