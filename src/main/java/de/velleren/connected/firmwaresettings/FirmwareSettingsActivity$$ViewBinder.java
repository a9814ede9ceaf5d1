/*
 * Connects a FirmwareSettingsActivity to its inflated layout. The binder hands out an
 * InnerUnbinder whose constructor looks up six views into the activity's fields and hooks two
 * buttons to its click handlers. Its unbind() later clears those fields and listeners. The base
 * binder's own binding runs first, through the super constructor and super.unbind().
 */
package de.velleren.connected.firmwaresettings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class FirmwareSettingsActivity$$ViewBinder<T extends FirmwareSettingsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T object, Object source) {
    // Builds the same InnerUnbinder as createUnbinder, returned through the Unbinder interface.
    // All lookups happen eagerly in the constructor, so binding fails at once if a required view
    // is absent.
    return new FirmwareSettingsActivity$$ViewBinder.InnerUnbinder(object, finder, source);
  }

  public final BaseActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(Finder finder, T target, Object source) {
    return new FirmwareSettingsActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the two clickable views so unbind() can detach their listeners; the other views live
   * only in the target's fields.
   */
  protected static class InnerUnbinder<T extends FirmwareSettingsActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    private View buttonUpdateView;
    private View interruptedButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // Each required lookup throws when the id is missing or the view has the wrong type, and the
      // quoted text names the field in that error.
      target.progressBarFlashing = finder.findRequiredViewAsType(source, R.id.progressBarFlashingProcess, "field 'progressBarFlashing'", ProgressBar.class);
      target.firmwareVersionText = finder.findRequiredViewAsType(source, R.id.firmwareVersionText, "field 'firmwareVersionText'", TextView.class);
      target.startUpdateStageContainer = finder.findRequiredViewAsType(source, R.id.startUpdateStage, "field 'startUpdateStageContainer'", LinearLayout.class);
      target.downloadStageContainer = finder.findRequiredViewAsType(source, R.id.downloadStage, "field 'downloadStageContainer'", LinearLayout.class);
      target.updateStageContainer = finder.findRequiredViewAsType(source, R.id.updateStage, "field 'updateStageContainer'", LinearLayout.class);
      target.interruptedStageContainer = finder.findRequiredViewAsType(source, R.id.interruptedStage, "field 'interruptedStageContainer'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.buttonUpdate, "method 'buttonUpdateClick'");
      buttonUpdateView = view;
      // The debouncing listener drops clicks that arrive before it re-enables itself, so a fast
      // double tap calls buttonUpdateClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.buttonUpdateClick();
        }
      });
      view = finder.findRequiredView(source, R.id.interruptedButton, "method 'buttonInterruptedClick'");
      interruptedButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.buttonInterruptedClick();
        }
      });
    }

    @Override
    public void unbind() {
      FirmwareSettingsActivity target = this.target;

      super.unbind();

      target.progressBarFlashing = null;
      target.firmwareVersionText = null;
      target.startUpdateStageContainer = null;
      target.downloadStageContainer = null;
      target.updateStageContainer = null;
      target.interruptedStageContainer = null;

      // Listeners are removed before the references are dropped, because the anonymous listeners
      // capture the activity and the views would otherwise keep holding them.
      buttonUpdateView.setOnClickListener(null);
      buttonUpdateView = null;
      interruptedButtonView.setOnClickListener(null);
      interruptedButtonView = null;
    }
  }
}
