/*
 * Attaches MyVehicleActivity's menu icon, list, add buttons and pull-to-refresh layout to its
 * fields, routes the add button's click to floatingButtonClicked, and undoes both in unbind. The
 * base binder handles BaseActivity's own views first through the super calls.
 */
package de.velleren.connected.mycar.overview;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public final class MyVehicleActivity$$ViewBinder extends BaseActivity$$ViewBinder<MyVehicleActivity> {
  @Override
  public InnerUnbinder bind(Finder finder, MyVehicleActivity target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  static final class InnerUnbinder extends BaseActivity$$ViewBinder.InnerUnbinder<MyVehicleActivity> {
    /**
     * Kept separately from the target's field so unbind can still remove the click listener after
     * that field is nulled.
     */
    private View carHealthAddRoot;

    InnerUnbinder(MyVehicleActivity target, Finder finder, Object source) {
      super(target, finder, source);

      target.menuMyCarImageView = finder.findRequiredViewAsType(source, R.id.menuMyCarImageView,
          "field 'menuMyCarImageView'", ImageView.class);
      target.myCarRecyclerview = finder.findRequiredViewAsType(source, R.id.myCarRecyclerView,
          "field 'myCarRecyclerview'", RecyclerView.class);
      target.addServiceView = finder.findRequiredViewAsType(source, R.id.carHealthAddService,
          "field 'addServiceView'", Button.class);
      // Looked up untyped because the same view also receives a listener; the cast to ImageView
      // throws if the layout holds another view type.
      View view = finder.findRequiredView(source, R.id.carHealthAdd,
          "field 'carHealthAddView' and method 'floatingButtonClicked'");
      target.carHealthAddView = (ImageView) view;
      carHealthAddRoot = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.floatingButtonClicked();
        }
      });
      target.pullToSync = finder.findRequiredViewAsType(source, R.id.pullToSync,
          "field 'pullToSync'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      // Captured before super.unbind() so the fields below can still be cleared even if the base
      // class drops its target reference.
      MyVehicleActivity target = this.target;

      super.unbind();
      target.menuMyCarImageView = null;
      target.myCarRecyclerview = null;
      target.addServiceView = null;
      target.carHealthAddView = null;
      target.pullToSync = null;

      carHealthAddRoot.setOnClickListener(null);
      carHealthAddRoot = null;
    }
  }
}
