/*
 * Binds ChangePasswordActivity's views to its fields. bind builds an InnerUnbinder, whose
 * constructor lets the base binder handle inherited views and then finds each required view in
 * source through the Finder. It casts each view, stores it in the matching activity field and
 * wires the OK view's click to savePassword. unbind reverses this by clearing every field and
 * removing the click listener.
 */
package de.velleren.connected.useraccount;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.PasswordStrengthTextView;
import de.velleren.connected.utils.ToolbarExtraView;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> extends BaseActivity$$ViewBinder<T> {
	@Override
	public InnerUnbinder<T> bind(Finder finder, T target, Object source) {
		return new InnerUnbinder<>(target, finder, source);
	}

	protected static class InnerUnbinder<T extends ChangePasswordActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {

		private View okButtonView;

		protected InnerUnbinder(final T target, Finder finder, Object source) {
			super(target, finder, source);
			View view;
			// The description string names the field and the method, and the Finder uses it in the
			// error it raises when the id is not found.
			view = finder.findRequiredView(source, R.id.changePasswordOk, "field 'mChangePasswordOk' and method 'savePassword'");
			target.mChangePasswordOk = (ToolbarExtraView) view;
			// A copy is kept here because unbind clears target.mChangePasswordOk before it removes
			// the listener.
			okButtonView = view;
			// The debouncing listener drops rapid repeat clicks, so a double tap does not call
			// savePassword twice.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public final void doClick(View view) {
					target.savePassword();
				}
			});
			target.mChangePasswordOld = finder.findRequiredViewAsType(source, R.id.changePasswordOld, "field 'mChangePasswordOld'", EditText.class);
			target.mChangePasswordNew = finder.findRequiredViewAsType(source, R.id.changePasswordNew, "field 'mChangePasswordNew'", EditText.class);
			target.mChangePasswordRepeat = finder.findRequiredViewAsType(source, R.id.changePasswordRepeat, "field 'mChangePasswordRepeat'",
					EditText.class);
			target.mErrorChangePasswordRepeat = finder.findRequiredViewAsType(source, R.id.errorChangePasswordRepeatTextView,
					"field 'mErrorChangePasswordRepeat'", TextView.class);
			target.errorChangePasswordOldTextView = finder.findRequiredViewAsType(source, R.id.errorChangePasswordOldTextView,
					"field 'errorChangePasswordOldTextView'", TextView.class);
			target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
			target.mPasswordStrengthTextView = finder.findRequiredViewAsType(source, R.id.passwordStrengthTextView, "field 'mPasswordStrengthTextView'",
					PasswordStrengthTextView.class);
		}

		@Override
		public void unbind() {
			// The target is read before super.unbind so the fields below can still be cleared
			// through it afterwards.
			T target = this.target;
			super.unbind();
			target.mChangePasswordOk = null;
			target.mChangePasswordOld = null;
			target.mChangePasswordNew = null;
			target.mChangePasswordRepeat = null;
			target.mErrorChangePasswordRepeat = null;
			target.errorChangePasswordOldTextView = null;
			target.mProgressBar = null;
			target.mPasswordStrengthTextView = null;
			okButtonView.setOnClickListener(null);
			okButtonView = null;
		}
	}
}
