/*
 * Main dashboard screen: shows dashboard items in a RecyclerView and lets the user pull to trigger
 * a content sync. onCreate builds the list and, when opened with the FROM_LOGIN extra, resets the
 * vehicle link by switching its connection off and on again. onResume subscribes to the items
 * provider's command stream and to the sync progress stream; the progress stream drives the
 * spinner and reloads items when a sync ends. onPause and onStop release those subscriptions, and
 * onDestroy disposes the adapter. The initialized flag skips the reload on the first resume after
 * creation.
 */
package de.velleren.connected.dashboard;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.managers.SyncManager;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.toolbar.ToolbarMainMenu;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.command.ActivityCommand;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

@ToolbarMainMenu
@HideKeyboardInterface
public final class DashboardActivity extends BaseActivity {

    @Inject LiveDongleProvider liveDongleProvider3;
    @Inject BluetoothProvider bluetoothProvider;
    @Inject DashboardItemsProvider dashboardItemsProvider;
    @Inject SyncManager syncManager;
    @Inject ViewHolderBuilder viewHolderBuilder;

    /**
     * Filled by DashboardActivity$$ViewBinder and set back to null by its unbind.
     */
    @BindView(R.id.menuDashboardImageView) ImageView menuDashboardImageView;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.pullToSync) SwipeRefreshLayout pullToSync;
    @BindView(R.id.mileageTextView) public TextView mileageTextView;
    @BindView(R.id.mileageLayout) public FrameLayout mileageLayout;

    private Subscription syncSubscription;
    private Subscription errorSubscription;
    /**
     * Set at the end of onCreate and cleared by every onResume.
     */
    private boolean initialized = false;
    private DashboardAdapter adapter;

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
         // The extra defaults to false, so the reset runs only when the launching intent sets it
         // explicitly.
         if (getIntent().getBooleanExtra("FROM_LOGIN", false)) {
            // Reset connection
            liveDongleProvider3.checkVehicleConnectionStatus()
                    .take(1)
                    .single()
                    .filter(conn -> conn.isConnected())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SubjectObserver("from login to dashboard - reset connection") {
                        // take(1).single() keeps the first status event, and filter drops it
                        // unless connected, so this runs at most once.
                        @Override
                        public void onNext(Object o) {
                            final VehicleConnectionEvent connectionEvent = (VehicleConnectionEvent) o;
                            // Off and then on with the same VIN, in this order, resets the
                            // connection.
                            liveDongleProvider3.setupVehicleConnection(false, connectionEvent.getVehicleVin());
                            liveDongleProvider3.setupVehicleConnection(true, connectionEvent.getVehicleVin());
                        }
                    });
         }

        menuDashboardImageView.setSelected(true);

        // recyclerview with items
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the items provider, the view holder builder and the dongle provider; it
        // is disposed in onDestroy.
        adapter = new DashboardAdapter(dashboardItemsProvider, viewHolderBuilder, liveDongleProvider3);
        recyclerView.setAdapter(adapter);
        // Lets the first onResume skip its reload, since the adapter has just been built from the
        // provider.
        initialized = true;
        // color scheme
        pullToSync.setColorSchemeColors(0xFF11B81F);
        // Each pull schedules a content update; the spinner is then driven by the sync progress
        // subscription made in onResume.
        pullToSync.setOnRefreshListener(() -> syncManager.scheduleContentUpdate(true, R.string.no_intenet_available));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop.
        bluetoothProvider.callRegisterBluetoothChangeState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the first resume right after onCreate skips the refresh
        if (!initialized) {
            dashboardItemsProvider.refreshItem(1);
            dashboardItemsProvider.refreshAll();
        }
        // Cleared on every resume, so each later resume, such as one after a pause, reloads the
        // items.
        initialized = false;
        final DashboardActivity activity = this;
        // Drops any subscription left from a resume that had no stop in between, so observers do
        // not stack.
        if (errorSubscription != null) {
            errorSubscription.unsubscribe();
        }
        // Each command the items provider emits is executed against this activity.
        errorSubscription = dashboardItemsProvider.commandSubject.asObservable().subscribe(new SubjectObserver("Dash error") {
            @Override
            public void onNext(Object o) {
                ((ActivityCommand)o).execute(activity);
            }
        });

        // Subscribes on a new thread but observes on the main thread, because the callback touches
        // views; RxRingBuffer.SIZE sets the observeOn buffer.
        syncSubscription = syncManager.isSyncInProgress()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(inProgress -> {
                    // Same reload sequence as a later resume: item 1 first, then all items.
                    if (inProgress) {
                        pullToSync.setRefreshing(true);
                    } else {
                        pullToSync.setRefreshing(false);
                        dashboardItemsProvider.refreshItem(1);
                        dashboardItemsProvider.refreshAll();
                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on onResume having set syncSubscription; Android calls onResume before onPause.
        syncSubscription.unsubscribe();
        syncSubscription = null;
    }

    @Override
    protected void onStop() {
        // Unsubscribes only while active; otherwise the field is left as is and replaced on the
        // next resume.
        if (errorSubscription != null && !errorSubscription.isUnsubscribed()) {
            errorSubscription.unsubscribe();
            errorSubscription = null;
        }
        bluetoothProvider.callUnregisterBluetoothChangeState();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter built in onCreate before the base class tears down.
        adapter.dispose();
        super.onDestroy();
    }
}
