/*
 * Connects RegisterActivity's fields to the views of its layout and its register button to
 * registerClick, and undoes both on unbind. bind only creates an InnerUnbinder. Its constructor
 * lets the BaseActivity binder do its part first, then looks up each view. unbind likewise runs
 * the base part before clearing the fields here.
 */
package de.velleren.connected.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.PasswordStrengthTextView;

/**
 * Binds the registration fields and the register button's click handler; the terms views are
 * bound by CheckTerms.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public final InnerUnbinder<T> bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegisterActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept apart from target.registerButton so unbind can remove the listener even after that
     * field is nulled.
     */
    private View registerButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // findRequiredViewAsType throws, naming the field, if the layout lacks the id or the view
      // has another type.
      target.nameEditText = finder.findRequiredViewAsType(source, R.id.registerNameEditText, "field 'nameEditText'", EditText.class);
      target.emailEditText = finder.findRequiredViewAsType(source, R.id.registerEmailEditText, "field 'emailEditText'", EditText.class);
      target.passwordEditText = finder.findRequiredViewAsType(source, R.id.registerPasswordEditText, "field 'passwordEditText'", EditText.class);
      target.passwordRepeatEditText = finder.findRequiredViewAsType(source, R.id.registerPasswordRepeatEditText, "field 'passwordRepeatEditText'", EditText.class);
      target.passwordStrengthTextView = finder.findRequiredViewAsType(source, R.id.registerPasswordStrengthTextView, "field 'passwordStrengthTextView'", PasswordStrengthTextView.class);
      target.passwordStrengthProgressBar = finder.findRequiredViewAsType(source, R.id.registerPasswordStrengthProgressBar, "field 'passwordStrengthProgressBar'", ProgressBar.class);
      target.errorTextView = finder.findRequiredViewAsType(source, R.id.registerErrorTextView, "field 'errorTextView'", TextView.class);
      // One lookup serves both the field and the click handler, so the description names both for
      // the error message.
      View view = finder.findRequiredView(source, R.id.registerButton, "field 'registerButton' and method 'registerClick'");
      target.registerButton = (Button) view;
      registerButtonView = view;
      // Butter Knife's debouncing listener ignores rapid repeat clicks, on top of the in-flight
      // check in registerClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.registerClick();
        }
      });
    }

    @Override
    public final void unbind() {
      // The target is read into a local first, so the fields below are cleared through it whatever
      // super.unbind does to this.target.
      T target = this.target;
      super.unbind();

      target.nameEditText = null;
      target.emailEditText = null;
      target.passwordEditText = null;
      target.passwordRepeatEditText = null;
      target.passwordStrengthTextView = null;
      target.passwordStrengthProgressBar = null;
      target.errorTextView = null;
      target.registerButton = null;

      // Removing the listener drops its reference to the activity whose method it calls.
      registerButtonView.setOnClickListener(null);
      registerButtonView = null;
    }
  }
}
