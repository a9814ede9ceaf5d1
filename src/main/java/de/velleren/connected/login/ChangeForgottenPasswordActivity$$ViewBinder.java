/*
 * Binds the change-password screen's views to the activity's fields and its save click handler,
 * and clears them again later. bind creates an InnerUnbinder. Its constructor first lets the base
 * binder handle inherited views, then looks up each required view by id, casts it and stores it in
 * the target's field. unbind reverses this after the base unbind, so the activity keeps no view
 * references afterwards.
 */
package de.velleren.connected.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

public class ChangeForgottenPasswordActivity$$ViewBinder<T extends ChangeForgottenPasswordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public final Unbinder bind(final Finder finder, final T target, Object source) {
    return new ChangeForgottenPasswordActivity$$ViewBinder.InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChangeForgottenPasswordActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * The save button is the only view given a listener, so it is the only one kept here. unbind
     * needs it to detach that listener.
     */
    private View saveButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      View view;
      // findRequiredView throws if the layout lacks this id. The description string names the
      // field and the method for that error message.
      view = finder.findRequiredView(source, R.id.save_forgotten_password_button, "field 'saveButton' and method 'saveChangedPassword'");
      target.saveButton = (Button)view;
      saveButtonView = view;
      // The debouncing listener drops further clicks until the main thread has run again, so a
      // fast double tap calls saveChangedPassword only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clickedView) {
          target.saveChangedPassword();
        }
      });
      target.mPasswordEditText = finder.findRequiredViewAsType(source, R.id.changePasswordNew_forgotten, "field 'mPasswordEditText'", EditText.class);
      target.mPasswordRetypeEditText = finder.findRequiredViewAsType(source, R.id.changePasswordRepeat_forgotten, "field 'mPasswordRetypeEditText'", EditText.class);
      target.mPasswordStrengthTextView = finder.findRequiredViewAsType(source, R.id.passwordStrengthTextView_forgotten, "field 'mPasswordStrengthTextView'", TextView.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar_forgotten, "field 'mProgressBar'", ProgressBar.class);
      target.mErrorPasswordTextView = finder.findRequiredViewAsType(source, R.id.errorPasswordTextView, "field 'mErrorPasswordTextView'", TextView.class);
      target.mErrorPasswordRetypeTextView = finder.findRequiredViewAsType(source, R.id.errorPasswordRetypeTextView, "field 'mErrorPasswordRetypeTextView'", TextView.class);
      target.toolBarCheckOk = finder.findRequiredViewAsType(source, R.id.changePasswordOk, "field 'toolBarCheckOk'", ToolbarExtraView.class);
    }

    @Override
    public final void unbind() {
      // The target is read into a local before super.unbind runs, so the fields below can still be
      // cleared through this reference.
      T target = this.target;
      super.unbind();
      target.saveButton = null;
      target.mPasswordEditText = null;
      target.mPasswordRetypeEditText = null;
      target.mPasswordStrengthTextView = null;
      target.mProgressBar = null;
      target.mErrorPasswordTextView = null;
      target.mErrorPasswordRetypeTextView = null;
      target.toolBarCheckOk = null;

      // Detaching the listener stops a later click from calling into an activity whose views are
      // already cleared.
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;

    }
  }
}
