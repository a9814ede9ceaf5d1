/*
 * Binds the activity's hint text, its two recycler lists and the toolbar confirm view once the
 * base binder has run, and routes debounced clicks on that toolbar view to confirmChosenData.
 * unbind clears the same fields and removes the click listener, so the activity holds no views
 * after the layout is gone.
 */
package de.velleren.connected.setup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

public class SemiAutomaticVehicleIdentificationActivity$$ViewBinder<T extends SemiAutomaticVehicleIdentificationActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public InnerUnbinder<T> bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SemiAutomaticVehicleIdentificationActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    private View toolbarOk;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.bottomHint = finder.findRequiredViewAsType(source, R.id.activity_semi_auto_car_ident_bottom_hint, "field 'bottomHint'", TextView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.activity_semi_auto_car_ident_recyclerview, "field 'recyclerView'", RecyclerView.class);
      target.recyclerViewAdac = finder.findRequiredViewAsType(source, R.id.activity_semi_auto_car_ident_recyclerview_adac, "field 'recyclerViewAdac'", RecyclerView.class);
      // The toolbar view is kept in this binder's own field as well, so unbind can still remove
      // its click listener after the target's field has been cleared.
      View view = finder.findRequiredView(source, R.id.toolbarRightIcon, "field 'toolbarOk' and method 'confirmChosenData'");
      target.toolbarOk = (ToolbarExtraView) view;
      toolbarOk = view;
      // Butterknife's debouncing listener drops rapid repeat clicks, so a quick double tap does
      // not call confirmChosenData twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.confirmChosenData();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;

      super.unbind();

      // The fields nulled here are exactly the ones set in the constructor.
      target.bottomHint = null;
      target.recyclerView = null;
      target.recyclerViewAdac = null;
      target.toolbarOk = null;

      toolbarOk.setOnClickListener(null);
      toolbarOk = null;
    }
  }
}
