/*
 * Wires a dashboard row of debug buttons to test actions against the vehicle SDK. The actions
 * fabricate errors, DTCs, trips with samples and registered vehicles; open setup, health, map and
 * detail screens; dump logcat to a file; toggle dongle test flags; and start a firmware flash. The
 * constructor first builds a Dagger component from the SDK's per-feature components and injects
 * every provider field, then ButterKnife binds the views and click handlers, so the providers are
 * ready before any click arrives. Handlers read their options from the bound check boxes and edit
 * texts at click time. Most handlers then start an Rx chain and report through Timber logs, Toasts
 * or Snackbars.
 */
package de.velleren.connected.dashboard.viewholder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentComponent;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.fuel.FuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.maps.MapComponent;
import com.bosch.mome.cdl.sdk.api.maps.MapProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableResponses;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableStatus;
import com.bosch.mome.cdl.sdk.dongle.carconfigstate.DiaxRbkeyManager;
import com.bosch.mome.cdl.sdk.dongle.dtc.DtcHandler;
import com.bosch.mome.cdl.sdk.managers.DiaXVersionRemoteDiagnosis;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.carhealth.Dtc;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicles;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Criteria;
import com.bosch.mome.cdl.sdk.model.dongle.DtcDiax;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.prefs.LongPreference;
import com.bosch.mome.cdl.sdk.model.trip.Address;
import com.bosch.mome.cdl.sdk.model.trip.DongleData;
import com.bosch.mome.cdl.sdk.model.trip.Gps;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.model.value.CapacityValue;
import com.bosch.mome.cdl.sdk.sync.SyncStatus;
import com.bosch.mome.cdl.sdk.sync.manager.FuelSyncManager;
import com.bosch.mome.cdl.sdk.tools.MapLog;
import com.bosch.mome.cdl.sdk.tools.Utils;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.internal.LinkedTreeMap;

import dagger.Component;

import de.velleren.connected.R;
import de.velleren.connected.livedashboard.LiveHealthCheckActivity;
import de.velleren.connected.mycar.error.ErrorDetailActivity;
import de.velleren.connected.setup.VehicleDetectionActivity;
import de.velleren.connected.setup.manual_vin.ManualVinSelectionActivity;
import de.velleren.connected.triplog.MapActivity;
import de.velleren.connected.utils.TransitionAnimation;
import de.velleren.connected.utils.dialog.CustomDialogFragment;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.RxRingBuffer;
import rx.observables.BlockingObservable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Holds no state about the bound item. Every button works on the current garage vehicle, the
 * current user or process-wide singletons such as DongleManager and DtcHandler.
 */
public class ButtonsViewHolder extends BaseDashboardViewHolder {

    /**
     * Used only by startmanualtrip and stopmanualtrip, which start and stop a trip in
     * TripMode.MANUAL.
     */
    @Inject
    TripProvider tripProvider;
    @Inject
    FuelProvider fuelProvider;
    @Inject
    AccountProvider accountProvider;
    @Inject
    MapProvider mapProvider;
    @Inject
    LiveDongleProvider liveDongleProvider;
    @Inject
    MileageProvider mileageProvider;
    /**
     * Handed to each FuelSyncManager that the refuel sync buttons create.
     */
    @Inject
    RefuelProvider refuelProvider;
    @Inject
    FirmwareProvider firmwareProvider;
    @Inject
    GarageProvider garageProvider;
    /**
     * Stores the fabricated errors and DTCs, replaces the error list and syncs health checks.
     */
    @Inject
    ErrorProvider errorProvider;
    /**
     * Has the same type as liveDongleProvider. liveScreenClick and startorcont use this field,
     * while forceFirmwareFlash uses the other one.
     */
    @Inject
    LiveDongleProvider dongleProvider;
    @Inject
    TriplogProvider triplogProvider;
    @Inject
    ConnectedVehicleProvider connectedVehicleProvider;
    /**
     * Parser selected by the WebService qualifier. mapGsonTest uses it for its JSON round trip.
     */
    @Parser(Parser.Type.WebService)
    @Inject
    Gson webServiceGson;
    @Parser(Parser.Type.Database)
    @Inject
    Gson databaseGson;
    @Inject
    DiaxIdentProvider diaxIdentProvider;
    /**
     * The index follows the id order: 0 marks created errors as fixed, 1 also saves a DTC, 2
     * writes mileage into trip samples, 3 adds standing time and 4 adds pause time.
     */
    @BindViews({R.id.checkFixedError, R.id.checkWithDtc, R.id.checkMileage, R.id.checkStandingTime, R.id.checkPauseTime})
    CheckBox[] checkBoxes;
    /**
     * Of these fields only index 4 (trip start in days ago) and index 5 (start mileage in
     * kilometres) are read in the handlers below.
     */
    @BindViews({R.id.errorsAgo, R.id.healthCheckDays, R.id.errorCode, R.id.setNewMileageValue, R.id.addTripDaysAgo, R.id.tripMileageStart})
    EditText[] editTexts;
    /**
     * Its text colour mirrors the current DtcHandler.GENERATE_ERROR mode set by
     * clickButtonErrorsFromDiax.
     */
    @BindView(R.id.buttonErrorsFromDiax)
    Button buttonErrorsFromDiax;
    /**
     * Kept across clicks so that liveScreenClick can cancel the previous connection listener
     * before it subscribes a new one.
     */
    private Subscription liveStatusSubscription;
    /**
     * Assigned by forceFirmwareFlash to the chain of connection check and flash steps.
     */
    private Subscription firmwareFlashSubscription;

    public ButtonsViewHolder(final View itemView) {
        super(itemView);
        // Every dependency listed on BVHComponent must be given to the builder, or build() fails.
        // Calling inject fills all @Inject fields, so this has to run before any click handler
        // touches a provider.
        DaggerButtonsViewHolder_BVHComponent.builder()
                .fuelComponent(SDK.getComponent(FuelComponent.class))
                .errorComponent(SDK.getComponent(ErrorComponent.class))
                .garageComponent(SDK.getComponent(GarageComponent.class))
                .liveDongleComponent(SDK.getComponent(LiveDongleComponent.class))
                .connectedVehicleComponent(SDK.getComponent(ConnectedVehicleComponent.class))
                .utilsComponent(SDK.getComponent(UtilsComponent.class))
                .triplogComponent(SDK.getComponent(TriplogComponent.class))
                .accountComponent(SDK.getComponent(AccountComponent.class))
                .refuelComponent(SDK.getComponent(RefuelComponent.class))
                .tripComponent(SDK.getComponent(TripComponent.class))
                .diaxIdentComponent(SDK.getComponent(DiaxIdentComponent.class))
                .mileageComponent(SDK.getComponent(MileageComponent.class))
                .mapComponent(SDK.getComponent(MapComponent.class))
                .firmwareComponent(SDK.getComponent(FirmwareComponent.class))
                .build()
                .inject(this);
        // Binds the check box and edit text arrays, the DiaX button and every @OnClick method to
        // views inside itemView. Required ids that are missing from the row layout make the
        // binding throw.
        ButterKnife.bind(this, itemView);
    }


    /**
     * Empty because the row shows fixed buttons and nothing depends on the item.
     */
    @Override
    public final void bind2(final DashboardItem dashboardItem) {

    }

    @OnClick(R.id.buttonManualVin)
    void showManualVinActivity(final View view) {
        // Casts the context to Activity, so the holder must be inflated with an Activity context
        // or a ClassCastException follows. The options give the new screen a slide-in from the
        // bottom.
        final ActivityOptionsCompat options = TransitionAnimation.makeSlideFromBottomOptions((Activity) itemView.getContext());
        final Intent intent = new Intent(itemView.getContext(), ManualVinSelectionActivity.class);
        ActivityCompat.startActivity((Activity) itemView.getContext(), intent, options.toBundle());
    }

    @OnClick(R.id.buttonErrorDetail)
    void showErrorDetail(final View view) {
        // Uses the same slide-from-bottom transition as the manual VIN screen, this time for the
        // error detail screen.
        final ActivityOptionsCompat options = TransitionAnimation.makeSlideFromBottomOptions((Activity) itemView.getContext());
        final Intent intent = new Intent(itemView.getContext(), ErrorDetailActivity.class);
        ActivityCompat.startActivity((Activity) itemView.getContext(), intent, options.toBundle());
    }


    @OnClick(R.id.buttonCreateError)
    void createError() {
        // Assumes a current garage vehicle exists, because its id is read for every error below.
        final GarageVehicle garageVehicle = garageProvider.getGarageVehicleSimple();
        final Random random = new Random();
        // A single code number from 0 to 999 is shared by all three errors, so they form one
        // group, for example P417 three times.
        int max = random.nextInt(1000);
        com.bosch.mome.cdl.sdk.model.carhealth.Error error = null;
        // The base is a whole thousand from 0 to 99000, and each loop step adds 1000. A base of
        // 42000 gives the mileages 42000, 43000 and 44000.
        int baseMileage = random.nextInt(100) * 1000;
        for (int i = 0; i < 3; i++) {
            final DtcDiax dtcDiax = new DtcDiax();
            dtcDiax.setCode("P" + max);
            dtcDiax.setErrorkind("error kind");
            dtcDiax.setErrorkindstring("error kind string");
            dtcDiax.setErrorpath("error path");
            dtcDiax.setErrorpathstring("error path string");
            final com.bosch.mome.cdl.sdk.model.carhealth.Error newError = new com.bosch.mome.cdl.sdk.model.carhealth.Error();
            newError.setMileage(baseMileage + i * 1000);
            newError.setVehicleId(garageVehicle.getVehicleId());
            newError.setDataFromDtcDiax(dtcDiax);
            newError.setFixed(checkBoxes[0].isChecked());
            // The first error becomes the root. The second and third get its UUID as parent, so
            // the group links to one record.
            if (error != null) {
                newError.setParentUUID(error.getUuid());
            } else {
                error = newError;
            }
            // Starts from the timestamp that newError already carries and moves it back by 3 - i
            // days, so the three errors fall 3, 2 and 1 days in the past.
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(newError.getTimestamp().getMilliseconds());
            calendar.add(Calendar.DAY_OF_MONTH, i - 3);
            newError.setTimestamp(new Timestamp(calendar.getTimeInMillis()));
            // Each save is subscribed with only an onNext action, so nothing waits for it. A
            // failing save would go to RxJava's default error handling because no error action is
            // given.
            errorProvider.saveError(newError)
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(final Object o) {
                            Timber.e("error saved - fixed %s", newError.isFixed());
                        }
                    });
        }
        // The optional DTC takes its code from the root error and its id from the current time in
        // milliseconds, so two clicks in the same millisecond would reuse the id.
        if (checkBoxes[1].isChecked()) {
            final Dtc dtc = new Dtc();
            dtc.setDtcId(System.currentTimeMillis());
            dtc.setCode(error.getDtc());
            dtc.setSeverity(1);
            dtc.setSaeDescription("sea description");
            dtc.setComponentDescription("component description");
            dtc.setNaturalLanguageDescription("natural language description");
            errorProvider.saveDtc(dtc)
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(final Object o) {
                            Timber.e("dtc saved");
                        }
                    });
        }
        // Shown right after the saves are subscribed, without waiting for them to finish.
        Toast.makeText(itemView.getContext(), "You crashed the car!", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.buttonClearErrors)
    void clearErrors() {
        final GarageVehicle garageVehicle = garageProvider.getGarageVehicleSimple();
        // Sends an empty error list for the current vehicle. The Toast appears only when the
        // returned observable emits.
        errorProvider.updateErrors(new ArrayList<>(), garageVehicle.getVehicleId())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        Toast.makeText(itemView.getContext(), "Yeah, You repaired the car!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.button4)
    void liveScreenClick() {
        // Cancels the earlier listener first, so repeated clicks don't stack several subscriptions
        // on the connection status stream.
        if (liveStatusSubscription != null && !liveStatusSubscription.isUnsubscribed()) {
            liveStatusSubscription.unsubscribe();
        }
        Observable<VehicleConnectionEvent> connectionEventObservable = dongleProvider.checkVehicleConnectionStatus();
        // The new subscription is stored in the field so the next click can cancel it.
        liveStatusSubscription = connectionEventObservable.subscribe(new Subscriber<VehicleConnectionEvent>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(final Throwable e) {
                e.getMessage();
            }

            @Override
            public void onNext(final VehicleConnectionEvent vehicleConnectionEvent) {
                final boolean isConnected = vehicleConnectionEvent.isConnected();
                final boolean isVinEmpty = TextUtils.isEmpty(vehicleConnectionEvent.getVehicleVin());
            }
        });
    }

    @OnClick(R.id.button5)
    void startorcont() {
        // The subscription isn't kept, so each click adds one more listener on the VIN observable
        // until it completes.
        Observable<String> stringObservable = dongleProvider.getVin();
        stringObservable.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(final Throwable e) { }

            @Override
            public void onNext(final String vin) {
                final boolean isEmptyVin = TextUtils.isEmpty(vin);
            }
        });
    }


    @OnClick(R.id.button)
    void starthealth() {
        // Starts the health check screen directly on the context, with no transition options.
        final Intent intent = new Intent(itemView.getContext(), LiveHealthCheckActivity.class);
        itemView.getContext().startActivity(intent);
    }

    @OnClick(R.id.button6)
    void startTripMap() {
        final Intent intent = new Intent(itemView.getContext(), MapActivity.class);
        // Adds a boolean extra under the key "test" before the map screen starts.
        intent.putExtra("test", true);
        itemView.getContext().startActivity(intent);
    }

    @OnClick(R.id.buttonNewTrip)
    void startNewTrip() {
        // Builds an automatic trip with samples. The mileage, standing time and pause time options
        // come from check boxes 2, 3 and 4.
        createTrip(false, checkBoxes[2].isChecked(), true, checkBoxes[3].isChecked(), checkBoxes[4].isChecked());
    }

    @OnClick(R.id.buttonNewTripWithoutSamples)
    void buttonNewTripWithoutSamples() {
        // With triplogTest false, persistTrip saves the trip but generates no samples.
        createTrip(false, false, false, false, false);
    }

    @OnClick(R.id.buttonNewTripManual)
    void startNewTripManual() {
        // A manual trip. persistTrip skips sample generation for manual trips whatever the other
        // flags say.
        createTrip(true, false, false, false, false);
    }

    @OnClick(R.id.button10)
    void logcat() {
        // The file name carries the time down to the second, so two dumps within the same second
        // write to the same file.
        final DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        // Writes into the app-specific external files directory, which needs no storage
        // permission.
        final String path = itemView.getContext().getExternalFilesDir(null).getAbsolutePath() + "/logcat" + dateFormat.format(Calendar.getInstance().getTime()) + ".txt";
        final File savefile = new File(path);
        FileOutputStream savefos = null;
        try {
            savefos = new FileOutputStream(savefile);
            // copyLogcat already flushes and closes the stream in its finally block. Closing a
            // FileOutputStream a second time has no effect.
            copyLogcat(savefos);
            savefos.close();
            Toast.makeText(itemView.getContext(), "logcat stored", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Timber.e(e, "ButtonsViewHolder logcat");
            Toast.makeText(itemView.getContext(), "problem with store logcat", Toast.LENGTH_SHORT).show();
        }
    }

    // Dumps the current logcat output into the given stream and closes it.
    private static void copyLogcat(final FileOutputStream outputStream) throws IOException {
        // Copies in chunks of up to 2048 bytes, so memory use stays fixed however large the log
        // is.
        final byte[] buffer = new byte[2048];
        int read;
        InputStream input = null;
        try {
            // The -d option dumps the current log buffer and exits, and "-v time" prefixes each
            // line with its time. The process output is read until end of stream.
            input = Runtime.getRuntime().exec("logcat -d -v time").getInputStream();
            // read returns -1 only at end of stream. Each chunk is written with its actual length,
            // so a short final read writes no stale bytes.
            while (-1 != (read = input.read(buffer))) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            // Closes the process stream even when copying fails. Close errors are only logged, so
            // the original exception still reaches logcat().
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Timber.e(e, "fetch");
                }
            }

            // The output stream is also closed here, so the caller can't write to it after this
            // method returns.
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                Timber.e(e, "fetch");
            }
        }
    }

    @OnClick(R.id.buttonDeleteTrips)
    public void clickDeleteTrips() {
        // Loads all trips and handles the list on the main thread. The buffer size passed is
        // RxRingBuffer.SIZE, RxJava's default.
        triplogProvider.getTrips()
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .flatMap(new Func1<List<Trip>, Observable<?>>() {
                    @Override
                    public Observable<?> call(List<Trip> trips) {
                        // Calls deleteTrip for every trip in the list, then asks for the trip list
                        // again. The result of that query goes to the ErrorObserver tagged "delete
                        // trip".
                        for (Trip trip : trips) {
                            triplogProvider.deleteTrip(trip);
                        }
                        return triplogProvider.getTrips();
                    }
                })
                .subscribe(new ErrorObserver("delete trip"));
    }

    private void persistTrip(final Trip trip, final boolean manual, final boolean amrTest, final boolean triplogTest) {
        // saveTrip emits the stored row id. The trip is then read back by its user trip UUID, so
        // the later steps work on the stored copy.
        triplogProvider.saveTrip(trip)
                .flatMap(new Func1<Long, Observable<?>>() {
                    @Override
                    public Observable<?> call(Long tripLongId) {
                        Timber.e("added trip %s", tripLongId);
                        return triplogProvider.getTripByUUID(trip.getUserTripUUID());
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        Timber.e(e, "saveTrip");
                    }

                    @Override
                    public void onNext(Object o) {
                        // Casts to Trip because getTripByUUID emits the stored trip.
                        final Trip returnTrip = (Trip) o;
                        Timber.e("added trip %s", returnTrip.getUserTripUUID());
                        if (!manual && triplogTest) {
                            // Generates a random number of samples along a straight line for the new trip
                            TripSample temp;
                            // Sample i lies at min + i * (max - min). Sample 0 sits at min, sample
                            // 1 at max, and later samples continue past max along the same line.
                            // For i = 2 the latitude is 50.3042138 + 2 * (-0.0454257) =
                            // 50.2133624.
                            final double[] min = {50.3042138, 18.7059465};
                            final double[] max = {50.2587881, 18.6391839};
                            final Random random = new Random();
                            // A base from 0 to 99000 in steps of 1000, used only for the optional
                            // sample mileage.
                            int baseMileage = random.nextInt(100) * 1000;
                            final List<TripSample> tripSamples = new ArrayList<>();
                            // Gives 0 to 19 samples. With 0, no sample is saved and the trip's
                            // start and end locations stay as they were.
                            final int sampleCount = random.nextInt(20);
                            for (int i = 0; i < sampleCount; i++) {
                                temp = new TripSample(returnTrip.getUserTripUUID(), "", "");
                                temp.setTimestamp(Calendar.getInstance().getTimeInMillis());
                                temp.setVehicleId(String.valueOf(returnTrip.getVehicleId()));
                                final DongleData dongleData = new DongleData();
                                dongleData.setSpeed(random.nextInt(230));
                                dongleData.setFuelLevel(random.nextInt(60));
                                temp.setDongleData(dongleData);
                                final Gps gps = new Gps(min[0] + i * (max[0] - min[0]), min[1] + i * (max[1] - min[1]), 20);
                                temp.setGps(gps);
                                if (amrTest) {
                                    // Mileage is (base + i) * 1000. A base of 42000 gives 42000000
                                    // for sample 0 and 42001000 for sample 1.
                                    temp.getDongleData().setMileage((baseMileage + i) * 1000);
                                    Timber.e("sample mileage: %s", temp.getDongleData().getMileage());
                                }
                                // The order number records each sample's position, since the
                                // separate saves may finish in any order.
                                temp.setTripOrderNumber(i);
                                // Every sample is saved by its own subscription on its own new
                                // thread, so the save calls don't block one another.
                                triplogProvider.saveTripSample(temp, returnTrip.getUserTripUUID())
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                                        .subscribe(new tripSampleSaveObserver());
                                // The list is kept in memory only to pick the first and last GPS
                                // points afterwards.
                                tripSamples.add(temp);
                            }
                            // Guards the empty case, where get(0) would throw.
                            if (!tripSamples.isEmpty()) {
                                returnTrip.getStartAddress().setLocation(tripSamples.get(0).getGps());
                                returnTrip.getEndAddress().setLocation(tripSamples.get(tripSamples.size() - 1).getGps());
                            }
                            // After the locations are set, the trip is updated and read back
                            // again. Null results are dropped before the log line.
                            triplogProvider.updateTrip(returnTrip)
                                    .flatMap(new Func1<Object, Observable<?>>() {
                                        @Override
                                        public Observable<?> call(Object o) {
                                            return triplogProvider.getTripByUUID(returnTrip.getUserTripUUID());
                                        }
                                    })
                                    .filter(new Func1<Object, Boolean>() {
                                        @Override
                                        public Boolean call(Object o) {
                                            return o != null;
                                        }
                                    })
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                                    .subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object updatedTrip) {
                                            Timber.e("updated trip %s", ((Trip) updatedTrip).getUserTripUUID());
                                        }
                                    });

                        }
                    }
                });
    }

    private void createTrip(final boolean manual, final boolean amrTest, final boolean triplogTest, final boolean standingTest, final boolean pauseTest) {
        // Like createError, this assumes a current garage vehicle exists. Its id keys the trip and
        // the fuel consumption entry.
        final GarageVehicle garageVehicle = garageProvider.getGarageVehicleSimple();
        final Trip trip = new Trip(garageVehicle.getVehicleId());
        trip.setIsManual(manual);
        final Random random = new Random();
        final Address startAddress = new Address();
        final Timestamp timestamp = Timestamp.now();
        // The default start lies 0 to 181 whole days in the past. It feeds only tripTime, while
        // the start address keeps the current timestamp.
        long startTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(random.nextInt(182));
        // isDigitsOnly rejects signs and spaces. A digit string beyond int range would still make
        // Integer.valueOf throw NumberFormatException.
        if ((!TextUtils.isEmpty(editTexts[4].getText()) && TextUtils.isDigitsOnly(editTexts[4].getText()))) {
            final int days = Integer.valueOf(editTexts[4].getText().toString());
            // With a days value, both the start address timestamp and startTime are set that many
            // days back. Without one, endTime is based on now while startTime stays random, so
            // tripTime can span many days.
            timestamp.setMilliseconds(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days));
            startTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
        }
        if (!TextUtils.isEmpty(editTexts[5].getText()) && TextUtils.isDigitsOnly(editTexts[5].getText())) {
            // The optional start mileage is entered in kilometres and stored as an automatic
            // reading.
            startAddress.setMileage(Integer.valueOf(editTexts[5].getText().toString()), DistanceValue.Unit.KILOMETER, Mileage.Type.AUTOMATIC);
        }
        startAddress.setTimestamp(timestamp);
        final Address endAddress = new Address();
        // The end mileage is the start in metres plus 50 to 99 metres. A start of 1000 km (1000000
        // m) ends between 1000050 m and 1000099 m.
        endAddress.setMileage((int) (startAddress.getMileage(DistanceValue.Unit.METER) + 50 + random.nextInt(50)), DistanceValue.Unit.METER, Mileage.Type.AUTOMATIC);
        // The end time is the start address time plus 0 to 5 whole hours.
        final long endTime = startAddress.getTimestamp().getMilliseconds() + TimeUnit.HOURS.toMillis(random.nextInt(6));
        endAddress.setTimestamp(new Timestamp(endTime));
        trip.setStartAddress(startAddress);
        trip.setEndAddress(endAddress);
        // The trip time is stored in seconds. For example, a 3-hour gap gives 10800.
        final long tripTime = (endTime - startTime) / 1000L;
        long driveTime = tripTime;
        if (standingTest) {
            // Standing time takes 0 to 32 percent of the drive time, and pause time then takes 0
            // to 32 percent of what remains. With 10000 s, 20 percent standing and 10 percent
            // pause, the values are 2000 s standing, 800 s pause and 7200 s driving.
            final long standingTime = (long) (random.nextInt(33) / 100.0 * driveTime);
            driveTime -= standingTime;
            trip.setStandingTime(standingTime);
        }
        if (pauseTest) {
            final long pauseTime = (long) (random.nextInt(33) / 100.0 * driveTime);
            driveTime -= pauseTime;
            trip.setPauseTime(pauseTime);
        }
        trip.setDrivingTime(driveTime);
        trip.setCalculated(true);
        // The average speed is 0 to 149 km/h, the maximum is fixed at 150 km/h and the sample
        // count is 0 to 49.
        trip.setAverageSpeed(new SpeedValue(random.nextInt(150), SpeedValue.Unit.KILOMETERS_PER_HOUR));
        trip.setMaxSpeed(new SpeedValue(150, SpeedValue.Unit.KILOMETERS_PER_HOUR));
        trip.setAvgSpeedCount(random.nextInt(50));
        // The trip time is cut down to whole hours, so any trip shorter than one hour gets
        // distance 0. Two hours at 80 km/h give 160 km.
        double distance = trip.getAverageSpeed().getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR) * TimeUnit.MILLISECONDS.toHours(trip.getTripTime().getMilliseconds());
        trip.setDistance(new DistanceValue(distance, DistanceValue.Unit.KILOMETER));
        trip.setOccasion(random.nextInt(3));
        final int cons = random.nextInt(50);
        // The average consumption of 0 to 49 is recorded through the fuel provider under the trip
        // UUID before the trip itself is saved.
        fuelProvider.insertFuelConsumptionAverage(cons, endTime, garageVehicle.getVehicleId(), trip.getUserTripUUID());
        trip.setAverageFuelConsumption(cons);
        // The value is read per 100 km. For example, 8 over 120 km gives 9.6 litres.
        double totalConsumption = cons * distance / 100;
        trip.setTotalConsumption(new CapacityValue(totalConsumption, CapacityValue.Unit.LITER));
        persistTrip(trip, manual, amrTest, triplogTest);
    }


    @OnClick(R.id.button14)
    void getMileage(final View v) {
        // take(1).single() keeps only the first mileage. An empty stream ends in a
        // NoSuchElementException error.
        mileageProvider.getCurrentVehicleMileage()
                .take(1).single()
                .subscribe(new Observer<Mileage>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Only a NullPointerException shows "No data!". Every other error ends
                        // silently.
                        if (e instanceof NullPointerException) {

                            Snackbar.make(v, "No data!", Snackbar.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNext(final Mileage m) {
                        // Shows the vehicle and mileage ids, then the mileage date and the value
                        // in metres, in a Snackbar anchored to the clicked view.
                        final String mileageInfo = "Mileage:" +
                                "- car:" + m.getVehicleId() + "/" + m.getMileageId() + "\n" +
                                "- daily:" + m.getMileageDate() + "/" + m.getMileage(DistanceValue.Unit.METER) + "\n";
                        Snackbar.make(v, mileageInfo, Snackbar.LENGTH_LONG).show();
                    }
                });
    }


    @OnClick(R.id.buttonNewVehicleOnline)
    void newVehicleOnline() {
        final Random rand = new Random();

        final ClassificationCriteria classificationCriteria = new ClassificationCriteria();

        final Criteria brandCriteria = new Criteria();
        brandCriteria.setValue("Brand");
        classificationCriteria.setBrandCriteria(brandCriteria);
        final Criteria modelCriteria = new Criteria();
        modelCriteria.setValue("Model");
        classificationCriteria.setModelCriteria(modelCriteria);
        final Criteria bodyTypeCriteria = new Criteria();
        bodyTypeCriteria.setValue("Body");
        classificationCriteria.setBodyTypeCriteria(bodyTypeCriteria);
        final Criteria buildFromCriteria = new Criteria();
        buildFromCriteria.setValue("BuildFrom");
        classificationCriteria.setBuildFromCriteria(buildFromCriteria);
        final Criteria capacityCriteria = new Criteria();
        capacityCriteria.setValue("Capacity");
        classificationCriteria.setCapacityCriteria(capacityCriteria);
        final Criteria fuelTypeCriteria = new Criteria();
        fuelTypeCriteria.setValue("FuelType");
        classificationCriteria.setFuelTypeCriteria(fuelTypeCriteria);
        final Criteria powerCriteria = new Criteria();
        powerCriteria.setValue("Power");
        classificationCriteria.setPowerCriteria(powerCriteria);
        final Criteria yearOfManufacturingCriteria = new Criteria();
        yearOfManufacturingCriteria.setValue("2015");
        classificationCriteria.setYearOfManufacturingCriteria(yearOfManufacturingCriteria);
        final ConnectedVehicle connectedVehicle = new ConnectedVehicle();
        // The VIN is a fixed placeholder and the vehicle id is a random UUID, so every click
        // registers a distinct vehicle.
        connectedVehicle.setVin("vin");
        connectedVehicle.setAccountId(accountProvider.getCurrentUserQuick().getAccountId());
        connectedVehicle.setVehicleId(UUID.randomUUID().toString());
        connectedVehicle.setName("No name");
        connectedVehicle.setNewVehicle(true);

        // The steps run in order: send the vehicle, reload it by id, send a garage vehicle linked
        // to the current user, save it locally, then log the returned status. Null or non-positive
        // results are filtered out between the steps.
        connectedVehicleProvider.sendConnectedVehicle(connectedVehicle)
                .filter(ButtonsViewHolder$$Lambda$1.getInstance())
                .flatMap(new Func1<Object, Observable<?>>() {
                    @Override
                    public Observable<?> call(Object connectedVehicleObject) {
                        final ConnectedVehicle sentVehicle = (ConnectedVehicle) connectedVehicleObject;
                        return connectedVehicleProvider.getConnectedVehicle(sentVehicle.getVehicleId());
                    }
                })
                .flatMap(new Func1<Object, Observable<?>>() {
                    @Override
                    public Observable<?> call(Object connectedVehicleObject) {
                        final ConnectedVehicle connectedVehicle = (ConnectedVehicle) connectedVehicleObject;
                        final GarageVehicle garageVehicle = new GarageVehicle();
                        // The garage vehicle carries only the vehicle id and the current user's
                        // id.
                        garageVehicle.setVehicleId(connectedVehicle.getVehicleId());
                        garageVehicle.setUserId(accountProvider.getCurrentUserQuick().getUserId());
                        return garageProvider.sendGarageVehicle(garageVehicle);
                    }
                })
                .filter(ButtonsViewHolder$$Lambda$2.getInstance())
                .flatMap(new Func1<Object, Observable<?>>() {
                    @Override
                    public Observable<?> call(Object garageVehicleObject) {
                        final GarageVehicle garageVehicle = (GarageVehicle) garageVehicleObject;
                        return garageProvider.saveGarageVehicle(garageVehicle);
                    }
                })
                .filter(ButtonsViewHolder$$Lambda$3.getInstance())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        Timber.e(throwable, "newVehicleOnline");
                    }

                    @Override
                    public void onNext(final Object vehicle) {
                        // Casts to Long because saveGarageVehicle emits a numeric status.
                        Timber.e("vehicle adding status: %s", (Long) vehicle);
                    }
                });
    }

    // Lambda bodies: filters of the vehicle chain in newVehicleOnline()
    static Boolean hasConnectedVehicle(ConnectedVehicle vehicle) {
        return vehicle != null;
    }

    static Boolean hasGarageVehicle(GarageVehicle vehicle) {
        return vehicle != null;
    }

    static Boolean isVehicleAdded(Long status) {
        // Only a status above zero passes, so 0 and negative results end the chain. A null Long
        // would throw while unboxing.
        return status > 0L;
    }

    @OnClick(R.id.buttonMapGsonTest)
    void mapGsonTest() {
        // The loop runs while i <= count, so count 0 builds exactly one vehicle.
        final int count = 0;
        List<ConnectedVehicle> test = new ArrayList<>();
        for (int i = 0; i <= count; i++) {
            final ClassificationCriteria classificationCriteria = new ClassificationCriteria();

            final Criteria brandCriteria = new Criteria();
            brandCriteria.setValue("Brand");
            classificationCriteria.setBrandCriteria(brandCriteria);
            final Criteria modelCriteria = new Criteria();
            modelCriteria.setValue("Model");
            classificationCriteria.setModelCriteria(modelCriteria);
            final Criteria bodyTypeCriteria = new Criteria();
            bodyTypeCriteria.setValue("Body");
            classificationCriteria.setBodyTypeCriteria(bodyTypeCriteria);
            final Criteria buildFromCriteria = new Criteria();
            buildFromCriteria.setValue("BuildFrom");
            classificationCriteria.setBuildFromCriteria(buildFromCriteria);
            final Criteria capacityCriteria = new Criteria();
            capacityCriteria.setValue("Capacity");
            classificationCriteria.setCapacityCriteria(capacityCriteria);
            final Criteria fuelTypeCriteria = new Criteria();
            fuelTypeCriteria.setValue("FuelType");
            classificationCriteria.setFuelTypeCriteria(fuelTypeCriteria);
            final Criteria powerCriteria = new Criteria();
            powerCriteria.setValue("Power");
            classificationCriteria.setPowerCriteria(powerCriteria);
            final Criteria yearOfManufacturingCriteria = new Criteria();
            yearOfManufacturingCriteria.setValue("2015");
            classificationCriteria.setYearOfManufacturingCriteria(yearOfManufacturingCriteria);
            final ConnectedVehicle connectedVehicle = new ConnectedVehicle();
            // The criteria are stored under the key "FAS".
            connectedVehicle.setClassificationCriteria("FAS", classificationCriteria);
            connectedVehicle.setVin("vin");
            connectedVehicle.setAccountId(accountProvider.getCurrentUserQuick().getAccountId());
            connectedVehicle.setVehicleId(UUID.randomUUID().toString());
            connectedVehicle.setName("No name");
            connectedVehicle.setNewVehicle(true);
            test.add(connectedVehicle);
        }
        ConnectedVehicles connectedVehicles = new ConnectedVehicles();
        connectedVehicles.setConnectedVehicles(test);
        // Serializes the wrapper with the web service parser, then parses the JSON back as an
        // untyped Map.
        String result = webServiceGson.toJson(connectedVehicles, connectedVehicles.getClass());
        // When Gson parses into Map.class it builds LinkedTreeMap for objects and ArrayList for
        // arrays, which the casts below rely on.
        AbstractMap classMap = (LinkedTreeMap) webServiceGson.fromJson(result, Map.class);
        // Continues only when the wrapper has exactly one top-level field, taken here to be the
        // vehicle array.
        if(classMap.size() == 1){
            ArrayList tempList = (ArrayList) ((Map.Entry) classMap.entrySet().iterator().next()).getValue();
            // With exactly one vehicle in the array, that entry is written back to JSON and parsed
            // as a typed ConnectedVehicle to test the round trip.
            if(tempList.size() == 1){
                LinkedTreeMap temp = (LinkedTreeMap) tempList.get(0);
                // A null entry is written as JSON null, which parses back to null, so
                // parsedVehicle would be null on the next line.
                result = (temp == null) ? webServiceGson.toJson(JsonNull.INSTANCE) : webServiceGson.toJson(temp, temp.getClass());
                ConnectedVehicle parsedVehicle = webServiceGson.fromJson(result, ConnectedVehicle.class);
                Timber.e("%s", parsedVehicle.getVehicleId());
            }
        }
        // Logs the number of top-level keys in the parsed wrapper.
        Timber.e(String.valueOf(classMap.size()));
    }

    @OnClick(R.id.buttonTestVehicleDetection)
    public void clickTestVehicleDetection() {
        Intent intent = new Intent(itemView.getContext(), VehicleDetectionActivity.class);
        // Passes a fixed VIN string under the key "key_vin" to the vehicle detection screen.
        intent.putExtra("key_vin", "VF1BZ0V0640659912");

        itemView.getContext().startActivity(intent);
    }

    @OnClick(R.id.buttonRefuelingSync)
    public void clickSyncRefueling(View view) {
        // Builds a new FuelSyncManager on each click. Each SyncStatus emission writes a debug log,
        // and errors are logged.
        new FuelSyncManager(view.getContext(), refuelProvider).sync()
                .subscribe(new Observer<SyncStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "sync test error");
                    }

                    @Override
                    public void onNext(SyncStatus syncStatus) {
                        float percent = syncStatus.getProgress();
                        Timber.d("Refueling synced!");
                    }
                });
    }


    @OnClick(R.id.buttonRefuelingSync)
    public void clickSyncRefueling() {
        // Same sync as the variant above, but it takes its context from itemView instead of the
        // clicked view.
        new FuelSyncManager(itemView.getContext(), refuelProvider)
                .sync()
                .subscribe(new Observer<SyncStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "sync test error");
                    }

                    @Override
                    public void onNext(SyncStatus syncStatus) {

                        float percent = syncStatus.getProgress();
                        Timber.d("Refueling synced!");
                    }
                });
    }

    @OnClick(R.id.buttonCreateHealthCheck)
    public void createHealthCheckClick() {
        garageProvider.getGarageVehicle()
                .subscribe(ButtonsViewHolder$$Lambda$4.create(this));
    }

    @OnClick(R.id.buttonHealthCheckSync)
    public void clickSyncHealthChecks() {
        // Writes one debug log per emission of the health check sync, and logs an error if the
        // sync fails.
        errorProvider.syncHealthChecks()
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "sync test error");
                    }

                    @Override
                    public void onNext(Object syncStatus) {
                        Timber.d("Health checks synced!");
                    }
                });
    }

    @OnClick(R.id.buttonErrorsFromDiax)
    void clickButtonErrorsFromDiax() {
        // Cycles the global mode 0 → 1 → 2 → 0 by pre-incrementing and then taking the value
        // modulo 3. A stored 5 would become 0.
        DtcHandler.GENERATE_ERROR = (++DtcHandler.GENERATE_ERROR) % 3;
        int color;
        if (DtcHandler.GENERATE_ERROR == 2) {
            // Opaque ARGB colours: green for mode 2, red for mode 1 and black for mode 0.
            color = 0xff00ff00;
        } else if (DtcHandler.GENERATE_ERROR == 1) {
            color = 0xffff0000;
        } else {
            color = 0xff000000;
        }
        buttonErrorsFromDiax.setTextColor(color);
    }

    @OnClick(R.id.buttonConnectRandomCar)
    public void connectRandomCarFromGarageClick() {
        // Collects all garage vehicles into one list before the callback bound to this holder
        // runs.
        garageProvider.getAllGarageVehicles()
                .toList()
                .subscribe(ButtonsViewHolder$$Lambda$5.create(this));
    }

    @OnClick(R.id.setNewMileage)
    public void setNewMileageClick() {
        // Collects the full vehicle list the same way as connectRandomCarFromGarageClick, but
        // hands it to a different callback.
        garageProvider.getAllGarageVehicles()
                .toList()
                .subscribe(ButtonsViewHolder$$Lambda$6.create(this));
    }

    @OnClick(R.id.showContentUpdatedNotification)
    public void contentUpdatedClick(View view) {
        // The vehicle is loaded on the io scheduler and the callback runs on the main thread.
        garageProvider.getGarageVehicle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(ButtonsViewHolder$$Lambda$7.create(this));
    }

    // Lambda bodies: completion and error callbacks of the content update
    static void onContentUpdated() {
    }

    static void onContentUpdateFailed(Throwable e) {
        Timber.e(e, "content update failed!");
    }

    @OnClick(R.id.checkWhatsAvailable)
    public void checkWhatsAvailableClick(View view) {
        // Passes null for all three arguments. take(1).single() keeps only the first availability
        // map.
        AvailableResponses.getInstance()
                .getAvailableResponse(null, null, null)
                .take(1)
                .single()
                .subscribe(ButtonsViewHolder$$Lambda$8.create(view));
    }

    // Lambda body: shows the availability map of checkWhatsAvailableClick()
    static void showAvailability(View view, HashMap<String, AvailableStatus> availabilityMap) {
        // Writes one "key = STATUS ;" line per entry. HashMap iteration order is unspecified, so
        // the line order can change between runs.
        StringBuilder builder = new StringBuilder(100);
        for (Map.Entry<String, AvailableStatus> entry : availabilityMap.entrySet()) {
            builder.append(entry.getKey()).append(" = ").append(entry.getValue().name()).append(" ;\n");
        }
        String availability = builder.toString();
        // The same text goes to the log under a fixed tag and to a short Toast.
        Timber.tag("AVAILABILITY_MAP").d(availability);
        Toast.makeText(view.getContext(), availability, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.buttonClearContentCheck)
    public void clearContentCheckClick(View view) {
        garageProvider
                .getGarageVehicle()
                .subscribe(ButtonsViewHolder$$Lambda$9.getInstance());
    }

    // Lambda body: resets the last content update time of the vehicle
    static void clearLastUpdate(GarageVehicle vehicle) {
        // The key is "LAST_UPDATE_KEY" plus the VIN. A null VIN gives a key ending in "null"
        // through string concatenation.
        SharedPreferences preferences = SDK.getComponent(UtilsComponent.class).userPrefs();
        // Writes 0 into the stored last-update time of this vehicle.
        new LongPreference(preferences, "LAST_UPDATE_KEY" + vehicle.getVin(), 0L).set(0L);
    }


    @OnClick(R.id.buttonToggleEngineOffFlag)
    public void toggleEngineOnOff() {
        // Flips the flag on the DongleManager singleton, so the change holds across the whole
        // process.
        DongleManager.getInstance().TEST_FLAG_TO_OFF_ENGINE = (DongleManager.getInstance().TEST_FLAG_TO_OFF_ENGINE) ? false : true;
    }

    @OnClick(R.id.buttonNewTripM)
    public void startmanualtrip() {
        // first() blocks the calling thread, here the main thread, until a vehicle arrives. It
        // throws NoSuchElementException if the stream completes empty.
        final BlockingObservable vehicleObservable = BlockingObservable.from(garageProvider.getGarageVehicle());
        tripProvider.startTrip(TripMode.MANUAL, (GarageVehicle) vehicleObservable.first());
    }

    @OnClick(R.id.buttonStopTripM)
    public void stopmanualtrip() {
        // Stops by mode only. No vehicle is needed.
        tripProvider.stopTrip(TripMode.MANUAL);
    }

    @OnClick(R.id.resetDiax)
    public void resetDiax() {
        // Sends the restart to the process-wide DongleManager.
        DongleManager.getInstance().restartDiax();
    }

    @OnClick(R.id.holdDiax)
    public void holdDiax() {
        DongleManager.getInstance().holdDiaX();
    }


    @OnClick(R.id.firmwareVersion)
    public void firmwareVersion() {
        // Each emitted version string is passed to parseVersion. Errors end in the empty onError.
        DiaXVersionRemoteDiagnosis.getInstance().getFirmwareVersion()
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String version) {
                        DiaXVersionRemoteDiagnosis.parseVersion(version);
                    }
                });
    }

    @OnClick(R.id.forceFirmwareFlash)
    public void forceFirmwareFlash() {
        // Checks the network first. Without it, only the information dialog below is shown.
        if (Utils.isNetworkAvailable(itemView.getContext())) {
            // The progress dialog can't be cancelled. It needs a FragmentActivity context for its
            // fragment manager.
            final TransparentProgressDialog progressDialog = TransparentProgressDialog.create();
            progressDialog.setCancelable(false);
            progressDialog.show(((FragmentActivity) itemView.getContext()).getSupportFragmentManager(), "dataUsage");
            // The chain waits for the first connection event that passes the filter. With a null
            // fallback, timeout fails with a TimeoutException if none arrives within 3 seconds.
            // Three flatMap steps bound to this holder follow, run on the io scheduler with
            // results on the main thread. The error and completion callbacks both receive the
            // dialog, so either outcome can close it.
            firmwareFlashSubscription = liveDongleProvider.checkVehicleConnectionStatus()
                    .takeFirst(ButtonsViewHolder$$Lambda$10.getInstance())
                    .single()
                    .timeout(3, TimeUnit.SECONDS, null, Schedulers.computation())
                    .flatMap(ButtonsViewHolder$$Lambda$11.create(this))
                    .take(1)
                    .single()
                    .flatMap(ButtonsViewHolder$$Lambda$12.create(this))
                    .flatMap(ButtonsViewHolder$$Lambda$13.create(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribe(ButtonsViewHolder$$Lambda$14.create(this),
                            ButtonsViewHolder$$Lambda$15.create(this, progressDialog), ButtonsViewHolder$$Lambda$16.create(progressDialog));
        } else {
            // Uses the same string resource for title and text. The OK listener does nothing, so
            // the dialog only closes.
            CustomDialogFragment dialogFragment = CustomDialogFragment.createWithText((itemView.getContext()),
                    itemView.getContext().getString(R.string.no_intenet_available),
                    itemView.getContext().getString(R.string.no_intenet_available),
                    R.string.dialog_ok, new CustomDialogFragment.OnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
            dialogFragment.show(((FragmentActivity) itemView.getContext()).getSupportFragmentManager(), "NO_NET_TAG");
        }
    }

    // Lambda body: closes the progress dialog once the firmware flash finished
    static void hideProgressDialog(TransparentProgressDialog dialog) {
        // Delegates to TransparentProgressDialog.dismissSafely with the given dialog.
        TransparentProgressDialog.dismissSafely(dialog);
    }

    @OnClick(R.id.unbindDiax)
    public void unbindDiax() {
        // Calls unbind on the DongleManager singleton. bindDiax calls bind on the same instance.
        DongleManager.getInstance().unbind();
    }

    @OnClick(R.id.bindDiax)
    public void bindDiax() {
        DongleManager.getInstance().bind();
    }

    @OnClick(R.id.showDBInfo)
    public void showDBInfo() {
        // Looks the view up on every click instead of binding it. The text shows the database name
        // reported by DiaxRbkeyManager.
        TextView dbInfo = (TextView) itemView.findViewById(R.id.dbInfo);
        Toast.makeText(itemView.getContext(), "show", Toast.LENGTH_SHORT).show();
        dbInfo.setText("Database: " + DiaxRbkeyManager.getCurrentDatabase(itemView.getContext()));
    }

    @OnClick(R.id.flatbuf)
    public void clickFlatbuf() {
        // Drops a null vehicle, maps the vehicle to a trip through a callback bound to this
        // holder, drops null trips and then maps the trip through another callback. Errors are
        // logged by the ErrorObserver tagged "blob convert".
        garageProvider.getGarageVehicle()
                .filter(ButtonsViewHolder$$Lambda$17.getInstance())
                .flatMap(ButtonsViewHolder$$Lambda$18.create(this))
                .filter(ButtonsViewHolder$$Lambda$19.getInstance())
                .map(ButtonsViewHolder$$Lambda$20.create(this))
                .doOnSubscribe(ButtonsViewHolder$$Lambda$21.getInstance())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new ErrorObserver("blob convert"));

    }

    // Lambda bodies: filters and start log of clickFlatbuf()
    static Boolean hasFlatbufVehicle(GarageVehicle vehicle) {
        return vehicle != null;
    }

    static Boolean hasTrip(Trip trip) {
        return trip != null;
    }

    static void logFlatbufStart() {
        // Writes a fixed start line through MapLog under the "FlatBuf" tag.
        MapLog.log("FlatBuf", "flatbuf start");
    }

    @OnClick(R.id.isDiaxServiceRunning)
    public void isDiaxServiceRunning() {
        // Shows the boolean reported by DongleManager.
        Toast.makeText(itemView.getContext(), "Is Diax Service running?  " + DongleManager.getInstance().isDiaXServiceRunning(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The dependency list must match the builder calls in the constructor. Each listed component
     * has to expose the types injected into the holder's fields.
     */
    @Component(dependencies = {FuelComponent.class,
            ErrorComponent.class,
            GarageComponent.class,
            LiveDongleComponent.class,
            UtilsComponent.class,
            TripComponent.class,
            ConnectedVehicleComponent.class,
            TriplogComponent.class,
            AccountComponent.class,
            RefuelComponent.class,
            DiaxIdentComponent.class,
            MileageComponent.class,
            MapComponent.class,
            FirmwareComponent.class})
    @DashboardScope
    interface BVHComponent {
        // Fills every @Inject field of the given holder from the dependency components.
        void inject(ButtonsViewHolder buttonsViewHolder);
    }

    /**
     * Receives each trip sample save. It logs the emitted sample id or the error, so one failed
     * sample doesn't stop the others.
     */
    private class tripSampleSaveObserver implements Observer<Long> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(final Throwable e) {
            Timber.e(e, "addTripSample");
        }

        @Override
        public void onNext(final Long aLong) {
            Timber.e("added sample %s", aLong);
        }
    }
}
