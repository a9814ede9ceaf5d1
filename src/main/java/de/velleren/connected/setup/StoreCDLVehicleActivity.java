/*
 * Shows the classification data of a garage vehicle and, on save, runs the dongle ident for the
 * connected car before moving on. onResume subscribes the activity itself to the garage vehicle;
 * its onNext fills the list from the vehicle's criteria, makes it the current vehicle and starts a
 * first ident whose result StoreCDLVehicleActivity$3 handles. save shows an information dialog
 * whose agree button waits for a connected car with a VIN, runs ident and a mileage lookup, then
 * opens the mileage support screen or the dashboard. Subscriptions are kept in fields so onPause
 * and onDestroy can cancel them.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.model.request.LoginRequest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.dongle.carconfigstate.DiaxRbkeyManager;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.dongle.requests.EstablishConnectionCommand;
import com.bosch.mome.cdl.sdk.dongle.requests.RequestLoopManager;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Criteria;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;
import com.google.gson.Gson;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.toolbar.ToolbarNoBackButton;
import de.velleren.connected.utils.dialog.CustomDialogFragment;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Activity, which allows user to check information about added car and save it.
 * Saving runs the boardComputer ident request.
 */
@IdentLock
@ToolbarNoBackButton
public class StoreCDLVehicleActivity extends BaseActivity
        implements Observer {

    @Preferences
    @Inject
    SharedPreferences preferences;

    @Preferences(Preferences.Type.ENCRYPTED)
    @Inject
    SharedPreferences encryptedPreferences;

    @Inject
    AccountProvider accountProvider;

    @Inject
    LiveDongleProvider liveDongleProvider;

    @Inject
    MileageProvider mileageProvider;

    @Inject
    GarageProvider garageProvider;

    @BindView(R.id.recyclerDatum)
    RecyclerView recyclerDatum;

    /**
     * Starts from the "status" intent extra and is overwritten by StoreCDLVehicleActivity$3 when
     * the load-time ident ends; package-visible so that observer can write it.
     */
    IdentStatus identStatus;

    String vehicleId;

    /**
     * Set during save from the first connected event that carries a VIN.
     */
    String vin;

    /**
     * Shared by the load-time ident and the save flow; while it is attached, save returns at once,
     * so a second tap cannot start another run.
     */
    TransparentProgressDialog progressDialog;

    Gson gson = new Gson();

    private StoreCDLVehicleAdapter adapter;

    private Subscription identSubscription;

    private Subscription garageSubscription;

    private Subscription connectionSubscription;

    /**
     * Chooses which criteria fill the second and third rows of the list.
     */
    private boolean fromSemiOrManual;

    @Override
    protected final int getTitleResId() {
        return R.string.store_cdl_car_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_cdlcar_with_recycler);
        vehicleId = getIntent().getStringExtra("key_vehicle_id");
        // May be null when the starting intent has no "status" extra.
        identStatus = (IdentStatus) getIntent().getSerializableExtra("status");
        fromSemiOrManual = getIntent().getBooleanExtra("from_semi_or_manual", false);
        recyclerDatum.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Regular load of garage vehicle
        garageSubscription = garageProvider.getGarageVehicle(vehicleId)
                .subscribe(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The check on isUnsubscribed skips the call when the load has already finished.
        if (garageSubscription != null && !garageSubscription.isUnsubscribed()) {
            garageSubscription.unsubscribe();
            garageSubscription = null;
        }
    }

    /**
     * Event if user wants to save currently chosen vehicle.
     */
    @OnClick(R.id.toolbarRightIcon)
    void save() {
        // An attached progress dialog means an ident run is still going, so the tap is ignored.
        if (progressDialog != null && progressDialog.isAdded())
            return;

        /**
         *  Set up the current vehicle.
         */
        garageProvider.getGarageVehicle(vehicleId)
                .subscribe(new SubjectObserver("problem with get garage vehicle") {
                    @Override
                    public void onNext(Object object) {
                        GarageVehicle cdlVehicle = (GarageVehicle) object;
                        // A null vehicle leaves the current garage vehicle unchanged.
                        if (cdlVehicle != null)
                            garageProvider.setCurrentGarageVehicle(cdlVehicle);
                    }
                });

        // Lets the listener and observer below use the activity as a context.
        final android.app.Activity act = this;
        // Runs only after the user confirms the dialog; nothing is sent to the dongle before that.
        final CustomDialogFragment.OnClickListener agreeListener = new CustomDialogFragment.OnClickListener() {
            @Override
            public void onClick() {
                progressDialog = new TransparentProgressDialog();
                progressDialog.show(getSupportFragmentManager(), "progressDialog");

                /**
                 * Wait for current approved vehicle and run ident.
                 */
                identSubscription = liveDongleProvider.checkVehicleConnectionStatus()
                        .takeFirst(event -> {
                            // Only a connected event with a VIN passes; the VIN is stored as a
                            // side effect on that first match.
                            final boolean shouldPropagateEvent = event.isConnected() && event.getVehicleVin() != null;
                            if (shouldPropagateEvent) {
                                vin = event.getVehicleVin();
                            }
                            return shouldPropagateEvent;
                        })
                        .single()
                        .timeout(60, TimeUnit.SECONDS, null, Schedulers.computation())
                        .flatMap(event -> {
                            // Zips the ident result with the event that caused it, so the next
                            // step still has the VIN.
                            return liveDongleProvider.runIndent(event.getVehicleVin())
                                    .zipWith(Observable.just(event), (identStatus, connectionEvent) -> {
                                        return new android.support.v4.util.Pair<>(identStatus, connectionEvent);
                                    });
                        })
                        .flatMap(identStatusVehicleConnectionPair -> {
                            // The mileage is looked up with the first ident status; a null mileage
                            // yields MILEAGE_NOT_AVAILABLE_AND_NOT_SET, otherwise ident runs again
                            // for the same VIN and its status goes on.
                            return mileageProvider.getMileage(identStatusVehicleConnectionPair.first, vehicleId)
                                    .flatMap(mileage -> {
                                        return mileage == null ? Observable.just(IdentStatus.MILEAGE_NOT_AVAILABLE_AND_NOT_SET) : liveDongleProvider.runIndent(identStatusVehicleConnectionPair.second.getVehicleVin());
                                    });
                        })
                        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                        .doOnTerminate(() -> TransparentProgressDialog.dismissSafely(progressDialog))
                        .subscribe(new ShortObserver<IdentStatus>() {
                            @Override
                            public void onNext(final IdentStatus status) {
                                // Without mileage the user goes to the mileage support screen in a
                                // fresh task, and the login and dashboard steps below are skipped.
                                if (status == IdentStatus.MILEAGE_NOT_AVAILABLE_AND_NOT_SET) {
                                    Intent intent = new Intent(StoreCDLVehicleActivity.this, MileageSupportActivity.class);
                                    intent.putExtra("key_vehicle_id", vehicleId);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                    ActivityCompat.startActivity(StoreCDLVehicleActivity.this, intent,
                                            ActivityOptionsCompat.makeCustomAnimation(StoreCDLVehicleActivity.this, R.anim.slide_in, R.anim.slide_out).toBundle());
                                    return;
                                }

                                // Takes one current connection event; when connected,
                                // setupVehicleConnection is called with false and then with true
                                // for that VIN.
                                liveDongleProvider.checkVehicleConnectionStatus().take(1).single()
                                        .subscribe(event -> {
                                            if (event.isConnected()) {
                                                liveDongleProvider.setupVehicleConnection(false, event.getVehicleVin());
                                                liveDongleProvider.setupVehicleConnection(true, event.getVehicleVin());
                                            }
                                        });
                                // Marks the user as first logged in and persists the credentials
                                // with the success flag before the dashboard opens.
                                accountProvider.markUserAsFirstLogged(accountProvider.getCurrentUserQuick());
                                LoginRequest credentials = accountProvider.getPersistedCredentials();
                                credentials.setLoggedSuccessfully(true);
                                accountProvider.persistCredentials(credentials);
                                Intent i = new Intent(act,
                                        DashboardActivity.class);
                                // Clearing the task means back navigation cannot return to this
                                // screen.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only a timeout shows a toast; every error then queues a new
                                // connection command and is logged.
                                if (e instanceof TimeoutException) {
                                    Toast.makeText(act, R.string.connection_lost_toast, Toast.LENGTH_LONG).show();
                                }
                                // re-establish the dongle connection
                                RequestLoopManager.getInstance().setUp(new EstablishConnectionCommand());
                                Timber.e(e, "ident problem");
                            }
                        });
            }
        };

        DialogFragment diaxDialog;

        // Only the title and text change with isDefaultDatabase; both dialogs use the same agree
        // listener.
        if (DiaxRbkeyManager.isDefaultDatabase(this)) {
            diaxDialog = CustomDialogFragment.create(act, R.string.diax_content_basic_support_title, R.string.diax_content_basic_support_text, R.string.dialog_ok, 0, agreeListener);
        } else {
            diaxDialog = CustomDialogFragment.create(act, R.string.diax_content_extended_support_title, R.string.diax_content_extended_support_text, R.string.dialog_ok, 0, agreeListener);
        }

        // The dialog can be closed only through its button, not by back or an outside tap.
        diaxDialog.setCancelable(false);

        diaxDialog.show(getSupportFragmentManager(), "DiaxContentStatus");
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Load errors are only logged, and the list keeps whatever it showed before.
     */
    @Override
    public void onError(Throwable throwable) {
        Timber.e(throwable, "Car loading error.");

    }

    @Override
    public void onNext(Object object) {
        GarageVehicle garageVehicle = (GarageVehicle) object;
        // A vehicle without an "FAS" classification is ignored, so the list stays empty and no
        // ident starts.
        if (garageVehicle != null && garageVehicle.getVehicleClassification("FAS") != null) {
            // onNext can run again after each resume, so an earlier ident run and its dialog are
            // closed before a new one starts.
            TransparentProgressDialog.dismissSafely(progressDialog);
            if (connectionSubscription != null && !connectionSubscription.isUnsubscribed()) {
                connectionSubscription.unsubscribe();
            }
            progressDialog = new TransparentProgressDialog();
            progressDialog.show(getSupportFragmentManager(), "progressDialog");

            // Waits up to 60 seconds for a connected event, runs ident for its VIN on the io
            // scheduler and hands the status to StoreCDLVehicleActivity$3 on the main thread.
            connectionSubscription = liveDongleProvider.checkVehicleConnectionStatus()
                    .takeFirst(event -> {
                        return event.isConnected();
                    })
                    .single()
                    .timeout(60, TimeUnit.SECONDS, null, Schedulers.computation())
                    .flatMap(t -> liveDongleProvider.runIndent(t.getVehicleVin()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .doOnTerminate(() -> TransparentProgressDialog.dismissSafely(progressDialog))
                    .subscribe(new StoreCDLVehicleActivity$3(this));

            // A new adapter per load drops the rows of any earlier load.
            adapter = new StoreCDLVehicleAdapter();

            // A NullPointerException from any getter stops adding rows; rows added before it stay,
            // and the adapter is still attached.
            try {
                ClassificationCriteria classificationCriteria = garageVehicle.getVehicleClassification("FAS");
                addCriteria(classificationCriteria.getBrandCriteria(), getString(R.string.add_car_brand2));
                // For manual or semi entry, series fills the model row and model fills the type
                // row; otherwise model and body type fill them.
                if (!fromSemiOrManual) {
                    addCriteria(classificationCriteria.getModelCriteria(), getString(R.string.add_car_model));
                    addCriteria(classificationCriteria.getBodyTypeCriteria(), getString(R.string.add_car_type));
                } else {
                    addCriteria(classificationCriteria.getSeriesCriteria(), getString(R.string.add_car_model));
                    addCriteria(classificationCriteria.getModelCriteria(), getString(R.string.add_car_type));
                }
                addCriteria(classificationCriteria.getFuelTypeCriteria(), getString(R.string.add_car_fuel));
                addCriteria(classificationCriteria.getYearOfManufacturingCriteria(), getString(R.string.add_car_year));
                addCriteria(classificationCriteria.getPowerCriteria(), getString(R.string.add_car_power));
                addCriteria(classificationCriteria.getCapacityCriteria(), getString(R.string.add_car_capacity));
            } catch (NullPointerException e) {
                Timber.e(e, "Missing criteria!");
            }

            recyclerDatum.setAdapter(adapter);
            // Set only after the list is built, and only for vehicles that passed the
            // classification check.
            garageProvider.setCurrentGarageVehicle(garageVehicle);
        }
    }

    /**
     * Leaving the body empty keeps back presses from closing this screen.
     */
    @Override
    public void onBackPressed() {
        /**
         *  Overriden to disable back button.
         */
    }

    /**
     * Utility method for checking and adding criteria to the adapter.
     */
    private void addCriteria(Criteria criteria, String name) {
        // Null or invalid criteria add no row, so the list holds from zero to seven rows.
        if (criteria != null && criteria.isValid()) {
            adapter.items.add(new Pair<>(name, criteria.getValue()));
        }
    }


    @Override
    protected void onDestroy() {
        // The garage subscription is already cancelled in onPause; here the two ident
        // subscriptions and the dialog are cleaned up before super.onDestroy.
        TransparentProgressDialog.dismissSafely(progressDialog);
        if (identSubscription != null && !identSubscription.isUnsubscribed()) {
            identSubscription.unsubscribe();
            identSubscription = null;
        }
        if (connectionSubscription != null && !connectionSubscription.isUnsubscribed()) {
            connectionSubscription.unsubscribe();
            connectionSubscription = null;
        }

        super.onDestroy();
    }
}
