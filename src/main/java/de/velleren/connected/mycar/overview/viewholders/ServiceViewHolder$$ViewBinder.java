/*
 * Binds the root layout and the service text of a ServiceViewHolder and clears both again on
 * unbind. bind builds an InnerUnbinder that does both required lookups at once; unbind nulls the
 * fields and throws if called a second time.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class ServiceViewHolder$$ViewBinder<T extends ServiceViewHolder> implements
		ViewBinder<T> {
	@Override public final Unbinder bind(final Finder finder, final T target, Object source) {
		return new InnerUnbinder<>(target, finder, source);
	}

	protected static class InnerUnbinder<T extends ServiceViewHolder> implements
			Unbinder {
		private T target;

		protected InnerUnbinder(final T target, Finder finder, Object source) {
			this.target = target;

			// Both lookups throw if the id is missing or holds another view type, so a layout
			// change must keep these ids and types.
			target.rootView = finder.findRequiredViewAsType(source, R.id.carHealthServiceRoot, "field 'rootView'",
					ViewGroup.class);
			target.serviceTextView = finder.findRequiredViewAsType(source, R.id.carHealthServiceText, "field "
							+ "'serviceTextView'",
					TextView.class);
		}

		@Override public void unbind() {
			T target = this.target;
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}

			target.rootView = null;
			target.serviceTextView = null;

			this.target = null;
		}
	}
}
