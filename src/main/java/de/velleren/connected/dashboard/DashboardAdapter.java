/*
 * Keeps the ordered list of dashboard cards and turns each card into a view holder whose kind is
 * picked by the card's type. Two item streams from DashboardItemsProvider add, replace and remove
 * cards on the main thread and keep the list sorted by ascending type. A third stream watches
 * vehicle connection changes and asks the provider to refresh its items. The constructor starts
 * all three streams at once, and dispose ends them.
 */
package de.velleren.connected.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.R;
import de.velleren.connected.dashboard.viewholder.BaseDashboardViewHolder;
import de.velleren.connected.dashboard.viewholder.BatteryViewHolder;
import de.velleren.connected.dashboard.viewholder.BluetoothViewHolder;
import de.velleren.connected.dashboard.viewholder.ButtonsViewHolder;
import de.velleren.connected.dashboard.viewholder.ContentUpdatedViewHolder;
import de.velleren.connected.dashboard.viewholder.DashboardItem;
import de.velleren.connected.dashboard.viewholder.DiagnosticCheckViewHolder;
import de.velleren.connected.dashboard.viewholder.DrivingModeViewHolder;
import de.velleren.connected.dashboard.viewholder.FirmwareUpdateViewHolder;
import de.velleren.connected.dashboard.viewholder.FuelLevelViewHolder;
import de.velleren.connected.dashboard.viewholder.LastTripViewHolder;
import de.velleren.connected.dashboard.viewholder.OilLevelDashboardViewHolder;
import de.velleren.connected.dashboard.viewholder.TankCapacityViewHolder;
import de.velleren.connected.dashboard.viewholder.TriplogOverviewViewHolder;
import de.velleren.connected.dashboard.viewholder.VehicleDropdownViewHolder;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class DashboardAdapter extends RecyclerView.Adapter<BaseDashboardViewHolder> {
    /**
     * Entries are inserted at the first position whose type is not smaller, so the list stays
     * sorted by type; both item streams change it on the main thread only.
     */
    final ArrayList<DashboardItem> items = new ArrayList<>();
    final DashboardItemsProvider itemsProvider;
    /**
     * Holds all three constructor subscriptions so dispose can end them with one call.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Supplies the providers that onCreateViewHolder passes into the holders it builds.
     */
    private ViewHolderBuilder viewHolderBuilder;

    @Override
    public void onViewRecycled(BaseDashboardViewHolder b) {
        // release runs before the holder goes back to the recycled pool, so it is called once per
        // recycle and before any later bind.
        b.release();
        super.onViewRecycled(b);
    }

    @Override
    public void onBindViewHolder(BaseDashboardViewHolder b, int position) {
        // The position indexes the list directly, so this relies on the notify calls having kept
        // RecyclerView in step with the list.
        b.bind(items.get(position));
    }

    @Override
    public BaseDashboardViewHolder onCreateViewHolder(ViewGroup rv, int p) {
        ViewHolderBuilder builder = viewHolderBuilder;
        switch (p) {
            case 0:
                // inflate is given the parent but attachToRoot false, because RecyclerView
                // attaches the view itself while the parent still supplies its layout params;
                // every case below does the same.
                return new DrivingModeViewHolder(builder.accountProvider,
                        LayoutInflater.from(rv.getContext())
                        .inflate(R.layout.list_item_dashboard_driving, rv, false), builder.tripProvider.getTripStateStream(),
                        builder.tripProvider);
            case 1:
                return new VehicleDropdownViewHolder(LayoutInflater.from(rv.getContext())
                        .inflate(R.layout.list_item_dashboard_car_selector, rv, false), builder.garageProvider);
            case 2:
                return new TankCapacityViewHolder(LayoutInflater.from(rv.getContext())
                        .inflate(R.layout.list_item_dashboard_tank_capacity, rv, false));
            case 3:
                return new LastTripViewHolder(LayoutInflater.from(rv.getContext())
                        .inflate(R.layout.list_item_dashboard_last_trip, rv, false), builder.triplogProvider,
                        builder.mileageProvider);
            case 4:
                return new DiagnosticCheckViewHolder(LayoutInflater.from(rv.getContext())
                        .inflate(R.layout.list_item_dashboard_diagnostic, rv, false));
            case 5:
                return new BluetoothViewHolder(LayoutInflater.from(rv.getContext())
                        .inflate(R.layout.list_item_dashboard_notification_bluetooth, rv, false), builder.bluetoothProvider);
            case 6:
                return new OilLevelDashboardViewHolder.OilLevelViewHolder(LayoutInflater.from(rv.getContext())
                        .inflate(R.layout.list_item_dashboard_oil_level, rv, false));
            case 7:
                return new FuelLevelViewHolder(LayoutInflater.from(rv.getContext())
                        .inflate(R.layout.list_item_dashboard_fuel_level, rv, false));
            case 8:
                return new BatteryViewHolder(LayoutInflater.from(rv.getContext())
                        .inflate(R.layout.list_item_dashboard_battery_status, rv, false));
            case 9:
                return new FirmwareUpdateViewHolder(LayoutInflater.from(rv.getContext())
                        .inflate(R.layout.list_item_dashboard_available_firmware, rv, false));
            case 10:
                return new ContentUpdatedViewHolder(LayoutInflater.from(rv.getContext())
                        .inflate(R.layout.list_item_dashboard_content_updated, rv, false));
            case 11:
                return new TriplogOverviewViewHolder(LayoutInflater.from(rv.getContext())
                        .inflate(R.layout.list_item_dashboard_triplog_overview, rv, false));
            default:
                return new ButtonsViewHolder(LayoutInflater.from(rv.getContext())
                        .inflate(R.layout.list_item_dashboard_debug_buttons, rv, false));
        }
    }

    public DashboardAdapter(DashboardItemsProvider elementsProvider, ViewHolderBuilder viewHolderBuilder, LiveDongleProvider liveDongleProvider) {
        this.itemsProvider = elementsProvider;
        this.viewHolderBuilder = viewHolderBuilder;
        // Items are produced on the io scheduler and delivered on the main thread with an
        // RxRingBuffer.SIZE buffer, so list changes and notify calls run on the UI thread. An
        // invisible item removes the card of its type, if there is one.
        subscriptions.add(itemsProvider.getDashboardItems().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(new SubjectObserver<DashboardItem>("Construction of the dashboard element failed!") {
            @Override public void onNext(DashboardItem element) {
                // When a card of the same type is already listed, the new element takes its slot
                // and notifyItemChanged rebinds it in place. Otherwise the element is inserted in
                // sorted order.
                if (element.visible) {
                    final int elementType = element.type;
                    boolean replaced = false;
                    int idx = 0;
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).type == elementType) {
                            replaced = true;
                            idx = i;
                            break;
                        }
                    }
                    if (replaced) {
                        // refresh is called on the outgoing card before the new element overwrites
                        // its slot.
                        items.get(idx).refresh();
                        items.set(idx, element);
                        notifyItemChanged(idx);
                    } else {
                        // keep the list sorted by item type
                        idx = 0;
                        while (idx < items.size() && items.get(idx).type < elementType) idx++;
                        // For example, with types [1, 3, 7] and a new element of type 5, idx stops
                        // at 2 because 7 is not below 5. The element goes in at 2, giving [1, 3,
                        // 5, 7], and notifyItemInserted(2) is sent.
                        items.add(idx, element);
                        notifyItemInserted(idx);
                    }
                } else if (items.contains(element)) {
                    // contains and indexOf use equals, so the first entry equal to the invisible
                    // element is removed; with no equal entry the list stays as it is.
                    int n = items.indexOf(element);
                    items.remove(n);
                    notifyItemRemoved(n);
                }
            }
        }));

        // distinctUntilChanged drops an event equal to the one before, so refreshes happen only on
        // a change. This stream has no scheduler set, so onNext runs on whatever thread emits. A
        // failure is handled by the observer, and no further events arrive.
        subscriptions.add(liveDongleProvider.checkVehicleConnectionStatus().distinctUntilChanged().flatMap(new Func1<VehicleConnectionEvent, Observable<?>>() {
            @Override
            public Observable<?> call(VehicleConnectionEvent vehicleConnectionEvent) {
                if (vehicleConnectionEvent.isConnected()) {
                    // If the VIN lookup yields only null, the filter drops it and nothing is
                    // emitted, so no refresh follows that connection.
                    return elementsProvider.garageProvider.getGarageVehicleByVin(vehicleConnectionEvent.getVehicleVin()).filter(new Func1<GarageVehicle, Boolean>() {
                        @Override
                        public Boolean call(GarageVehicle garageVehicle) {
                            return garageVehicle != null;
                        }
                    }).doOnNext(new Action1<GarageVehicle>() {
                        @Override
                        public void call(GarageVehicle garageVehicle) {
                            // The current vehicle is set in doOnNext, before onNext below runs, so
                            // the refresh already sees the new vehicle.
                            elementsProvider.garageProvider.setCurrentGarageVehicle(garageVehicle);
                        }
                    });
                } else {
                    // On disconnect, a single placeholder value is emitted so the refresh below
                    // still runs.
                    return Observable.just(new Object());
                }
            }
        }).subscribe(new SubjectObserver<Object>("Connection listener in dashboard failed!") {
            @Override
            public void onNext(Object o) {
                // Type 1 is the card that onCreateViewHolder shows as the vehicle dropdown; it is
                // requested on its own, then refreshItems is called.
                elementsProvider.refreshItem(1);
                elementsProvider.refreshItems();
            }
        }));
        // Delivery is on the main thread whatever the operator order. Cards are matched by equals,
        // not by type: a visible match is replaced, an invisible match is removed, and a visible
        // card with no match is inserted in sorted order. An invisible card with no match is
        // ignored.
        subscriptions.add(itemsProvider.getDynamicItems().observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribeOn(Schedulers.io()).subscribe(new SubjectObserver<DashboardItem>("Adding dynamic elements to dashboard list failed!") {
            @Override public void onNext(DashboardItem item) {
                if (items.contains(item)) {
                    int n = items.indexOf(item);
                    if (item.visible) {
                        // As in the first stream, the outgoing card is refreshed before it is
                        // overwritten.
                        items.get(n).refresh();
                        items.set(n, item);
                        notifyItemChanged(n);
                    } else {
                        items.remove(n);
                        notifyItemRemoved(n);
                    }
                } else if (item.visible) {
                    // keep the list sorted by item type
                    int index = 0;
                    while (index < items.size() && items.get(index).type < item.type) index++;
                    items.add(index, item);
                    notifyItemInserted(index);
                }
            }
        }));
    }

    /**
     * Ends the three streams started in the constructor and disposes the items provider; the
     * adapter shows nothing new afterwards.
     */
    public void dispose() {
        // The streams are ended before the provider is disposed, so no item emitted during
        // disposal reaches the list. An unsubscribed CompositeSubscription also ends anything
        // added later, so the adapter cannot be restarted.
        subscriptions.unsubscribe();
        itemsProvider.dispose();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type handed to onCreateViewHolder; position must lie
        // within 0 to size minus 1.
        return items.get(position).type;
    }
}
