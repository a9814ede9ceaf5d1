/*
 * Binds the one text view of a vehicle ident row. bind builds an InnerUnbinder whose constructor
 * finds the required view by id and stores it in the holder. unbind later clears that field and
 * drops the target.
 */
package de.velleren.connected.setup;

import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class VehicleIdentAdapter$VehicleIdentViewHolder$$ViewBinder<T extends VehicleIdentAdapter.VehicleIdentViewHolder> implements ViewBinder<T> {
	@Override
	public final Unbinder bind(Finder finder, T target, Object source) {
		return new InnerUnbinder<T>(target, finder, source);
	}

	protected static class InnerUnbinder<T extends VehicleIdentAdapter.VehicleIdentViewHolder> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target, Finder finder, Object source) {
			this.target = target;

			target.textView = finder.findRequiredViewAsType(source, R.id.list_item_missing_option_title, "field 'textView'", TextView.class);
		}

		@Override
		public final void unbind() {
			// A second unbind finds target already null and throws instead of clearing again.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.textView = null;

			target = null;
		}
	}
}
