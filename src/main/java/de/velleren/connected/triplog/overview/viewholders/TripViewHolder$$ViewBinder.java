/*
 * Connects a TripViewHolder to its row layout. bind creates an InnerUnbinder, and that constructor
 * looks every view up by id, stores it in the holder's fields and attaches click listeners that
 * forward to the holder's handlers. The InnerUnbinder keeps the target and the clickable views so
 * that unbind can later null the fields and detach the listeners. bind must run before the
 * holder's views are used, and unbind at most once per binding.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;
import de.velleren.connected.triplog.ui.TriplogProgressCircle;

/**
 * Binds the trip tile's views, the three occasion radio buttons and the delete action of
 * TripViewHolder.
 */
public class TripViewHolder$$ViewBinder<T extends TripViewHolder> implements ViewBinder<T> {
  /**
   * The Finder decides how views are looked up in source; all the work happens in the
   * InnerUnbinder constructor.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Owns one binding: the holder plus the four clickable views whose listeners must be removed
   * again.
   */
  protected static class InnerUnbinder<T extends TripViewHolder> implements Unbinder {
    private T target;
    private View workRadioButtonView;
    private View businessRadioButtonView;
    private View privateRadioButtonView;
    /**
     * The holder has no field for the delete view, so this is the only reference unbind has for
     * removing its listener.
     */
    private View tripDeleteView;

    /**
     * ButterKnife's required lookups throw when an id is absent, naming the field or method from
     * the description string, so every one of these ids must exist in the row layout.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each plain field is cast to the stated class; a view of another type makes the lookup fail
      // rather than leave a wrongly typed field.
      target.rootItem = finder.findRequiredViewAsType(source, R.id.tripItemMainRoot, "field 'rootItem'", View.class);
      target.radioGroupRoot = finder.findRequiredViewAsType(source, R.id.tripPurposeRadioGroupRoot, "field 'radioGroupRoot'", View.class);
      target.lineTop = finder.findRequiredViewAsType(source, R.id.lineTop, "field 'lineTop'", FrameLayout.class);
      target.lineBottom = finder.findRequiredViewAsType(source, R.id.lineBottom, "field 'lineBottom'", FrameLayout.class);
      target.additionalLineBottom = finder.findRequiredViewAsType(source, R.id.additionalLineBottom, "field 'additionalLineBottom'", FrameLayout.class);
      target.lineMiddle = finder.findRequiredViewAsType(source, R.id.lineMiddle, "field 'lineMiddle'", FrameLayout.class);
      target.lineColored = finder.findRequiredViewAsType(source, R.id.lineColored, "field 'lineColored'", FrameLayout.class);
      target.dotTop = finder.findRequiredViewAsType(source, R.id.dotTop, "field 'dotTop'", ImageView.class);
      target.dotBottom = finder.findRequiredViewAsType(source, R.id.dotBottom, "field 'dotBottom'", ImageView.class);
      target.startAddressTextView = finder.findRequiredViewAsType(source, R.id.startAddressTextView, "field 'startAddressTextView'", TextView.class);
      target.endAddressTextView = finder.findRequiredViewAsType(source, R.id.endAddressTextView, "field 'endAddressTextView'", TextView.class);
      target.startTimeTextView = finder.findRequiredViewAsType(source, R.id.startTimeTextView, "field 'startTimeTextView'", TextView.class);
      target.endTimeTextView = finder.findRequiredViewAsType(source, R.id.endTimeTextView, "field 'endTimeTextView'", TextView.class);
      target.mileageTextView = finder.findRequiredViewAsType(source, R.id.mileageTextView, "field 'mileageTextView'", TextView.class);
      target.tripTimeTextView = finder.findRequiredViewAsType(source, R.id.tripTimeTextView, "field 'tripTimeTextView'", TextView.class);
      target.agreggatedCostTextView = finder.findRequiredViewAsType(source, R.id.agreggatedCostTextView, "field 'agreggatedCostTextView'", TextView.class);
      target.optionsLayout = finder.findRequiredViewAsType(source, R.id.optionsLayout, "field 'optionsLayout'", FrameLayout.class);
      target.tripContent = finder.findRequiredViewAsType(source, R.id.tripContent, "field 'tripContent'", FrameLayout.class);
      // TriplogProgressCircle is a custom view, so the layout must declare that class, or a
      // subclass, at this id.
      target.progressCircle = finder.findRequiredViewAsType(source, R.id.progressCircle, "field 'progressCircle'", TriplogProgressCircle.class);
      target.occasionLayout = finder.findRequiredViewAsType(source, R.id.occasionLayout, "field 'occasionLayout'", FrameLayout.class);
      // Fetched as a plain View because it gets both a field and a listener; the same view is kept
      // in workRadioButtonView for unbind.
      view = finder.findRequiredView(source, R.id.workRadioButton, "field 'workRadioButton' and method 'onWorkRadioButtonClick'");
      target.workRadioButton = (RadioButton) view;
      workRadioButtonView = view;
      // ButterKnife's debouncing drops further clicks until a posted re-enable has run on the main
      // thread, so a fast double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onWorkRadioButtonClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.businessRadioButton, "field 'businessRadioButton' and method 'onBusinessRadioButtonClick'");
      target.businessRadioButton = (RadioButton) view;
      businessRadioButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onBusinessRadioButtonClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.privateRadioButton, "field 'privateRadioButton' and method 'onPrivateRadioButtonClick'");
      target.privateRadioButton = (RadioButton) view;
      privateRadioButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onPrivateRadioButtonClick(clicked);
        }
      });
      target.topShadow = finder.findRequiredViewAsType(source, R.id.topShadowView, "field 'topShadow'", ImageView.class);
      // Only a click handler is bound here; deleteTrip takes no argument.
      view = finder.findRequiredView(source, R.id.tripDelete, "method 'deleteTrip'");
      tripDeleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.deleteTrip();
        }
      });
    }

    /**
     * Reverses the constructor: the holder's fields are nulled, then every click listener is
     * removed and the unbinder's own references dropped.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rootItem = null;
      target.radioGroupRoot = null;
      target.lineTop = null;
      target.lineBottom = null;
      target.additionalLineBottom = null;
      target.lineMiddle = null;
      target.lineColored = null;
      target.dotTop = null;
      target.dotBottom = null;
      target.startAddressTextView = null;
      target.endAddressTextView = null;
      target.startTimeTextView = null;
      target.endTimeTextView = null;
      target.mileageTextView = null;
      target.tripTimeTextView = null;
      target.agreggatedCostTextView = null;
      target.optionsLayout = null;
      target.tripContent = null;
      target.progressCircle = null;
      target.occasionLayout = null;
      target.workRadioButton = null;
      target.businessRadioButton = null;
      target.privateRadioButton = null;
      target.topShadow = null;

      // The listeners hold the target, so removing them breaks the links from the views back to
      // the holder.
      workRadioButtonView.setOnClickListener(null);
      workRadioButtonView = null;
      businessRadioButtonView.setOnClickListener(null);
      businessRadioButtonView = null;
      privateRadioButtonView.setOnClickListener(null);
      privateRadioButtonView = null;
      tripDeleteView.setOnClickListener(null);
      tripDeleteView = null;

      // Cleared last, so the null check above marks this binding as finished.
      this.target = null;
    }
  }
}
