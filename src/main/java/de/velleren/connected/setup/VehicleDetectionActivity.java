/*
 * Runs the car detection step of setup. After the garage list loads, VehicleDetectionActivity$8
 * calls startDetection, which waits for the dongle to report a connected car with a VIN. That VIN
 * is looked up in the garage and then with the connected vehicle provider, and the result reaches
 * handleIdentifiedVehicles through VehicleDetectionActivity$1. A null result runs dongle
 * identification, whose status picks the next screen; an empty, single or longer list leads to
 * manual brand choice, saving a new vehicle, or semi-automatic choice. The static helpers receive
 * the activity explicitly, are called from the separate observer classes, and share the
 * Subscription fields.
 */
package de.velleren.connected.setup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.connectionstate.DongleConnectionState;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Criteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.garage.CheckCarLimitInGarage;
import de.velleren.connected.utils.dialog.AlertDialog;
import de.velleren.connected.utils.dialog.BooleanDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.operators.OnSubscribeRedo;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Vehicle detection.
 * <p/>
 * Checks the car connection state and, once a car is connected, runs the dongle's identification checks.
 * <p/>
 * After that follows the rest of the setup flow.
 */
@IdentLock
public class VehicleDetectionActivity extends BaseActivity {

  /**
   * Supplies the vehicle connection events, dongle connection states, identification events and
   * identification runs that the detection streams are built from.
   */
  @Inject LiveDongleProvider liveDongleProvider;
  @Inject DrivingProvider drivingProvider;
  @Inject ConnectedVehicleProvider connectedVehicleProvider;
  @Inject GarageProvider garageProvider;
  @Inject AccountProvider accountProvider;
  @Inject MileageProvider mileageProvider;
  @Inject ManualVinStatusProvider manualVinStatusProvider;
  /**
   * Used here only to hand the candidate vehicle list to the semi-automatic identification screen.
   */
  @Inject @Preferences SharedPreferences preferences;
  @Inject CostProvider costProvider;
  @BindView(R.id.customProgressBar) ProgressBar progressBar;
  /**
   * Save chain for a single identified vehicle; cancelled before a new chain starts and when the
   * new-vehicle screen opens.
   */
  Subscription vehicleSubscription;
  /**
   * Watches dongle error states, created in startDetection and handled by
   * VehicleDetectionActivity$3.
   */
  Subscription dongleStateSubscription;
  /**
   * Shared by showErrorDialog and the broken-dongle dialog in VehicleDetectionActivity$2;
   * whichever dialog is shown last replaces the other's subscription.
   */
  Subscription dialogSubscription;
  /**
   * Disconnect counter started by the detection chain; cancelled once a connected car with a VIN
   * is found.
   */
  Subscription disconnectCountSubscription;
  /**
   * Main detection chain; replaced when detection restarts after the no-internet dialog.
   */
  Subscription connectionStatusSubscription;
  /**
   * Dialog from showDongleErrorDialog, kept so it can be dismissed before a new one is shown and
   * in onDestroy.
   */
  BooleanDialog dialog;
  /**
   * Identification chain for a known car; cancelled only in onDestroy.
   */
  Subscription identSubscription;

  /**
   * Set by VehicleDetectionActivity$8 before detection starts, as an empty list rather than null
   * when the garage has no vehicles; its size names placeholder vehicles and feeds the car limit
   * check.
   */
  List<GarageVehicle> garageVehicles;
  /**
   * VIN of the connected car, null until the detection chain sees one; read by runIndent and
   * passed to the manual brand screen.
   */
  String vin = null;

  /**
   * Detection starts only after the garage load completes, so garageVehicles is already set when
   * handleIdentifiedVehicles reads it; a failed load closes the screen instead.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_car_detection);
    progressBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_clockwise));

    garageProvider.getGarage().subscribe(new VehicleDetectionActivity$8(this));
  }

  /**
   * Shows a non-cancellable OK dialog for a pairing-related dongle error, dismissing any dialog
   * still open from an earlier call. A failing dialog stream becomes FALSE, the dialog is
   * dismissed after any answer, and VehicleDetectionActivity$5 opens PIN entry for dongleMac only
   * on TRUE.
   */
  static void showDongleErrorDialog(final VehicleDetectionActivity activity, int titleRes, int messageRes,
      String dongleMac) {
    if (activity.dialog != null) {
      activity.dialog.dismissAllowingStateLoss();
    }

    activity.dialog = BooleanDialog.create(activity.getString(titleRes), activity.getString(messageRes), "OK", null);
    activity.dialog.setCancelable(false);
    activity.dialog.showForResult(activity.getSupportFragmentManager())
        .onErrorResumeNext(bool -> Observable.just(Boolean.FALSE))
        .doOnNext(o -> activity.dialog.dismissAllowingStateLoss())
        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
        .subscribe(new VehicleDetectionActivity$5(activity, "wrongPinDialog error", dongleMac));
  }

  /**
   * Starts mileage support with slide animations; the intent and its clear-task flags come from
   * VehicleDetectionActivity$6$1.
   */
  static void openMileageSupport(VehicleDetectionActivity activity, Intent intent) {
    ActivityCompat.startActivity(activity, intent,
        ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in, R.anim.slide_out).toBundle());
  }

  /**
   * Starts manual VIN selection with slide animations, using the intent built in
   * VehicleDetectionActivity$6.
   */
  static void openManualVinSelection(VehicleDetectionActivity activity, Intent intent) {
    ActivityCompat.startActivity(activity, intent,
        ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in, R.anim.slide_out).toBundle());
  }

  /**
   * Starts the dashboard with slide animations for every identification status that has no case of
   * its own in VehicleDetectionActivity$6.
   */
  static void openDashboard(VehicleDetectionActivity activity, Intent intent) {
    ActivityCompat.startActivity(activity, intent,
        ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in, R.anim.slide_out).toBundle());
  }

  /**
   * May run again after the no-internet dialog in VehicleDetectionActivity$1, so the previous
   * connection-status chain is cancelled first and only one stays active.
   */
  static void startDetection(final VehicleDetectionActivity activity) {
    if ((activity.connectionStatusSubscription != null) && !activity.connectionStatusSubscription.isUnsubscribed()) {
      activity.connectionStatusSubscription.unsubscribe();
      activity.connectionStatusSubscription = null;
    }

    // Subscribed on the io thread. doOnSubscribe sits below delaySubscription, so the disconnect
    // counter starts at once while the connection-status source is subscribed 2 seconds later. The
    // first connected event with a VIN must arrive within 60 seconds, and the lookup result within
    // 180 seconds of subscription. A missed deadline reaches VehicleDetectionActivity$1 as a
    // TimeoutException.
    activity.connectionStatusSubscription = activity.liveDongleProvider.checkVehicleConnectionStatus()
        .delaySubscription(2L, TimeUnit.SECONDS, Schedulers.computation())
        .doOnSubscribe(() -> {
          // counts dongle disconnects while waiting for the car
          activity.disconnectCountSubscription = activity.liveDongleProvider.getConnectionState()
              .scan(0L, (Long count, DongleConnectionState dongleConnectionState) -> {
                // Running count of DISCONNECTED states seeded with 0; sample hands the latest
                // count over once, at the first 55-second tick. For example, seven disconnects by
                // then give 7 and trigger the broken-dongle dialog.
                if (dongleConnectionState == DongleConnectionState.DISCONNECTED) {
                  return count + 1;
                }
                return count;
              })
              .sample(55L, TimeUnit.SECONDS, Schedulers.computation())
              .take(1)
              .single()
              .subscribe(new VehicleDetectionActivity$2(activity, "disconnect count"));
        })
        .takeFirst((VehicleConnectionEvent vcev) -> {
          // Events without a connection or without a VIN are skipped; single fails with an error
          // if the stream ends before any event qualifies.
          if (vcev.isConnected() && vcev.getVehicleVin() != null) {
            return true;
          } else {
            return false;
          }
        })
        .single()
        .timeout(60L, TimeUnit.SECONDS, null, Schedulers.computation())
        .flatMap((VehicleConnectionEvent event) -> {
          // A car was found, so the disconnect counter stops here and cannot report for this run.
          if (activity.disconnectCountSubscription != null && !activity.disconnectCountSubscription.isUnsubscribed()) {
            activity.disconnectCountSubscription.unsubscribe();
            activity.disconnectCountSubscription = null;
          }
          // Stored for later steps: runIndent and the manual brand screen both read activity.vin.
          activity.vin = event.getVehicleVin();
          // a VIN made of dashes carries no vehicle to look up
          if ("-----------------".equals(activity.vin)) {
            // null tells handleIdentifiedVehicles to run dongle identification instead of creating
            // a vehicle.
            return Observable.<Vehicle[]>just(null);
          } else {

            return activity.garageProvider.getGarageVehicleByVin(event.getVehicleVin())
                .flatMap((GarageVehicle garageVehicle) -> {
                  // A VIN already in the garage becomes the current garage vehicle and also takes
                  // the null (identification) path.
                  if (garageVehicle != null) {
                    activity.garageProvider.setCurrentGarageVehicle(garageVehicle);
                    return Observable.<Vehicle[]>just(null);
                  }

                  // retry(1) allows two attempts in total; if both fail, an empty array replaces
                  // the error, and handleIdentifiedVehicles turns it into manual brand selection.
                  return activity.connectedVehicleProvider.getVehicleIdentByVin(event.getVehicleVin()).retry(1L)
                      .onErrorReturn((error) -> {
                        activity.vin = event.getVehicleVin();
                        return new Vehicle[] {};
                      });
                });
          }
        })
        .timeout(180L, TimeUnit.SECONDS, null, Schedulers.computation())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
        .subscribe(new VehicleDetectionActivity$1(activity));

    // Read now, before any error handler clears the stored MAC, so VehicleDetectionActivity$3 can
    // still offer PIN entry for this dongle.
    String dongleMAC = DongleManager.getInstance().getDongleMAC();
    // Ordinary connects and drops are left to the detection chain and the disconnect counter; only
    // other states reach VehicleDetectionActivity$3.
    activity.dongleStateSubscription = activity.liveDongleProvider.getConnectionState()
        .filter((DongleConnectionState connectionState) -> {
          if (connectionState != DongleConnectionState.CONNECTED &&
              connectionState != DongleConnectionState.DISCONNECTED) {
            return true;
          }
          return false;
        })
        .subscribe(new VehicleDetectionActivity$3(activity, "Dongle connection problem", dongleMAC));
  }

  /**
   * Chooses the next step from the lookup result: null runs dongle identification for a known car,
   * an empty list opens manual brand selection, one entry is saved as a connected and garage
   * vehicle, and two or more go to semi-automatic identification.
   */
  static void handleIdentifiedVehicles(final VehicleDetectionActivity activity, final List<Vehicle> vehicleList) {
    if ((vehicleList == null)) {
      LoginRequest credentialsRequest = activity.accountProvider.getPersistedCredentials();
      credentialsRequest.setLoggedSuccessfully(true);
      activity.accountProvider.persistCredentials(credentialsRequest);

      // Waits for the first identification event. If none comes within 20 seconds, the fallback
      // checks the connection once: a still-connected car substitutes NOT_COMPLETED, which the
      // default branch below answers by running identification itself, and a lost car fails the
      // chain.
      activity.identSubscription = activity.liveDongleProvider.getIndentEventBus()
          .take(1)
          .single()
          .timeout(20L, TimeUnit.SECONDS,
              activity.liveDongleProvider.checkVehicleConnectionStatus().map((VehicleConnectionEvent vcev) -> {
                if (!vcev.isConnected()) {
                  throw new RuntimeException("Vehicle is no longer connected?" + vcev);
                }
                return IdentStatus.NOT_COMPLETED;
              }).take(1).single(), Schedulers.computation())
          .flatMap((IdentStatus identStatus) -> {
            (new Object[1])[0] = identStatus.name();
            switch (identStatus) {
              // After a disconnect, identification runs again for each later connected event that
              // carries a VIN.
              case CAR_DISCONNECTED:
                return activity.liveDongleProvider.checkVehicleConnectionStatus()
                    .filter((VehicleConnectionEvent vcev) -> {
                      if (vcev.isConnected() && vcev.getVehicleVin() != null) {
                        return true;
                      } else {
                        return false;
                      }
                    })
                    .flatMap((VehicleConnectionEvent vcev) -> activity.liveDongleProvider.runIndent(activity.vin).retry()
                        .doOnNext((IdentStatus is) -> {
                          if (is == IdentStatus.OK) {
                            activity.liveDongleProvider.setIndentStatusEvent(IdentStatus.OK);
                          }
                        }));
              default:
                // retry() resubscribes after every error without limit, so identification errors
                // never reach the observer; an OK result is also passed back to the provider
                // through setIndentStatusEvent.
                return activity.liveDongleProvider.runIndent(activity.vin).retry()
                    .doOnNext((IdentStatus is) -> {
                      if (is == IdentStatus.OK) {
                        activity.liveDongleProvider.setIndentStatusEvent(IdentStatus.OK);
                      }
                    });
            }
          })
          .takeFirst(vcev -> {
            // The first status accepted here is the one VehicleDetectionActivity$6 acts on.
            // VIN_NOT_SUPPORTED is rejected when a manual VIN was persisted: the first persisted
            // VIN is set up, the vehicle connection is set up with it and DiaX is restarted, and
            // the chain keeps waiting for a later status.
            switch (vcev) {
              case VIN_NOT_SUPPORTED:
                if (activity.manualVinStatusProvider.getPersistedVins().length != 0) {
                  String persistedVin = activity.manualVinStatusProvider.getPersistedVins()[0];
                  activity.manualVinStatusProvider.setupManualVin(persistedVin);
                  activity.liveDongleProvider.setupVehicleConnection(false, persistedVin);
                  activity.drivingProvider.restartDiax(persistedVin);
                  return Boolean.FALSE;
                }
                break;
              default:
                break;
            }
            return Boolean.TRUE;
          })
          .single()
          .subscribe(new VehicleDetectionActivity$6(activity, "VehicleDetectionActivity"));
      return;
    }

    switch (vehicleList.size()) {
      case 0: {
        // Reached when identification returned no vehicle, or failed twice; the user picks the
        // brand for activity.vin by hand.
        Intent intent = new Intent(activity, VehicleIdentManualBrandActivity.class);
        intent.putExtra("key_vehicle_vin", activity.vin);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat
            .makeCustomAnimation(activity, R.anim.slide_in, R.anim.slide_out)
            .toBundle());
        return;
      }
      case 1: {
        Vehicle automaticIdentVehicle = vehicleList.get(0);
        // An earlier save chain is cancelled so only one vehicle is being saved at a time.
        if ((activity.vehicleSubscription != null) && !activity.vehicleSubscription.isUnsubscribed()) {
          activity.vehicleSubscription.unsubscribe();
          activity.vehicleSubscription = null;
        }
        ConnectedVehicle newConnectedVehicle;
        // A null entry yields a placeholder vehicle with blank text criteria, zero numeric ones
        // and the detected VIN. Its name is the unidentified-car string plus the garage size when
        // the garage is not empty; for example, two garage vehicles append 2.
        if (automaticIdentVehicle == null) {
          String name = activity.getString(R.string.unidentified_car);
          String vinNumber = activity.vin;
          if (activity.garageVehicles != null && activity.garageVehicles.size() > 0) {
            name = name + activity.garageVehicles.size();
          }

          ClassificationCriteria criteria = new ClassificationCriteria();
          Criteria brandCriteria = new Criteria();
          brandCriteria.setValue(" ");
          criteria.setBrandCriteria(brandCriteria);
          Criteria modelCriteria = new Criteria();
          modelCriteria.setValue(" ");
          criteria.setModelCriteria(modelCriteria);
          Criteria bodyTypeCriteria = new Criteria();

          bodyTypeCriteria.setValue(" ");

          criteria.setBodyTypeCriteria(bodyTypeCriteria);
          Criteria buildFromCriteria = new Criteria();

          buildFromCriteria.setValue("0");

          criteria.setBuildFromCriteria(buildFromCriteria);
          Criteria capacityCriteria = new Criteria();

          capacityCriteria.setValue("0");

          criteria.setCapacityCriteria(capacityCriteria);
          Criteria fuelType = new Criteria();
          fuelType.setValue(" ");
          criteria.setFuelTypeCriteria(fuelType);
          Criteria powerCriteria = new Criteria();
          powerCriteria.setValue("0");
          criteria.setPowerCriteria(powerCriteria);
          Criteria yearCriteria = new Criteria();
          yearCriteria.setValue("0");
          criteria.setYearOfManufacturingCriteria(yearCriteria);

          newConnectedVehicle = new ConnectedVehicle();
          newConnectedVehicle.setClassificationCriteria("FAS", criteria);
          newConnectedVehicle.setVin(vinNumber);
          newConnectedVehicle.setAccountId(activity.accountProvider.getCurrentUserQuick().getAccountId());
          newConnectedVehicle.setNewVehicle(true);
          newConnectedVehicle.setName(name);
        } else {
          newConnectedVehicle = new ConnectedVehicle(automaticIdentVehicle);
        }
        newConnectedVehicle.setNewVehicle(false);
        String manualVin = activity.manualVinStatusProvider.readManualVin();
        // The manual-VIN flag is set only when the stored manual VIN matches this vehicle's VIN
        // ignoring case; an empty stored value never matches.
        if (!TextUtils.isEmpty(manualVin) && manualVin.equalsIgnoreCase(newConnectedVehicle.getVin())) {
          (new Object[1])[0] = manualVin;
          newConnectedVehicle.setManualVin(true);
        }

        // Fix for some ConnectedVehicle which have "U/K" as power
        if (newConnectedVehicle.getClassificationCriteria().getPowerCriteria().getValue().equals("U/K")) {
          newConnectedVehicle.getClassificationCriteria().getPowerCriteria().setValue(null);
        }

        activity.vehicleSubscription = activity.garageProvider.getGarageVehicle(newConnectedVehicle.getVin())
            .flatMap((GarageVehicle garageVehicle) -> {
              if (garageVehicle == null) {
                final CompositeSubscription checkCarLimitSubscription = new CompositeSubscription();
                // garageVehicles holds the garage count loaded before detection; when
                // showCarLimitDialog returns true, its dialog is shown and the chain ends empty.
                if (CheckCarLimitInGarage.showCarLimitDialog(activity.garageVehicles.size(), new WeakReference<>(activity),
                    checkCarLimitSubscription, activity.getSupportFragmentManager())) {
                  return Observable.empty();
                }
              }
              // Runs for a new VIN under the limit and also for a VIN already in the garage: the
              // vehicle is sent and saved locally, then a garage vehicle holding the sent
              // vehicle's id and the current user id is sent.
              return activity.connectedVehicleProvider.sendConnectedVehicle(newConnectedVehicle)
                  .flatMap((ConnectedVehicle sentVehicle) -> {
                    return activity.connectedVehicleProvider.saveOrUpdateConnectedVehicle(sentVehicle)
                        .flatMap(newVehicle -> {
                          GarageVehicle newGarageVehicle = new GarageVehicle();
                          newGarageVehicle.setVehicleId(sentVehicle.getVehicleId());
                          newGarageVehicle.setUserId(activity.accountProvider.getCurrentUserQuick().getUserId());
                          return activity.garageProvider.sendGarageVehicle(newGarageVehicle);
                        });
                  });
            })
            .flatMap(activity.costProvider.getCurrentGasPriceFunc(newConnectedVehicle))
            .flatMap((GarageVehicle garageVehicle) -> {
              // Comes after the cost provider's gas price function. A non-null garage vehicle is
              // saved locally and re-emitted only after that save emits; null ends the chain
              // empty, so VehicleDetectionActivity$7 opens nothing.
              if (garageVehicle != null) {
                return activity.garageProvider.saveOrUpdateGarageVehicle(garageVehicle)
                    .map(done -> {
                      return garageVehicle;
                    });
              } else {
                return Observable.empty();
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
            .subscribe(new VehicleDetectionActivity$7(activity));
        return;
      }
      // Two or more candidates are left for the user to choose from.
      default:
        activity.openSemiAutomaticIdentification(vehicleList);
        return;
    }
  }

  /**
   * Shows a one-button error dialog, cancelling and replacing any earlier dialog subscription,
   * including the broken-dongle one. Any answer then clears the stored dongle MAC and closes the
   * screen through VehicleDetectionActivity$4.
   */
  static void showErrorDialog(VehicleDetectionActivity activity, int titleRes, int messageRes) {
    AlertDialog alertDialog = AlertDialog.createWithPositiveButton(activity.getString(titleRes),
        activity.getString(messageRes),
        activity.getString(R.string.dialog_close));
    if ((activity.dialogSubscription != null) && !activity.dialogSubscription.isUnsubscribed()) {
      activity.dialogSubscription.unsubscribe();
      activity.dialogSubscription = null;
    }
    activity.dialogSubscription = alertDialog.showForResult(activity.getSupportFragmentManager())
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new VehicleDetectionActivity$4(activity, "Dialog error"));
  }

  /**
   * Called from VehicleDetectionActivity$7 once the save chain completes, so its subscription is
   * released first. A null vehicle opens nothing; otherwise the new screen gets the vehicle id and
   * VIN and replaces the task.
   */
  static void openNewVinVehicle(VehicleDetectionActivity activity, GarageVehicle vehicle) {
    if ((activity.vehicleSubscription != null) && !activity.vehicleSubscription.isUnsubscribed()) {
      activity.vehicleSubscription.unsubscribe();
      activity.vehicleSubscription = null;
    }
    if (vehicle != null) {
      Intent intent = new Intent(activity, NewVinVehicleActivity.class);
      intent.putExtra("key_vehicle_id", vehicle.getVehicleId());
      intent.putExtra("key_vehicle_vin", vehicle.getVin());
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat
          .makeCustomAnimation(activity, R.anim.slide_in, R.anim.slide_out)
          .toBundle());
    }
  }

  /**
   * The identification chain is cancelled only here, while the disconnect counter is cancelled in
   * onStop; the dongle error dialog is dismissed allowing state loss because the activity state
   * may already be saved.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (connectionStatusSubscription != null && !connectionStatusSubscription.isUnsubscribed()) {
      connectionStatusSubscription.unsubscribe();
    }
    if ((vehicleSubscription != null) && !vehicleSubscription.isUnsubscribed()) {
      vehicleSubscription.unsubscribe();
    }
    if ((dialogSubscription != null) && !dialogSubscription.isUnsubscribed()) {
      dialogSubscription.unsubscribe();
    }
    if ((dongleStateSubscription != null) && !dongleStateSubscription.isUnsubscribed()) {
      dongleStateSubscription.unsubscribe();
    }
    if (identSubscription != null && !identSubscription.isUnsubscribed()) {
      identSubscription.unsubscribe();
    }
    if (dialog != null) {
      dialog.dismissAllowingStateLoss();
    }
  }

  @Override
  protected final int getTitleResId() {
    return R.string.title_activity_car_detection;
  }

  /**
   * Hands the candidates over through preferences: the list is serialized to JSON and stored under
   * KEY_VEHICLE_LIST, and the intent itself carries no extras.
   */
  private void openSemiAutomaticIdentification(List<Vehicle> vehicles) {
    ArrayList wrappers = new ArrayList<>();
    for (Vehicle vehicle : vehicles) {
      wrappers.add(vehicle);
    }

    Intent intent = new Intent(this, SemiAutomaticVehicleIdentificationActivity.class);
    VehicleIdentUtils.getInstance();
    String vehicleListJson = VehicleIdentUtils.vehiclesToJson(wrappers);
    VehicleIdentUtils.getInstance();
    VehicleIdentUtils.saveString(preferences, vehicleListJson, "KEY_VEHICLE_LIST");
    ActivityCompat.startActivity(this, intent, ActivityOptionsCompat
        .makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out)
        .toBundle());
  }

  /**
   * Stops the detection, save, dialog, dongle-state and disconnect-count streams and nulls their
   * fields; identSubscription and the dongle error dialog stay until onDestroy.
   */
  @Override
  protected void onStop() {
    if ((connectionStatusSubscription != null) && !connectionStatusSubscription.isUnsubscribed()) {
      connectionStatusSubscription.unsubscribe();
      connectionStatusSubscription = null;
    }
    if ((vehicleSubscription != null) && !vehicleSubscription.isUnsubscribed()) {
      vehicleSubscription.unsubscribe();
      vehicleSubscription = null;
    }
    if ((dialogSubscription != null) && !dialogSubscription.isUnsubscribed()) {
      dialogSubscription.unsubscribe();
      dialogSubscription = null;
    }
    if ((dongleStateSubscription != null) && !dongleStateSubscription.isUnsubscribed()) {
      dongleStateSubscription.unsubscribe();
      dongleStateSubscription = null;
    }
    if ((disconnectCountSubscription != null) && !disconnectCountSubscription.isUnsubscribed()) {
      disconnectCountSubscription.unsubscribe();
      disconnectCountSubscription = null;
    }
    super.onStop();
  }
}
