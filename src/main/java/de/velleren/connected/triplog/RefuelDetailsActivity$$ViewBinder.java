/*
 * Butter Knife view binder for RefuelDetailsActivity. The InnerUnbinder constructor lets the
 * BaseActivity binder run first, then looks up every required view of the refueling details layout
 * and assigns it to the matching activity field. The toolbar right icon also gets a debounced
 * click listener that calls edit. unbind runs the base unbind, then nulls each of these fields and
 * removes the click listener, so every view reference taken here is released.
 */
package de.velleren.connected.triplog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

public class RefuelDetailsActivity$$ViewBinder<T extends de.velleren.connected.triplog.RefuelDetailsActivity> extends de.velleren.connected.BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends de.velleren.connected.triplog.RefuelDetailsActivity> extends de.velleren.connected.BaseActivity$$ViewBinder.InnerUnbinder<T> {
    private View toolbarRightIconView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // The description string names both the field and the click method bound to this id, and it
      // is used when the required view cannot be found.
      view = finder.findRequiredView(source, R.id.toolbarRightIcon, "field 'mToolbarRightIcon' and method 'edit'");
      target.mToolbarRightIcon = (ToolbarExtraView) view;
      // Kept separately because unbind must still reach this view after the activity field has
      // been cleared.
      toolbarRightIconView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.edit();
        }
      });
      // Each findRequiredViewAsType looks up the id and casts the view to the given class, so a
      // view of another type fails here at bind time rather than later.
      target.mTextDate = finder.findRequiredViewAsType(source, R.id.textDate, "field 'mTextDate'", TextView.class);
      target.mTextMileage = finder.findRequiredViewAsType(source, R.id.textMileage, "field 'mTextMileage'", TextView.class);
      target.mTextLitres = finder.findRequiredViewAsType(source, R.id.textLitres, "field 'mTextLitres'", TextView.class);
      target.mTextCostPerLiter = finder.findRequiredViewAsType(source, R.id.textCostPerLiter, "field 'mTextCostPerLiter'", TextView.class);
      target.mTextCost = finder.findRequiredViewAsType(source, R.id.textCost, "field 'mTextCost'", TextView.class);
      target.mGasStationImageView = finder.findRequiredViewAsType(source, R.id.gasStationImageView, "field 'mGasStationImageView'", ImageView.class);
      target.mGasStationTextView = finder.findRequiredViewAsType(source, R.id.gasStationTextView, "field 'mGasStationTextView'", TextView.class);
      target.noteTitle = finder.findRequiredViewAsType(source, R.id.noteTitle, "field 'noteTitle'", TextView.class);
      target.fuelNote = finder.findRequiredViewAsType(source, R.id.noteView, "field 'fuelNote'", TextView.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;

      super.unbind();

      target.mToolbarRightIcon = null;
      target.mTextDate = null;
      target.mTextMileage = null;
      target.mTextLitres = null;
      target.mTextCostPerLiter = null;
      target.mTextCost = null;
      target.mGasStationImageView = null;
      target.mGasStationTextView = null;
      target.noteTitle = null;
      target.fuelNote = null;

      // The listener is cleared on the saved view, because target.mToolbarRightIcon is already
      // null at this point.
      toolbarRightIconView.setOnClickListener(null);
      toolbarRightIconView = null;

    }
  }
}
