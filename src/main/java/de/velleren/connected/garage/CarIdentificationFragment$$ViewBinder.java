/*
 * Connects CarIdentificationFragment's recycler view and missing-car text to the inflated layout.
 * It also attaches a click listener to the text that calls the fragment's showMissingCarDialog.
 * The returned Unbinder undoes both the field assignments and the listener.
 */
package de.velleren.connected.garage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class CarIdentificationFragment$$ViewBinder<T extends CarIdentificationFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CarIdentificationFragment> implements Unbinder {
    private T target;

    /**
     * Kept apart from the target field so that unbind can still remove the click listener after
     * target.textMissingCar has been nulled.
     */
    private View viewTextMissingCar;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.recyclerView = finder.findRequiredViewAsType(source, R.id.addCarRecyclerView, "field 'recyclerView'", RecyclerView.class);
      viewTextMissingCar = finder.findRequiredView(source, R.id.textMissingCar, "field 'textMissingCar' and method 'showMissingCarDialog'");
      target.textMissingCar = (TextView) viewTextMissingCar;
      // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
      // opens one dialog rather than two.
      viewTextMissingCar.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
            View clickedView) {
          target.showMissingCarDialog(clickedView);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.recyclerView = null;
      target.textMissingCar = null;

      // Removing the listener releases the anonymous class that captured target, so the view no
      // longer points back at the fragment.
      viewTextMissingCar.setOnClickListener(null);
      viewTextMissingCar = null;

      this.target = null;
    }
  }
}
