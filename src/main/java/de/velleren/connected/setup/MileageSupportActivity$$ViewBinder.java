/*
 * Wires a MileageSupportActivity to its layout. The constructor finds the mileage field and the
 * continue button and stores them in the activity's fields. It also forwards text changes to
 * editTextTextChanged and clicks to onButtonContinueClick. unbind later detaches both listeners
 * and clears the fields. The base binder runs first in both directions.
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

// Generated code from Butter Knife. Do not modify!
public class MileageSupportActivity$$ViewBinder<T extends MileageSupportActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The returned unbinder does all the binding in its constructor, so callers must keep it and
   * call unbind to release the views.
   */
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MileageSupportActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * The watcher and both views are kept so that unbind can remove this exact watcher instance
     * and clear the click listener.
     */
    private TextWatcher mileageEditTextTextWatcher;
    private View mileageEditTextView;
    private View buttonContinueView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      view = finder.findRequiredView(source, R.id.editTextMileage, "field 'mileageEditText' and method 'editTextTextChanged'");
      target.mileageEditText = (EditText) view;
      mileageEditTextView = view;
      // Only onTextChanged forwards to the activity, passing the full current text; the before and
      // after callbacks do nothing.
      mileageEditTextTextWatcher = new TextWatcher() {
        @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
          target.editTextTextChanged(text);
        }

        @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override public void afterTextChanged(Editable editable) {
        }
      };
      ((TextView) view).addTextChangedListener(mileageEditTextTextWatcher);
      view = finder.findRequiredView(source, R.id.buttonContinue, "field 'buttonContinue' and method 'onButtonContinueClick'");
      target.buttonContinue = (Button) view;
      buttonContinueView = view;
      // The debouncing listener ignores further clicks until it re-enables itself on the next
      // main-thread pass.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onButtonContinueClick();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;

      // The base unbind runs first, then the activity's fields are nulled so the activity no
      // longer holds these views.
      super.unbind();
      target.mileageEditText = null;
      target.buttonContinue = null;

      ((TextView) mileageEditTextView).removeTextChangedListener(mileageEditTextTextWatcher);
      mileageEditTextTextWatcher = null;
      mileageEditTextView = null;

      buttonContinueView.setOnClickListener(null);
      buttonContinueView = null;
    }
  }
}
