/*
 * Wires a ServiceTypeHolder to its icon, name and delete views. The constructor finds the views
 * through the Finder, assigns the two display fields, and hooks a debounced click on the delete
 * image that calls clickDelete. unbind reverses this once; a repeat call throws.
 */
package de.velleren.connected.reminders.edit.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class ServiceTypeHolder$$ViewBinder<T extends ServiceTypeHolder> implements ViewBinder<T> {
  @Override public final Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ServiceTypeHolder> implements Unbinder {
    private T target;

    /**
     * The only view with a listener, so the only one the unbinder must keep for detaching.
     */
    private View deleteView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Bound by type with no listener, so unbind only needs to null the target fields.
      target.imageIcon = finder.findRequiredViewAsType(source, R.id.imageIcon, "field 'imageIcon'", ImageView.class);
      target.textName = finder.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
      // The delete image has no holder field; it is looked up only to attach the click handler.
      view = finder.findRequiredView(source, R.id.imageDelete, "method 'clickDelete'");
      deleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.clickDelete();
        }
      });
    }

    @Override public final void unbind() {
      T target = this.target;
      // The target is nulled at the end, so a second unbind call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.imageIcon = null;
      target.textName = null;

      deleteView.setOnClickListener(null);
      deleteView = null;

      this.target = null;
    }
  }
}
