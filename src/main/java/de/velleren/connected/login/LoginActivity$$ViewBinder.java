/*
 * Binds LoginActivity's views for Butter Knife. The constructor fills the three text fields and
 * the login button, and gives four buttons debounced click listeners that call the activity's
 * handlers. unbind clears the same fields and listeners. The BaseActivity binding runs first both
 * on bind and on unbind.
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

/**
 * Binds the login fields and the four buttons' click handlers; unbind reverses both.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public final InnerUnbinder<T> bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept so unbind can detach each listener, including those on the three buttons the activity
     * has no field for.
     */
    private View loginButtonView;
    private View forgottenPasswordView;
    private View registerView;
    private View serverSelectionView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // Required lookups throw, naming the field, when the id is missing or the view has another
      // type, so a mismatched layout fails during binding rather than on first use.
      target.emailEditText = finder.findRequiredViewAsType(source, R.id.loginEmailEditText, "field 'emailEditText'", EditText.class);
      target.passwordEditText = finder.findRequiredViewAsType(source, R.id.loginPasswordEditText, "field 'passwordEditText'", EditText.class);
      target.errorTextView = finder.findRequiredViewAsType(source, R.id.loginErrorTextView, "field 'errorTextView'", TextView.class);
      View view;
      // One lookup serves both the loginButton field and the loginClick handler.
      view = finder.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'loginClick'");
      target.loginButton = (Button) view;
      loginButtonView = view;
      // Debounced, so a quick double tap on login starts one attempt, not two.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.loginClick();
        }
      });
      view = finder.findRequiredView(source, R.id.loginForgottenPasswordButton, "method 'forgottenPasswordClick'");
      forgottenPasswordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.forgottenPasswordClick();
        }
      });
      view = finder.findRequiredView(source, R.id.loginRegisterButton, "method 'registerClick'");
      registerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.registerClick();
        }
      });
      // Bound like the other buttons, so a layout without it also fails at bind time.
      view = finder.findRequiredView(source, R.id.loginServerSelectionButton, "method 'serverSelectionClick'");
      serverSelectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.serverSelectionClick();
        }
      });
    }

    @Override
    public final void unbind() {
      // Read before super.unbind, so the fields can still be cleared afterwards.
      T target = this.target;
      super.unbind();

      // Nulling the fields leaves no view reachable from the activity after unbind.
      target.emailEditText = null;
      target.passwordEditText = null;
      target.errorTextView = null;
      target.loginButton = null;

      // The listeners are removed before the references are dropped, so no view can still call
      // into the activity.
      loginButtonView.setOnClickListener(null);
      loginButtonView = null;
      forgottenPasswordView.setOnClickListener(null);
      forgottenPasswordView = null;
      registerView.setOnClickListener(null);
      registerView = null;
      serverSelectionView.setOnClickListener(null);
      serverSelectionView = null;
    }
  }
}
