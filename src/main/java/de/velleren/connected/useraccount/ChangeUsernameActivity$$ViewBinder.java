/*
 * Binds the change-username screen's views and click handler onto a ChangeUsernameActivity, and
 * clears them again on unbind. bind creates an InnerUnbinder whose constructor first lets the base
 * binder run, then looks up the edit field, the error label and the OK button from the source, and
 * wires a debounced click on the button to changeUsernameClick. unbind reverses this: the base
 * unbind runs first, then the fields are nulled and the listener is detached.
 */
package de.velleren.connected.useraccount;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class ChangeUsernameActivity$$ViewBinder<T extends ChangeUsernameActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>((ChangeUsernameActivity) target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChangeUsernameActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // Required lookups throw, naming the given field description, when the view is missing or
      // has another type.
      target.mChangeUsername = finder.findRequiredViewAsType(source, R.id.changeUsername, "field 'mChangeUsername'", EditText.class);
      target.changeUsernameError = finder.findRequiredViewAsType(source, R.id.changeUsernameError, "field 'changeUsernameError'", TextView.class);

      View view;
      view = finder.findRequiredView(source, R.id.changeUsernameOk, "method 'changeUsernameClick'");
      // The button is kept here so unbind can remove its listener, since the activity holds no
      // field for it.
      changeUsernameButton = view;

      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View view) {
          target.changeUsernameClick();
        }
      });
    }

    private View changeUsernameButton;

    @Override public final void unbind() {
      T target = this.target;

      super.unbind();

      target.mChangeUsername = null;
      target.changeUsernameError = null;

      changeUsernameButton.setOnClickListener(null);
      changeUsernameButton = null;
    }
  }
}
