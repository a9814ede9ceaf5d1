/*
 * Butter Knife binder for FirmwareUpdateViewHolder. Building an InnerUnbinder binds the
 * description TextView to the holder and attaches debounced click listeners to the close and
 * redirect views. Those listeners call the holder's two click methods. The unbinder keeps its own
 * references to both views so that unbind can detach the listeners; unbind then sets the field,
 * the view references and the holder to null, and throws if called again.
 */
package de.velleren.connected.dashboard.viewholder;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public final class FirmwareUpdateViewHolder$$ViewBinder implements ViewBinder<FirmwareUpdateViewHolder> {
    @Override
    public final Unbinder bind(Finder finder, FirmwareUpdateViewHolder obj, Object callback) {
        FirmwareUpdateViewHolder target = obj;
        return new InnerUnbinder(target, finder, callback);
    }

    static final class InnerUnbinder implements Unbinder {
        private FirmwareUpdateViewHolder holder;

        /**
         * Kept here because the holder has no field for this view, and unbind needs it to remove
         * the listener.
         */
        private View firmwareCloseButton;

        private View redirectButton;

        InnerUnbinder(final FirmwareUpdateViewHolder target, Finder finder, Object source) {
            this.holder = target;

            target.firmwareAvailableDescription = finder.findRequiredViewAsType(source, R.id.firmwareAvailableDescription, "field 'firmwareAvailableDescription'",
                    TextView.class);
            // The view is only looked up for its click listener, so the plain findRequiredView is
            // used with no type cast.
            firmwareCloseButton = finder.findRequiredView(source, R.id.dashboardFirmwareUpdateAvailableClose, "method 'onFirmwareAvailableCloseClick'");
            // DebouncingOnClickListener filters rapid repeated clicks, so one tap runs the
            // holder's handler once.
            this.firmwareCloseButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    // target is captured by the listener, which keeps calling into the holder
                    // until unbind replaces the listener with null.
                    target.onFirmwareAvailableCloseClick();
                }
            });

            this.redirectButton = finder.findRequiredView(source, R.id.redirectToFirmwareUpdateButton, "method 'onRedirectToFirmwareUpdateClick'");
            this.redirectButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.onRedirectToFirmwareUpdateClick();
                }
            });
        }

        @Override
        public final void unbind() {
            FirmwareUpdateViewHolder target = this.holder;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.firmwareAvailableDescription = null;

            // Removing the listeners drops the anonymous listeners and their captured reference to
            // target.
            firmwareCloseButton.setOnClickListener(null);
            firmwareCloseButton = null;
            redirectButton.setOnClickListener(null);
            redirectButton = null;

            this.holder = null;
        }
    }
}
