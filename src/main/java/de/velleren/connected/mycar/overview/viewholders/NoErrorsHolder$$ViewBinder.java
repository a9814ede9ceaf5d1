/*
 * Binds the eight view fields of a NoErrorsHolder to views looked up by id in a source, and clears
 * them again. bind only creates an InnerUnbinder, whose constructor does all the lookups. Its
 * unbind nulls each field and then drops its reference to the holder.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class NoErrorsHolder$$ViewBinder<T extends NoErrorsHolder > implements ViewBinder<T> {

    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {
        // A fresh unbinder is returned per call. The lookups run in its constructor, so a required
        // view that cannot be found makes this bind call fail.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the target only until unbind. The null check on holder turns a second unbind into an
     * IllegalStateException rather than clearing fields that are already cleared.
     */
    protected static class InnerUnbinder<T extends NoErrorsHolder> implements Unbinder { private T holder; protected InnerUnbinder(T target, Finder finder, Object source){ holder = target; target.noErrorsTitle = finder.findRequiredViewAsType(source, R.id.carHealthNoErrorsTitle, "field \'noErrorsTitle\'", TextView.class); target.calendarGrid = finder.findRequiredViewAsType(source, R.id.carHeathCalendarGrid, "field \'calendarGrid\'", RecyclerView.class); target.mCarHealthNoErrorsTitleWrapper = finder.findRequiredViewAsType(source, R.id.carHealthNoErrorsTitleWrapper, "field \'mCarHealthNoErrorsTitleWrapper\'", FrameLayout.class); target.mCarHealthLeftArrow = finder.findRequiredViewAsType(source, R.id.carHealthLeftArrow, "field \'mCarHealthLeftArrow\'", ImageView.class); target.mCarHealthCalendarMonth = finder.findRequiredViewAsType(source, R.id.carHealthCalendarMonth, "field \'mCarHealthCalendarMonth\'", TextView.class); target.mCarHealthRightArrow = finder.findRequiredViewAsType(source, R.id.carHealthRightArrow, "field \'mCarHealthRightArrow\'", ImageView.class); target.carHealthOverviewHeader = finder.findRequiredViewAsType(source, R.id.carHealthOverviewHeader, "field \'carHealthOverviewHeader\'", ViewGroup.class); target.noErrorsRoot = finder.findRequiredViewAsType(source, R.id.carHealthNoErrorsRoot, "field \'noErrorsRoot\'", LinearLayout.class); } @Override public final void unbind(){ T target = holder; if (target == null) { throw new IllegalStateException("Bindings already cleared."); }target.noErrorsTitle = null; target.calendarGrid = null; target.mCarHealthNoErrorsTitleWrapper = null; target.mCarHealthLeftArrow = null; target.mCarHealthCalendarMonth = null; target.mCarHealthRightArrow = null; target.carHealthOverviewHeader = null; target.noErrorsRoot = null;  holder = null; }
    }
}
