/*
 * Shows the trip log as a RecyclerView list with swipeable trip rows, sticky headers, dividers and
 * pull-to-sync. onCreate builds the list: swipe listener, adapter, decorations, header touch
 * listener, a no-op item animator, and the trip-type stream handed to the filters delegate. Each
 * onResume calls onRefresh, which swaps the vehicle subscription for one that tells the filters
 * delegate whether the garage vehicle is connected. onPostResume opens a sync-status subscription
 * that drives the refresh spinner and reloads the adapter when a sync ends, and onPause closes it,
 * so those two calls must come in pairs.
 */
package de.velleren.connected.triplog.overview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.maps.MapProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.managers.SyncManager;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.toolbar.ToolbarMainMenu;
import de.velleren.connected.triplog.IReloadAdapter;
import de.velleren.connected.triplog.RefreshCallback;
import de.velleren.connected.triplog.overview.viewholders.TripViewHolder;
import de.velleren.connected.utils.VerticalDividerItemDecoration;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

@ToolbarMainMenu
public final class TriplogOverviewActivity extends BaseActivity implements RefreshCallback {

    @BindView(R.id.triplogAddRefuel)
    ImageView triplogAddRefuel;

    @BindView(R.id.triplogRecyclerView)
    RecyclerView mTriplogRecyclerView;

    @BindView(R.id.pullToSync)
    SwipeRefreshLayout pullToSync;

    @Inject
    MapProvider mapProvider;

    @Inject
    RefuelProvider refuelProvider;

    @Inject
    TriplogProvider triplogProvider;

    @Inject
    SyncManager syncManager;

    @Inject
    OverviewFiltersDelegate filtersDelegate;

    /**
     * Created in onCreate; read later by the swipe check, onPostResume and the sync callback.
     */
    TriplogOverviewAdapter adapter;

    @Inject
    AccountProvider accountProvider;

    /**
     * Starts null and is passed unchanged to the adapter and to applyFilter.
     */
    TripType tripTypeFilter;

    TripType tripTypeSelection;

    @BindView(R.id.menuMyTripsImageView)
    ImageView menuMyTripsImageView;

    /**
     * Read from the launching intent; null when the "key_vehicle_id" extra is absent.
     */
    private String vehicleId;

    /**
     * Created in onCreate and given to the adapter; its values reach the filters delegate's
     * observer on the main thread.
     */
    private PublishSubject<TripType> tripTypeSubject;

    /**
     * Replaced on every onRefresh after the previous one is cancelled.
     */
    private Subscription vehicleSubscription;

    private LinearLayoutManager layoutManager;

    private StickyRecyclerHeadersTouchListener headersTouchListener;

    private StickyHeaderDecoration stickyHeaderDecoration;

    private StickyHeaderDecoration unstickyHeaderDecoration;

    private VerticalDividerItemDecoration dividerDecoration;

    private TripViewHolderSwipeListener swipeListener;

    /**
     * Lives from onPostResume to onPause.
     */
    private Subscription syncSubscription;

    public TriplogOverviewActivity() {
        tripTypeFilter = null;
        tripTypeSelection = null;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_triplog);
        vehicleId = getIntent().getStringExtra("key_vehicle_id");
        tripTypeSubject = PublishSubject.create();
        menuMyTripsImageView.setSelected(true);
        layoutManager = new LinearLayoutManager(this);
        mTriplogRecyclerView.setLayoutManager(layoutManager);
        // adapter is assigned only further down in this method, so on a new instance this branch
        // is skipped.
        if (adapter != null) {
            ((IReloadAdapter) adapter).onReloadFinished();
        }
        mTriplogRecyclerView.setItemAnimator(null);
        // Clears any decorations and touch listeners from an earlier setup so none is registered
        // twice.
        mTriplogRecyclerView.removeItemDecoration(stickyHeaderDecoration);
        mTriplogRecyclerView.removeItemDecoration(unstickyHeaderDecoration);
        mTriplogRecyclerView.removeItemDecoration(dividerDecoration);
        mTriplogRecyclerView.removeOnItemTouchListener(headersTouchListener);
        mTriplogRecyclerView.removeOnItemTouchListener(swipeListener);
        // Built before the adapter because the adapter takes it. canSwipe reads the adapter
        // field only when a swipe is checked. By then the adapter is assigned, because the
        // listener is added to the view only after setAdapter.
        swipeListener = new TripViewHolderSwipeListener(mTriplogRecyclerView, new TripViewHolderSwipeListener.SwipeListener() {
            @Override
            public boolean canSwipe(final int position) {
                // Only rows of view type 4 may be swiped; every other row ignores the gesture.
                return adapter.getItemViewType(position) == 4;
            }
        }, this);
        adapter = new TriplogOverviewAdapter(mTriplogRecyclerView, this, triplogProvider, mapProvider, accountProvider, swipeListener, tripTypeSubject, tripTypeFilter, vehicleId, this, refuelProvider);
        mTriplogRecyclerView.setAdapter(adapter);
        mTriplogRecyclerView.addOnItemTouchListener(swipeListener);
        dividerDecoration = new VerticalDividerItemDecoration(getResources().getDimension(R.dimen.velleren_5BU));
        mTriplogRecyclerView.addItemDecoration(dividerDecoration);
        // The unsticky decoration is added before the sticky one; decorations draw in the order
        // added, so sticky headers paint on top.
        unstickyHeaderDecoration = new StickyHeaderDecoration(adapter, false);
        stickyHeaderDecoration = new StickyHeaderDecoration(adapter);
        mTriplogRecyclerView.addItemDecoration(unstickyHeaderDecoration);
        mTriplogRecyclerView.addItemDecoration(stickyHeaderDecoration);
        // The listener gets both header decorations, sticky first.
        headersTouchListener = new StickyRecyclerHeadersTouchListener(mTriplogRecyclerView, new StickyHeaderDecoration[]{stickyHeaderDecoration, unstickyHeaderDecoration});
        // The same shared listener instance is reused every time the list is set up here.
        headersTouchListener.headerClickListener = TriplogOverviewActivity$$Lambda$4.getInstance();
        mTriplogRecyclerView.addOnItemTouchListener(headersTouchListener);
        // Item animator that runs no animations
        mTriplogRecyclerView.setItemAnimator(new SimpleItemAnimator() {

            @Override
            public void runPendingAnimations() {
            }

            @Override
            public boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
                return false;
            }

            @Override
            public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
                return false;
            }

            @Override
            public boolean animateMove(RecyclerView.ViewHolder viewHolder, int preLeft, int preTop, int postLeft, int postTop) {
                return false;
            }

            @Override
            public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
                return false;
            }

            @Override
            public void endAnimation(RecyclerView.ViewHolder item) {
            }

            @Override
            public void endAnimations() {
            }

            @Override
            public boolean isRunning() {
                return false;
            }
        });
        // Values pushed into the subject are delivered on the main thread; subscribeOn only moves
        // the subscribe call, because a subject emits on the pushing thread.
        tripTypeSubject.observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribeOn(Schedulers.newThread()).subscribe(filtersDelegate.createTripTypeObserver(this));
        pullToSync.setColorSchemeColors(new int[]{
                -15615969});
        pullToSync.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Starts a forced sync; the spinner is stopped later by the sync-status
                // subscription in onPostResume, not here.
                syncManager.scheduleContentUpdate(true, R.string.no_intenet_available);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the vehicle subscription on every return to the screen, so connection status is
        // read fresh.
        onRefresh();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // mapViewHolder is null until the adapter has created the map row, so update runs only
        // after that.
        if (adapter.mapViewHolder != null) {
            adapter.mapViewHolder.update();
        }

        // A new subscription is made on each onPostResume; onPause must unsubscribe it before the
        // next one is made.
        syncSubscription = syncManager.isSyncInProgress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new Action1() {

                    @Override
                    public void call(Object isSyncInProgress) {
                        // For example, the values true then false show the spinner, then hide it
                        // and reload the list once.
                        if ((Boolean) isSyncInProgress) {
                            pullToSync.setRefreshing(true);
                        } else {
                            pullToSync.setRefreshing(false);
                            // The instanceof test is false only while adapter is null, which skips
                            // the reload.
                            if (adapter instanceof TriplogOverviewAdapter) {
                                adapter.reload();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on onPostResume having set the subscription; a null here would throw.
        syncSubscription.unsubscribe();
        syncSubscription = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pullToSync = null;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED, such as RESULT_OK, reloads the list.
        if (resultCode != RESULT_CANCELED) {
            ((IReloadAdapter) mTriplogRecyclerView.getAdapter()).reload();
        }
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_my_trips;
    }

    @OnClick(R.id.triplogAddRefuel)
    void addRefueling() {
        // Hands the current trip-type filter, vehicle id and this activity to the filters
        // delegate.
        filtersDelegate.applyFilter(tripTypeFilter, vehicleId, this);
    }

    public void cancelVehicleSubscription() {
        // Only a live subscription is unsubscribed and cleared; an already finished one stays
        // until onRefresh overwrites it.
        if (vehicleSubscription != null && !vehicleSubscription.isUnsubscribed()) {
            vehicleSubscription.unsubscribe();
            vehicleSubscription = null;
        }
    }

    @Override
    public void onRefresh() {
        cancelVehicleSubscription();
        // Each connection event is paired with the garage vehicle and checked against its VIN;
        // take(1) keeps the first answer, and defaultIfEmpty yields false when no event arrives,
        // so the delegate always gets one Boolean.
        vehicleSubscription = filtersDelegate.subscribeFilter(triplogProvider, vehicleId, liveDongleProvider.checkVehicleConnectionStatus()
                        .flatMap(new Func1<VehicleConnectionEvent, Observable<Boolean>>() {

                            @Override
                            public Observable<Boolean> call(final VehicleConnectionEvent event) {
                                return garageProvider.getGarageVehicle()
                                        .map(new Func1<GarageVehicle, Boolean>() {
                                            @Override
                                            public Boolean call(GarageVehicle garageVehicle) {
                                                return event.isConnected(garageVehicle.getVin());
                                            }
                                        });
                            }
                        }).take(1).defaultIfEmpty(false),
                triplogAddRefuel);
    }

    /**
     * Rebuilds the divider, both header decorations and the header touch listener in the same
     * order as onCreate, then forces the decorations to recompute.
     */
    public void setupHideKeyboardOnTouch() {
        mTriplogRecyclerView.removeOnItemTouchListener(headersTouchListener);
        mTriplogRecyclerView.removeItemDecoration(stickyHeaderDecoration);
        mTriplogRecyclerView.removeItemDecoration(unstickyHeaderDecoration);
        mTriplogRecyclerView.removeItemDecoration(dividerDecoration);
        // Recreate and register the decorations and the header touch listener again
        dividerDecoration = new VerticalDividerItemDecoration(getResources().getDimension(R.dimen.velleren_5BU));
        mTriplogRecyclerView.addItemDecoration(dividerDecoration);
        unstickyHeaderDecoration = new StickyHeaderDecoration(adapter, false);
        stickyHeaderDecoration = new StickyHeaderDecoration(adapter);
        mTriplogRecyclerView.addItemDecoration(unstickyHeaderDecoration);
        mTriplogRecyclerView.addItemDecoration(stickyHeaderDecoration);
        headersTouchListener = new StickyRecyclerHeadersTouchListener(mTriplogRecyclerView, new StickyHeaderDecoration[]{stickyHeaderDecoration, unstickyHeaderDecoration});
        // Uses the second shared header-click listener rather than the one set in onCreate.
        headersTouchListener.headerClickListener = TriplogOverviewActivity$$Lambda$5.getInstance();
        mTriplogRecyclerView.addOnItemTouchListener(headersTouchListener);
        // Marks item offsets stale so the new decorations are measured on the next layout.
        mTriplogRecyclerView.invalidateItemDecorations();
    }

    /**
     * Callback pair for a trip tile expanding with its TripViewHolder and for that tile
     * collapsing.
     */
    public static interface ExpandedTile {

        public abstract void onExpand(final TripViewHolder holder);

        public abstract void onCollapse();
    }
}
