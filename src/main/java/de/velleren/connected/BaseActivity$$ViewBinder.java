/*
 * Connects a BaseActivity to its layout: bind creates an InnerUnbinder whose constructor looks up
 * each id in the given source through the Finder, writes the toolbar, debug menu layout and two
 * buttons into the activity's fields, and attaches click listeners that forward to the activity's
 * handler methods. Every lookup is optional, so an id missing from the layout leaves its field
 * null and gets no listener. The InnerUnbinder keeps the views it attached listeners to, and
 * unbind must be called once to detach them and clear the activity's fields.
 */
package de.velleren.connected;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All lookups happen now, in the constructor; the caller must keep the returned Unbinder to
    // undo them later.
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends BaseActivity> implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to refuse a second call.
     */
    protected T target;

    /**
     * Each of these holds a view only when its id was found and a listener was set, so unbind
     * knows which listeners to remove; absent ids leave the field null.
     */
    private View diaxDemoView;

    private View diaxDemoSpeedView;

    private View menuDashboardView;

    private View menuMyCarView;

    private View menuMyTripsView;

    private View menuMoreView;

    private View scalpelButtonView;

    private View dashButtonView;

    private View logsButtonView;

    private View showMenuView;

    private View backupPrefsView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Returns null when the id is absent from the layout; the quoted description names the field
      // in the error raised when the view exists but is not of the given type.
      target.toolbar = finder.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.layoutDebugMenu = finder.findOptionalViewAsType(source, R.id.layoutDebugMenu, "field 'layoutDebugMenu'", LinearLayout.class);
      View view;
      view = finder.findOptionalView(source, R.id.diax_demo);
      // A plain cast: null passes through unchanged when the view is missing, but a view of
      // another type throws ClassCastException here.
      target.btnDiaxDemo = (Button) view;
      if (view != null) {
        diaxDemoView = view;
        // DebouncingOnClickListener drops repeat clicks arriving in quick succession, so a double
        // tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.clickDiax();
          }
        });
      }
      view = finder.findOptionalView(source, R.id.diax_demo_speed);
      target.btnDiaxDemoSpeed = (Button) view;
      if (view != null) {
        diaxDemoSpeedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.clickDiaxDemoSpeed();
          }
        });
      }
      // From here on the views are only wired to click handlers; the activity has no field for
      // them.
      view = finder.findOptionalView(source, R.id.menuDashboardImageView);
      if (view != null) {
        menuDashboardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.menuDashboardClick();
          }
        });
      }
      view = finder.findOptionalView(source, R.id.menuMyCarImageView);
      if (view != null) {
        menuMyCarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.menuMyCarClick();
          }
        });
      }
      view = finder.findOptionalView(source, R.id.menuMyTripsImageView);
      if (view != null) {
        menuMyTripsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.menuMyTripsClick();
          }
        });
      }
      view = finder.findOptionalView(source, R.id.menuMoreImageView);
      if (view != null) {
        menuMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.menuMoreClick();
          }
        });
      }
      view = finder.findOptionalView(source, R.id.scalpel_button);
      if (view != null) {
        scalpelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.scalpel();
          }
        });
      }
      view = finder.findOptionalView(source, R.id.dash_button);
      if (view != null) {
        dashButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.click_dash();
          }
        });
      }
      view = finder.findOptionalView(source, R.id.logs_button);
      if (view != null) {
        logsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.clickLogs();
          }
        });
      }
      view = finder.findOptionalView(source, R.id.show_menu);
      if (view != null) {
        showMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.clickShowMenu();
          }
        });
      }
      view = finder.findOptionalView(source, R.id.backup_prefs);
      if (view != null) {
        backupPrefsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.clickBackupPrefs();
          }
        });
      }
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice fails here rather than touching the cleared state.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the activity's view fields means it no longer keeps the bound views reachable.
      target.toolbar = null;
      target.layoutDebugMenu = null;
      target.btnDiaxDemo = null;
      target.btnDiaxDemoSpeed = null;

      // Each listener is an anonymous class holding the target, so it is removed from the view
      // before the reference to the view is dropped.
      if (diaxDemoView != null) {
        diaxDemoView.setOnClickListener(null);
        diaxDemoView = null;
      }
      if (diaxDemoSpeedView != null) {
        diaxDemoSpeedView.setOnClickListener(null);
        diaxDemoSpeedView = null;
      }
      if (menuDashboardView != null) {
        menuDashboardView.setOnClickListener(null);
        menuDashboardView = null;
      }
      if (menuMyCarView != null) {
        menuMyCarView.setOnClickListener(null);
        menuMyCarView = null;
      }
      if (menuMyTripsView != null) {
        menuMyTripsView.setOnClickListener(null);
        menuMyTripsView = null;
      }
      if (menuMoreView != null) {
        menuMoreView.setOnClickListener(null);
        menuMoreView = null;
      }
      if (scalpelButtonView != null) {
        scalpelButtonView.setOnClickListener(null);
        scalpelButtonView = null;
      }
      if (dashButtonView != null) {
        dashButtonView.setOnClickListener(null);
        dashButtonView = null;
      }
      if (logsButtonView != null) {
        logsButtonView.setOnClickListener(null);
        logsButtonView = null;
      }
      if (showMenuView != null) {
        showMenuView.setOnClickListener(null);
        showMenuView = null;
      }
      if (backupPrefsView != null) {
        backupPrefsView.setOnClickListener(null);
        backupPrefsView = null;
      }

      // Set last, after all fields and listeners are cleared, so it marks the binding as fully
      // undone.
      this.target = null;
    }
  }
}
