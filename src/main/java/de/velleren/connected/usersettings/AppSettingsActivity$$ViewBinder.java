/*
 * Binds the app settings screen's views into the activity's fields and connects four clickable
 * views to its click handlers, on top of the base screen's bindings. bind creates an
 * InnerUnbinder, and its constructor looks up each view by id and assigns it to the target. For
 * each clickable view it keeps a reference so that unbind can detach the listener later. unbind
 * runs the base unbind, then clears the target's view fields and these listeners. It dereferences
 * the stored views, so it needs a constructor that completed.
 */
package de.velleren.connected.usersettings;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class AppSettingsActivity$$ViewBinder<T extends AppSettingsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public final Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the four click views for unbind. The privacy and tracking views have no field on the
   * target, so these fields are the only references to them.
   */
  protected static class InnerUnbinder<T extends AppSettingsActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    private View systemCheckView;

    private View firmwareUpdateView;

    private View privacyByDesignView;

    private View gaTrackingView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // A required lookup fails when the layout lacks the id, and the description text names both
      // the field and the handler in the failure message.
      view = finder.findRequiredView(source, R.id.appSettingsSystemCheck, "field 'appSettingsSystemCheck' and method 'systemCheckClick'");
      target.appSettingsSystemCheck = (TextView) view;
      systemCheckView = view;
      // The anonymous listener captures target, so the view keeps the activity reachable until
      // unbind sets the listener to null. Rapid repeat clicks are dropped before they reach the
      // handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View clicked) {
          target.systemCheckClick();
        }
      });
      view = finder.findRequiredView(source, R.id.appSettingsFirmwareUpdate, "field 'appSettingsFirmwareUpdate' and method 'firmwareUpdateClick'");
      target.appSettingsFirmwareUpdate = (LinearLayout) view;
      firmwareUpdateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View clicked) {
          target.firmwareUpdateClick();
        }
      });
      // These lookups only bind fields and check the type; no listener is attached, so unbind has
      // nothing to detach for them.
      target.appSettingsFirmwareUpdateDesc = finder.findRequiredViewAsType(source, R.id.appSettingsFirmwareUpdateDesc, "field 'appSettingsFirmwareUpdateDesc'", TextView.class);
      target.wsSpinner = finder.findRequiredViewAsType(source, R.id.spinner, "field 'wsSpinner'", Spinner.class);
      target.versionTextView = finder.findRequiredViewAsType(source, R.id.versionTextView, "field 'versionTextView'", TextView.class);
      target.appSettingsWebServiceSelection = finder.findRequiredViewAsType(source, R.id.appSettingsWebServiceSelection, "field 'appSettingsWebServiceSelection'", LinearLayout.class);
      // This binding only attaches a handler; the view is kept here and not on the target.
      view = finder.findRequiredView(source, R.id.appSettingsPrivacyByDesign, "method 'privacyByDesignClick'");
      privacyByDesignView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View clicked) {
          target.privacyByDesignClick();
        }
      });
      view = finder.findRequiredView(source, R.id.gatrackingView, "method 'gaTrackingViewClick'");
      gaTrackingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View clicked) {
          target.gaTrackingViewClick();
        }
      });
    }

    @Override public final void unbind() {
      // Read before the base unbind runs, so the local copy stays usable whatever that call does
      // to the shared field.
      final T target = this.target;

      super.unbind();

      target.appSettingsSystemCheck = null;
      target.appSettingsFirmwareUpdate = null;
      target.appSettingsFirmwareUpdateDesc = null;
      target.wsSpinner = null;
      target.versionTextView = null;
      target.appSettingsWebServiceSelection = null;

      // Removing each listener drops the view's reference to the captured activity. Nulling the
      // field then drops this binder's reference to the view.
      systemCheckView.setOnClickListener(null);
      systemCheckView = null;
      firmwareUpdateView.setOnClickListener(null);
      firmwareUpdateView = null;
      privacyByDesignView.setOnClickListener(null);
      privacyByDesignView = null;
      gaTrackingView.setOnClickListener(null);
      gaTrackingView = null;
    }
  }
}
