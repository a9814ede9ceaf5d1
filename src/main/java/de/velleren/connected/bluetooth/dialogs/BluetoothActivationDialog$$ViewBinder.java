/*
 * Binds the activation dialog's optional views after the base dialog binder has bound its own, and
 * undoes both on unbind. The constructor looks up the two status images and the clickable layout
 * by id, and any of them may be absent, which leaves that field null. When the layout exists, its
 * clicks go through a debouncing listener to layoutDialogBluetoothClick. The view is kept so that
 * unbind can detach that listener.
 */
package de.velleren.connected.bluetooth.dialogs;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.BaseDialog$$ViewBinder;

public class BluetoothActivationDialog$$ViewBinder<T extends BluetoothActivationDialog> extends BaseDialog$$ViewBinder<T> {
    /**
     * Builds the same unbinder as bind, typed as the base class's InnerUnbinder.
     */
    public final BaseDialog$$ViewBinder.InnerUnbinder createUnbinder(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends BluetoothActivationDialog> extends BaseDialog$$ViewBinder.InnerUnbinder<T> {
        private View viewLayoutDialogBluetooth;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);
            target.imageBluetoothStatus = finder.findOptionalViewAsType(source, R.id.imageBluetoothStatus, "field 'imageBluetoothStatus'", ImageView.class);
            target.imageBluetoothStatusIcon = finder.findOptionalViewAsType(source, R.id.imageBluetoothStatusIcon, "field 'imageBluetoothStatusIcon'", ImageView.class);
            View layoutView = finder.findOptionalView(source, R.id.layoutDialogBluetooth);
            if (layoutView != null) {
                this.viewLayoutDialogBluetooth = layoutView;
                layoutView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public final void doClick(View view) {
                        target.layoutDialogBluetoothClick(view);
                    }
                });
            }
        }

        @Override
        public final void unbind() {
            BluetoothActivationDialog bluetoothActivationDialog = (BluetoothActivationDialog) this.target;
            super.unbind();
            // Nulling the view fields drops the dialog's references to views from the destroyed
            // layout.
            bluetoothActivationDialog.imageBluetoothStatus = null;
            bluetoothActivationDialog.imageBluetoothStatusIcon = null;
            // Only a layout found at bind time got a listener, so only then is the listener
            // detached and the reference released.
            if (this.viewLayoutDialogBluetooth != null) {
                this.viewLayoutDialogBluetooth.setOnClickListener(null);
                this.viewLayoutDialogBluetooth = null;
            }
        }
    }
}
