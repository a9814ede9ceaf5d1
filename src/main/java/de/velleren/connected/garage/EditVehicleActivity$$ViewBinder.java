/*
 * Connects EditVehicleActivity's layout to its fields and click handlers. bind creates an
 * InnerUnbinder whose constructor first lets the parent binder do its work through super, then
 * looks up each view through the Finder. It assigns the typed views to the activity's fields and
 * attaches debounced click listeners that call the activity's handler methods. The unbinder keeps
 * its own reference to every view that got a listener, so unbind can detach those listeners and
 * null the activity fields after the parent's unbind. The change-parameters view is optional and
 * is handled only when the layout contains it.
 */
package de.velleren.connected.garage;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

/**
 * Only bind is overridden here; all lookups and listener wiring happen in the InnerUnbinder
 * constructor.
 */
public final class EditVehicleActivity$$ViewBinder extends BaseActivity$$ViewBinder<EditVehicleActivity> {
    @Override
    public Unbinder bind(Finder finder, EditVehicleActivity target, Object source) {
        // Binding is eager: by the time this returns, the activity's fields are filled and the
        // listeners are attached, and the returned Unbinder is what later releases them.
        return new InnerUnbinder(target, finder, source);
    }

    static final class InnerUnbinder extends BaseActivity$$ViewBinder.InnerUnbinder<EditVehicleActivity> {
        /**
         * These hold the views that received click listeners so unbind can clear them; most of
         * these views have no field on the activity, so they can only be reached through these
         * references.
         */
        private View toolbarOkView;
        private View changePictureView;
        private View changeParametersView;
        private View removeVehicleView;
        private View changePlateCancelView;
        private View changeNameCancelView;
        private View changeTankCapacityCancelView;

        InnerUnbinder(final EditVehicleActivity target, Finder finder, Object source) {
            super(target, finder, source);

            // findRequiredViewAsType fails when the id is missing or the view is not of the given
            // class, and the quoted description names the requesting member in that failure.
            target.editCarImage = finder.findRequiredViewAsType(source, R.id.editCarImage, "field 'editCarImage'", ImageView.class);
            target.changeName = finder.findRequiredViewAsType(source, R.id.editCarChangeName, "field " +
                    "'changeName'", EditText.class);
            target.changePlateNumbers = finder.findRequiredViewAsType(source, R.id.editCarChangePlateNumbers, "field " +
                    "'changePlateNumbers'", EditText.class);
            target.editCarLeftColumn = finder.findRequiredViewAsType(source, R.id.editCarLeftColumn, "field " +
                    "'editCarLeftColumn'", TextView.class);
            target.editCarRightColumn = finder.findRequiredViewAsType(source, R.id.editCarRightColumn, "field " +
                    "'editCarRightColumn'", TextView.class);
            View view;
            // The toolbar's right icon is both a field and a click target, so it is looked up once
            // as a plain View, cast for the field and kept for removing its listener later.
            view = finder.findRequiredView(source, R.id.toolbarRightIcon, "field 'toolbarOk' and method " +
                    "'toolbarOkClick'");
            target.toolbarOk = (ToolbarExtraView) view;
            toolbarOkView = view;
            // DebouncingOnClickListener swallows rapid repeat taps, so a double tap does not call
            // toolbarOkClick twice in a row.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.toolbarOkClick();
                }
            });
            target.textEditCarTankCapacity = finder.findRequiredViewAsType(source, R.id.textEditCarTankCapacity,
                    "field 'textEditCarTankCapacity'", TextView.class);
            target.editCarTankCapacity = finder.findRequiredViewAsType(source, R.id.editCarTankCapacity, "field " +
                    "'editCarTankCapacity'", EditText.class);
            view = finder.findRequiredView(source, R.id.editCarChangePicture, "method 'changePictureClick'");
            changePictureView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.changePictureClick();
                }
            });
            // This id may be absent from the layout, which matches the @Optional handler; a null
            // result is allowed and then no listener is set.
            view = finder.findOptionalView(source, R.id.editCarChangeParameters);
            if (view != null) {
                changeParametersView = view;
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.changeParametersClick();
                    }
                });
            }
            view = finder.findRequiredView(source, R.id.editCarRemoveVehicle, "method 'removeVehicleClick'");
            removeVehicleView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.removeVehicleClick();
                }
            });
            view = finder.findRequiredView(source, R.id.editCarChangePlateCancel, "method 'changePlateCancelClick'");
            changePlateCancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.changePlateCancelClick();
                }
            });
            view = finder.findRequiredView(source, R.id.editCarChangeNameCancel, "method 'changeNameCancelClick'");
            changeNameCancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.changeNameCancelClick();
                }
            });
            view = finder.findRequiredView(source, R.id.editCarTankVolumeCancel, "method " +
                    "'changeTankCapacityCancelClick'");
            changeTankCapacityCancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.changeTankCapacityCancelClick();
                }
            });
        }

        @Override
        public void unbind() {
            // The target is copied into a local first so the fields below can still be cleared
            // after the parent's unbind has run.
            EditVehicleActivity target = this.target;

            super.unbind();

            target.editCarImage = null;
            target.changeName = null;
            target.changePlateNumbers = null;
            target.editCarLeftColumn = null;
            target.editCarRightColumn = null;
            target.toolbarOk = null;
            target.textEditCarTankCapacity = null;
            target.editCarTankCapacity = null;

            // Removing the listeners stops the views from holding the anonymous listeners, each of
            // which captures the activity.
            toolbarOkView.setOnClickListener(null);
            toolbarOkView = null;
            changePictureView.setOnClickListener(null);
            changePictureView = null;
            // Null-checked because the optional view may never have been found during binding.
            if (changeParametersView != null) {
                changeParametersView.setOnClickListener(null);
                changeParametersView = null;
            }
            removeVehicleView.setOnClickListener(null);
            removeVehicleView = null;
            changePlateCancelView.setOnClickListener(null);
            changePlateCancelView = null;
            changeNameCancelView.setOnClickListener(null);
            changeNameCancelView = null;
            changeTankCapacityCancelView.setOnClickListener(null);
            changeTankCapacityCancelView = null;
        }
    }
}
