/*
 * Builds dashboard cards from garage, trip log, error, fuel, dongle and firmware sources and
 * pushes them onto one shared subject, which the view reads through getDashboardItems. Each
 * refreshItem case builds an Rx chain for one card id, subscribes to it, forwards each result to
 * that subject and keeps the subscription in a composite, so dispose can cancel them together.
 * When data is missing, the create methods emit a bare DashboardItem that carries only the card's
 * id. refresh subscribes the garage card before the others. After dispose the subjects and the
 * composite are null, so no refresh may run.
 */
package de.velleren.connected.dashboard;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusProvider;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableResponses;
import com.bosch.mome.cdl.sdk.model.EventBus;
import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.bosch.mome.cdl.sdk.model.cars.Garage;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.model.dongle.Firmware;
import com.bosch.mome.cdl.sdk.model.prefs.LongPreference;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import de.velleren.connected.dashboard.viewholder.DashboardItem;
import de.velleren.connected.dashboard.viewholder.DiagnosticItem;
import de.velleren.connected.dashboard.viewholder.FirmwareItem;
import de.velleren.connected.dashboard.viewholder.FuelDashboardItem;
import de.velleren.connected.dashboard.viewholder.GarageItem;
import de.velleren.connected.dashboard.viewholder.LastTripItem;
import de.velleren.connected.dashboard.viewholder.NotificationItem;
import de.velleren.connected.dashboard.viewholder.TankCapacityItem;
import de.velleren.connected.dashboard.viewholder.TriplogOverviewItem;
import de.velleren.connected.utils.command.ActivityCommand;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class DashboardItemsProvider {

    TriplogProvider triplogProvider;

    GarageProvider garageProvider;

    ErrorProvider errorProvider;

    Context context;

    /**
     * Twenty-four hours in milliseconds, static and so shared by every provider instance. A trip
     * counts as recent while its end timestamp plus this value is at or after now.
     */
    private static long lastTripWindowMs = TimeUnit.HOURS.toMillis(24);

    LiveDongleProvider liveDongleProvider;

    /**
     * Shared output for all cards: every refreshItem observer calls onNext on it, and several item
     * classes receive it in their constructors. The constructor reassigns it and dispose sets it
     * to null.
     */
    protected PublishSubject<DashboardItem> dashboardItemsSubject = PublishSubject.create();
    /**
     * Handed to LastTripItem along with the items subject. dispose completes it and sets it to
     * null.
     */
    PublishSubject<ActivityCommand<DashboardAdapter, DashboardActivity>> commandSubject = PublishSubject.create();

    FirmwareProvider firmwareProvider;

    /**
     * Holds every subscription made through refreshItem and addSubscription, so dispose can clear
     * them at once. It is null after dispose, so a later refresh throws NullPointerException.
     */
    private CompositeSubscription subscriptions;

    /**
     * Kept apart so a repeated last-trip refresh can drop the previous chain before adding a new
     * one, instead of stacking event-bus listeners.
     */
    private rx.Subscription lastTripSubscription;

    VehicleStatusProvider vehicleStatusProvider;

    EventBus eventBus;

    public DashboardItemsProvider(TriplogProvider triplogProvider, GarageProvider garageProvider, ErrorProvider errorProvider, Context context, LiveDongleProvider liveDataProvider, VehicleStatusProvider vehicleStatusProvider, FirmwareProvider firmwareProvider, EventBus eventBus) {
        this.triplogProvider = triplogProvider;
        this.garageProvider = garageProvider;
        this.errorProvider = errorProvider;
        this.context = context;
        this.liveDongleProvider = liveDataProvider;
        this.vehicleStatusProvider = vehicleStatusProvider;
        this.firmwareProvider = firmwareProvider;
        subscriptions = new CompositeSubscription();
        dashboardItemsSubject = PublishSubject.create();
        commandSubject = PublishSubject.create();

        this.eventBus = eventBus;
    }

    public final Observable<DashboardItem> getDashboardItems() {
        // Exposes the shared subject without letting callers push items into it.
        return dashboardItemsSubject.asObservable();
    }

    /**
     * Items that come and go while the dashboard is shown: a visible one is added or replaces its
     * equal, a hidden one removes it. Replayed, because the first ones come before the adapter
     * listens.
     */
    protected ReplaySubject<DashboardItem> dynamicItemsSubject = ReplaySubject.create();

    public final Observable<DashboardItem> getDynamicItems() {
        return dynamicItemsSubject.asObservable();
    }

    /**
     * Refreshes the dynamic items; this provider has none, subclasses add theirs.
     */
    public void refreshItems() {
    }

    /**
     * Refreshes the garage item and then all the others, as after a change of the current car.
     */
    public final void refresh() {
        // The garage chain is subscribed first. It can switch the current car, which every other
        // card reads through getGarageVehicle.
        refreshItem(1);
        refreshAll();
    }

    /**
     * Lets other code in the package tie its subscriptions to this provider's lifetime, so dispose
     * cancels them too.
     */
    final void addSubscription(rx.Subscription subscription) {
        subscriptions.add(subscription);
    }

    final TankCapacityItem createTankCapacityItem() {
        return new TankCapacityItem(dashboardItemsSubject, garageProvider);
    }

    final Observable<DashboardItem> createFirmwareItem(Firmware firmware) {
        // Missing firmware, content id or version yields a bare item with id 9. Otherwise the
        // content id is persisted through the firmware provider before the FirmwareItem is built
        // with the version.
        if (firmware == null || firmware.getContentId() == null || firmware.getVersion() == null) {
            return Observable.just(new DashboardItem(9, null));
        }
        else {
            firmwareProvider.persistContentId(firmware.getContentId());
            return Observable.just(new FirmwareItem(dashboardItemsSubject, firmware.getVersion()));
        }
    }

    final DashboardItem createNotificationItem(GarageVehicle targetCar) {
        SharedPreferences prefs = SDK.getComponent(UtilsComponent.class).userPrefs();
        // The preference key ends with the car's VIN, so each car has its own value, defaulting to
        // 0. A stored value above 0 yields a NotificationItem; zero or a negative value yields a
        // bare item with id 10.
        LongPreference lastUpdate = new LongPreference(prefs, "UPDATED_CONTENT_SHARED_PREF_KEY" + targetCar.getVin(), 0L);
        if (lastUpdate.get() > 0) {
            return new NotificationItem(dashboardItemsSubject, targetCar);
        }
        return new DashboardItem(10, null);
    }

    final Observable<DashboardItem> createLastTripItem(Trip lastTrip) {
        Timber.d("Create dashboard item for last trip! %s", (lastTrip != null ? lastTrip.getUserTripUUID() : "none"));
        // only trips that ended within the last-trip window are shown
        if (lastTrip != null && !triplogProvider.isTripDismissed(lastTrip) &&
              (lastTrip != null && lastTrip.getEndAddress() != null && lastTrip.getEndAddress().getTimestamp() != null
                 && lastTrip.getEndAddress().getTimestamp().getMilliseconds() + lastTripWindowMs >= System.currentTimeMillis())) {
            // Reached only for a trip that is not dismissed and has a recent end timestamp.
            // Example: a trip that ended 23 hours ago gives end plus 24 h one hour in the future,
            // so it is shown; one that ended 25 hours ago fails, and a bare item with id 3 is
            // returned instead.
            return Observable.just(new LastTripItem(lastTrip, dashboardItemsSubject, commandSubject));
        }
        return Observable.just(new DashboardItem(3, null));
    }

    final Observable<? extends DashboardItem> createGarageItem() {
        Observable<GarageVehicle> savedVehicle = garageProvider.getGarageVehicle();
        Observable<Garage> garage = garageProvider.getGarage();
        // Only the first connection event is used. single() fails the chain if the status stream
        // completes without one, and the error handler at the end turns that failure into an empty
        // result.
        Observable<VehicleConnectionEvent> lastConnectionLatest = liveDongleProvider.checkVehicleConnectionStatus().take(1).single();

        // zip pairs the nth emission of each of the three sources, so one GarageItem is built per
        // set of vehicle, garage and event.
        return Observable.zip(savedVehicle, garage, lastConnectionLatest, ((car, garageData, event) -> {
            // A switch is considered only when getEvent() is 1 and there is no current car, or the
            // event does not report the current car's VIN as connected.
            boolean hasVehicleEvent = event != null && event.getEvent() == 1 && (car == null || event.isConnected(car.getVin()) == false);
            if (hasVehicleEvent) {
                GarageVehicle connectedVehicle = null;
                if (garageData != null && garageData.getVehicles() != null) {
                    // Finds the first garage vehicle the event reports as connected.
                    // connectedVehicle is reset to null after each miss, so it stays null when
                    // nothing matches. Example: current car A, event connected to B, garage [A,
                    // B]: the loop stops at B, which becomes the current car and is saved through
                    // setCurrentGarageVehicle.
                    for (int i = 0; i < garageData.getVehicles().size(); i++) {
                        connectedVehicle = garageData.getVehicles().get(i);
                        if (event.isConnected(connectedVehicle.getVin())) {
                            break;
                        }
                        connectedVehicle = null;
                    }
                    if (connectedVehicle != null) {
                        car = connectedVehicle;
                        garageProvider.setCurrentGarageVehicle(car);
                    }
                }
            }

            // The item gets the possibly switched car, the garage's vehicle list or null, and the
            // event. Any failure in the chain is logged and replaced by an empty stream, so no
            // item is emitted then.
            return new GarageItem(car, (garageData != null ? garageData.getVehicles() : null), event, this);
        })).doOnError((e) -> {Timber.e(e, "Retrieving garage item failed!"); }).onErrorResumeNext(Observable.empty());
    }

    final Observable<DashboardItem> createDiagnosticItem() {
        Observable<DashboardItem> errorsItem = garageProvider.getGarageVehicle()
           .filter((car) -> car != null)
           .flatMap((car) -> {
               // Uses only the first error list for the car. An empty source becomes null, so the
               // no-error branch still runs.
               return errorProvider.getErrorsActualForVehicle(car.getVehicleId())
                  .take(1)
                  .defaultIfEmpty((List<Error>) null)
                  .flatMap((actualErrors) -> {
                      // An AtomicReference lets the lambdas below read the chosen error, which
                      // they could not do with a reassigned local variable.
                      AtomicReference<Error> mostCriticalError = new AtomicReference(null);
                      if (actualErrors == null || actualErrors.size() == 0) {
                          mostCriticalError.set(null);
                      } else {

                          // Keeps the error whose severity enum has the highest ordinal; the
                          // strict < keeps the earlier one on ties. Example: ordinals 1, 3, 3, 2
                          // select the first error with 3.
                          for (int i = 0; i < actualErrors.size(); i++) {
                              Error currentError = actualErrors.get(i);
                              if (mostCriticalError.get() == null) {
                                  mostCriticalError.set(currentError);
                              }
                              else if (mostCriticalError.get().getErrorEnumBySeverity().ordinal() < currentError.getErrorEnumBySeverity().ordinal()) {
                                  mostCriticalError.set(currentError);
                              }
                          }
                      }

                      // With no error, the status time comes from the latest health check and the
                      // error is null. Otherwise it is the timestamp of the last occurrence of the
                      // selected error.
                      if (mostCriticalError.get() == null) {
                          return errorProvider.getLatestHealthCheck(car.getVehicleId())
                             .map((healthCheck) -> new DashboardStatus(healthCheck.getTimestampMs(), mostCriticalError.get()));
                      }
                      else {
                          return errorProvider.lastOfError(mostCriticalError.get())
                             .map((lastError) -> new DashboardStatus(lastError.getTimestamp().getMilliseconds(), mostCriticalError.get()));
                      }
                  });
           })
           .doOnError((e) -> Timber.e(e, "Retrieving dashboard status failed!"))
           .<DashboardItem>map(DiagnosticItem::new)
           .switchIfEmpty(Observable.just(new DashboardItem(4, null)))
           .onErrorResumeNext(Observable.empty());

        // If no non-null car comes and the source completes, a bare item with id 4 is emitted.
        // switchIfEmpty sits before onErrorResumeNext, so a failure is logged and ends the stream
        // with no item, not even the bare one.
        return errorsItem;
    }

    final Observable<? extends DashboardItem> createFuelItem() {

        // concat subscribes to the percent source only after the absolute level completes, and
        // take(1) stops after the first item. So the percent value is used only when the absolute
        // level emits nothing. The int cast drops any fraction, so 42.7 becomes 42.
        Observable<DashboardItem> fuelData = garageProvider.getGarageVehicle()
           .filter((car) -> car != null)
           .flatMap((car) ->
                 Observable.concat(vehicleStatusProvider.getFuelLevel(car.getConnectedVehicle()).map((fuelLevel) -> new FuelDashboardItem((int)fuelLevel.getFuelLevel()))
                    , vehicleStatusProvider.getFuelLevelPercent(car.getConnectedVehicle()).map((fuelLevel) -> new FuelDashboardItem((int)fuelLevel.getFuelLevel(), "precent")))
           );

        // Gives at most one item. If the chain completes with no car or no fuel data, a bare item
        // with id 7 is emitted.
        return fuelData.take(1).defaultIfEmpty(new DashboardItem(7, null));
    }

    public final void dispose() {
        // Completes both subjects so their subscribers finish, then unsubscribes and clears every
        // held subscription and drops the references. A second call reaches the nulled subject,
        // throws NullPointerException and only logs it.
        try {
            dashboardItemsSubject.onCompleted();
            commandSubject.onCompleted();
            subscriptions.clear();
            subscriptions = null;
            dashboardItemsSubject = null;
            commandSubject = null;
            context = null;
        } catch (NullPointerException e) {
            Timber.e(e, "DashboardItemsProvider leak possible!");
        }
    }

    final void refreshItem(int id) {
        // Each case subscribes one card's chain, forwards every result to dashboardItemsSubject
        // and logs errors. An id with no case subscribes nothing.
        switch (id) {
            case 1: // garage
                subscriptions.add(createGarageItem()
                   .subscribe(new ShortObserver<DashboardItem>() {
                       @Override
                       public void onNext(DashboardItem item) {
                           dashboardItemsSubject.onNext(item);
                       }

                       @Override
                       public void onError(final Throwable e) {
                           Timber.e(e, "Observer for update failed!");
                       }
                   })
                );
                break;

            case 4: // diagnostic
                subscriptions.add(createDiagnosticItem()
                  .subscribe(new ShortObserver<DashboardItem>() {
                      @Override
                      public void onNext(DashboardItem item) {
                          dashboardItemsSubject.onNext(item);
                      }

                      @Override
                      public void onError(final Throwable e) {
                          Timber.e(e, "Observer for update failed!");
                      }
                  })
                );
                break;

            case 3: // last trip, refreshed again whenever the trip list changes
                // Removing the old subscription from the composite also unsubscribes it, so
                // repeated refreshes keep only one live listener.
                if (lastTripSubscription != null) {
                    subscriptions.remove(lastTripSubscription);
                }
                // For each non-null current car, merges an immediate lookup of its last trip with
                // a new lookup on every event-bus event of type 256. Each lookup takes one trip,
                // treats none as null and goes through createLastTripItem.
                subscriptions.add(lastTripSubscription = garageProvider.getGarageVehicle()
                           .filter((car) -> car != null)
                           .flatMap((car) -> Observable.merge(triplogProvider.getLastTripForVehicle(car).take(1)
                                                        .defaultIfEmpty((Trip) null)
                                                        .flatMap(this::createLastTripItem),
                                 eventBus.ofType((short) 256).flatMap((listChangedEvent) ->
                                    triplogProvider.getLastTripForVehicle(car)
                                       .take(1)
                                          .defaultIfEmpty((Trip) null)
                                             .flatMap(this::createLastTripItem))))
                           .subscribe(new ShortObserver<DashboardItem>() {
                               @Override
                               public void onNext(DashboardItem item) {
                                   dashboardItemsSubject.onNext(item);
                               }

                               @Override
                               public void onError(final Throwable e) {
                                   Timber.e(e, "Observer for update failed!");
                               }
                           }));
                break;

            case 7: // fuel
                subscriptions.add(createFuelItem()
                  .subscribe(new ShortObserver<DashboardItem>() {
                      @Override
                      public void onNext(DashboardItem item) {
                          dashboardItemsSubject.onNext(item);
                      }

                      @Override
                      public void onError(final Throwable e) {
                          Timber.e(e, "Observer for update failed!");
                      }
                  }));
                break;

            case 2: // tank capacity
                // defer puts off the connection check until subscription. The card appears only
                // when all hold: the dongle reports a connection, the current car has the same
                // VIN, its FAS criteria have no tank capacity set, and supportsFuelPercentOnly is
                // true. take(1) ends after the first match; if none comes before completion, a
                // bare item with id 2 is emitted.
                subscriptions.add(Observable.defer(()-> {
                    return liveDongleProvider.checkVehicleConnectionStatus().take(1).single()
                      .filter((vc) -> vc.isConnected())
                      .flatMap((vc) -> garageProvider.getGarageVehicle().filter((car) -> car != null && car.getVin().equals(vc.getVehicleVin()) && !car.getConnectedVehicle().getInformationCriteria("FAS").isTankCapacitySet() && AvailableResponses.getInstance().supportsFuelPercentOnly())
                      .<DashboardItem>map((car) -> {
                          return createTankCapacityItem();
                      }));
                }).take(1).defaultIfEmpty(new DashboardItem(2, null))
                  .subscribe(new ShortObserver<DashboardItem>() {
                      @Override
                      public void onNext(DashboardItem item) {
                          dashboardItemsSubject.onNext(item);
                      }

                      @Override
                      public void onError(final Throwable e) {
                          Timber.e(e, "Observer for update failed!");
                      }
                  }));
                break;
            case 10: // notification
                // Emits one item per non-null current car: a NotificationItem or the bare id-10
                // item, depending on the stored update value for that VIN.
                subscriptions.add(garageProvider.getGarageVehicle()
                                       .filter((car) -> car != null)
                                       .map(this::createNotificationItem)
                                       .subscribe(new ShortObserver<DashboardItem>() {
                                           @Override
                                           public void onNext(DashboardItem item) {
                                               dashboardItemsSubject.onNext(item);
                                           }

                                           @Override
                                           public void onError(final Throwable e) {
                                               Timber.e(e, "Observer for update failed!");
                                           }
                                       }));
                break;
            case 11: // triplog overview
                subscriptions.add(garageProvider.getGarageVehicle()
                   .filter((car) -> car != null)
                   .flatMap((car) -> {
                       // Checks whether the car has any fuel entries and builds the overview card
                       // from the car, the trip log provider, the context and that flag.
                       return triplogProvider.hasAnyFuelEntries(car.getVehicleId())
                          .map((hasFuelEntries) -> {
                              return new TriplogOverviewItem(car, triplogProvider, context, hasFuelEntries);
                          });
                   }).subscribe(new ShortObserver<DashboardItem>() {
                       @Override
                       public void onNext(DashboardItem item) {
                           dashboardItemsSubject.onNext(item);
                       }

                       @Override
                       public void onError(final Throwable e) {
                           Timber.e(e, "Observer for update failed!");
                       }
                   }));
                break;
        }
    }

    /**
     * Refreshes every card except the garage, which refresh subscribes separately. The order only
     * sets the order of subscription; results arrive as their sources emit.
     */
    public final void refreshAll() {

        refreshItem(4);
        refreshItem(3);
        refreshItem(7);
        refreshItem(6);
        refreshItem(8);
        refreshItem(10);
        refreshItem(11);
        refreshItem(2);
    }
}
