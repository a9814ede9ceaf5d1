/*
 * Connects the add-missing-trip screen's views to TriplogAddMissingTripActivity. bind creates an
 * InnerUnbinder. Its constructor looks up each required view, stores it in the activity's fields
 * and attaches listeners that forward clicks, focus changes and text changes to the activity's
 * handler methods. The unbinder keeps its own references to every view that got a listener. That
 * lets unbind detach those listeners after it has cleared the activity's fields. Binding needs the
 * layout already set, since findRequiredView throws when an id is not found.
 */
package de.velleren.connected.triplog.missing_trips;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

public class TriplogAddMissingTripActivity$$ViewBinder<T extends TriplogAddMissingTripActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public final InnerUnbinder<T> bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the listener-carrying views apart from the activity's fields, because unbind nulls those
   * fields but still needs the views to remove their listeners.
   */
  protected static class InnerUnbinder<T extends TriplogAddMissingTripActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    private View dateChangeNameEditView;

    private View distanceChangeEditView;

    /**
     * Kept so unbind can remove exactly this watcher. The activity adds a second watcher of its
     * own to the same field in onCreate, and unbind leaves that one attached.
     */
    private TextWatcher distanceChangeEditTextWatcher;

    private View toolbarRightIconView;

    private View workRadioButtonView;

    private View businessRadioButtonView;

    private View privateRadioButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      view = finder.findRequiredView(source, R.id.dateChangeNameEdit, "field 'dateChangeNameEdit' and method 'clickDateChangeNameEdit'");
      target.dateChangeNameEdit = (EditText) view;
      dateChangeNameEditView = view;
      // The debouncing listener drops a click that follows another too quickly, so a fast double
      // tap runs clickDateChangeNameEdit only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.clickDateChangeNameEdit();
        }
      });
      view = finder.findRequiredView(source, R.id.distanceChangeEdit, "field 'distanceChangeEdit', method 'distanceFocus', and method 'onDistanceTextChange'");
      target.distanceChangeEdit = (EditText) view;
      distanceChangeEditView = view;
      view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View focusedView, boolean hasFocus) {
          target.distanceFocus(focusedView, hasFocus);
        }
      });
      // Only onTextChanged forwards. It fires on every edit, including setText calls the activity
      // makes itself, so onDistanceTextChange reruns whenever code rewrites the field.
      distanceChangeEditTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
          target.onDistanceTextChange();
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
      };
      ((TextView) view).addTextChangedListener(distanceChangeEditTextWatcher);
      // The seek bar gets no listener here; the activity installs its own change listener in
      // onCreate.
      target.seekBar = finder.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
      view = finder.findRequiredView(source, R.id.toolbarRightIcon, "field 'toolbarRightIcon' and method 'saveTrip'");
      target.toolbarRightIcon = (ToolbarExtraView) view;
      toolbarRightIconView = view;
      // Debouncing keeps a rapid double tap on the save icon from calling saveTrip twice in a row.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.saveTrip();
        }
      });
      // All three trip-type buttons share onRadioButton, which tells them apart by view id.
      view = finder.findRequiredView(source, R.id.workRadioButton, "method 'onRadioButton'");
      workRadioButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.onRadioButton(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.businessRadioButton, "method 'onRadioButton'");
      businessRadioButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.onRadioButton(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.privateRadioButton, "method 'onRadioButton'");
      privateRadioButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.onRadioButton(clicked);
        }
      });
      // The buttons are looked up again to build the array in private, business, work order. The
      // activity indexes this array with the trip's occasion, so the order matters.
      target.radioButtons = Utils.arrayOf(
          (RadioButton) finder.findRequiredView(source, R.id.privateRadioButton, "field 'radioButtons'"),
          (RadioButton) finder.findRequiredView(source, R.id.businessRadioButton, "field 'radioButtons'"),
          (RadioButton) finder.findRequiredView(source, R.id.workRadioButton, "field 'radioButtons'"));
    }

    @Override
    public final void unbind() {
      T target = this.target;

      super.unbind();

      // Clearing these fields drops the activity's references to the views. The views that carry
      // listeners are detached separately below.
      target.dateChangeNameEdit = null;
      target.distanceChangeEdit = null;
      target.seekBar = null;
      target.toolbarRightIcon = null;
      target.radioButtons = null;

      dateChangeNameEditView.setOnClickListener(null);
      dateChangeNameEditView = null;

      // Both a focus listener and the text watcher were attached to this view, so both are
      // removed.
      distanceChangeEditView.setOnFocusChangeListener(null);
      ((TextView) distanceChangeEditView).removeTextChangedListener(distanceChangeEditTextWatcher);
      distanceChangeEditTextWatcher = null;
      distanceChangeEditView = null;

      toolbarRightIconView.setOnClickListener(null);
      toolbarRightIconView = null;

      workRadioButtonView.setOnClickListener(null);
      workRadioButtonView = null;

      businessRadioButtonView.setOnClickListener(null);
      businessRadioButtonView = null;

      privateRadioButtonView.setOnClickListener(null);
      privateRadioButtonView = null;
    }
  }
}
