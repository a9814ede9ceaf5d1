/*
 * Binds the dongle screen's find-dongle text into the activity's connectFindDongle field. It
 * routes taps on that text to findDongleClick() and taps on the proceed button to
 * proceedButtonClick(). The constructor does the lookups after the base binding; unbind runs the
 * base unbind, clears the field and detaches both listeners.
 */
package de.velleren.connected.setup;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class ConnectToOBD2Activity$$ViewBinder<T extends ConnectToOBD2Activity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ConnectToOBD2Activity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    private View connectFindDongleView;
    private View proceedButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // One lookup serves both the field and the click listener, so the assigned view is the same
      // one that gets wired.
      view = finder.findRequiredView(source, R.id.connectFindDongle, "field 'connectFindDongle' and method 'findDongleClick'");
      // The cast throws ClassCastException if the view with this id in the layout is not a
      // TextView.
      target.connectFindDongle = (TextView) view;
      connectFindDongleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          target.findDongleClick();
        }
      });
      proceedButtonView = finder.findRequiredView(source, R.id.connectProceedButton, "method 'proceedButtonClick'");
      proceedButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          target.proceedButtonClick();
        }
      });
    }

    @Override public final void unbind() {
      // Read into a local before super.unbind(), so clearing the field below does not depend on
      // what the base unbind leaves in this.target.
      T target = this.target;

      super.unbind();

      target.connectFindDongle = null;
      connectFindDongleView.setOnClickListener(null);
      connectFindDongleView = null;
      proceedButtonView.setOnClickListener(null);
      proceedButtonView = null;
    }
  }
}
