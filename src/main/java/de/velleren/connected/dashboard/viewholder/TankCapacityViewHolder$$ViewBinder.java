/*
 * Connects a TankCapacityViewHolder to its views, and each listener forwards to the matching
 * holder method. The capacity edit text gets a field, a focus listener and a text watcher. The
 * confirm button gets a field and a click listener, and the close view gets a click listener only.
 * The unbinder keeps the views and the watcher it attached so that unbind can detach them and null
 * the holder's fields, and a second unbind throws.
 */
package de.velleren.connected.dashboard.viewholder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class TankCapacityViewHolder$$ViewBinder<T extends TankCapacityViewHolder> implements ViewBinder<T> {
    @Override public final Unbinder bind(Finder finder, T target, Object source) {
        TankCapacityViewHolder holder = (TankCapacityViewHolder) target;
        return new InnerUnbinder<>(holder, finder, source);

    }

    protected static class InnerUnbinder<T extends TankCapacityViewHolder> implements Unbinder {
        private T target;
        private View tankCapacityView;
        private TextWatcher tankCapacityTextWatcher;
        private View tankCapacityConfirmView;
        private View tankCapacityCloseView;

        protected InnerUnbinder(final TankCapacityViewHolder target, Finder finder, Object source) {
            this.target = (T) target;

            View view;
            // The description names the field and methods that need this view, and
            // findRequiredView puts it into the exception it throws when the id is missing.
            view = finder.findRequiredView(source, R.id.dashboardTankCapacityEditText, "field 'tankCapacity', method 'tankCapacityFocusChanged', and method 'textChanged'");
            target.tankCapacity = (EditText) view;
            tankCapacityView = view;
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View focusedView, boolean hasFocus) {
                    target.tankCapacityFocusChanged((EditText) focusedView, hasFocus);
                }
            });
            // Only onTextChanged forwards, passing the full current text, so textChanged also sees
            // the holder's own setText calls.
            tankCapacityTextWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    target.textChanged(text);
                }

                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            ((TextView) view).addTextChangedListener(tankCapacityTextWatcher);

            view = finder.findRequiredView(source, R.id.dashboardTankCapacityButton, "field 'tankCapacityConfirm' and method 'enterNewTankCapacityClick'");
            target.tankCapacityConfirm = (Button) view;
            tankCapacityConfirmView = view;
            // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous
            // one has been handled, so a quick double tap does not run enterNewTankCapacityClick
            // twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View clicked) {
                    target.enterNewTankCapacityClick();
                }
            });

            // The holder has no field for the close view, so unbind only clears its listener.
            view = finder.findRequiredView(source, R.id.dashboardTankCapacityClose, "method 'closeTankCapacityClick'");
            tankCapacityCloseView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View clicked) {
                    target.closeTankCapacityClick();
                }
            });
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }


            target.tankCapacity = null;
            target.tankCapacityConfirm = null;

            // Listeners are removed before the view references are nulled, because afterwards the
            // views can no longer be reached. removeTextChangedListener needs the same watcher
            // instance that was added.
            tankCapacityView.setOnFocusChangeListener(null);
            ((TextView) tankCapacityView).removeTextChangedListener(tankCapacityTextWatcher);
            tankCapacityTextWatcher = null;
            tankCapacityView = null;
            tankCapacityConfirmView.setOnClickListener(null);
            tankCapacityConfirmView = null;
            tankCapacityCloseView.setOnClickListener(null);
            tankCapacityCloseView = null;

            this.target = null;
        }
    }
}
