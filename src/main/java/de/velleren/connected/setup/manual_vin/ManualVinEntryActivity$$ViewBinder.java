/*
 * Extends the base activity binder to wire the VIN field and Continue button of
 * ManualVinEntryActivity. The InnerUnbinder constructor first runs the base binding. It then
 * stores etVin and buttonContinue on the activity, forwards each text change to editTextChanged
 * and each debounced click to onButtonContinueClick. It keeps the views and the watcher it
 * attached, so unbind can detach them after the base unbind and the clearing of the fields.
 */
package de.velleren.connected.setup.manual_vin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class ManualVinEntryActivity$$ViewBinder<T extends ManualVinEntryActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public InnerUnbinder<T> bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ManualVinEntryActivity> extends de.velleren.connected.BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Held so that unbind removes exactly the watcher added here.
     */
    private TextWatcher textWatcher;

    private View etVinView;

    private View buttonContinueView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      view = finder.findRequiredView(source, R.id.editTextVinEntry, "field 'etVin' and method 'editTextChanged'");
      target.etVin = (EditText) view;
      textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
          // Only onTextChanged is forwarded; the before and after callbacks do nothing.
          target.editTextChanged(text);
        }
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
        }
      };
      ((TextView)view).addTextChangedListener(textWatcher);
      etVinView = view;
      view = finder.findRequiredView(source, R.id.buttonContinue, "field 'buttonContinue' and method 'onButtonContinueClick'");
      target.buttonContinue = (Button) view;
      buttonContinueView = view;
      // The debouncing listener drops clicks that arrive in quick succession, so one tap calls
      // onButtonContinueClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.onButtonContinueClick(clicked);
        }
      });
    }

    @Override
    public final void unbind() {
      T target = this.target;

      super.unbind();
      target.etVin = null;
      target.buttonContinue = null;

      ((TextView)etVinView).removeTextChangedListener(textWatcher);
      textWatcher = null;
      etVinView = null;
      // The click listener is also detached, so onButtonContinueClick cannot run against a cleared
      // activity.
      buttonContinueView.setOnClickListener(null);
      buttonContinueView = null;
    }
  }
}
