/*
 * Connects a ServerListAdapter.ViewHolder to its row layout. bind creates an InnerUnbinder, which
 * finds the checkbox and text view by id and stores them in the holder, and whose unbind sets both
 * fields back to null.
 */
package de.velleren.connected.utils.server_selection;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class ServerListAdapter$ViewHolder$$ViewBinder<T extends ServerListAdapter.ViewHolder>implements ViewBinder<T>{

    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>((ServerListAdapter.ViewHolder) target, finder, source);
    }

    protected static class InnerUnbinder<T extends ServerListAdapter.ViewHolder> implements Unbinder {

        private T holder;

        protected InnerUnbinder(ServerListAdapter.ViewHolder target, Finder finder, Object source) {
      holder = (T) target;

      // Base views
      target.checkBox = finder.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
      target.textView = finder.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    }

    @Override
    public final void unbind() {
      T target = holder;

      // A null holder means the bindings were already cleared, so a repeated unbind throws instead
      // of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Base views
      target.checkBox = null;
      target.textView = null;

            holder = null;
    }
  }

}
