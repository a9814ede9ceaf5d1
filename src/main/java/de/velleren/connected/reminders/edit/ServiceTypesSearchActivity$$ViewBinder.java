/*
 * Binds ServiceTypesSearchActivity's views and toolbar click on top of the base activity binding,
 * and undoes both on unbind. bind creates an InnerUnbinder whose constructor finds the services
 * RecyclerView and the toolbar right icon, stores the icon as confirmView, and routes its clicks
 * to clickAccept through a debouncing listener. unbind calls the base unbind, nulls both fields
 * and detaches the listener.
 */
package de.velleren.connected.reminders.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

public class ServiceTypesSearchActivity$$ViewBinder<T extends ServiceTypesSearchActivity> extends de.velleren.connected.BaseActivity$$ViewBinder<T> {

    protected static class InnerUnbinder<T extends ServiceTypesSearchActivity> extends de.velleren.connected.BaseActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * Kept so unbind can remove the click listener from the same view it was set on.
         */
        private View toolbarRightIconView;

        protected InnerUnbinder(final T t, Finder finder, Object obj) {
            super(t, finder, obj);
            t.recyclerServices = finder.findRequiredViewAsType(obj, R.id.recycleServices, "field 'recyclerServices'", RecyclerView.class);
            // findRequiredView fails when the id is missing, using this text to name the field and
            // method that needed it.
            View view = finder.findRequiredView(obj, R.id.toolbarRightIcon, "field 'confirmView' and method 'clickAccept'");
            t.confirmView = (ToolbarExtraView) view;
            this.toolbarRightIconView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View clicked) {
                    t.clickAccept();
                }
            });
        }

        @Override
        public final void unbind() {
            // The target is read before super.unbind runs, and its own fields are cleared
            // afterwards.
            ServiceTypesSearchActivity serviceTypesSearchActivity = (ServiceTypesSearchActivity) this.target;
            super.unbind();
            serviceTypesSearchActivity.recyclerServices = null;
            serviceTypesSearchActivity.confirmView = null;
            this.toolbarRightIconView.setOnClickListener(null);
            this.toolbarRightIconView = null;
        }
    }

    @Override
    public final InnerUnbinder<T> bind(Finder finder, T t, Object obj) {
        return new InnerUnbinder<>(t, finder, obj);
    }
}
