/*
 * Binds a list row holder's divider line and title text from the row view, and clears both on
 * unbind. bind returns an InnerUnbinder whose constructor does the lookups and keeps the holder;
 * unbind nulls both fields and then its own reference, so a second unbind throws
 * IllegalStateException.
 */
package de.velleren.connected.setup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SelectMissingVehicleIdentOptionActivity$ViewHolder$$ViewBinder<T extends SelectMissingVehicleIdentOptionActivity.ViewHolder>
        implements ViewBinder<T> {
    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {return new InnerUnbinder<>(target, finder, source);}

    protected static class InnerUnbinder<T extends SelectMissingVehicleIdentOptionActivity.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredView returns a plain View, so the parent line needs no cast.
            target.parentLine = finder.findRequiredView(source, de.velleren.connected.R.id
                    .list_item_missing_option_parent_line, "field 'parentLine'");
            target.textView = finder.findRequiredViewAsType(source, de.velleren.connected.R.id.list_item_missing_option_no_arrow_title, "field 'textView'", android.widget.TextView.class);
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) { throw new IllegalStateException("Bindings already cleared.");}

            target.parentLine = null;
            target.textView = null;

            this.target = null;
        }
    }
}
