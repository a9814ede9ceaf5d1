/*
 * Binds FirstRunExperienceGenericFragment's title and image. The InnerUnbinder constructor stores
 * the target and looks up both views by id, requiring a TextView and an ImageView. unbind nulls
 * both fields and the stored target, so a second unbind finds null and throws
 * IllegalStateException instead of repeating.
 */
package de.velleren.connected.firstrunexp;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class FirstRunExperienceGenericFragment$$ViewBinder<T extends de.velleren.connected.firstrunexp.FirstRunExperienceGenericFragment> implements ViewBinder<T> {
    @java.lang.Override
    public final Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends de.velleren.connected.firstrunexp.FirstRunExperienceGenericFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Throws with this field description when the view is absent or of another type.
            target.pageTitle = finder.findRequiredViewAsType(source, de.velleren.connected.R.id.firstRunExperiencePageTitle, "field 'pageTitle'", TextView.class);
            target.pageImage = finder.findRequiredViewAsType(source, de.velleren.connected.R.id.firstRunExperiencePageImage, "field 'pageImage'", ImageView.class);
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.pageTitle = null;
            target.pageImage = null;

            // Clearing the target is what makes a repeated unbind fail the guard above.
            this.target = null;
        }
    }
}
