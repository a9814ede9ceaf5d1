/*
 * Connects a CarParamsOverviewAdapter.ViewHolder to its two text views and releases them again.
 * bind builds an InnerUnbinder, whose constructor finds both views by id in source and assigns
 * them to the holder. unbind sets both fields and the stored holder to null, so calling unbind a
 * second time throws IllegalStateException.
 */
package de.velleren.connected.garage;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class CarParamsOverviewAdapter$ViewHolder$$ViewBinder<T extends CarParamsOverviewAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new CarParamsOverviewAdapter$ViewHolder$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CarParamsOverviewAdapter.ViewHolder> implements Unbinder {
    private T holder;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.holder = target;

      target.description = finder.findRequiredViewAsType(source, R.id.carIdentDescription, "field 'description'", TextView.class);
      target.userInput = finder.findRequiredViewAsType(source, R.id.carIdentUserData, "field 'userInput'", TextView.class);
    }

    @Override
    public final void unbind() {
      T holder = this.holder;
      if (holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      holder.description = null;
      holder.userInput = null;

      // Clearing the stored holder marks the bindings as released, which is what the null check
      // above tests.
      this.holder = null;
    }
  }
}
