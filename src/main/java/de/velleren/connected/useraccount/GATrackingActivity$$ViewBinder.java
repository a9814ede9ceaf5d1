/*
 * Binds the tracking screen's toggle button to GATrackingActivity.gaSwitch and routes its
 * debounced clicks to userNewsletterSwichClick. The constructor runs the base binding before its
 * own lookup, and unbind runs the base unbind, then clears the field and detaches the listener.
 */
package de.velleren.connected.useraccount;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class GATrackingActivity$$ViewBinder<T extends GATrackingActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>((GATrackingActivity) target, finder, source);
  }

  protected static class InnerUnbinder<T extends GATrackingActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // One lookup serves both the field and the click binding, so this view must be an
      // ImageButton or the cast below throws.
      view = finder.findRequiredView(source, R.id.appSettingsSwitch, "field 'gaSwitch' and method 'userNewsletterSwichClick'");
      target.gaSwitch = (ImageButton) view;
      switchView = view;

      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View view) {
          target.userNewsletterSwichClick();
        }
      });
    }

    /**
     * Kept apart from gaSwitch because unbind nulls that field before it removes the listener
     * through this reference.
     */
    private View switchView;

    @Override public final void unbind() {
      T target = this.target;

      super.unbind();

      target.gaSwitch = null;

      switchView.setOnClickListener(null);
      switchView = null;
    }
  }
}
