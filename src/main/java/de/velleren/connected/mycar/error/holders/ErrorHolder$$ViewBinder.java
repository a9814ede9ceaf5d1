/*
 * Looks up the ten row views of an ErrorHolder by resource id and assigns them to its fields, then
 * returns an unbinder that sets them all back to null. bind only casts the holder and hands it to
 * InnerUnbinder, whose constructor does every lookup. unbind may run once per unbinder: the first
 * call clears the target, so a second call finds it null and throws.
 */
package de.velleren.connected.mycar.error.holders;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class ErrorHolder$$ViewBinder<T extends ErrorHolder> implements ViewBinder<T> {
    @Override
    public final Unbinder bind(final Finder finder, T o, Object source) {
        // The cast is needed because InnerUnbinder's constructor takes an ErrorHolder, while bind
        // receives the generic T.
        ErrorHolder target = (ErrorHolder) o;
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ErrorHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(ErrorHolder target, Finder finder, Object source) {
            this.target = (T) target;

            // findRequiredViewAsType fails when the id is absent from source or the view is not of
            // the given class; the quoted text names the field in that failure message.
            target.textShortInfo = finder.findRequiredViewAsType(source, R.id.textShortInfo, "field 'textShortInfo'", TextView.class);
            target.textName = finder.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
            target.textInfo = finder.findRequiredViewAsType(source, R.id.textInfo, "field 'textInfo'", TextView.class);
            target.textInfoExtra = finder.findRequiredViewAsType(source, R.id.textInfoExtra, "field 'textInfoExtra'", TextView.class);
            target.textRecentlyRecognized = finder.findRequiredViewAsType(source, R.id.textRecentlyRecognized, "field 'textRecentlyRecognized'", TextView.class);
            target.textFirstDetected = finder.findRequiredViewAsType(source, R.id.textFirstDetected, "field 'textFirstDetected'", TextView.class);
            // Field and id names differ here: workshopsTitle is filled from the
            // errorsWorkshopTitle id.
            target.workshopsTitle = finder.findRequiredViewAsType(source, R.id.errorsWorkshopTitle, "field 'workshopsTitle'", TextView.class);
            target.layoutTitle = finder.findRequiredViewAsType(source, R.id.layoutTitle, "field 'layoutTitle'", LinearLayout.class);
            target.layoutError = finder.findRequiredViewAsType(source, R.id.layoutError, "field 'layoutError'", LinearLayout.class);
            target.imageError = finder.findRequiredViewAsType(source, R.id.imageError, "field 'imageError'", ImageView.class);
        }

        @Override
        public final void unbind() {
            // A null target marks an unbinder that has already run, so a repeated unbind is
            // rejected rather than silently ignored.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.textShortInfo = null;
            target.textName = null;
            target.textInfo = null;
            target.textInfoExtra = null;
            target.textRecentlyRecognized = null;
            target.textFirstDetected = null;
            target.workshopsTitle = null;
            target.layoutTitle = null;
            target.layoutError = null;
            target.imageError = null;

            // Dropping the holder reference both releases it and arms the null check above for any
            // later call.
            target = null;
        }
    }
}
