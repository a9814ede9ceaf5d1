/*
 * Binds the three views of a SystemCheckAdapter.ElementHolder row and clears them again. bind
 * creates an InnerUnbinder, whose constructor looks up each view by id in the given source through
 * the Finder and stores it in the holder's fields. The unbinder keeps the target so that unbind
 * can null those fields later. Because unbind also drops the kept target, a second unbind call
 * throws instead of silently passing.
 */
package de.velleren.connected.systemcheck;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class SystemCheckAdapter$ElementHolder$$ViewBinder<T extends SystemCheckAdapter.ElementHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder(target, finder, source);
    }

    protected static class InnerUnbinder<T extends SystemCheckAdapter.ElementHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // Each view is required, so a missing id makes the Finder fail here; the quoted field
            // name is used in that error message.
            target.imageItemSystemCheck = finder.findRequiredViewAsType(source, R.id.imageItemSystemCheck, "field 'imageItemSystemCheck'", ImageView.class);
            target.textItemSystemCheck = finder.findRequiredViewAsType(source, R.id.textItemSystemCheck, "field 'textItemSystemCheck'", TextView.class);
            target.textItemNoteSystemCheck = finder.findRequiredViewAsType(source, R.id.textItemNoteSystemCheck, "field 'textItemNoteSystemCheck'", TextView.class);
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.imageItemSystemCheck = null;
                target.textItemSystemCheck = null;
                target.textItemNoteSystemCheck = null;
                // Clearing the kept target last turns it into the marker that the check at the top
                // of unbind relies on.
                this.target = null;
            }
        }
    }
}
