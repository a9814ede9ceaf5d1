/*
 * Binds a device row's checkbox and name text into a ViewHolder and clears them on unbind. Both
 * lookups are required, so a row layout lacking either id fails at bind time instead of leaving a
 * null field.
 */
package de.velleren.connected.bluetooth.dialogs;

import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class BluetoothDeviceDialogAdapter$ViewHolder$$ViewBinder<T extends BluetoothDeviceDialogAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends BluetoothDeviceDialogAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.checkBluetoothDevice = finder.findRequiredViewAsType(source, R.id.checkBluetoothDevice, "field 'checkBluetoothDevice'", CheckBox.class);
            target.textBluetoothDeviceName = finder.findRequiredViewAsType(source, R.id.textBluetoothDeviceName, "field 'textBluetoothDeviceName'", TextView.class);
        }

        @Override
        public final void unbind() {
            T t = this.target;
            // A second unbind throws, because the first one sets target to null.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.checkBluetoothDevice = null;
            t.textBluetoothDeviceName = null;
            this.target = null;
        }
    }
}
