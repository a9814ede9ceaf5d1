/*
 * Binds the reminder edit screen's list and toolbar confirm icon onto the activity's fields and
 * wires a debounced click on the icon to the activity's save handler. The constructor does every
 * lookup after the base binder's own binding. Unbind reverses this. It calls the base unbind
 * first, then clears both fields and removes the click listener.
 */
package de.velleren.connected.reminders.edit;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

public class ReminderEditActivity$$ViewBinder<T extends ReminderEditActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ReminderEditActivity>
      extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    private View viewToolbarRightIcon;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.recyclerReminder =
          finder.findRequiredViewAsType(source, R.id.recycleReminder, "field 'recyclerReminder'", RecyclerView.class);
      // One view serves as both the confirm field and the click target. It is also kept in
      // viewToolbarRightIcon so that unbind can detach its listener after the activity's field has
      // been cleared.
      View view = finder.findRequiredView(source, R.id.toolbarRightIcon, "field 'confirmView' and method 'saveClick'");
      target.confirmView = (ToolbarExtraView) view;
      viewToolbarRightIcon = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v) {
          target.saveClick();
        }
      });
    }

    @Override
    public final void unbind() {
      // The target is read into a local before super.unbind() runs, and the fields are cleared
      // through that local.
      T target = this.target;

      super.unbind();

      target.recyclerReminder = null;
      target.confirmView = null;

      viewToolbarRightIcon.setOnClickListener(null);
      viewToolbarRightIcon = null;
    }
  }
}
