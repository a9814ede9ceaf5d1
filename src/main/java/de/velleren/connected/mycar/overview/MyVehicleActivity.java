/*
 * Shows the vehicle health overview list with sticky day headers and pull-to-refresh sync.
 * onCreate builds the HealthOverviewAdapter; onResume empties it, subscribes it to the filtered
 * status stream, runs factory commands against it and mirrors sync progress in the refresh
 * spinner; onPause ends those subscriptions. onPause dereferences the subscriptions set in
 * onResume, so the two must stay paired.
 */
package de.velleren.connected.mycar.overview;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.managers.SyncManager;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.mycar.overview.commands.ActivityCommand;
import de.velleren.connected.mycar.overview.stickyheaders.StickyOverviewHeadersDecoration;
import de.velleren.connected.toolbar.ToolbarMainMenu;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

@ToolbarMainMenu
public final class MyVehicleActivity extends BaseActivity {
    @BindView(R.id.menuMyCarImageView)
    ImageView menuMyCarImageView;
    @BindView(R.id.myCarRecyclerView)
    public RecyclerView myCarRecyclerview;
    @BindView(R.id.carHealthAddService)
    public Button addServiceView;
    @BindView(R.id.carHealthAdd)
    public ImageView carHealthAddView;
    @BindView(R.id.pullToSync)
    SwipeRefreshLayout pullToSync;
    /**
     * Injected fields must be filled before onCreate, which passes the factory and provider to the
     * adapter.
     */
    @Inject
    OverviewElementFactory overviewElementFactory;
    @Inject
    ViewHoldersProvider viewHoldersProvider;
    @Inject
    SyncManager syncManager;

    private Subscription syncSubscription;
    private Subscription updateSubscription;
    public HealthOverviewAdapter adapter;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        this.menuMyCarImageView.setSelected(true);

        final LinearLayoutManager llm = new LinearLayoutManager(this);
        this.myCarRecyclerview.setLayoutManager(llm);
        this.adapter = new HealthOverviewAdapter(overviewElementFactory, viewHoldersProvider);
        this.myCarRecyclerview.setAdapter(adapter);
        this.myCarRecyclerview.addItemDecoration(new StickyOverviewHeadersDecoration(adapter));

        pullToSync.setColorSchemeColors(-15615969);
        // Pulling asks the sync manager for a content update, passing true and the no-connection
        // message; the spinner state itself comes from the sync-progress subscription in onResume.
        pullToSync.setOnRefreshListener(() -> syncManager.scheduleContentUpdate(true, R.string.no_intenet_available));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before resubscribing so elements from an earlier visit are not shown twice next
        // to the new ones.
        adapter.elements.clear();
        adapter.subscription = adapter.statusObservable.filter(adapter.filter).subscribe(adapter);

        updateSubscription = overviewElementFactory.getSubject().subscribe(
                regularCommand -> ((ActivityCommand) regularCommand).execute(adapter, this));

        syncSubscription = syncManager.isSyncInProgress().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(isSyncRunning -> {
                    // Each true shows the spinner and each false hides it, delivered on the main
                    // thread.
                    if (isSyncRunning) {
                        pullToSync.setRefreshing(true);
                    } else {
                        pullToSync.setRefreshing(false);
                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();

        adapter.subscription.unsubscribe();
        adapter.subscription = null;
        updateSubscription.unsubscribe();

        syncSubscription.unsubscribe();
        syncSubscription = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The factory's own subscription is released only here, at destroy, and must have been set
        // by then.
        overviewElementFactory.subscription.unsubscribe();
        overviewElementFactory.subscription = null;
    }

    @OnClick(R.id.carHealthAdd)
    void floatingButtonClicked() {
        ViewHoldersProvider.startReminderEdit(this);
    }


    @Override
    protected int getTitleResId() {
        return R.string.title_activity_my_car;
    }
}
