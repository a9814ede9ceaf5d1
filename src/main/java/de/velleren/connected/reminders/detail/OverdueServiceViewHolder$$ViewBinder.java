/*
 * Binds the two views of an overdue service row. bind returns an unbinder whose constructor looks
 * up the text and image views by id in the source and assigns them to the holder's fields, failing
 * if either is missing. unbind clears both fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package de.velleren.connected.reminders.detail;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class OverdueServiceViewHolder$$ViewBinder<T extends OverdueServiceViewHolder> implements ViewBinder<T> {

    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }
  protected static class InnerUnbinder<T extends OverdueServiceViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.overdueTextView = finder.findRequiredViewAsType(source, R.id.overdueText, "field 'overdueTextView'", TextView.class);
      target.overdueImageView = finder.findRequiredViewAsType(source, R.id.overdueImage, "field 'overdueImageView'", ImageView.class);
    }

    @Override
    public final void unbind() {
      final T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      target.overdueTextView = null;
      target.overdueImageView = null;

      this.target = null;
    }
  }
}
