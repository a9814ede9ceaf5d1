/*
 * Wires the forgotten-password screen's views to its fields. Binding runs the base binder first,
 * then looks up the error label, the e-mail field and the button by id, and sends debounced button
 * clicks to sendMailClick. The unbinder keeps the button view so that unbind can detach its click
 * listener, after the base class has cleared its own bindings, and then null out each bound field.
 */
package de.velleren.connected.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class ForgottenPasswordActivity$$ViewBinder<T extends ForgottenPasswordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public final InnerUnbinder<T> bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ForgottenPasswordActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept apart from the target's field, so unbind can still remove the click listener after the
     * target's button field has been cleared.
     */
    private View forgottenPasswordButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.errorMailView = finder.findRequiredViewAsType(source, R.id.errorMailTextView, "field 'errorMailView'", TextView.class);
      target.emailEditText = finder.findRequiredViewAsType(source, R.id.forgottenPasswordEditText, "field 'emailEditText'", EditText.class);
      View view;
      // findRequiredView fails with this description if the layout has no such id; the text names
      // both the field and the click method that depend on it.
      view = finder.findRequiredView(source, R.id.forgottenPasswordButton, "field 'forgottenPasswordButton' and method 'sendMailClick'");
      target.forgottenPasswordButton = (Button) view;
      forgottenPasswordButtonView = view;
      // Debounced, so quickly repeated taps don't each reach sendMailClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.sendMailClick();
        }
      });
    }

    @Override
    public final void unbind() {
      T target = this.target;

      super.unbind();

      target.errorMailView = null;
      target.emailEditText = null;
      target.forgottenPasswordButton = null;

      forgottenPasswordButtonView.setOnClickListener(null);
      forgottenPasswordButtonView = null;
    }
  }
}
