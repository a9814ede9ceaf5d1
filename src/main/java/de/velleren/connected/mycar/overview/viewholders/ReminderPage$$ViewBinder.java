/*
 * Looks up the seven views of a reminder page layout and stores them in the matching ReminderPage
 * fields, then clears them again on unbind. Each lookup is required: ButterKnife throws if an id
 * is absent or the view has a different type, naming the field in the message. No click listeners
 * are set here; ReminderPage sets its own after binding.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class ReminderPage$$ViewBinder<T extends ReminderPage> implements
		ViewBinder<T> {
	@Override public final Unbinder bind(final Finder finder, final T target, Object source) {
		return new InnerUnbinder<>(target, finder, source);
	}

	protected static class InnerUnbinder<T extends ReminderPage> implements
			Unbinder {
		private T target;

		/**
		 * Every field is set before the constructor returns, so the page can use its views
		 * directly after ButterKnife.bind.
		 */
		protected InnerUnbinder(final T target, Finder finder, Object source) {
			this.target = target;

			target.pagedItemDate = finder.findRequiredViewAsType(source, R.id.pagedItemDate, "field 'pagedItemDate'",
					TextView.class);
			target.pagedItemCenterImage = finder.findRequiredViewAsType(source, R.id.pagedItemCenterImage,
					"field 'pagedItemCenterImage'",
					ImageView.class);
			target.pagedItemBottom = finder.findRequiredViewAsType(source, R.id.pagedItemBottom,
					"field 'pagedItemBottom'",
					TextView.class);
			target.reminderPreviousArrow = finder.findRequiredViewAsType(source, R.id.reminderPreviousArrow, "field " +
							"'reminderPreviousArrow'",
					ImageView.class);
			target.reminderNextArrow = finder.findRequiredViewAsType(source, R.id.reminderNextArrow,
					"field 'reminderNextArrow'",
					ImageView.class);
			target.statusImageView = finder.findRequiredViewAsType(source, R.id.pagedItemStatusImage,
					"field 'statusImageView'",
					ImageView.class);
			target.rootView = finder.findRequiredViewAsType(source, R.id.pagedItemRoot, "field 'rootView'",
					ViewGroup.class);
		}

		@Override public void unbind() {
			T target = this.target;
			// Clearing the target marks the binding as spent, so a repeated unbind throws instead
			// of nulling the fields a second time.
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}

			target.pagedItemDate = null;
			target.pagedItemCenterImage = null;
			target.pagedItemBottom = null;
			target.reminderPreviousArrow = null;
			target.reminderNextArrow = null;
			target.statusImageView = null;
			target.rootView = null;

			this.target = null;
		}
	}
}
