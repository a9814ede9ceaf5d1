/*
 * Binds the single title TextView of a SystemCheckAdapter.TitleHolder row with ButterKnife and
 * clears it on unbind. bind hands construction to InnerUnbinder, which looks the view up in the
 * source by id and remembers the target until unbind runs.
 */
package de.velleren.connected.systemcheck;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class SystemCheckAdapter$TitleHolder$$ViewBinder<T extends SystemCheckAdapter.TitleHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder(target, finder, source);
    }

    protected static class InnerUnbinder<T extends SystemCheckAdapter.TitleHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // The view must exist in the source; if it is absent, the Finder's error names the
            // field given in the string.
            target.textItemSystemCheckTitle = finder.findRequiredViewAsType(source, R.id.textItemSystemCheckTitle, "field 'textItemSystemCheckTitle'", TextView.class);
        }

        @Override
        public final void unbind() {
            // The local copy is read once so the null check and the clearing below act on the same
            // target.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.textItemSystemCheckTitle = null;
                // A null target means the bindings are gone, so a repeated unbind throws
                // IllegalStateException.
                this.target = null;
            }
        }
    }
}
