/*
 * Shows the cars in the garage as a list, or a hint when there are none, and lets the user start
 * adding a car. onCreate sets up the RecyclerView and its adapter once. Each onResume opens two
 * streams, one for garage contents and one for vehicle connection events, that both push into the
 * shared adapter, and onPause cancels them. The add-car button gives the current item count and
 * the per-resume CompositeSubscription to the car-limit check, then adds the info dialog's
 * subscription to the same container.
 */
package de.velleren.connected.garage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.model.cars.Garage;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.DividerItemDecoration;
import de.velleren.connected.utils.dialog.AlertDialog;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public final class GarageOverviewActivity extends BaseActivity {
    @BindView(R.id.garageCarsRecycler)
    RecyclerView garageCarsRecycler;

    @BindView(R.id.garageNoCarsRoot)
    LinearLayout garageNoCarsRoot;

    @Inject
    GarageProvider garageProvider;

    @Inject
    ConnectedVehicleProvider connectedVehicleProvider;

    @Inject
    LiveDongleProvider liveDongleProvider;

    /**
     * Created in onResume and set to null in onPause, so it is non-null only while the activity is
     * resumed; addCarClick relies on that.
     */
    private CompositeSubscription subscriptions;

    /**
     * Shared by both streams and by addCarClick, which reads its item count for the car-limit
     * check.
     */
    private GarageAdapter adapter;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garage_overview);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        this.garageCarsRecycler.setHasFixedSize(true);
        LinearLayoutManager rvLayoutManager = new LinearLayoutManager(this);
        this.garageCarsRecycler.setLayoutManager(rvLayoutManager);
        this.adapter = new GarageAdapter();
        this.garageCarsRecycler.setAdapter(this.adapter);
        this.garageCarsRecycler.addItemDecoration(new DividerItemDecoration(this));
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_garage;
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // A fresh container is needed on each resume, because an unsubscribed
        // CompositeSubscription immediately unsubscribes anything added to it later.
        this.subscriptions = new CompositeSubscription();
        final GarageOverviewActivity activity = this;
        this.subscriptions.add(this.garageProvider.getGarage().subscribe(new ShortObserver<Garage>() {
            @Override
            public void onNext(Garage garage) {
                // The adapter is updated before the empty check, so getItemCount reflects this
                // garage: a count of 0 shows the hint, and any positive count shows the list.
                activity.adapter.setGarage(garage);
                // Show the empty-garage hint instead of the list when there are no cars
                if (activity.adapter.getItemCount() == 0) {
                    // View.GONE: the list takes no space while the hint is visible.
                    activity.garageCarsRecycler.setVisibility(View.GONE);
                    activity.garageNoCarsRoot.setVisibility(View.VISIBLE);
                    return;
                }
                activity.garageCarsRecycler.setVisibility(View.VISIBLE);
                // View.INVISIBLE: the hint is hidden but still keeps its layout space.
                activity.garageNoCarsRoot.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and the adapter keeps whatever garage was last set.
                Timber.e(e, "Querying garage failed!");
            }
        }));
        // Connection events are moved to the Android main thread, with a buffer of
        // RxRingBuffer.SIZE items, before they reach the adapter.
        this.subscriptions.add(this.liveDongleProvider.checkVehicleConnectionStatus().observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(new ShortObserver<VehicleConnectionEvent>() {
            @Override
            public void onNext(VehicleConnectionEvent vehicleConnectionEvent) {
                activity.adapter.setConnectionState(vehicleConnectionEvent);
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Problem vehicle connected status");
            }
        }));
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Cancels both streams and the add-car dialog's subscription, so after pausing no more
        // events reach the adapter.
        this.subscriptions.unsubscribe();
        this.subscriptions = null;
    }

    @OnClick
    final void addCarClick() {
        // When the car limit is reached, the limit dialog is shown instead
        if (!CheckCarLimitInGarage.showCarLimitDialog(this.adapter.getItemCount(), new WeakReference<>(this), this.subscriptions, getSupportFragmentManager())) {
            // Reached only when showCarLimitDialog returned false; that check got the activity
            // only through a WeakReference.
            AlertDialog dialog = AlertDialog.createWithPositiveButton(getString(R.string.garage_dialog_add_car_title), getString(R.string.garage_dialog_add_car_message), getString(R.string.dialog_close));
            // Only errors from the dialog result are handled, logged under the given message, and
            // the subscription is cancelled with the others in onPause.
            this.subscriptions.add(dialog.showForResult(getSupportFragmentManager()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver("garage overview image error")));
        }
    }
}
