/*
 * Butterknife binder for the trip details screen. bind creates an InnerUnbinder whose constructor
 * first lets the base binder do its own binding, then looks up each annotated view by id, stores
 * it in the activity's fields and attaches click listeners that forward to the activity. Views
 * that carry a listener are also kept in private fields here so unbind can detach those listeners
 * after clearing the activity fields. The constructor and unbind must stay in step: every field
 * set here is cleared there, and every listener set here is removed there.
 */
package de.velleren.connected.triplog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

/**
 * The type bound lets the binder assign the activity's package-private view fields and call its
 * click methods directly.
 */
public class TripDetailsActivity$$ViewBinder<T extends de.velleren.connected.triplog.TripDetailsActivity> extends de.velleren.connected.BaseActivity$$ViewBinder<T> {
  /**
   * Holds the per-binding state, which is the views whose click listeners unbind must remove.
   */
  protected static class InnerUnbinder<T extends de.velleren.connected.triplog.TripDetailsActivity> extends de.velleren.connected.BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * These references exist only so unbind can clear each view's listener; the matching activity
     * field is nulled separately.
     */
    private View viewWorkRadioButton;

    private View viewBusinessRadioButton;

    private View viewPrivateRadioButton;

    private View viewNoteEdit;

    private View viewAddNote;

    private View viewToolbarRightIcon;

    /**
     * The delete button has no activity field, so this reference is the only handle unbind has on
     * its listener.
     */
    private View viewTripDelete;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // Each findRequired lookup throws if the id is absent from the layout, so a layout that
      // drops one of these ids fails at bind time instead of leaving a null field. The description
      // string only feeds that error message.
      target.distanceHeaderView = finder.findRequiredViewAsType(source, R.id.tripDetailsDistanceHeader, "field 'distanceHeaderView'", TextView.class);
      target.durationHeaderView = finder.findRequiredViewAsType(source, R.id.tripDetailsDuration, "field 'durationHeaderView'", TextView.class);
      target.timeStandingHeaderView = finder.findRequiredViewAsType(source, R.id.tripDetailsTimeStanding, "field 'timeStandingHeaderView'", TextView.class);
      target.startTimeView = finder.findRequiredViewAsType(source, R.id.tripDetailsStartTime, "field 'startTimeView'", TextView.class);
      target.startingMileageView = finder.findRequiredViewAsType(source, R.id.tripDetailsStartingMileage, "field 'startingMileageView'", TextView.class);
      target.startLocationView = finder.findRequiredViewAsType(source, R.id.tripDetailsStartLocation, "field 'startLocationView'", TextView.class);
      target.endTimeView = finder.findRequiredViewAsType(source, R.id.tripDetailsEndTime, "field 'endTimeView'", TextView.class);
      target.endMileageView = finder.findRequiredViewAsType(source, R.id.tripDetailsEndMileage, "field 'endMileageView'", TextView.class);
      target.endLocationView = finder.findRequiredViewAsType(source, R.id.tripDetailsEndLocation, "field 'endLocationView'", TextView.class);
      target.maxSpeedView = finder.findRequiredViewAsType(source, R.id.tripDetailsMaxSpeed, "field 'maxSpeedView'", TextView.class);
      target.avgSpeedView = finder.findRequiredViewAsType(source, R.id.tripDetailsAvgSpeed, "field 'avgSpeedView'", TextView.class);
      target.fuelConsumptionView = finder.findRequiredViewAsType(source, R.id.tripDetailsFuelConsumption, "field 'fuelConsumptionView'", TextView.class);
      target.avgFuelConsumptionView = finder.findRequiredViewAsType(source, R.id.tripDetailsAvgFuelConsumption, "field 'avgFuelConsumptionView'", TextView.class);
      target.costView = finder.findRequiredViewAsType(source, R.id.tripDetailsCost, "field 'costView'", TextView.class);
      target.speedLayout = finder.findRequiredViewAsType(source, R.id.speedLayout, "field 'speedLayout'", LinearLayout.class);
      target.avgCostView = finder.findRequiredViewAsType(source, R.id.tripDetailsAvgCost, "field 'avgCostView'", TextView.class);
      target.detailsLayout = finder.findRequiredViewAsType(source, R.id.detailsLayout, "field 'detailsLayout'", LinearLayout.class);
      // Views with a click handler use the untyped lookup plus an explicit cast, which throws
      // ClassCastException if the layout puts another widget type under this id.
      View view = finder.findRequiredView(source, R.id.workRadioButton, "field 'workRadioButton' and method 'onWorkRadioButtonClick'");
      target.workRadioButton = (RadioButton) view;
      viewWorkRadioButton = view;
      // Butterknife's debouncing listener drops clicks that arrive too soon after a previous one,
      // so a quick double tap runs the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(android.view.View v) {
          target.onWorkRadioButtonClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.businessRadioButton, "field 'businessRadioButton' and method 'onBusinessRadioButtonClick'");
      target.businessRadioButton = (RadioButton) view;
      viewBusinessRadioButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(android.view.View v) {
          target.onBusinessRadioButtonClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.privateRadioButton, "field 'privateRadioButton' and method 'onPrivateRadioButtonClick'");
      target.privateRadioButton = (RadioButton) view;
      viewPrivateRadioButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(android.view.View v) {
          target.onPrivateRadioButtonClick(v);
        }
      });
      // The note handlers take no view argument. The radio buttons pass the clicked view so that
      // one shared activity method can tell them apart by id.
      view = finder.findRequiredView(source, R.id.noteEdit, "field 'noteEditView' and method 'onEditNoteClick'");
      target.noteEditView = (ImageView) view;
      viewNoteEdit = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(android.view.View v) {
          target.onEditNoteClick();
        }
      });
      view = finder.findRequiredView(source, R.id.addNoteView, "field 'addNoteView' and method 'onAddNoteClick'");
      target.addNoteView = (TextView) view;
      viewAddNote = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(android.view.View v) {
          target.onAddNoteClick();
        }
      });
      target.costLayout = finder.findRequiredViewAsType(source, R.id.costLayout, "field 'costLayout'", LinearLayout.class);
      target.fuelLayout = finder.findRequiredViewAsType(source, R.id.fuelLayout, "field 'fuelLayout'", LinearLayout.class);
      // The map container is bound as a plain View with no cast, so any widget type under this id
      // is accepted.
      target.mapView = finder.findRequiredView(source, R.id.cdMap, "field 'mapView'");
      view = finder.findRequiredView(source, R.id.toolbarRightIcon, "field 'toolbarRightIcon' and method 'onTripEditClick'");
      target.toolbarRightIcon = (ToolbarExtraView) view;
      viewToolbarRightIcon = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(android.view.View v) {
          target.onTripEditClick();
        }
      });
      // Bound only for its click: no activity field receives this view.
      view = finder.findRequiredView(source, R.id.tripDelete, "method 'deleteTrip'");
      viewTripDelete = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(android.view.View v) {
          target.deleteTrip();
        }
      });
    }

    @Override
    public final void unbind() {
      // The target is read into a local before the superclass unbind runs, so the clearing below
      // does not depend on what the base class does with its own reference.
      T target = this.target;
      super.unbind();

      // After this point, any activity code that reads these fields gets null.
      target.distanceHeaderView = null;
      target.durationHeaderView = null;
      target.timeStandingHeaderView = null;
      target.startTimeView = null;
      target.startingMileageView = null;
      target.startLocationView = null;
      target.endTimeView = null;
      target.endMileageView = null;
      target.endLocationView = null;
      target.maxSpeedView = null;
      target.avgSpeedView = null;
      target.fuelConsumptionView = null;
      target.avgFuelConsumptionView = null;
      target.costView = null;
      target.speedLayout = null;
      target.avgCostView = null;
      target.detailsLayout = null;
      target.workRadioButton = null;
      target.businessRadioButton = null;
      target.privateRadioButton = null;
      target.noteEditView = null;
      target.addNoteView = null;
      target.costLayout = null;
      target.fuelLayout = null;
      target.mapView = null;
      target.toolbarRightIcon = null;

      // Each anonymous listener captures the target, so removing them stops the views from keeping
      // the activity reachable.
      viewWorkRadioButton.setOnClickListener(null);
      viewWorkRadioButton = null;
      viewBusinessRadioButton.setOnClickListener(null);
      viewBusinessRadioButton = null;
      viewPrivateRadioButton.setOnClickListener(null);
      viewPrivateRadioButton = null;
      viewNoteEdit.setOnClickListener(null);
      viewNoteEdit = null;
      viewAddNote.setOnClickListener(null);
      viewAddNote = null;
      viewToolbarRightIcon.setOnClickListener(null);
      viewToolbarRightIcon = null;
      viewTripDelete.setOnClickListener(null);
      viewTripDelete = null;
    }
  }

  @Override
  public final InnerUnbinder<T> bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }
}
