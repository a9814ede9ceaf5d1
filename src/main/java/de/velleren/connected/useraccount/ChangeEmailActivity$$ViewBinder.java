/*
 * Layers on the BaseActivity binding: the base InnerUnbinder binds its views first, then this one
 * adds its own fields and the debounced OK click. unbind undoes the base part, then its own.
 */
package de.velleren.connected.useraccount;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

/**
 * Binds the e-mail field, its error text and the OK button's click handler.
 */
public class ChangeEmailActivity$$ViewBinder<T extends ChangeEmailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public final InnerUnbinder<T> bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChangeEmailActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    private View okView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // The base bindings are made first; the lookups below use the same finder and source.
      super(target, finder, source);
      target.mChangeEmail = finder.findRequiredViewAsType(source, R.id.changeEmail, "field 'mChangeEmail'", EditText.class);
      target.changeEmailError = finder.findRequiredViewAsType(source, R.id.changeEmailError, "field 'changeEmailError'", TextView.class);
      View view = finder.findRequiredView(source, R.id.changeEmailOk, "method 'changeEmailClick'");
      okView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.changeEmailClick();
        }
      });
    }

    @Override
    public final void unbind() {
      // The target is read before super.unbind(), so the fields below are cleared through this
      // local whatever the base unbinder does with its own reference.
      T target = this.target;
      super.unbind();
      target.mChangeEmail = null;
      target.changeEmailError = null;
      // okView is the only reference to the OK button; removing its listener drops that listener's
      // hold on the activity.
      okView.setOnClickListener(null);
      okView = null;
    }
  }
}
