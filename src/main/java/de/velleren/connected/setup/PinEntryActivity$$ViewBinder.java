/*
 * Wires the PIN entry screen's views to the activity. It looks up the Continue button, the PIN
 * edit text and the FAQ text view, stores each in the activity's field, and routes their clicks
 * and text changes to the activity's handler methods. bind creates an InnerUnbinder, whose
 * constructor does this wiring after the base binder's own. Its unbind reverses the wiring by
 * clearing the fields and detaching the listeners it attached.
 */
package de.velleren.connected.setup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class PinEntryActivity$$ViewBinder<T extends PinEntryActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

    protected static class InnerUnbinder<T extends PinEntryActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * The views and the watcher are kept here so unbind can detach exactly the listeners that
         * were attached, without looking the views up again.
         */
        private View buttonContinueView;
        private View editTextPairingPinView;
        private TextWatcher editTextPairingPinWatcher;
        private View faqView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);

            View view;
            // findRequiredView raises an error when the id is absent from the layout; the
            // description string names the field and method in that error.
            view = finder.findRequiredView(source, R.id.buttonContinue, "field 'buttonContinue' and method 'buttonConnectClick'");
            target.buttonContinue = (Button) view;
            buttonContinueView = view;
            // The debouncing listener collapses rapid repeat taps into one call, so a double tap
            // does not start the next screen twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.buttonConnectClick();
                }
            });
            view = finder.findRequiredView(source, R.id.editTextPairingPin, "field 'editTextPairingPin' and method 'editTextTextChanged'");
            target.editTextPairingPin = (EditText) view;
            editTextPairingPinView = view;
            // Only onTextChanged forwards to the activity, with the full current text; the handler
            // needs nothing from the other two callbacks.
            editTextPairingPinWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    target.editTextTextChanged(s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            ((TextView) view).addTextChangedListener(editTextPairingPinWatcher);
            view = finder.findRequiredView(source, R.id.textViewFAQ, "field 'faqTextView' and method 'showFAQInNewBrowserTab'");
            target.faqTextView = (TextView) view;
            faqView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.showFAQInNewBrowserTab();
                }
            });
        }

        @Override
        public final void unbind() {
            T target = this.target;

            super.unbind();
            target.buttonContinue = null;
            target.editTextPairingPin = null;
            target.faqTextView = null;

            // Removing the listeners drops the anonymous classes' captured reference to target, so
            // the views no longer keep the activity reachable after unbind.
            buttonContinueView.setOnClickListener(null);
            buttonContinueView = null;
            ((TextView) editTextPairingPinView).removeTextChangedListener(editTextPairingPinWatcher);
            editTextPairingPinWatcher = null;
            editTextPairingPinView = null;
            faqView.setOnClickListener(null);
            faqView = null;
        }
    }
}
