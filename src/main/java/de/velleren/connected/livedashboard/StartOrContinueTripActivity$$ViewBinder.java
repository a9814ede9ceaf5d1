/*
 * Binds the trip-choice screen's views to its activity. The inner unbinder's constructor first
 * lets the base binder do its own binding. It then looks up the timer text view and three buttons
 * in the source, stores the text view on the target, and attaches click listeners that call the
 * target's continue, start-new and cancel handlers. unbind reverses this after the base unbind: it
 * clears the target's text view, detaches each listener and drops the held views. bind and
 * createUnbinder both return this same unbinder type.
 */
package de.velleren.connected.livedashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class StartOrContinueTripActivity$$ViewBinder<T extends StartOrContinueTripActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public final Unbinder bind(Finder finder, final T target, Object source) {
        return new StartOrContinueTripActivity$$ViewBinder.InnerUnbinder(target, finder, source);
    }

    public final BaseActivity$$ViewBinder.InnerUnbinder createUnbinder(Finder finder, T target, Object source) {
        return new StartOrContinueTripActivity$$ViewBinder.InnerUnbinder(target, finder, source);
    }

    /**
     * Keeps the three clicked views only so unbind can later detach their listeners; the text view
     * is not kept here because it lives on the target.
     */
    protected static class InnerUnbinder<T extends StartOrContinueTripActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        private View continueTripView;
        private View startNewTripView;
        private View cancelView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            // A required lookup, so a layout without this id fails at bind time instead of leaving
            // a null field; the quoted text names the member in that failure.
            target.mTimerTextView = finder.findRequiredViewAsType(source, R.id.timerTextView, "field \'mTimerTextView\'", TextView.class);
            View view = finder.findRequiredView(source, R.id.buttonContinueOldTrip, "method \'continueTripClick\'");
            this.continueTripView = view;
            // Debounced so that a rapid double tap does not run the handler twice back to back.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View clicked) {
                    target.continueTripClick();
                }
            });
            view = finder.findRequiredView(source, R.id.buttonStartNewTrip, "method \'startNewTripClick\'");
            this.startNewTripView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View clicked) {
                    target.startNewTripClick();
                }
            });
            view = finder.findRequiredView(source, R.id.toolbarRightIcon, "method \'cancelClick\'");
            this.cancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View clicked) {
                    target.cancelClick();
                }
            });
        }

        @Override
        public final void unbind() {
            // Taken before the base unbind runs, so the base class releases its own bindings
            // before this subclass clears its fields.
            StartOrContinueTripActivity target = (StartOrContinueTripActivity) this.target;
            super.unbind();
            target.mTimerTextView = null;
            // Detaching the listener drops the anonymous listener's hold on the target, so the
            // view no longer keeps the activity reachable.
            this.continueTripView.setOnClickListener(null);
            this.continueTripView = null;
            this.startNewTripView.setOnClickListener(null);
            this.startNewTripView = null;
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
        }
    }
}
