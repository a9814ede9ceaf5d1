/*
 * Lets the user either continue an interrupted trip or start a new one, with a 30-second countdown
 * that picks "continue" by itself. onCreate either shows that screen or, when the "show" extra is
 * false, goes straight to openHealthCheck. The screen starts the countdown and a speed stream that
 * feeds driving and standing counts into TripTimeCalculation. Each choice ends in launchTripScreen
 * or cancelClick, and sendUserResponse reports the continue-or-start decision to TripProvider once
 * a connected garage vehicle is found. The exit paths handled here clear stopEngineOnDestroy; if
 * the activity is destroyed in DIAX mode with the flag still set, the engine is forced to stop.
 */
package de.velleren.connected.livedashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.dongle.EngineManager;
import com.bosch.mome.cdl.sdk.dongle.EngineState;
import com.bosch.mome.cdl.sdk.dongle.diaxreader.DiaxReader;
import com.bosch.mome.cdl.sdk.dongle.track.TripTimeCalculation;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;
import com.bosch.mome.cdl.sdk.tools.rx.DiaxStreamObserver;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.toolbar.ToolbarNoBackButton;
import de.velleren.connected.utils.TransitionAnimation;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

@ToolbarNoBackButton
public class StartOrContinueTripActivity extends BaseActivity {

    @Inject
    TripProvider mTripProvider;
    @Inject
    GarageProvider mGarageProvider;
    @Inject
    AccountProvider mAccountProvider;
    @Inject
    ErrorProvider errorProvider;
    @Inject
    LiveDongleProvider mLiveDongleProvider;
    @BindView(R.id.timerTextView)
    TextView mTimerTextView;

    private Subscription engineStateSubscription;
    private Subscription timerSubscription;
    private Subscription speedSubscription;
    private Subscription vehicleConnectionSubscription;
    /**
     * Seed for the countdown, read from the "counter" extra; with 10 the screen first shows 20 and
     * continues automatically after about 20 seconds.
     */
    private int counter = 0;

    /**
     * Starts true, so leaving in any way not handled below (for example the system destroying the
     * screen) stops the engine in DIAX mode.
     */
    private boolean stopEngineOnDestroy = true;

    /**
     * These grow by one per speed response rather than by clock time, so they equal seconds only
     * if responses arrive once a second.
     */
    private int drivingSeconds = 0;
    private int standingSeconds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When false, no layout is set and the timer view is never shown; the flag is cleared so
        // the engine keeps running while the health check opens.
        boolean showActivity = getIntent().getBooleanExtra("show", false);
        if (showActivity) {
            setContentView(R.layout.activity_continue_start_trip);

            counter = getIntent().getIntExtra("counter", 0);
            // Counts up every second; after 30 seconds the old trip is continued automatically.
            timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                    .scan(counter, (count, tick) -> count + 1)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribe((Action1<Integer>) count -> {
                        // scan emits the seed first, then one more per tick: with seed 0 the view
                        // shows 30, 29, … 1, and at count 30 the old trip is continued.
                        if (count < 30) {
                            mTimerTextView.setText(Html.fromHtml("<b>" + (30 - count) + "</b> " + getString(R.string.seconds)));
                        } else {
                            // The timer is stopped before continuing so that later ticks cannot
                            // start a second continue while the first lookup is still pending.
                            cancelTimer();
                            continueTripClick();
                        }
                    });

            TripTimeCalculation calculation = TripTimeCalculation.getInstance();
            // No observeOn here, so onNext runs on whatever thread the reader emits on; this
            // stream lives until onDestroy.
            speedSubscription = DiaxReader.getInstance().getResponseStream().ofType(DiaxResponse.VehicleSpeed.class)
                    .subscribe(new DiaxStreamObserver<DiaxResponse.VehicleSpeed>("VehicleSpeed") {
                        @Override
                        public void onNext(DiaxResponse.VehicleSpeed vehicleSpeed) {
                            // A missing, invalid or zero speed counts as standing; only a positive
                            // valid speed counts as driving.
                            if (vehicleSpeed != null && vehicleSpeed.isValid() && vehicleSpeed.getValue() > 0) {
                                drivingSeconds++;
                                calculation.setCountdownDriveTime(drivingSeconds);
                            } else {
                                standingSeconds++;
                                calculation.setCountdownStandingTime(standingSeconds);
                            }
                        }
                    });
        } else {
            stopEngineOnDestroy = false;
            openHealthCheck();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The engine is watched only in DIAX mode, and only between onStart and onStop, while the
        // screen is visible.
        if (mTripProvider.getCurrentTripMode() == TripMode.DIAX) {
            engineStateSubscription = EngineManager.getInstance().getCachedEngineState()
                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribe(new SubjectObserver<EngineState>("engine state error") {
                        @Override
                        public void onNext(EngineState engineState) {
                            // Engine off leaves through onBackPressed, which clears
                            // stopEngineOnDestroy, so onDestroy does not force a stop the engine
                            // already made.
                            if (!engineState.isEngineOn()) {
                                StartOrContinueTripActivity.this.cancelTimer();
                                StartOrContinueTripActivity.this.onBackPressed();
                            }
                        }
                    });
        }
    }

    /**
     * Repeat calls are harmless; cancelTimer runs from the countdown, sendUserResponse and
     * onDestroy.
     */
    private void cancelTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    @OnClick(R.id.buttonContinueOldTrip)
    void continueTripClick() {
        // The chain waits for the first connected event, looks up the garage vehicle by its VIN
        // and then loads that vehicle's current errors. If the stream ends with no connected
        // event, single() raises an error. That error, or a failure in either lookup, goes to
        // onError.
        vehicleConnectionSubscription = mLiveDongleProvider.checkVehicleConnectionStatus()
                .takeFirst((VehicleConnectionEvent event) -> event.isConnected())
                .single()
                .flatMap((VehicleConnectionEvent vehicleConnection)
                        -> mGarageProvider.getGarageVehicleByVin(vehicleConnection.getVehicleVin()).flatMap(garageVehicle
                        -> errorProvider.getErrorsActualForVehicle(garageVehicle.getVehicleId())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new ShortObserver<List<?>>() {
                    @Override
                    public void onNext(List<?> vehicleErrors) {
                        // Any current error opens the health check. For example, two errors give
                        // launchTripScreen(true, true), while an empty list gives the live
                        // dashboard; both continue the trip.
                        StartOrContinueTripActivity.this.launchTripScreen(vehicleErrors != null && vehicleErrors.size() > 0, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the user lands on the live dashboard and a new trip is
                        // reported instead of a continued one.
                        StartOrContinueTripActivity.this.launchTripScreen(false, false);
                    }
                });
    }

    @OnClick(R.id.buttonStartNewTrip)
    void startNewTripClick() {
        // A new trip always asks for the health check, but only accounts allowed live view see it.
        launchTripScreen(true, false);
    }

    private void launchTripScreen(boolean showHealthCheck, boolean continueTrip) {
        // Cleared before finish() so that onDestroy leaves the engine running.
        stopEngineOnDestroy = false;
        ActivityOptionsCompat options = TransitionAnimation.makeSlideOptions(this);

        Intent intent;

        // Without live-view permission the plain dashboard opens, whatever showHealthCheck says.
        if (mAccountProvider.getCurrentUserQuick().getLifeviewConfiguration().isAllowed()) {
            if (showHealthCheck) {
                intent = new Intent(this, LiveHealthCheckActivity.class);
            } else {
                intent = new Intent(this, LivedashboardActivity.class);
            }
        } else {
            intent = new Intent(this, DashboardActivity.class);
        }
        ActivityCompat.startActivity(this, intent, options.toBundle());

        // This subscription is not stored, so onStop does not cancel it; it may still report after
        // finish().
        sendUserResponse(continueTrip);
        finish();
    }

    @OnClick(R.id.toolbarRightIcon)
    void cancelClick() {
        // Cancel reports "continue", so the interrupted trip is kept rather than replaced.
        stopEngineOnDestroy = false;
        sendUserResponse(true);
        onBackPressed();
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_start_or_continue;
    }

    private void sendUserResponse(final boolean continueTrip) {
        // Events that are disconnected or have no VIN are skipped. take(1) keeps only the first
        // vehicle, and if the stream ends with none, single() sends an error to the observer
        // instead of reporting.
        mLiveDongleProvider.checkVehicleConnectionStatus().filter((event) -> event.isConnected() && event.getVehicleVin() != null)
                .flatMap((event) -> mGarageProvider.getGarageVehicleByVin(event.getVehicleVin()))
                .take(1)
                .single()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new SubjectObserver<GarageVehicle>("sendUserResponseToContinueTrip error") {
                    @Override
                    public void onNext(GarageVehicle vehicle) {
                        if (continueTrip) {
                            StartOrContinueTripActivity.this.mTripProvider.continueTrip(TripMode.DIAX, vehicle);
                        } else {
                            StartOrContinueTripActivity.this.mTripProvider.startTrip(TripMode.DIAX, vehicle);
                        }
                        // Reporting a decision also stops the countdown, so it cannot trigger a
                        // second decision.
                        StartOrContinueTripActivity.this.cancelTimer();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        stopEngineOnDestroy = false;
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // Only the screen-visible subscriptions are released here; the timer and speed stream stay
        // alive until onDestroy.
        if (engineStateSubscription != null && !engineStateSubscription.isUnsubscribed()) {
            engineStateSubscription.unsubscribe();
            engineStateSubscription = null;
        }

        if (vehicleConnectionSubscription != null && !vehicleConnectionSubscription.isUnsubscribed()) {
            vehicleConnectionSubscription.unsubscribe();
            vehicleConnectionSubscription = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        cancelTimer();

        // A stop is forced only if no handled exit cleared the flag, for example when the screen
        // is destroyed while the countdown is still running.
        if (mTripProvider.getCurrentTripMode() == TripMode.DIAX && stopEngineOnDestroy) {
            EngineManager.getInstance().forceToEngineStop();
        }

        if (speedSubscription != null && !speedSubscription.isUnsubscribed()) {
            speedSubscription.unsubscribe();
            speedSubscription = null;
        }

        super.onDestroy();
    }
}
