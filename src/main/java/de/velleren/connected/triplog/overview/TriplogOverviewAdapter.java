/*
 * Feeds a RecyclerView with a map row at adapter position 0, followed by the tiles list, so row p
 * shows tiles index p - 1. A filterType of REFUEL loads the vehicle's refuelings, and any other
 * value loads that filter's trip log. New filters arrive through filterSubject; the handler saves
 * the old filter and calls reload. reload cancels any pending load, fetches on a new thread and
 * swaps in the result on the main thread. For trip lists it first copies the open or closed state
 * of month and day tiles onto their matches. onReloadFinished ends both subscriptions.
 */
package de.velleren.connected.triplog.overview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.mome.cdl.sdk.api.IMap;
import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.maps.MapProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.internal.GpsTools;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileDay;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileMonth;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileRefuel;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileTrip;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import de.velleren.connected.R;
import de.velleren.connected.triplog.IReloadAdapter;
import de.velleren.connected.triplog.fuelbook.viewholders.FuelbookDayViewHolder;
import de.velleren.connected.triplog.fuelbook.viewholders.FuelbookMonthViewHolder;
import de.velleren.connected.triplog.fuelbook.viewholders.FuelbookRefuelingViewHolder;
import de.velleren.connected.triplog.overview.viewholders.BaseTriplogViewHolder;
import de.velleren.connected.triplog.overview.viewholders.DayViewHolder;
import de.velleren.connected.triplog.overview.viewholders.HeaderViewHolder;
import de.velleren.connected.triplog.overview.viewholders.MapViewHolder;
import de.velleren.connected.triplog.overview.viewholders.MissingTripViewHolder;
import de.velleren.connected.triplog.overview.viewholders.MonthViewHolder;
import de.velleren.connected.triplog.overview.viewholders.RefuelViewHolder;
import de.velleren.connected.triplog.overview.viewholders.TripViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

/**
 * The view type of each row depends on its tile class and on the filter the current tiles were
 * loaded with; see getItemViewType.
 */
public class TriplogOverviewAdapter extends RecyclerView.Adapter implements IMap, StickyRecyclerHeadersAdapter<BaseTriplogViewHolder>, IReloadAdapter {

    /**
     * Indexed one below the adapter position because row 0 is the map. The list is replaced whole
     * on each load, set to null when a load fails, and edited in place by addChildren and
     * removeTiles.
     */
    public List<TriplogTile> tiles;
    final TriplogOverviewActivity activity;
    final RecyclerView recyclerView;
    private final TriplogProvider triplogProvider;
    private final MapProvider mapProvider;
    private final RefuelProvider refuelProvider;
    private final TripViewHolderSwipeListener tripSwipeListener;
    /**
     * filterType is the filter requested most recently. previousFilterType is the filter it
     * replaced; getItemViewType uses it while tripSubscription is non-null.
     */
    TripType filterType = null;
    TripType previousFilterType = null;
    /**
     * Set on the first bind of the map row, and updated at the end of every reload.
     */
    MapViewHolder mapViewHolder = null;
    //filled during method reload()
    private Subscription tripSubscription = null;
    /**
     * Subscribed to filterSubject in the constructor and ended only by onReloadFinished. Until
     * then, every emitted filter triggers a reload.
     */
    private Subscription filterSubscription = null;
    /**
     * Created on the first request for view type 1 and returned for every later request, so this
     * adapter builds at most one map holder.
     */
    private MapViewHolder cachedMapViewHolder;
    private String vehicleId;
    private PublishSubject<TripType> filterSubject;
    private boolean gpsStorageAllowed;
    /**
     * Its onRefresh is called on each trip-list reload, but not on refuel reloads.
     */
    private TriplogOverviewActivity refreshCallback;

    public TriplogOverviewAdapter(RecyclerView recyclerView, TriplogOverviewActivity activity, TriplogProvider triplogProvider, MapProvider mapProvider, AccountProvider accountProvider, TripViewHolderSwipeListener swipeListener, PublishSubject<TripType> filterSubject, TripType defaultFilter, String vehicleId, TriplogOverviewActivity refreshCallback, RefuelProvider refuelProvider) {
        this.tiles = new ArrayList<>();
        this.recyclerView = recyclerView;
        this.refuelProvider = refuelProvider;
        this.activity = activity;
        this.mapProvider = mapProvider;
        this.triplogProvider = triplogProvider;
        // Read once, from the current user at construction. It stays true when no AccountProvider
        // is passed.
        this.gpsStorageAllowed = null != accountProvider ? accountProvider.getCurrentUserQuick().isGpsStorageAllowed() : true;
        this.tripSwipeListener = swipeListener;
        this.filterSubject = filterSubject;
        // filterType is still null at this point, so previousFilterType starts as null, not as
        // defaultFilter.
        previousFilterType = filterType;
        filterType = defaultFilter;
        this.vehicleId = vehicleId;
        this.refreshCallback = refreshCallback;
        // A PublishSubject hands over only the values emitted after this subscription. The first
        // list therefore comes from the explicit reload below, using defaultFilter.
        filterSubscription = filterSubject.subscribe((type) -> {
            previousFilterType = filterType;
            filterType = type;
            reload();
        });
        // This call must come last, because reload reads filterType, vehicleId, the providers,
        // activity and refreshCallback, all of which are assigned above.
        reload();
    }

    @Override
    public final void reload() {
        // A load still running for the earlier filter is cancelled first, so its late result
        // cannot overwrite the tiles for the new filter.
        if (tripSubscription != null && !tripSubscription.isUnsubscribed()) {
            tripSubscription.unsubscribe();
            tripSubscription = null;
        }

        // Only REFUEL goes to the refuel provider. Every other value, including null, is passed to
        // getList as it is.
        if (filterType == TripType.REFUEL) {
            //load refuelings
            tripSubscription = refuelProvider.getRefuelings(vehicleId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribe(new Observer<List<TriplogTile>>() {
                        // A failed load leaves tiles null, so getItemCount reports only the map
                        // row.
                        public void onError(Throwable e) {
                            Timber.e(e, "tripDataProvider.getList");
                            tiles = null;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        // Refuel results replace tiles as they arrive, and no open or closed state
                        // is carried over from the old list.
                        public void onNext(List<TriplogTile> triplogTiles) {
                            tiles = triplogTiles;
                            notifyDataSetChanged();
                            activity.setupHideKeyboardOnTouch();

                            // Clearing tripSubscription marks the load as done, which switches
                            // getItemViewType from previousFilterType to filterType.
                            if (tripSubscription != null && !tripSubscription.isUnsubscribed()) {
                                tripSubscription.unsubscribe();
                                tripSubscription = null;
                            }
                        }
                    });
        } else {
            //load triplogs
            tripSubscription = triplogProvider.getList(filterType)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribe(new ShortObserver<List<TriplogTile>>() {
                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "tripDataProvider.getList");
                            tiles = null;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onNext(List<TriplogTile> triplogTiles) {
                            //check if new tiles with different filter
                            boolean isTripsWithARecordFilter = false;
                            // The flag is set only when both lists exist and either their sizes
                            // differ or the XOR holds. On this branch filterType was not REFUEL
                            // when the load began, so the XOR reduces to previousFilterType !=
                            // REFUEL. Coming from the refuel list with equal sizes leaves the flag
                            // false; coming from another trip filter sets it.
                            if (tiles != null && triplogTiles != null) {
                                if (tiles.size() != triplogTiles.size()
                                        || (filterType == TripType.REFUEL) ^ (previousFilterType != TripType.REFUEL)) {
                                    isTripsWithARecordFilter = true;
                                }
                            }

                            List<TriplogTile> tmpTiles = tiles;
                            // On this branch the condition means the previous filter was not
                            // REFUEL, so the old tiles are a trip list, and that list must be
                            // non-empty for state to be carried over.
                            if ((filterType == TripType.REFUEL || previousFilterType != TripType.REFUEL) && tmpTiles != null && tmpTiles.size() > 0) {
                                for (int i = 0; i < tmpTiles.size(); i++) {
                                    // Each old month or day tile is looked up in the new list by
                                    // getDayIndex, the day number of its first trip. A month is
                                    // therefore matched through its first day.
                                    if (tmpTiles.get(i) instanceof TriplogTileDay || tmpTiles.get(i) instanceof TriplogTileMonth) {
                                        TriplogTile oldMonthOrDay = tmpTiles.get(i);
                                        if (triplogTiles != null) {
                                            int requestedDayOrdinal = getDayIndex(oldMonthOrDay);
                                            for (int j = 0; j < triplogTiles.size(); j++) {
                                                if (triplogTiles.get(j) instanceof TriplogTileMonth || triplogTiles.get(j) instanceof TriplogTileDay) {
                                                    // Months and days share one index, so an old month
                                                    // can match a new day tile that starts on the same
                                                    // trip day. In that case the day's parent is used as
                                                    // the new month.
                                                    if (requestedDayOrdinal == getDayIndex(triplogTiles.get(j))) {
                                                        if (oldMonthOrDay instanceof TriplogTileMonth) {
                                                            TriplogTileMonth oldMonth = (TriplogTileMonth) oldMonthOrDay;

                                                            TriplogTileMonth newMonth;
                                                            if (triplogTiles.get(j) instanceof TriplogTileMonth) {
                                                                newMonth = (TriplogTileMonth) triplogTiles.get(j);
                                                            } else {
                                                                newMonth = (TriplogTileMonth) triplogTiles.get(j).getParent();
                                                            }
                                                            // The new month takes over the adapter position
                                                            // recorded on the old month.
                                                            newMonth.setPositionInAdapter(oldMonth.getPositionInAdapter());
                                                            if (oldMonth.isExpanded() != newMonth.isExpanded()) {
                                                                // Old month open, new one closed: its days are
                                                                // inserted right after it and it is marked open. For
                                                                // example, a month at j = 4 with 3 days puts them at
                                                                // indices 5 to 7.
                                                                if (oldMonth.isExpanded()) {
                                                                    triplogTiles.addAll(j + 1, newMonth.getDays());
                                                                    newMonth.setExpanded(true);
                                                                } else {
                                                                    // Old month closed, new one open: up to getSize()
                                                                    // rows after it are removed, stopping early at the
                                                                    // end of the list, and then the month is
                                                                    // force-closed.
                                                                    for (int childIndex = 0; childIndex < newMonth.getSize(); childIndex++) {
                                                                        if (j + 1 < triplogTiles.size()) {
                                                                            triplogTiles.remove(j + 1);
                                                                        }
                                                                    }
                                                                    newMonth.forceClose();
                                                                }
                                                            }
                                                            // Only the first match in the new list is handled
                                                            // for an old month. The scan then moves on to the
                                                            // next old tile.
                                                            break;
                                                        } else {

                                                            TriplogTileDay oldDay = (TriplogTileDay) oldMonthOrDay;
                                                            // An old day is matched only to a new day tile,
                                                            // never to a month. Unlike the month case there is
                                                            // no break, so later day tiles with the same index
                                                            // are handled too.
                                                            if (triplogTiles.get(j) instanceof TriplogTileDay) {
                                                                TriplogTileDay newDay = (TriplogTileDay) triplogTiles.get(j);
                                                                newDay.setPositionInAdapter(oldDay.getPositionInAdapter());
                                                                if (oldDay.isExpanded() != newDay.isExpanded()) {
                                                                    if (oldDay.isExpanded()) {
                                                                        // Days mirror the month logic above, but insert or
                                                                        // remove the day's trips instead of days.
                                                                        triplogTiles.addAll(j + 1, newDay.getTrips());
                                                                        newDay.setExpanded(true);
                                                                    } else {
                                                                        for (int childIndex = 0; childIndex < newDay.getSize(); childIndex++) {
                                                                            if (j + 1 < triplogTiles.size()) {
                                                                                triplogTiles.remove(j + 1);
                                                                            }
                                                                        }
                                                                        newDay.forceClose();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The new list, with its carried-over state, replaces tiles. The
                            // keyboard hook below runs only when the flag computed above was set.
                            tiles = triplogTiles;
                            notifyDataSetChanged();
                            if (isTripsWithARecordFilter) {
                                activity.setupHideKeyboardOnTouch();
                            }

                            if (tripSubscription != null && !tripSubscription.isUnsubscribed()) {
                                tripSubscription.unsubscribe();
                                tripSubscription = null;
                            }
                        }
                    });

            // Runs as soon as the load is subscribed, before its result arrives, and only for trip
            // filters.
            refreshCallback.onRefresh();
        }

        // The map row is updated on every reload for either branch, before any new data arrives.
        if (mapViewHolder != null) {
            mapViewHolder.update();
        }
    }

    /**
     * Floors the tile's comparable timestamp divided by 86,400,000, the number of milliseconds in
     * a day. For example, 172,800,000 gives 2, and -1 gives -1 because floor rounds down. Day and
     * month tiles use their first trip or first day. An empty day or month, and any other tile
     * type, yields 0.
     */
    private static int getDayIndex(TriplogTile oldMonthOrDay) {
        if (oldMonthOrDay instanceof TriplogTileRefuel) {
            return ((int) Math.floor((((TriplogTileRefuel) oldMonthOrDay).getRefueling().getComparableTimestamp() / (1000d * 60 * 60 * 24))));
        } else if (oldMonthOrDay instanceof TriplogTileTrip) {
            return ((int) Math.floor((((TriplogTileTrip) oldMonthOrDay).getTrip().getComparableTimestamp() / (1000d * 60 * 60 * 24))));
        } else if (oldMonthOrDay instanceof TriplogTileDay) {
            if (((TriplogTileDay) oldMonthOrDay).getTrips().size() > 0) {
                return getDayIndex(((TriplogTileDay) oldMonthOrDay).getTrips().get(0));
            }
        } else if (oldMonthOrDay instanceof TriplogTileMonth) {
            if (((TriplogTileMonth) oldMonthOrDay).getDays().size() > 0) {
                return getDayIndex(((TriplogTileMonth) oldMonthOrDay).getDays().get(0));
            }
        }
        return 0;
    }

    @Override
    public final void onReloadFinished() {
        if (tripSubscription != null && !tripSubscription.isUnsubscribed()) {
            tripSubscription.unsubscribe();
            tripSubscription = null;
        }

        if (filterSubscription != null && !filterSubscription.isUnsubscribed()) {
            filterSubscription.unsubscribe();
            filterSubscription = null;
        }
    }

    // view types: 1 map, 2 month, 3 day, 4 trip, 5 refuel, 6 missing trip,
    // 7 fuelbook month, 8 fuelbook day, 9 fuelbook refueling
    @Override
    public final int getItemViewType(int position) {
        // While tripSubscription is set, tiles still hold the list loaded for previousFilterType,
        // so that filter chooses between fuelbook and trip-log types. Once the load clears
        // tripSubscription, filterType decides.
        TripType filterTypeParsers = (null == tripSubscription) ? filterType : previousFilterType;

        // Row 0 is always the map, and other rows read the tile one index below. Trip tiles map to
        // 4 under any filter, and an unlisted tile class falls back to 6.
        if (position == 0) {
            return 1;
        } else if (tiles.get(position - 1) instanceof TriplogTileMonth) {
            return filterTypeParsers == TripType.REFUEL ? 7 : 2;
        } else if (tiles.get(position - 1) instanceof TriplogTileDay) {
            return filterTypeParsers == TripType.REFUEL ? 8 : 3;
        } else if (tiles.get(position - 1) instanceof TriplogTileTrip) {
            return 4;
        } else if (tiles.get(position - 1) instanceof TriplogTileRefuel) {
            return filterTypeParsers == TripType.REFUEL ? 9 : 5;
        }
        return 6;
    }

    @Override
    public final int getItemCount() {
        // +1 for the map row
        if (null != tiles) {
            return tiles.size() + 1;
        }
        // only the map row
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        BaseTriplogViewHolder baseVH = (BaseTriplogViewHolder) vh;

        // Row 0 is bound with null, and every other row gets its tile.
        baseVH.bindTile(position <= 0 ? null : tiles.get(position - 1));

        if (position > 0) {
            // Each tile records the adapter position and view it was last bound to.
            tiles.get(position - 1).setPositionInAdapter(baseVH.getAdapterPosition());
            tiles.get(position - 1).setView(baseVH.itemView);
        }

        // Only the first bound map holder is stored and updated here; later binds of the map row
        // skip the update.
        if ((baseVH instanceof MapViewHolder) && mapViewHolder == null) {
            mapViewHolder = (MapViewHolder) baseVH;
            mapViewHolder.update();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The map holder is reused across requests, and its selected filter is refreshed from
            // filterType each time.
            cachedMapViewHolder = (cachedMapViewHolder == null)
                    ? new MapViewHolder(
                    this,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.triplog_overview_map, parent, false),
                    new WeakReference<>(activity.getSupportFragmentManager()),
                    this, filterSubject, filterType, gpsStorageAllowed) : cachedMapViewHolder;
            cachedMapViewHolder.selectFilter(filterType);
            return cachedMapViewHolder;
        } else if (viewType == 2) {
            return new MonthViewHolder(
                    this,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_month_triplog_overview, parent, false));
        } else if (viewType == 3) {
            return new DayViewHolder(
                    this,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_day_triplog_overview, parent, false));
        } else if (viewType == 4) {
            return new TripViewHolder(
                    this,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_trip_triplog_overview, parent, false),
                    triplogProvider,
                    mapProvider,
                    tripSwipeListener,
                    vehicleId);
        } else if (viewType == 5) {
            return new RefuelViewHolder(
                    this,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_refuel_triplog_overview, parent, false),
                    vehicleId);
        }
        else if (viewType == 7) {
            return new FuelbookMonthViewHolder(
                    this,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_month_triplog_overview_header, parent, false));
        } else if (viewType == 8) {
            return new FuelbookDayViewHolder(
                    this,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_day_triplog_overview_header, parent, false));
        }
        else if (viewType == 9) {
            return new FuelbookRefuelingViewHolder(
                    this,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_refuel_fuelbook, parent, false),
                    vehicleId);
        }
        else {
            // Type 6 and any unmatched type get a missing-trip row.
            return new MissingTripViewHolder(
                    this,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_missing_triplog_overview, parent, false),
                    vehicleId);
        }
    }

    @Override
    public final TriplogTile getItem(int position) {
        // Takes an adapter position, not a tiles index. Position 0, the map row, gives index -1,
        // which List.get rejects with IndexOutOfBoundsException.
        return tiles.get(position - 1);
    }

    /**
     * Shows the given tiles right after the row at adapter position `position`: the span that
     * removeTiles(children.size(), position) takes away again.
     */
    public final void addChildren(List<TriplogTile> children, int position) {
        // Because of the one-row map offset, inserting at index position places the children just
        // after row position. The whole list is then redrawn, not just the inserted range.
        tiles.addAll(position, children);
        notifyDataSetChanged();
    }

    public final void removeTiles(int size, int position) {
        for (int i = 0; i < size; i++) {
            // (position - 1) + 1 is simply position, so removing that index size times drops the
            // size tiles after row position. For example, size 3 and position 5 remove indices 5,
            // 6 and 7.
            tiles.remove((position - 1) + 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public final HeaderViewHolder onCreateHeaderViewHolder(RecyclerView parent, boolean isMonth) {
        // Both header kinds use HeaderViewHolder; only the inflated layout differs.
        if (isMonth) {
            return new HeaderViewHolder(
                    this,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_month_triplog_overview_header, parent, false));
        } else {
            return new HeaderViewHolder(
                    this,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_day_triplog_overview_header, parent, false));
        }
    }

    @Override
    public final void onBindHeaderViewHolder(HeaderViewHolder holder, int position, boolean isMonth) {
        TriplogTile tile = tiles.get(position - 1);
        // A month tile is bound only for a month header, while a day tile is bound for either
        // kind. Any other tile leaves the holder unchanged, and errors from bindTile are logged
        // instead of thrown.
        if (isMonth && tile instanceof TriplogTileMonth) {
            try {
                holder.bindTile(tile);
            } catch (Exception e) {
                Timber.e(e, "wrong item %s for month tile", tile.getClass().toString());
            }
        }
        if (tile instanceof TriplogTileDay) {
            try {
                holder.bindTile(tile);
            } catch (Exception e) {
                Timber.e(e, "wrong item %s for day tile", tile.getClass().toString());
            }
        }
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Removes the map fragment with id cdMap from the activity before the base detach runs.
        activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().findFragmentById(R.id.cdMap)).commit();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public MapProvider getMapProvider() {
        return mapProvider;
    }

    @Override
    public void fullMap(View view) {
        // Looks up the vehicle position on a new thread and, back on the main thread, opens
        // navigation to it. A null position does nothing.
        mapProvider.getVehiclePosition().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(
                new ErrorObserver("") {
                    @Override
                    public void onNext(Object o) {
                        LatLng position = (LatLng) o;
                        if (null != position) {
                            GpsTools.openMapsNavigation(position, activity);
                        }
                    }
                });
    }

    @Override
    public final TriplogOverviewActivity getParentActivity() {
        return activity;
    }

    @Override
    public final TriplogOverviewActivity getActivity() {
        return activity;
    }
}
