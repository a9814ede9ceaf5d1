/*
 * Binds the single noServiceView text field of a NoServiceViewHolder by id, and nulls it on
 * unbind. The unbinder holds the target only until unbind, so a second unbind throws
 * IllegalStateException.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class NoServiceViewHolder$$ViewBinder<T extends NoServiceViewHolder > implements ViewBinder<T> {

    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {
        // A new unbinder is created per call, and the lookup runs in its constructor.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends NoServiceViewHolder> implements Unbinder {
        private T holder;
        protected InnerUnbinder(T target, Finder finder, Object source){
            holder = target;
            target.noServiceView = finder.findRequiredViewAsType(source, R.id.carHealthNoServiceText, "field \'noServiceView\'", TextView.class);
        }

    @Override
    public final void unbind(){
        T target = holder; if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
        target.noServiceView = null;
        holder = null;
    }
    }

}
