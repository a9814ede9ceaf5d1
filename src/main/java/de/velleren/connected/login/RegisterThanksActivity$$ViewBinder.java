/*
 * Connects RegisterThanksActivity's message field and its login button's click to loginClick, then
 * undoes both on unbind. The constructor lets the BaseActivity binder act first and throws if a
 * view is missing. unbind clears the field and removes the listener.
 */
package de.velleren.connected.login;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

/**
 * Binds the message and the login button's click handler.
 */
public class RegisterThanksActivity$$ViewBinder<T extends RegisterThanksActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public final InnerUnbinder<T> bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegisterThanksActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * The button is not a field of the activity, so this reference is the only way for unbind to
     * reach it.
     */
    private View loginButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      target.messageTextView = finder.findRequiredViewAsType(source, R.id.registerThanksMessageTextView, "field 'messageTextView'", TextView.class);
      // Only the method is bound here, which is why the description names no field.
      View view = finder.findRequiredView(source, R.id.registerThanksLoginButton, "method 'loginClick'");
      loginButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.loginClick();
        }
      });
    }

    @Override
    public final void unbind() {
      // The target is read first so the field can be cleared through it after super.unbind.
      T target = this.target;
      super.unbind();
      target.messageTextView = null;
      loginButtonView.setOnClickListener(null);
      loginButtonView = null;
    }
  }
}
