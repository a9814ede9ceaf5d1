/*
 * Stores a vehicle after identification and then drives dongle identification and the follow-up
 * screens. One shared instance gets its providers from setDependencies, and loadGarageVehicles
 * caches the user's garage list. storeVehicle sends the vehicle to the server, saves it locally,
 * links it to the garage and makes it current; on completion it waits for a connected dongle and
 * runs runIndent. The resulting IdentStatus goes to showContentStatusDialog, whose OK button
 * checks mileage and opens either the dashboard or the mileage screen. The chains share
 * progressDialog, errorSubscriber and the caller's CompositeSubscription; release nulls the
 * references again, so setDependencies must be called before further use.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.model.request.LoginRequest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.dongle.carconfigstate.DiaxRbkeyManager;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.dongle.requests.EstablishConnectionCommand;
import com.bosch.mome.cdl.sdk.dongle.requests.RequestLoopManager;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.Garage;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Criteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.garage.CheckCarLimitInGarage;
import de.velleren.connected.utils.dialog.CustomDialogFragment;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;
import de.velleren.connected.utils.rx.ErrorSubscriber;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.operators.OnSubscribeRedo;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class VehicleIdentStoringUtils {

    /**
     * The one progress dialog these flows dismiss when they finish or fail; showProgressDialog
     * replaces it, and the action classes in this package dismiss it as well.
     */
    TransparentProgressDialog progressDialog;
    /**
     * Created lazily by getInstance with no locking, so it is only one instance when getInstance
     * is called from a single thread.
     */
    private static VehicleIdentStoringUtils instance;
    SharedPreferences preferences;
    /**
     * Owned by the caller; the long-running chains started here are added so the caller can
     * unsubscribe them together.
     */
    CompositeSubscription subscriptions;
    AccountProvider accountProvider;
    private boolean flag = false;
    /**
     * Written by loadGarageVehicles and null until that load delivers; its size feeds the
     * car-limit check in storeVehicle and the number suffix of unidentified vehicle names.
     */
    List<GarageVehicle> garageVehicles;
    ErrorSubscriber errorSubscriber;
    GarageProvider garageProvider;
    LiveDongleProvider liveDongleProvider;
    DiaxIdentProvider diaxIdentProvider;
    MileageProvider mileageProvider;
    ConnectedVehicleProvider connectedVehicleProvider;
    private CostProvider costProvider;
    /**
     * The store chain in progress; a new storeVehicle call unsubscribes an earlier one, so only
     * one store runs at a time.
     */
    Subscription vehicleSubscription;
    ManualVinStatusProvider manualVinStatusProvider;

    /**
     * Returns the same instance on every call after the first, so the state set by setDependencies
     * and loadGarageVehicles carries over between screens.
     */
    public static VehicleIdentStoringUtils getInstance() {
        if (instance == null) {
            instance = new VehicleIdentStoringUtils();
        }
        return instance;
    }

    /**
     * Must run before the other flows, because they dereference these fields without null checks.
     */
    public final void setDependencies(SharedPreferences preferences,
                                AccountProvider accountProvider,
                                GarageProvider garageProvider,
                                LiveDongleProvider liveDongleProvider,
                                MileageProvider mileageProvider,
                                ConnectedVehicleProvider connectedVehicleProvider,
                                CostProvider costProvider,
                                DiaxIdentProvider diaxIdentProvider,
                                CompositeSubscription subscriptions,
                                ErrorSubscriber errorSubscriber,
                                ManualVinStatusProvider manualVinStatusProvider) {
        this.diaxIdentProvider = diaxIdentProvider;
        this.preferences = preferences;
        this.accountProvider = accountProvider;
        this.garageProvider = garageProvider;
        this.liveDongleProvider = liveDongleProvider;
        this.costProvider = costProvider;
        this.mileageProvider = mileageProvider;
        this.connectedVehicleProvider = connectedVehicleProvider;
        this.errorSubscriber = errorSubscriber;
        this.subscriptions = subscriptions;
        this.manualVinStatusProvider = manualVinStatusProvider;
    }

    public final void loadGarageVehicles() {
        // The garage is fetched on the io scheduler, and garageVehicles is written only on the
        // main thread, where storeVehicle later reads it.
        subscriptions.add(garageProvider.getGarage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(new ErrorObserver<Garage>("IDENT_STORE_UTILS error while getting garage from garage provider!") {
            @Override // rx.Observer
            public void onNext(Garage garage) {
                if (garage != null && garage.getVehicles() != null && !garage.getVehicles().isEmpty()) {
                    garageVehicles = garage.getVehicles();
                    garageVehicles.size();
                    return;
                }
                // A null or empty garage becomes an empty list, so size checks read 0 instead of
                // failing on null.
                garageVehicles = new ArrayList();
            }
        }));
    }

    /**
     * The context must be a FragmentActivity for the fragment manager and an Activity for the
     * mileage screen; status is passed on to the mileage query, and vehicle supplies the id for
     * the mileage screen.
     */
    final void showContentStatusDialog(IdentStatus status, ConnectedVehicle vehicle, Context context) {
        CustomDialogFragment.OnClickListener onDismissClickListener = new CustomDialogFragment.OnClickListener() {
            @Override // de.velleren.connected.utils.dialog.CustomDialogFragment.OnClickListener
            public final void onClick() {
                VehicleIdentStoringUtils utils = VehicleIdentStoringUtils.this;
                // Waits for the first event that is connected and carries a VIN; single turns a
                // stream that ends without one into an error, and a timeout after 60 seconds also
                // ends in the error handler below.
                utils.subscriptions.add(utils.liveDongleProvider.checkVehicleConnectionStatus().takeFirst(new Func1() {
                    @Override // rx.functions.Func1
                    public final Object call(Object obj) {
                        VehicleConnectionEvent event = (VehicleConnectionEvent) obj;
                        return event.isConnected() && event.getVehicleVin() != null;
                    }
                }).single().timeout(60L, TimeUnit.SECONDS, null, Schedulers.computation()).flatMap(new Func1() {
                    @Override // rx.functions.Func1
                    public final Object call(Object obj) {
                        final VehicleConnectionEvent event = (VehicleConnectionEvent) obj;
                        // Looks up the garage vehicle for the connected VIN, then asks for its
                        // mileage with the status passed in.
                        return VehicleIdentStoringUtils.this.garageProvider.getGarageVehicleByVin(event.getVehicleVin()).flatMap(new Func1() {
                            @Override // rx.functions.Func1
                            public final Object call(Object vehicleObj) {
                                GarageVehicle garageVehicle = (GarageVehicle) vehicleObj;
                                return VehicleIdentStoringUtils.this.mileageProvider.getMileage(status, garageVehicle.getVehicleId()).flatMap(new Func1() {
                                    @Override // rx.functions.Func1
                                    public final Object call(Object mileageObj) {
                                        // Without mileage, runIndent is skipped and this special
                                        // status routes the subscriber to the mileage screen.
                                        if (((Mileage) mileageObj) == null) {
                                            return Observable.just(IdentStatus.MILEAGE_NOT_AVAILABLE_AND_NOT_SET);
                                        }
                                        return VehicleIdentStoringUtils.this.liveDongleProvider.runIndent(event.getVehicleVin());
                                    }
                                });
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).doOnTerminate(new Action0() {
                    @Override // rx.functions.Action0
                    public final void call() {
                        TransparentProgressDialog.dismissSafely(VehicleIdentStoringUtils.this.progressDialog);
                    }
                }).subscribe(new Action1() {
                    @Override // rx.functions.Action1
                    public final void call(Object obj) {
                        IdentStatus identStatus = (IdentStatus) obj;
                        (new Object[1])[0] = identStatus.name();
                        // Any status other than the missing-mileage one finishes setup: the dongle
                        // connection is set up again, the user is marked as first logged in, the
                        // stored credentials are flagged as logged in successfully, and the
                        // dashboard starts as a new task with the back stack cleared.
                        if (identStatus != IdentStatus.MILEAGE_NOT_AVAILABLE_AND_NOT_SET) {
                            VehicleIdentStoringUtils.this.liveDongleProvider.checkVehicleConnectionStatus().take(1).single().subscribe(new Action1() {
                                @Override // rx.functions.Action1
                                public final void call(Object eventObj) {
                                    VehicleConnectionEvent vehicleConnectionEvent = (VehicleConnectionEvent) eventObj;
                                    // Only the first event is taken, so if the dongle is not
                                    // connected at that moment the connection setup is skipped.
                                    if (vehicleConnectionEvent.isConnected()) {
                                        VehicleIdentStoringUtils.this.liveDongleProvider.setupVehicleConnection(false, vehicleConnectionEvent.getVehicleVin());
                                        VehicleIdentStoringUtils.this.liveDongleProvider.setupVehicleConnection(true, vehicleConnectionEvent.getVehicleVin());
                                    }
                                }
                            });
                            VehicleIdentStoringUtils.this.accountProvider.markUserAsFirstLogged(VehicleIdentStoringUtils.this.accountProvider.getCurrentUserQuick());
                            // The credentials are read, flagged and persisted again, so the stored
                            // login keeps the successful flag.
                            LoginRequest credentials = VehicleIdentStoringUtils.this.accountProvider.getPersistedCredentials();
                            credentials.setLoggedSuccessfully(true);
                            VehicleIdentStoringUtils.this.accountProvider.persistCredentials(credentials);
                            Intent intent = new Intent(context, DashboardActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                            return;
                        }
                        // Missing mileage opens the mileage screen with the vehicle id under
                        // key_vehicle_id; context is cast to Activity here, so it must be one.
                        Intent mileageIntent = new Intent(context, MileageSupportActivity.class);
                        mileageIntent.putExtra("key_vehicle_id", vehicle.getVehicleId());
                        mileageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ActivityCompat.startActivityForResult((Activity) context, mileageIntent, 0, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in, R.anim.slide_out).toBundle());
                    }
                }, new Action1() {
                    @Override // rx.functions.Action1
                    public final void call(Object obj) {
                        Throwable throwable = (Throwable) obj;
                        // On failure the request loop is set up again with a new
                        // EstablishConnectionCommand before the error is reported.
                        RequestLoopManager.getInstance().setUp(new EstablishConnectionCommand());
                        VehicleIdentStoringUtils.this.errorSubscriber.onNext(throwable);
                    }
                }));
            }
        };
        // The dialog text depends on whether DiaxRbkeyManager reports the default database: basic
        // support text if so, extended otherwise; both dialogs share the same listener.
        CustomDialogFragment dialogFragment = DiaxRbkeyManager.isDefaultDatabase(context) ? CustomDialogFragment.create(context, R.string.diax_content_basic_support_title, R.string.diax_content_basic_support_text, R.string.dialog_ok, 0, onDismissClickListener) : CustomDialogFragment.create(context, R.string.diax_content_extended_support_title, R.string.diax_content_extended_support_text, R.string.dialog_ok, 0, onDismissClickListener);
        // Not cancelable, so the user can only leave through the OK button, which starts the chain
        // above.
        dialogFragment.setCancelable(false);
        dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "DiaxContentStatus");
    }

    public final void showProgressDialog(BaseActivity activity, TransparentProgressDialog dialog) {
        // Does nothing if this dialog is already added; otherwise an earlier dialog is dismissed
        // first, so only one progress dialog is tracked and shown.
        if (!dialog.isAdded()) {
            if (this.progressDialog != null) {
                TransparentProgressDialog.dismissSafely(this.progressDialog);
            }
            this.progressDialog = dialog;
            this.progressDialog.show(activity.getSupportFragmentManager(), "progressDialog");
        }
    }

    /**
     * A null vehicle stores a placeholder from createUnidentifiedVehicle; a non-null
     * existingVehicle marks an update, which raises the revision and reuses the garage link
     * instead of creating one on the server.
     */
    public final void storeVehicle(Vehicle vehicle, Vehicle existingVehicle, BaseActivity activity) {
        final Context context = activity;
        final Context toastContext = activity;
        // Cancels an earlier store still in flight, so its callbacks cannot overwrite
        // vehicleSubscription or start identification for an older vehicle.
        if (this.vehicleSubscription != null && !this.vehicleSubscription.isUnsubscribed()) {
            this.vehicleSubscription.unsubscribe();
            this.vehicleSubscription = null;
        }
        final ConnectedVehicle connectedVehicle = vehicle == null ? createUnidentifiedVehicle(activity) : new ConnectedVehicle(vehicle);
        // The flag is set to false even for the placeholder, which createUnidentifiedVehicle marks
        // as new.
        connectedVehicle.setNewVehicle(false);
        if (existingVehicle != null) {
            // An update raises rev by one, e.g. rev 3 is sent as 4.
            connectedVehicle.setRev(connectedVehicle.getRev() + 1);
        }
        VehicleIdentUtils.getInstance();
        // A power value of exactly "U/K" on the primary source's criteria is set to null before
        // sending; if that source has no criteria, the check runs on a new Criteria not attached
        // to the vehicle.
        ClassificationCriteria classificationCriteria = connectedVehicle.getClassificationCriteria(VehicleIdentUtils.getPrimarySourceKey());
        Criteria powerCriteria = classificationCriteria != null ? classificationCriteria.getPowerCriteria() : new Criteria();
        if (powerCriteria != null && powerCriteria.getValue() != null && powerCriteria.getValue().equals("U/K")) {
            powerCriteria.setValue(null);
        }
        // Looks up the garage vehicle by VIN, sends and saves the vehicle, creates or reuses the
        // garage entry, applies the gas price function, saves the entry locally and makes it
        // current; the work runs on io and results arrive on the main thread.
        this.vehicleSubscription = this.garageProvider.getGarageVehicle(connectedVehicle.getVin()).flatMap(new Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object obj) {
                final VehicleIdentStoringUtils vehicleIdentStoringUtils = VehicleIdentStoringUtils.this;
                GarageVehicle existingGarageVehicle = (GarageVehicle) obj;
                // Only a VIN not yet in the garage triggers the car-limit check, so garageVehicles
                // must be loaded by then; when the check shows its dialog the chain completes
                // empty and onCompleted only dismisses the progress dialog.
                if (existingGarageVehicle == null && CheckCarLimitInGarage.showCarLimitDialog(vehicleIdentStoringUtils.garageVehicles.size(), new WeakReference((Activity) context), new CompositeSubscription(), ((FragmentActivity) context).getSupportFragmentManager())) {
                    return Observable.empty();
                }
                String readManualVin = vehicleIdentStoringUtils.manualVinStatusProvider.readManualVin();
                // A stored manual VIN that matches this VIN, ignoring case, marks the vehicle as
                // manual VIN before it is sent.
                if (!TextUtils.isEmpty(readManualVin) && readManualVin.equalsIgnoreCase(connectedVehicle.getVin())) {
                    (new Object[1])[0] = readManualVin;
                    connectedVehicle.setManualVin(true);
                }
                return vehicleIdentStoringUtils.connectedVehicleProvider.sendConnectedVehicle(connectedVehicle).flatMap(new Func1() {
                    @Override // rx.functions.Func1
                    public final Object call(Object sentObj) {
                        final ConnectedVehicle sentVehicle = (ConnectedVehicle) sentObj;
                        // The vehicle returned by the server is saved locally, and its vehicleId
                        // goes into the garage entry.
                        return vehicleIdentStoringUtils.connectedVehicleProvider.saveOrUpdateConnectedVehicle(sentVehicle).flatMap(new Func1() {
                            @Override // rx.functions.Func1
                            public final Object call(Object savedObj) {
                                Observable<GarageVehicle> sendGarageVehicle;
                                GarageVehicle newGarageVehicle = new GarageVehicle();
                                newGarageVehicle.setVehicleId(sentVehicle.getVehicleId());
                                newGarageVehicle.setUserId(vehicleIdentStoringUtils.accountProvider.getCurrentUserQuick().getUserId());
                                // An update passes the garage entry on without a server call; a
                                // new vehicle creates the entry on the server first.
                                if (existingVehicle != null) {
                                    sendGarageVehicle = Observable.just(newGarageVehicle);
                                } else {
                                    sendGarageVehicle = vehicleIdentStoringUtils.garageProvider.sendGarageVehicle(newGarageVehicle);
                                }
                                return sendGarageVehicle;
                            }
                        });
                    }
                });
            }
        }).flatMap(this.costProvider.getCurrentGasPriceFunc(connectedVehicle)).flatMap(new Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object obj) {
                final GarageVehicle garageVehicle = (GarageVehicle) obj;
                // A null garage vehicle gives an empty stream, so nothing reaches onNext and
                // onCompleted takes the dismiss path.
                if (garageVehicle != null) {
                    // map discards the save result and passes the garage vehicle on.
                    return VehicleIdentStoringUtils.this.garageProvider.saveOrUpdateGarageVehicle(garageVehicle).map(new Func1() {
                        @Override // rx.functions.Func1
                        public final Object call(Object savedObj) {
                            return garageVehicle;
                        }
                    });
                }
                return Observable.empty();
            }
        }).flatMap(new Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object obj) {
                GarageVehicle garageVehicle = (GarageVehicle) obj;
                if (garageVehicle != null) {
                    VehicleIdentStoringUtils.this.garageProvider.setCurrentGarageVehicle(garageVehicle);
                }
                return Observable.just(garageVehicle);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(new Observer<GarageVehicle>() {
            // Only the last emitted garage vehicle is kept; onCompleted uses it to decide whether
            // identification starts.
            private GarageVehicle lastGarageVehicle = null;

            @Override // rx.Observer
            public void onNext(GarageVehicle s) {
                (new Object[1])[0] = s;
                this.lastGarageVehicle = s;
            }

            @Override // rx.Observer
            public void onCompleted() {
                // With a stored garage vehicle the store chain is released and identification
                // begins; the progress dialog stays up until the content-status chain or an error
                // handler dismisses it.
                if (this.lastGarageVehicle != null) {
                    final VehicleIdentStoringUtils vehicleIdentStoringUtils = VehicleIdentStoringUtils.this;
                    final ConnectedVehicle vehicleToIdentify = connectedVehicle;
                    final Context dialogContext = toastContext;
                    if (vehicleIdentStoringUtils.vehicleSubscription != null && !vehicleIdentStoringUtils.vehicleSubscription.isUnsubscribed()) {
                        vehicleIdentStoringUtils.vehicleSubscription.unsubscribe();
                        vehicleIdentStoringUtils.vehicleSubscription = null;
                    }
                    if (vehicleToIdentify != null) {
                        // Waits up to 60 seconds for any connected event, runs runIndent for its
                        // VIN and keeps the first status; retry(1) resubscribes once from the
                        // connection check after any error, including a timeout.
                        vehicleIdentStoringUtils.subscriptions.add(vehicleIdentStoringUtils.liveDongleProvider.checkVehicleConnectionStatus().takeFirst(new Func1() {
                            @Override // rx.functions.Func1
                            public final Object call(Object obj) {
                                return ((VehicleConnectionEvent) obj).isConnected();
                            }
                        }).single().timeout(60L, TimeUnit.SECONDS, null, Schedulers.computation()).flatMap(new Func1() {
                            @Override // rx.functions.Func1
                            public final Object call(Object obj) {
                                return vehicleIdentStoringUtils.liveDongleProvider.runIndent(((VehicleConnectionEvent) obj).getVehicleVin());
                            }
                        }).take(1).single().retry(1L).subscribe(new Action1() {
                            @Override // rx.functions.Action1
                            public final void call(Object obj) {
                                IdentStatus identStatus = (IdentStatus) obj;
                                // Every status reaches showContentStatusDialog; a status other
                                // than OK, MILEAGE_NOT_SET and MILEAGE_NOT_AVAILABLE_AND_NOT_SET
                                // is also logged.
                                if (identStatus != IdentStatus.MILEAGE_NOT_AVAILABLE_AND_NOT_SET && identStatus != IdentStatus.MILEAGE_NOT_SET && identStatus != IdentStatus.OK) {
                                    vehicleIdentStoringUtils.showContentStatusDialog(identStatus, vehicleToIdentify, dialogContext);
                                    Timber.d("IDENT_STORE_UTILS Unexpected status: %s", identStatus);
                                    return;
                                }
                                vehicleIdentStoringUtils.showContentStatusDialog(identStatus, vehicleToIdentify, dialogContext);
                            }
                        }, new Action1() {
                            @Override // rx.functions.Action1
                            public final void call(Object obj) {
                                // Reached only after the single retry has failed too.
                                Throwable throwable = (Throwable) obj;
                                TransparentProgressDialog.dismissSafely(vehicleIdentStoringUtils.progressDialog);
                                vehicleIdentStoringUtils.errorSubscriber.onNext(throwable);
                            }
                        }));
                        return;
                    }
                    return;
                }
                // Nothing was stored, for example because the car-limit dialog stopped the chain,
                // so only the progress dialog is dismissed.
                TransparentProgressDialog.dismissSafely(VehicleIdentStoringUtils.this.progressDialog);
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
                TransparentProgressDialog.dismissSafely(VehicleIdentStoringUtils.this.progressDialog);
                (new Object[1])[0] = e;
                // HTTP 409 (Conflict) is shown as a car-limit toast.
                // All other errors go to errorSubscriber.
                if ((e instanceof HttpException) && ((HttpException) e).code() == 409) {
                    Toast.makeText(toastContext, R.string.car_limit_reached, Toast.LENGTH_LONG).show();
                } else {
                    VehicleIdentStoringUtils.this.errorSubscriber.onNext(e);
                }
            }
        });
        // Added to the shared set so the caller can cancel the store with the rest; on success
        // onCompleted unsubscribes it itself.
        this.subscriptions.add(this.vehicleSubscription);
    }

    /**
     * The name is the unidentified-car string plus the garage size, e.g. with 2 stored cars it
     * ends in 2; an empty or unloaded garage adds no suffix.
     */
    private ConnectedVehicle createUnidentifiedVehicle(Context context) {
        String name = context.getString(R.string.unidentified_car);
        if (this.garageVehicles != null && this.garageVehicles.size() > 0) {
            name = name + this.garageVehicles.size();
        }
        // Every criterion is built with an empty string, and the set is stored under the FAS key.
        ClassificationCriteria criteria = new ClassificationCriteria.Builder().brand(new Criteria.Builder().value("").build()).year(new Criteria.Builder().value("").build()).series(new Criteria.Builder().value("").build()).buildFrom(new Criteria.Builder().value("").build()).buildTo(new Criteria.Builder().value("").build()).internalModel(new Criteria.Builder().value("").build()).fuel(new Criteria.Builder().value("").build()).model(new Criteria.Builder().value("").build()).power(new Criteria.Builder().value("").build()).capacity(new Criteria.Builder().value("").build()).engineCriteria(new Criteria.Builder().value("").build()).engineId(new Criteria.Builder().value("").build()).cylinders(new Criteria.Builder().value("").build()).body(new Criteria.Builder().value("").build()).build();
        ConnectedVehicle v = new ConnectedVehicle();
        v.setClassificationCriteria("FAS", criteria);
        // The account id comes from the current user, so a user must be signed in.
        v.setAccountId(this.accountProvider.getCurrentUserQuick().getAccountId());
        v.setNewVehicle(true);
        v.setName(name);
        return v;
    }

    /**
     * Answer of the identification without VIN: the first vehicle found is stored; without a match
     * the vehicle as the user described it is stored. A non-null editedVehicle makes it an update.
     * The server is asked without the VIN, so the car keeps the VIN of the vehicle described.
     */
    public final void onVehicleIdentLoaded(Vehicle[] identResult, Vehicle requested, Vehicle editedVehicle, BaseActivity activity) {
        // With a null or empty result array the requested vehicle itself is stored, and setVin
        // then writes back its own VIN; requested must not be null.
        Vehicle identified = identResult != null && identResult.length > 0 ? identResult[0] : requested;
        identified.setVin(requested.getVin());
        storeVehicle(identified, editedVehicle, activity);
    }

    /**
     * The identification without VIN failed: the progress dialog goes and the error is reported.
     */
    public final void onVehicleIdentError(Throwable e) {
        TransparentProgressDialog.dismissSafely(this.progressDialog);
        this.errorSubscriber.onNext(e);
    }

    /**
     * Nulls the providers, errorSubscriber and subscriptions without unsubscribing anything; the
     * instance itself survives, so setDependencies must run again before the next store.
     */
    public final void release() {
        this.diaxIdentProvider = null;
        this.preferences = null;
        this.accountProvider = null;
        this.garageProvider = null;
        this.liveDongleProvider = null;
        this.costProvider = null;
        this.mileageProvider = null;
        this.connectedVehicleProvider = null;
        this.errorSubscriber = null;
        this.subscriptions = null;
    }
}
