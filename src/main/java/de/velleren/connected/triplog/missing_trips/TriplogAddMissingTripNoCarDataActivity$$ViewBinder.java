/*
 * Connects the layout's views to the fields and callbacks of a
 * TriplogAddMissingTripNoCarDataActivity, and later undoes that link. bind returns an
 * InnerUnbinder whose constructor runs the base binder, then looks up each required view, assigns
 * it to the target field and attaches listeners. A debounced click calls onSaveClick, focus
 * changes call focusChangeMileage and each text change calls onTextChanged. unbind reverses this:
 * it clears the target fields and detaches each listener it attached, using its own saved view and
 * watcher references.
 */
package de.velleren.connected.triplog.missing_trips;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import de.velleren.connected.utils.ToolbarExtraView;

public class TriplogAddMissingTripNoCarDataActivity$$ViewBinder<T extends TriplogAddMissingTripNoCarDataActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

    protected static class InnerUnbinder<T extends TriplogAddMissingTripNoCarDataActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * Kept so unbind can detach the focus listener and the text watcher from the same view
         * after the target field has been nulled.
         */
        private View changeMileageView;
        private View toolbarRightIconView;
        /**
         * Only onTextChanged forwards to the target; the before and after callbacks are empty.
         */
        private TextWatcher mileageTextWatcher;

        protected InnerUnbinder(final T target, Finder finder, Object callback) {
            super(target, finder, callback);
            // The description string names which field and method need this view, for the error
            // raised if it is missing.
            View findRequiredView = finder.findRequiredView(callback, R.id.toolbarRightIcon, "field 'toolbarRightIcon' and method 'onSaveClick'");
            target.toolbarRightIcon = (ToolbarExtraView) findRequiredView;
            toolbarRightIconView = findRequiredView;
            // The debouncing listener drops clicks that arrive in quick succession, so rapid taps
            // on the save icon reach onSaveClick once.
            toolbarRightIconView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.onSaveClick(view);
                }
            });
            findRequiredView = finder.findRequiredView(callback, R.id.changeMileage, "field 'changeMileage', method 'focusChangeMileage', and method 'onTextChanged'");
            target.changeMileage = (EditText) findRequiredView;
            changeMileageView = findRequiredView;
            changeMileageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    target.focusChangeMileage(view, hasFocus);
                }
            });
            mileageTextWatcher = new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    target.onTextChanged(charSequence);
                }
            };
            ((TextView) findRequiredView).addTextChangedListener(mileageTextWatcher);
            target.mileageLayout = finder.findRequiredViewAsType(callback, R.id.mileageLayout, "field 'mileageLayout'", FrameLayout.class);
            target.mileageTextView = finder.findRequiredViewAsType(callback, R.id.mileageTextView, "field 'mileageTextView'", TextView.class);
        }

        @Override
        public final void unbind() {
            TriplogAddMissingTripNoCarDataActivity triplogAddMissingTripNoCarDataActivity = (TriplogAddMissingTripNoCarDataActivity) target;
            super.unbind();
            triplogAddMissingTripNoCarDataActivity.toolbarRightIcon = null;
            triplogAddMissingTripNoCarDataActivity.changeMileage = null;
            triplogAddMissingTripNoCarDataActivity.mileageLayout = null;
            triplogAddMissingTripNoCarDataActivity.mileageTextView = null;
            // Listeners are detached through the saved view references because the target's fields
            // were nulled just above.
            toolbarRightIconView.setOnClickListener(null);
            toolbarRightIconView = null;
            changeMileageView.setOnFocusChangeListener(null);
            ((TextView) changeMileageView).removeTextChangedListener(mileageTextWatcher);
            mileageTextWatcher = null;
            changeMileageView = null;
        }
    }
}
