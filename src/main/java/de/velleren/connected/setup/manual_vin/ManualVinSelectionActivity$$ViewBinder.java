/*
 * Binds ManualVinSelectionActivity's views with Butter Knife. bind returns an InnerUnbinder whose
 * constructor first lets the base binder attach inherited views, then finds the garage recycler
 * and the add-car image in the source. It also routes debounced clicks on the add-car view to
 * addCarClick. unbind undoes this by nulling the target's view fields and detaching the click
 * listener.
 */
package de.velleren.connected.setup.manual_vin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

@SuppressWarnings("unchecked") public class ManualVinSelectionActivity$$ViewBinder<T extends ManualVinSelectionActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    return new ManualVinSelectionActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ManualVinSelectionActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * This separate reference lets unbind detach the listener even though target.addCar is nulled
     * just before.
     */
    private View garageAddCarView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.garageCarsRecycler = finder.findRequiredViewAsType(source, R.id.garageCarsRecycler, "field 'garageCarsRecycler'", RecyclerView.class);
      View view;
      // findRequiredView fails when the id is missing from the layout; the description string
      // names the field and method in that error.
      view = finder.findRequiredView(source, R.id.garageAddCar, "field 'addCar' and method 'addCarClick'");
      target.addCar = (ImageView) view;
      garageAddCarView = view;
      // The debouncing listener ignores further clicks until the current one has been handled, so
      // a quick double tap cannot start the entry screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public final void doClick(View v) {
          target.addCarClick(v);
        }
      });
    }

    @Override public final void unbind() {
      T target = this.target;
      super.unbind();

      target.garageCarsRecycler = null;
      target.addCar = null;

      // The listener is removed from the stored view so it no longer references the target after
      // unbinding.
      garageAddCarView.setOnClickListener(null);
      garageAddCarView = null;
    }
  }
}
