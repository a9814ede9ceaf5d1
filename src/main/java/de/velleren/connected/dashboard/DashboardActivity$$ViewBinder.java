/*
 * Binds the dashboard layout's views into DashboardActivity fields and clears them again. bind
 * creates an InnerUnbinder whose constructor first lets the base binder bind the shared activity
 * views and then looks up five views by id and type. unbind reverses this by calling the base
 * unbind and then nulling the same five fields.
 */
package de.velleren.connected.dashboard;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public final class DashboardActivity$$ViewBinder extends BaseActivity$$ViewBinder<DashboardActivity> {
    @Override
    public final Unbinder bind(Finder finder, DashboardActivity obj, Object source) {
        return new InnerUnbinder(obj, finder, source);
    }

    /**
     * Keeps the target through the base unbinder so that unbind can reach the activity's fields.
     */
    static final class InnerUnbinder extends BaseActivity$$ViewBinder.InnerUnbinder<DashboardActivity> {
        InnerUnbinder(DashboardActivity target, Finder finder, Object source) {
            super(target, finder, source);
            // findRequiredViewAsType fails, naming the quoted field in its message, when the id is
            // absent from the layout or the view has another type.
            target.menuDashboardImageView = finder.findRequiredViewAsType(source, R.id.menuDashboardImageView,
                    "field 'menuDashboardImageView'", ImageView.class);
            target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
            target.mileageLayout = finder.findRequiredViewAsType(source, R.id.mileageLayout, "field 'mileageLayout'", FrameLayout.class);
            target.mileageTextView = finder.findRequiredViewAsType(source, R.id.mileageTextView, "field 'mileageTextView'", TextView.class);
            target.pullToSync = finder.findRequiredViewAsType(source, R.id.pullToSync, "field 'pullToSync'", SwipeRefreshLayout.class);
        }

        @Override
        public final void unbind() {
            // The target is captured before super.unbind, since the base unbind may clear its own
            // reference to it.
            DashboardActivity activity = target;
            super.unbind();
            activity.menuDashboardImageView = null;
            activity.recyclerView = null;
            activity.mileageLayout = null;
            activity.mileageTextView = null;
            activity.pullToSync = null;
        }
    }
}
