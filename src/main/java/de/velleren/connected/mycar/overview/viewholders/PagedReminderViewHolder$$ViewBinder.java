/*
 * Binds the reminder card's title, pager and empty-state views into a PagedReminderViewHolder and
 * wires the empty view's click to its noRemindersViewClick handler. bind creates an InnerUnbinder
 * whose constructor does every lookup at once, and unbind undoes all of it, so unbind must follow
 * bind and may run only once.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class PagedReminderViewHolder$$ViewBinder<T extends PagedReminderViewHolder> implements
		ViewBinder<T> {
	@Override public final Unbinder bind(final Finder finder, final T target, Object source) {
		return new InnerUnbinder<>(target, finder, source);
	}

	protected static class InnerUnbinder<T extends PagedReminderViewHolder> implements
			Unbinder {
		private T target;

		/**
		 * Kept apart from target.emptyView so unbind can still remove the click listener from the
		 * same view after the target fields are nulled.
		 */
		private View clickableView;

		protected InnerUnbinder(final T target, Finder finder, Object source) {
			this.target = target;

			target.titleView = finder.findRequiredViewAsType(source, R.id.pagedRemindersTitle, "field 'titleView'",
					TextView.class);
			target.viewPager = finder.findRequiredViewAsType(source, R.id.pagedRemindersViewPager, "field 'viewPager'",
					ViewPager.class);
			// Looked up as a plain View because it is both the field and the click source; the
			// cast to TextView below throws if the layout puts another view type under this id.
			View view = finder
					.findRequiredView(source, R.id.pagedRemindersEmpty,
							"field 'emptyView' and method 'noRemindersViewClick'");
			target.emptyView = (TextView) view;
			clickableView = view;
			// The debouncing listener drops taps that arrive in quick succession, so a burst of
			// taps does not open the editor several times.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override public void doClick(View clicked) {
					target.noRemindersViewClick(clicked);
				}
			});
		}

		@Override public void unbind() {
			T target = this.target;
			// A null target means unbind already ran, so a second call throws instead of passing
			// silently.
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}

			target.titleView = null;
			target.viewPager = null;
			target.emptyView = null;

			clickableView.setOnClickListener(null);
			clickableView = null;

			this.target = null;
		}
	}
}
