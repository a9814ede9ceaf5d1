/*
 * Looks up the price and liter views of a RefuelViewHolder by id and clears them again. bind
 * returns an InnerUnbinder that assigns both fields in its constructor; unbind nulls them and its
 * own target, and throws IllegalStateException on a second call.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class RefuelViewHolder$$ViewBinder<T extends RefuelViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RefuelViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing id or wrong view type makes this lookup fail, naming the field in the error.
      target.priceTextView = finder.findRequiredViewAsType(source, R.id.priceTextView, "field 'priceTextView'", TextView.class);
      target.literTextView = finder.findRequiredViewAsType(source, R.id.literTextView, "field 'literTextView'", TextView.class);
    }

    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.priceTextView = null;
      target.literTextView = null;

      this.target = null;
    }
  }
}
