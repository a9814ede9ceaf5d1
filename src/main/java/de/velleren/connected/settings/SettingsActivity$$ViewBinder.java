/*
 * Binds the settings screen's views to a SettingsActivity and wires their clicks. bind() builds an
 * unbinder whose constructor looks up each required view, stores most of them in the activity's
 * fields, and attaches a debouncing listener that calls the matching click method. The unbinder
 * keeps its own reference to every clickable view, because the breakdown service and help views
 * have no activity field. unbind() later clears the activity fields and detaches all ten listeners
 * through those references. The base binder handles the shared base activity's views first.
 */
package de.velleren.connected.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity>
    extends BaseActivity$$ViewBinder<T> {
  /**
   * Returns the unbinder the caller keeps. All lookups and listener wiring happen in its
   * constructor, so binding fails at once if any required view is missing from the source.
   */
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SettingsActivity>
      extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Clickable views held so that unbind can detach their listeners. The last two have no
     * matching field on the activity.
     */
    private View accountViewRef;
    private View garageViewRef;
    private View settingsViewRef;
    private View addOnShopViewRef;
    private View diaxAppRef;
    private View accidentHelpRef;
    private View workshopsViewRef;
    private View gasStationViewRef;
    private View breakdownServiceViewRef;
    private View helpViewRef;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // The base binder binds its own views before the ones below.
      super(target, finder, source);

      target.menuMoreImageView = finder.findRequiredViewAsType(source, R.id.menuMoreImageView, "field 'menuMoreImageView'", ImageView.class);
      // One local is reused for each view that is looked up together with a click method.
      View view;
      view = finder.findRequiredView(source, R.id.accountView, "field 'accountView' and method 'accountViewClick'");
      target.accountView = (TextView) view;
      accountViewRef = view;
      // The debouncing listener ignores further clicks until the current one has been handled, so
      // a quick double tap does not run the click method twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          target.accountViewClick();
        }
      });
      view = finder.findRequiredView(source, R.id.garageView, "field 'garageView' and method 'garageViewClick'");
      target.garageView = (TextView) view;
      garageViewRef = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          target.garageViewClick();
        }
      });
      view = finder.findRequiredView(source, R.id.settingsView, "field 'settingsView' and method 'settingsViewClick'");
      target.settingsView = (TextView) view;
      settingsViewRef = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          target.settingsViewClick();
        }
      });
      view = finder.findRequiredView(source, R.id.addOnShopView, "field 'addOnShopView' and method 'addOnShopViewClick'");
      target.addOnShopView = (TextView) view;
      addOnShopViewRef = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          target.addOnShopViewClick();
        }
      });
      view = finder.findRequiredView(source, R.id.diaXApp, "field 'diaxApp' and method 'diaxAppClick'");
      target.diaxApp = (TextView) view;
      diaxAppRef = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          // Only this handler passes the clicked view on, to match the diaxAppClick(View)
          // signature.
          target.diaxAppClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.accidentHelp, "field 'accidentHelp' and method 'accidentHelpClick'");
      target.accidentHelp = (TextView) view;
      accidentHelpRef = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          target.accidentHelpClick();
        }
      });
      // Bound as a field only, with no click handler.
      target.settingsHeaderSearchView = finder.findRequiredViewAsType(source, R.id.settingsHeaderSearchView, "field 'settingsHeaderSearchView'", TextView.class);
      view = finder.findRequiredView(source, R.id.workshopsView, "field 'workshopsView' and method 'workshopsClick'");
      target.workshopsView = (TextView) view;
      workshopsViewRef = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          target.workshopsClick();
        }
      });
      view = finder.findRequiredView(source, R.id.gasStationView, "field 'gasStationView' and method 'gasStationClick'");
      target.gasStationView = (TextView) view;
      gasStationViewRef = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          target.gasStationClick();
        }
      });
      // Looked up only for its click handler. The activity has no field for this view, so the
      // unbinder holds the only reference.
      view = finder.findRequiredView(source, R.id.breakdownServiceView, "method 'breakdownServiceClick'");
      breakdownServiceViewRef = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          target.breakdownServiceClick();
        }
      });
      view = finder.findRequiredView(source, R.id.helpView, "method 'helpViewClick'");
      helpViewRef = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          target.helpViewClick();
        }
      });
    }

    @Override public final void unbind() {
      // Read into a local before the base unbind runs, and used for all the field clearing below.
      final T target = this.target;

      super.unbind();

      // Drops the activity's references to the bound views.
      target.menuMoreImageView = null;

      target.accountView = null;
      target.garageView = null;
      target.settingsView = null;
      target.addOnShopView = null;
      target.diaxApp = null;
      target.accidentHelp = null;
      target.settingsHeaderSearchView = null;
      target.workshopsView = null;
      target.gasStationView = null;

      // Listeners are detached through the unbinder's own references, which also cover the
      // breakdown service and help views.
      accountViewRef.setOnClickListener(null);
      accountViewRef = null;
      garageViewRef.setOnClickListener(null);
      garageViewRef = null;
      settingsViewRef.setOnClickListener(null);
      settingsViewRef = null;
      addOnShopViewRef.setOnClickListener(null);
      addOnShopViewRef = null;
      diaxAppRef.setOnClickListener(null);
      diaxAppRef = null;
      accidentHelpRef.setOnClickListener(null);
      accidentHelpRef = null;
      workshopsViewRef.setOnClickListener(null);
      workshopsViewRef = null;
      gasStationViewRef.setOnClickListener(null);
      gasStationViewRef = null;
      breakdownServiceViewRef.setOnClickListener(null);
      breakdownServiceViewRef = null;
      helpViewRef.setOnClickListener(null);
      helpViewRef = null;
    }
  }
}
