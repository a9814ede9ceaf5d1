/*
 * Connects the trip destination screen's layout to TripDestinationActivity. The InnerUnbinder
 * constructor looks up each required view, stores it in the activity's fields, and routes focus
 * changes on the two mileage fields to startMileageFocus/endMileageFocus and clicks on the
 * toolbar's right icon to toolbarOkClick. The superclass's views are bound first. unbind() clears
 * the activity fields and detaches the three listeners, so the activity keeps no view references
 * once its views go away.
 */
package de.velleren.connected.triplog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

/**
 * All of the binding happens in the InnerUnbinder constructor, so the returned Unbinder is the
 * only handle for undoing it later.
 */
public class TripDestinationActivity$$ViewBinder<T extends TripDestinationActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Extends the base unbinder, so the superclass's views are bound first and released in unbind()
   * before this class's own fields are cleared.
   */
  protected static class InnerUnbinder<T extends TripDestinationActivity>  extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * The three views that carry listeners are kept here as well, so unbind() can detach the
     * listeners even after the activity fields are set to null.
     */
    private View startMileageView;

    private View endMileageView;

    private View toolbarOkView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // In Butter Knife, a required lookup fails when the id is absent from the source; the quoted
      // description names the field in that error message.
      target.changeStartDestinationView = finder.findRequiredViewAsType(source, R.id.changeStartDestination, "field 'changeStartDestinationView'", EditText.class);
      // One lookup serves both the field and the focus listener, so the view is fetched untyped
      // and then cast to EditText.
      startMileageView = finder.findRequiredView(source, R.id.changeStartMileage, "field 'changeStartMileageView' and method 'startMileageFocus'");
      target.changeStartMileageView = (EditText) startMileageView;
      startMileageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View focusedView, boolean hasFocus) {
          target.startMileageFocus(hasFocus);
        }
      });
      target.currentStartAddressView = finder.findRequiredViewAsType(source, R.id.changeStartDestinationCurrentAddress, "field 'currentStartAddressView'", TextView.class);
      target.currentStartMileageView = finder.findRequiredViewAsType(source, R.id.changeStartDestinationCurrentMileage, "field 'currentStartMileageView'", TextView.class);
      target.changeStartMileageError = finder.findRequiredViewAsType(source, R.id.changeStartMileageError, "field 'changeStartMileageError'", TextView.class);
      target.changeEndDestinationView = finder.findRequiredViewAsType(source, R.id.changeEndDestination, "field 'changeEndDestinationView'", EditText.class);
      endMileageView = finder.findRequiredView(source, R.id.changeEndMileage, "field 'changeEndMileageView' and method 'endMileageFocus'");
      target.changeEndMileageView = (EditText) endMileageView;
      endMileageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View focusedView, boolean hasFocus) {
          target.endMileageFocus(hasFocus);
        }
      });
      target.currentEndAddressView = finder.findRequiredViewAsType(source, R.id.changeEndDestinationCurrentAddress, "field 'currentEndAddressView'", TextView.class);
      target.currentEndMileageView = finder.findRequiredViewAsType(source, R.id.changeEndDestinationCurrentMileage, "field 'currentEndMileageView'", TextView.class);
      target.changeEndMileageError = finder.findRequiredViewAsType(source, R.id.changeEndMileageError, "field 'changeEndMileageError'", TextView.class);
      target.mileageLayout = finder.findRequiredViewAsType(source, R.id.mileageLayout, "field 'mileageLayout'", FrameLayout.class);
      target.mileageTextView = finder.findRequiredViewAsType(source, R.id.mileageTextView, "field 'mileageTextView'", TextView.class);
      toolbarOkView = finder.findRequiredView(source, R.id.toolbarRightIcon, "method 'toolbarOkClick'");
      // Butter Knife's debouncing listener ignores clicks that come in quick succession, so a
      // double tap on OK runs toolbarOkClick once.
      toolbarOkView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.toolbarOkClick();
        }
      });
    }

    @Override
    public final void unbind() {
      // The target is copied to a local before super.unbind(), so the field-clearing below does
      // not depend on what the superclass does with this.target.
      T target = this.target;

      super.unbind();

      target.changeStartDestinationView = null;
      target.changeStartMileageView = null;
      target.currentStartAddressView = null;
      target.currentStartMileageView = null;
      target.changeStartMileageError = null;
      target.changeEndDestinationView = null;
      target.changeEndMileageView = null;
      target.currentEndAddressView = null;
      target.currentEndMileageView = null;
      target.changeEndMileageError = null;
      target.mileageLayout = null;
      target.mileageTextView = null;

      // The listeners are removed before the references are dropped; otherwise the views would
      // keep holding callbacks into the activity.
      startMileageView.setOnFocusChangeListener(null);
      startMileageView = null;
      endMileageView.setOnFocusChangeListener(null);
      endMileageView = null;
      toolbarOkView.setOnClickListener(null);
      toolbarOkView = null;
    }
  }
}
