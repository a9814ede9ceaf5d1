/*
 * Connects the firmware update screen's decline and confirm buttons to the activity's decline()
 * and confirm() methods, on top of the base activity binding. bind returns an InnerUnbinder whose
 * constructor looks up both views and attaches debouncing click listeners. unbind runs the base
 * unbind first, then detaches both listeners and drops the view references.
 */
package de.velleren.connected.setup;

import android.view.KeyEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class AutoFirmwareUpdateActivity$$ViewBinder<T extends AutoFirmwareUpdateActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AutoFirmwareUpdateActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * These views are kept only so unbind can remove their listeners later; the activity has no
     * fields for them.
     */
    private View declineButton;
    private View confirmButton;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // A required lookup fails at bind time when the layout lacks the id, and the description
      // string names the binding in that error.
      declineButton = finder.findRequiredView(source, R.id.decline, "method 'decline'");
      declineButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          target.decline();
        }
      });
      confirmButton = finder.findRequiredView(source, R.id.confirm, "method 'confirm'");
      confirmButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          target.confirm();
        }
      });
    }

    @Override public final void unbind() {
      super.unbind();

      declineButton.setOnClickListener(null);
      declineButton = null;
      confirmButton.setOnClickListener(null);
      confirmButton = null;
    }
  }
}
