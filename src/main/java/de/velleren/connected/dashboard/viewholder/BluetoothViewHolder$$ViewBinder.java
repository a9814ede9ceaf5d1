/*
 * Binds BluetoothViewHolder's status image for ButterKnife. bind stores the found ImageView in the
 * holder, and the returned Unbinder clears it again.
 */
package de.velleren.connected.dashboard.viewholder;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public final class BluetoothViewHolder$$ViewBinder implements ViewBinder<BluetoothViewHolder> {
    @Override
    public final Unbinder bind(Finder finder, BluetoothViewHolder target, Object source) {
        return new InnerUnbinder(target, finder, source);
    }

    static final class InnerUnbinder implements Unbinder {
        private BluetoothViewHolder target;

        InnerUnbinder(BluetoothViewHolder target, Finder finder, Object source) {
            this.target = target;

            // Requires a view with this id of type ImageView; the quoted text names the field in
            // the failure message.
            target.statusImageView = finder.findRequiredViewAsType(source, R.id.statusImageView,
                    "field 'statusImageView'", ImageView.class);
        }

        @Override
        public final void unbind() {
            BluetoothViewHolder target = this.target;
            // unbind may run only once; after it, target is null and further calls throw.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.statusImageView = null;

            this.target = null;
        }
    }
}
