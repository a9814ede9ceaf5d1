/*
 * One-shot layout listener that loads the vehicle's picture into the details image view once that
 * view has been measured. The picture is resized and center-cropped to the view's bounds, with a
 * default drawable shown while it loads and again if loading fails.
 */
package de.velleren.connected.garage;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.velleren.connected.R;

class VehicleDetailsActivity$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    private VehicleDetailsActivity activity;
    private ConnectedVehicle vehicle;

    VehicleDetailsActivity$1(VehicleDetailsActivity target, ConnectedVehicle vehicle) {
        this.activity = target;
        this.vehicle = vehicle;
    }

    @Override
    public void onGlobalLayout() {
        // the image view has its size now, so the listener is needed only once
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Before Jelly Bean only the older removal method exists; the newer name is used from
            // API 16 on.
            activity.carDetailsImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            activity.carDetailsImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        String imageUrl = vehicle.getImageUrl();

        RequestCreator creator = Picasso.with(activity).load(imageUrl);
        // Width and height are still zero before layout, which is why loading waits for this
        // callback.
        creator.resize(activity.carDetailsImage.getWidth(), activity.carDetailsImage.getHeight());
        RequestCreator croppedCreator = creator.centerCrop();
        croppedCreator.placeholder(R.drawable.detail_default);
        croppedCreator.error(R.drawable.detail_default)
                .into(activity.carDetailsImage, null);
    }
}
