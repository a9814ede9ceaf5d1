/*
 * Binds the activity's candidate list view and its right-hand toolbar icon after the base
 * activity's own views are bound, and clears both on unbind. bind returns an InnerUnbinder, and
 * that constructor does every lookup.
 */
package de.velleren.connected.setup;

import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;

public class SelectMissingVehicleIdentOptionActivity$$ViewBinder<T extends SelectMissingVehicleIdentOptionActivity>
        extends BaseActivity$$ViewBinder<T> {
    @Override
    public final InnerUnbinder<T> bind(Finder finder, T target, Object source) {return new InnerUnbinder<>(target, finder, source);}

    protected static class InnerUnbinder<T extends SelectMissingVehicleIdentOptionActivity>
            extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);

            // findRequiredViewAsType looks up the id in source and casts the view to the given
            // class; the quoted field name is used in its failure message.
            target.recyclerView = finder.findRequiredViewAsType(source, de.velleren.connected.R.id
                    .activity_missing_options_recyclerview, "field 'recyclerView'", android.support.v7.widget
                    .RecyclerView.class);
            target.toolbarOk = finder.findRequiredViewAsType(source, de.velleren.connected.R.id.toolbarRightIcon, "field 'toolbarOk'", de.velleren.connected.utils.ToolbarExtraView.class);
        }

        @Override
        public final void unbind() {
            // The target is read into a local before super.unbind() runs, and that local is then
            // used to clear this class's two fields.
            T target = this.target;
            super.unbind();

            target.recyclerView = null;
            target.toolbarOk = null;

        }
    }
}
