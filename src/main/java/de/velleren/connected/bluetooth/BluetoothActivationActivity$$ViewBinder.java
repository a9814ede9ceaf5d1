/*
 * Binds the activity's layout views into its fields and wires the connect and next buttons to its
 * click methods, then undoes all of that in unbind. The base binder's constructor runs first.
 * unbind calls the base unbind, nulls the activity fields, and detaches both click listeners
 * through the view references saved here.
 */
package de.velleren.connected.bluetooth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class BluetoothActivationActivity$$ViewBinder<T extends BluetoothActivationActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public final InnerUnbinder<T> bind(Finder finder, T target, Object source) {
      // Returns the unbinder whose constructor does all the binding. The caller keeps it so it can
      // call unbind later.
      return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BluetoothActivationActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Held so unbind can still detach the listener after the activity's own button field has been
     * nulled.
     */
    private View buttonConnectView;
    private View buttonNextView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);


      View view;
      // findRequiredView fails when the id is not in the layout. The text names the field and
      // method for that failure message.
      view = finder.findRequiredView(source, R.id.buttonConnect, "field 'buttonConnect' and method 'buttonConnectClick'");
      target.buttonConnect = (Button) view;
      buttonConnectView = view;
      // The debouncing listener drops a repeat tap that arrives before the first one is handled,
      // so a double tap does not run buttonConnectClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.buttonConnectClick();
        }
      });
      view = finder.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonNextClick'");
      target.buttonNext = (Button) view;
      buttonNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.buttonNextClick();
        }
      });
      target.imageBluetoothStatus = finder.findRequiredViewAsType(source, R.id.imageBluetoothStatus, "field 'imageBluetoothStatus'", ImageView.class);
      target.textBluetoothActivationTitle = finder.findRequiredViewAsType(source, R.id.textBluetoothActivationTitle, "field 'textBluetoothActivationTitle'", TextView.class);
      target.textBluetoothActivationMessage = finder.findRequiredViewAsType(source, R.id.textBluetoothActivationMessage, "field 'textBluetoothActivationMessage'", TextView.class);
    }

    @Override
    public final void unbind() {
      // Read into a local before super.unbind runs, so the clearing below does not depend on what
      // the base unbind does to the inherited target.
      T target = this.target;

      super.unbind();

      target.buttonConnect = null;
      target.buttonNext = null;
      target.imageBluetoothStatus = null;
      target.textBluetoothActivationTitle = null;
      target.textBluetoothActivationMessage = null;

      buttonConnectView.setOnClickListener(null);
      buttonConnectView = null;
      buttonNextView.setOnClickListener(null);
      buttonNextView = null;
    }
  }
}
