/*
 * Butter Knife view binder for MapActivity. bind creates an InnerUnbinder whose constructor first
 * lets the BaseActivity binder bind its views. It then looks up the required imageCancel view,
 * stores it in the activity field and routes debounced clicks to imageCancelClick. unbind reverses
 * this after the base unbind, clearing the field and the click listener so neither the activity
 * nor the view is still referenced from here.
 */
package de.velleren.connected.triplog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class MapActivity$$ViewBinder<T extends de.velleren.connected.triplog.MapActivity> extends de.velleren.connected.BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends de.velleren.connected.triplog.MapActivity> extends de.velleren.connected.BaseActivity$$ViewBinder.InnerUnbinder<T> {
    private View imageCancelView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      view = finder.findRequiredView(source, R.id.imageCancel, "field 'imageCancel' and method 'imageCancelClick'");
      target.imageCancel = (ImageView) view;
      // Kept here so that unbind can remove the listener after the activity field has been nulled.
      imageCancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.imageCancelClick();
        }
      });
    }

    @Override
    public final void unbind() {
      T target = this.target;

      super.unbind();

      target.imageCancel = null;

      imageCancelView.setOnClickListener(null);
      imageCancelView = null;

    }
  }
}
