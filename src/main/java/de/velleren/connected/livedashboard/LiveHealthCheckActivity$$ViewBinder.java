/*
 * Wires LiveHealthCheckActivity's views and two click targets for ButterKnife. bind creates an
 * InnerUnbinder, whose constructor first lets the base binder bind the shared views. It then looks
 * up fifteen views by id into the activity's fields and attaches debounced listeners to the close
 * icon and the error-detail button. unbind reverses this: the base unbinds first, then every field
 * set here is nulled and both listeners are detached, so the views stop holding the activity.
 */
package de.velleren.connected.livedashboard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

/**
 * Binds this activity's views and click handlers.
 */
public class LiveHealthCheckActivity$$ViewBinder<T extends LiveHealthCheckActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public final Unbinder bind(Finder finder, T obj, Object callback) {
        // The returned Unbinder is the only handle for undoing the binding; the callback argument
        // becomes the source the views are looked up in.
        return new InnerUnbinder<>(obj, finder, callback);
    }

    /**
     * Keeps the two views that received listeners, because unbind must reach them again to detach
     * the listeners after the activity's fields are cleared.
     */
    protected static class InnerUnbinder<T extends LiveHealthCheckActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        private View cancelView;
        private View detailsView;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            // The base binder runs first, so views declared in BaseActivity are bound before this
            // activity's own.
            super(target, finder, source);
            // Each lookup is required; the quoted text names the field it fills and appears in the
            // finder's messages.
            target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
            target.mErrorImageView = finder.findRequiredViewAsType(source, R.id.errorImageView, "field 'mErrorImageView'", ImageView.class);
            target.mPowertrainTextView = finder.findRequiredViewAsType(source, R.id.powertrainTextView, "field 'mPowertrainTextView'", TextView.class);
            target.mPowertrainImageView = finder.findRequiredViewAsType(source, R.id.powertrainImageView, "field 'mPowertrainImageView'", ImageView.class);
            target.mChassisTextView = finder.findRequiredViewAsType(source, R.id.chassisTextView, "field 'mChassisTextView'", TextView.class);
            target.mChassisImageView = finder.findRequiredViewAsType(source, R.id.chassisImageView, "field 'mChassisImageView'", ImageView.class);
            target.mBodyTextView = finder.findRequiredViewAsType(source, R.id.bodyTextView, "field 'mBodyTextView'", TextView.class);
            target.mBodyImageView = finder.findRequiredViewAsType(source, R.id.bodyImageView, "field 'mBodyImageView'", ImageView.class);
            target.mElectricityTextView = finder.findRequiredViewAsType(source, R.id.electricityTextView, "field 'mElectricityTextView'", TextView.class);
            target.mElectricityImageView = finder.findRequiredViewAsType(source, R.id.electricityImageView, "field 'mElectricityImageView'", ImageView.class);
            target.mSystemCheckLayout = finder.findRequiredViewAsType(source, R.id.systemCheckLayout, "field 'mSystemCheckLayout'", LinearLayout.class);
            target.mOkTextView = finder.findRequiredViewAsType(source, R.id.okTextView, "field 'mOkTextView'", TextView.class);
            target.mSystemCheckOkLayout = finder.findRequiredViewAsType(source, R.id.systemCheckOkLayout, "field 'mSystemCheckOkLayout'", LinearLayout.class);
            target.mSystemCheckErrorLayout = finder.findRequiredViewAsType(source, R.id.systemCheckErrorLayout, "field 'mSystemCheckErrorLayout'", LinearLayout.class);
            target.mVehicleImage = finder.findRequiredViewAsType(source, R.id.vehicleImage, "field 'mVehicleImage'", ImageView.class);
            // One view serves two handlers, so the description names both methods; the view is
            // also kept in a field for unbind.
            View cancelView = finder.findRequiredView(source, R.id.toolbarRightIcon, "method 'cancelClick' and method 'goBack'");
            this.cancelView = cancelView;
            // The debouncing listener drops taps that arrive before it re-enables itself on the
            // main thread, so a quick double tap does not run the handler pair twice.
            cancelView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View clicked) {
                    target.cancelClick();
                    target.goBack();
                }
            });
            // Only onDetailsClick is wired here; which screen it opens depends on the errors the
            // activity has loaded.
            View detailsView = finder.findRequiredView(source, R.id.errorDetailButton, "method 'onDetailsClick'");
            this.detailsView = detailsView;
            detailsView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View clicked) {
                    target.onDetailsClick();
                }
            });
        }

        @Override
        public final void unbind() {
            // The target is read before super.unbind(), so the clearing below does not rely on
            // this.target afterwards.
            LiveHealthCheckActivity target = (LiveHealthCheckActivity) this.target;
            super.unbind();
            target.mProgressBar = null;
            target.mErrorImageView = null;
            target.mPowertrainTextView = null;
            target.mPowertrainImageView = null;
            target.mChassisTextView = null;
            target.mChassisImageView = null;
            target.mBodyTextView = null;
            target.mBodyImageView = null;
            target.mElectricityTextView = null;
            target.mElectricityImageView = null;
            target.mSystemCheckLayout = null;
            target.mOkTextView = null;
            target.mSystemCheckOkLayout = null;
            target.mSystemCheckErrorLayout = null;
            target.mVehicleImage = null;
            // Each listener is an anonymous class that holds target, so detaching it and dropping
            // the view keeps a retained view from holding the finished activity.
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            this.detailsView.setOnClickListener(null);
            this.detailsView = null;
        }
    }
}
