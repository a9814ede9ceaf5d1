/*
 * Runs a timed health check of the connected vehicle, then leaves for a dashboard. onResume waits
 * for the first connected-vehicle event, loads that vehicle (its picture through
 * ImageLoadingAction) and its current errors, clears one healthStatuses flag per failing category,
 * and starts refreshTask on a main-looper handler. refreshTask calls showCheckResult once, which
 * fills the progress ring and flips each category row; if every flag is still set, it then counts
 * down and calls navigateAway. onStart watches trip and engine state to jump to the dashboard
 * instead. Subscriptions open and close in the matching onResume/onPause and onStart/onStop pairs,
 * and onDestroy removes pending ticks.
 */
package de.velleren.connected.livedashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;
import com.bosch.mome.cdl.sdk.model.trip.TripState;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.mycar.error.ErrorDetailActivity;
import de.velleren.connected.mycar.overview.MyVehicleActivity;
import de.velleren.connected.toolbar.ToolbarNoBackButton;
import de.velleren.connected.utils.CircularBitmap;
import de.velleren.connected.utils.TransitionAnimation;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@ToolbarNoBackButton
public class LiveHealthCheckActivity extends BaseActivity {
    /**
     * Errors of the connected vehicle, null until the first fetch delivers; onDetailsClick reads
     * null as not loaded yet, while an empty list means the fetch found none.
     */
    List<Error> errors;
    /**
     * Created in the fetch callback, so it is null until errors arrive; refreshTask does nothing
     * while it is null, and every cleanup path removes refreshTask from it.
     */
    Handler handler;
    // one flag per DTC category: powertrain, chassis, body, network
    boolean[] healthStatuses = new boolean[]{true, true, true, true};
    @Inject
    TripProvider tripProvider;
    @Inject
    GarageProvider garageProvider;
    @Inject
    AccountProvider accountProvider;
    @Inject
    LiveDongleProvider liveDongleProvider;
    @Inject
    ErrorProvider errorProvider;
    @BindView(R.id.errorImageView)
    ImageView mErrorImageView;
    @BindView(R.id.powertrainTextView)
    TextView mPowertrainTextView;
    @BindView(R.id.powertrainImageView)
    ImageView mPowertrainImageView;
    @BindView(R.id.chassisTextView)
    TextView mChassisTextView;
    @BindView(R.id.chassisImageView)
    ImageView mChassisImageView;
    @BindView(R.id.bodyTextView)
    TextView mBodyTextView;
    @BindView(R.id.bodyImageView)
    ImageView mBodyImageView;
    @BindView(R.id.electricityTextView)
    TextView mElectricityTextView;
    @BindView(R.id.electricityImageView)
    ImageView mElectricityImageView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.systemCheckLayout)
    LinearLayout mSystemCheckLayout;
    @BindView(R.id.okTextView)
    TextView mOkTextView;
    @BindView(R.id.systemCheckOkLayout)
    LinearLayout mSystemCheckOkLayout;
    @BindView(R.id.systemCheckErrorLayout)
    LinearLayout mSystemCheckErrorLayout;
    @BindView(R.id.vehicleImage)
    ImageView mVehicleImage;
    /**
     * Ticks once per second on handler, first posted 2 s after errors arrive. Trace with every
     * flag set: the first tick at T sees 4, shows the result and goes 4→3; ticks at T+1, T+2 and
     * T+3 bring it to 0; the tick at T+4 sets -1000 and waits 3 s; the tick at T+7 leaves, about 3
     * s after the 4 s animation ends. With any flag cleared, the tick that sees 0 posts nothing,
     * so the countdown stops and the error result stays.
     */
    Runnable refreshTask = new Runnable() {
        // Never reset and never back to 4 once decremented, so showCheckResult runs at most once
        // for this activity, even when a later fetch posts the task again; -1000 marks the final
        // leave step.
        private int remainingSeconds = 4;

        public void run() {
            if (LiveHealthCheckActivity.this.handler == null) {
                return;
            }
            // The overall OK or ERROR is fixed from the flags as they stand at this first tick.
            if (this.remainingSeconds == 4) {
                if (LiveHealthCheckActivity.this.healthStatuses[0] && LiveHealthCheckActivity.this.healthStatuses[1] && LiveHealthCheckActivity.this.healthStatuses[2] && LiveHealthCheckActivity.this.healthStatuses[3]) {
                    LiveHealthCheckActivity.this.showCheckResult(HealthType.OK);
                } else {
                    LiveHealthCheckActivity.this.showCheckResult(HealthType.ERROR);
                }
            }

            if (this.remainingSeconds == -1000) {
                LiveHealthCheckActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        LiveHealthCheckActivity.this.navigateAway();
                        LiveHealthCheckActivity.this.finish();
                    }
                });
            } else if (this.remainingSeconds > 0) {
                --this.remainingSeconds;
                LiveHealthCheckActivity.this.handler.postDelayed(this, 1000L);
            } else if (this.remainingSeconds == 0 && LiveHealthCheckActivity.this.healthStatuses[0] && LiveHealthCheckActivity.this.healthStatuses[1] && LiveHealthCheckActivity.this.healthStatuses[2] && LiveHealthCheckActivity.this.healthStatuses[3]) {
                this.remainingSeconds = -1000;
                LiveHealthCheckActivity.this.handler.postDelayed(this, 3000L);
            }

        }
    };
    private Subscription connectionSubscription;
    private Subscription tripStateSubscription;
    private Subscription engineStateSubscription;

    public LiveHealthCheckActivity() {
    }

    /**
     * CHECK only shows the checking layout. OK and ERROR animate the ring from its current
     * progress to 600 over 4 s; as progress passes 200, 300, 400 and 500, the powertrain, chassis,
     * body and electricity rows take their flag's result, and for ERROR the ring switches to the
     * error drawable from 200 on. When the animation ends, the OK or error layout replaces the
     * checking one.
     */
    private void showCheckResult(final HealthType type) {
        final Drawable errorIndicator = this.getResources().getDrawable(R.drawable.spinner_ring_live_health_error);
        if (type == HealthType.CHECK) {
            this.mSystemCheckLayout.setVisibility(View.VISIBLE);
            this.mSystemCheckOkLayout.setVisibility(View.GONE);
            this.mSystemCheckErrorLayout.setVisibility(View.GONE);
            return;
        }
        // Starting from the current progress rather than 0 keeps the ring from jumping back if it
        // already shows some progress.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{this.mProgressBar.getProgress(), 600}).setDuration(4000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                LiveHealthCheckActivity.this.mProgressBar.setProgress(((Integer)valueAnimator.getAnimatedValue()).intValue());
                // Thresholds are tested on every update, not only when crossed, so once past 200
                // each frame re-applies the row status; for OK and ERROR setHealthStatus sets the
                // same state again, so repeats leave the row unchanged.
                if (LiveHealthCheckActivity.this.mProgressBar.getProgress() >= 200) {
                    LiveHealthCheckActivity.this.setHealthStatus(LiveHealthCheckActivity.this.mPowertrainTextView, LiveHealthCheckActivity.this.mPowertrainImageView, LiveHealthCheckActivity.this.healthStatuses[0] ? HealthType.OK : HealthType.ERROR);
                    // Only the overall type decides the ring drawable: with ERROR it switches as
                    // soon as the first row shows, even if powertrain itself passed.
                    if (type == HealthType.ERROR) {
                        LiveHealthCheckActivity.this.mProgressBar.setProgressDrawable(errorIndicator);
                    }
                }

                if (LiveHealthCheckActivity.this.mProgressBar.getProgress() >= 300) {
                    LiveHealthCheckActivity.this.setHealthStatus(LiveHealthCheckActivity.this.mChassisTextView, LiveHealthCheckActivity.this.mChassisImageView, LiveHealthCheckActivity.this.healthStatuses[1] ? HealthType.OK : HealthType.ERROR);
                    if (type == HealthType.ERROR) {
                        LiveHealthCheckActivity.this.mProgressBar.setProgressDrawable(errorIndicator);
                    }
                }

                if (LiveHealthCheckActivity.this.mProgressBar.getProgress() >= 400) {
                    LiveHealthCheckActivity.this.setHealthStatus(LiveHealthCheckActivity.this.mBodyTextView, LiveHealthCheckActivity.this.mBodyImageView, LiveHealthCheckActivity.this.healthStatuses[2] ? HealthType.OK : HealthType.ERROR);
                    if (type == HealthType.ERROR) {
                        LiveHealthCheckActivity.this.mProgressBar.setProgressDrawable(errorIndicator);
                    }
                }

                if (LiveHealthCheckActivity.this.mProgressBar.getProgress() >= 500) {
                    LiveHealthCheckActivity.this.setHealthStatus(LiveHealthCheckActivity.this.mElectricityTextView, LiveHealthCheckActivity.this.mElectricityImageView, LiveHealthCheckActivity.this.healthStatuses[3] ? HealthType.OK : HealthType.ERROR);
                    if (type == HealthType.ERROR) {
                        LiveHealthCheckActivity.this.mProgressBar.setProgressDrawable(errorIndicator);
                    }
                }

            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // mErrorImageView is made visible in both cases but selected only for ERROR, so
                // its selected state is what marks the error outcome.
                if (type == HealthType.OK) {
                    LiveHealthCheckActivity.this.mSystemCheckLayout.setVisibility(View.GONE);
                    LiveHealthCheckActivity.this.mSystemCheckOkLayout.setVisibility(View.VISIBLE);
                    LiveHealthCheckActivity.this.mSystemCheckErrorLayout.setVisibility(View.GONE);
                    LiveHealthCheckActivity.this.mErrorImageView.setSelected(false);
                } else {
                    LiveHealthCheckActivity.this.mSystemCheckLayout.setVisibility(View.GONE);
                    LiveHealthCheckActivity.this.mSystemCheckOkLayout.setVisibility(View.GONE);
                    LiveHealthCheckActivity.this.mSystemCheckErrorLayout.setVisibility(View.VISIBLE);
                    LiveHealthCheckActivity.this.mErrorImageView.setSelected(true);
                }

                LiveHealthCheckActivity.this.mErrorImageView.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * In MANUAL trip mode the screen leaves before any layout is set. Otherwise it sets the layout
     * and prepares the texts: the OK message gets a style span from its last space to the end
     * ("All systems ok" → from index 11, covering " ok"). Each category label gets the
     * velleren_text_14px size from its first line break on, and every row starts in CHECK with a
     * spinning loader.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.tripProvider.getCurrentTripMode() == TripMode.MANUAL) {
            this.navigateAway();
            this.finish();
        } else {
            // keep the screen on while the check runs
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.setContentView(R.layout.activity_live_health_check);
            // mOkTextView is read straight after setContentView, so the views must already be
            // bound at this point.
            TextView okTextView = this.mOkTextView;
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(okTextView.getText());

            try {
                // Without a space the span starts at 0 and covers the whole text.
                int startIndex = okTextView.getText().toString().lastIndexOf(" ") >= 0 ? okTextView.getText().toString().lastIndexOf(" ") : 0;
                spanBuilder.setSpan(new StyleSpan(1), startIndex, okTextView.getText().length(), 17);
            } catch (Exception e) {
                Timber.e(e, "setLastBold error span");
            }

            okTextView.setText(spanBuilder);
            this.applySizeSpan(this.mPowertrainTextView);
            this.applySizeSpan(this.mChassisTextView);
            this.applySizeSpan(this.mBodyTextView);
            this.applySizeSpan(this.mElectricityTextView);
            this.setHealthStatus(this.mPowertrainTextView, this.mPowertrainImageView, HealthType.CHECK);
            this.setHealthStatus(this.mChassisTextView, this.mChassisImageView, HealthType.CHECK);
            this.setHealthStatus(this.mBodyTextView, this.mBodyImageView, HealthType.CHECK);
            this.setHealthStatus(this.mElectricityTextView, this.mElectricityImageView, HealthType.CHECK);
        }
    }

    /**
     * Shares toolbarRightIcon with goBack. The binder calls both on one click, cancelClick first;
     * goBack then finds the screen finishing and starts nothing more.
     */
    @OnClick({R.id.toolbarRightIcon})
    void cancelClick() {
        this.navigateAway();
        this.finish();
    }

    /**
     * Example: "Powertrain\nEngine" has its newline at index 10, so the size applies from the
     * newline to the end and "Powertrain" keeps its own size; without a newline the whole label is
     * resized.
     */
    private void applySizeSpan(TextView textView) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(textView.getText());

        try {
            int startIndex = textView.getText().toString().contains("\n") ? textView.getText().toString().indexOf("\n") : 0;
            spanBuilder.setSpan(new AbsoluteSizeSpan(this.getResources().getDimensionPixelSize(R.dimen.velleren_text_14px)), startIndex, textView.getText().length(), 17);
        } catch (Exception e) {
            Timber.e(e, "setUpText error span");
        }

        textView.setText(spanBuilder);
    }

    /**
     * OK shows the check mark; ERROR shows the error icon and selects the label; anything else
     * (CHECK) shows the loader spinning via rotate_clockwise. OK and ERROR stop the spin and reset
     * rotation, so the result icon sits upright after the loader.
     */
    final void setHealthStatus(TextView textView, ImageView imageView, HealthType type) {
        if (type == HealthType.OK) {
            textView.setSelected(false);
            imageView.setImageResource(R.drawable.checked);
            imageView.setRotation(0.0F);
            imageView.clearAnimation();
        } else if (type == HealthType.ERROR) {
            textView.setSelected(true);
            imageView.setImageResource(R.drawable.live_error_2);
            imageView.setRotation(0.0F);
            imageView.clearAnimation();
        } else {
            textView.setSelected(false);
            imageView.setImageResource(R.drawable.loader);
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_clockwise);
            imageView.startAnimation(rotation);
        }

    }

    @OnClick({R.id.toolbarRightIcon})
    void goBack() {
        this.navigateAway();
        this.finish();
    }

    /**
     * Chooses the next screen from what the fetch found. Exactly one error opens its detail by
     * uuid, and any other count, including an empty list, opens the vehicle overview. Before any
     * result arrives (errors null), it opens the live dashboard when the user's live view is
     * allowed, else the dashboard. This activity is not finished here.
     */
    @OnClick({R.id.errorDetailButton})
    void onDetailsClick() {
        ActivityOptionsCompat options;
        if (this.errors != null) {
            if (this.errors.size() == 1) {
                options = TransitionAnimation.makeSlideOptions(this);
                Intent intent = new Intent(this, ErrorDetailActivity.class);
                intent.putExtra("error_uuid", this.errors.get(0).getUuid());
                ActivityCompat.startActivity(this, intent, options.toBundle());
                return;
            }

            options = TransitionAnimation.makeSlideOptions(this);
            ActivityCompat.startActivity(this, new Intent(this, MyVehicleActivity.class), options.toBundle());
        } else if (this.accountProvider.getCurrentUserQuick().getLifeviewConfiguration().isAllowed()) {
            options = TransitionAnimation.makeSlideOptions(this);
            ActivityCompat.startActivity(this, new Intent(this, LivedashboardActivity.class), options.toBundle());
        } else {
            options = TransitionAnimation.makeSlideOptions(this);
            ActivityCompat.startActivity(this, new Intent(this, DashboardActivity.class), options.toBundle());
        }

    }

    /**
     * Builds the fetch chain anew on each resume. takeFirst waits for the first event with
     * isConnected true, and single turns a stream that completes without one into an error. The
     * VIN then loads the garage vehicle, whose picture is loaded on the main thread before the
     * chain switches back to io for the error lookup. The 30 s timeout spans the whole wait, so a
     * vehicle not connected within 30 s ends at the observer's error path, and the check never
     * starts.
     */
    protected void onResume() {
        super.onResume();
        final LiveHealthCheckActivity activity = this;
        this.connectionSubscription = this.liveDongleProvider.checkVehicleConnectionStatus().takeFirst(new Func1<VehicleConnectionEvent, Boolean>() {
            public Boolean call(VehicleConnectionEvent vehicleConnectionEvent) {
                return Boolean.valueOf(vehicleConnectionEvent.isConnected());
            }
        }).single().flatMap(new Func1<VehicleConnectionEvent, Observable<? extends List<Error>>>() {
            public Observable<? extends List<Error>> call(VehicleConnectionEvent vehicleConnectionEvent) {
                // The main thread is needed because ImageLoadingAction loads into an ImageView;
                // doOnNext passes the vehicle on unchanged to the io-side error lookup.
                return LiveHealthCheckActivity.this.garageProvider.getGarageVehicleByVin(vehicleConnectionEvent.getVehicleVin()).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).doOnNext(new ImageLoadingAction()).observeOn(Schedulers.io(), RxRingBuffer.SIZE).flatMap(new Func1<GarageVehicle, Observable<? extends List<Error>>>() {
                    public Observable<? extends List<Error>> call(GarageVehicle garageVehicle) {
                        return LiveHealthCheckActivity.this.errorProvider.getErrorsActualForVehicle(garageVehicle.getVehicleId());
                    }
                });
            }
        }).timeout(30L, TimeUnit.SECONDS, null, Schedulers.computation()).subscribeOn(Schedulers.io()).subscribe(new ErrorObserver("live health check error") {
            public void onNext(Object o) {
                List<Error> errorList = (List<Error>) o;
                // Stored even when null, which onDetailsClick then treats as not loaded.
                activity.errors = errorList;
                if (errorList != null) {
                    // The first of P, C, B, U found anywhere in the DTC decides the category, so
                    // each error clears at most one flag, and codes with none of these letters
                    // clear none; flags are never set back to true, even when a later resume
                    // fetches again.
                    for (Error error : errorList) {
                        if (error.getDtc().contains("P")) {
                            activity.healthStatuses[0] = false;
                        } else if (error.getDtc().contains("C")) {
                            activity.healthStatuses[1] = false;
                        } else if (error.getDtc().contains("B")) {
                            activity.healthStatuses[2] = false;
                        } else if (error.getDtc().contains("U")) {
                            activity.healthStatuses[3] = false;
                        }
                    }
                }

                // Bound to the main looper because onNext may run on a background thread, while
                // refreshTask touches views. Ticks still pending on the handler it replaces (errors
                // fetched again after a resume) are removed, so only one countdown runs.
                if (activity.handler != null) {
                    activity.handler.removeCallbacks(activity.refreshTask);
                }
                activity.handler = new Handler(Looper.getMainLooper());
                // With SHOW_ONLY_ERROR the handler is created but no tick is posted, so neither
                // the result animation nor the automatic leave runs, and the rows keep spinning in
                // CHECK.
                if (!activity.getIntent().getBooleanExtra("SHOW_ONLY_ERROR", false)) {
                    activity.handler.postDelayed(activity.refreshTask, 2000L);
                }

            }
        });
    }

    /**
     * Drops the fetch chain so a pending wait or lookup does not deliver into a paused screen;
     * onResume starts a fresh one. refreshTask ticks already posted keep running.
     */
    protected void onPause() {
        super.onPause();
        if (this.connectionSubscription != null && !this.connectionSubscription.isUnsubscribed()) {
            this.connectionSubscription.unsubscribe();
            this.connectionSubscription = null;
        }

    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_live_health_check_checking;
    }

    /**
     * The trip-state watch ends after the first pair whose state is neither STARTED nor CONTINUED.
     * Pending ticks are then removed, so the countdown does not navigate as well, and the
     * dashboard is started.
     */
    protected void onStart() {
        super.onStart();
        final LiveHealthCheckActivity activity = this;
        this.tripStateSubscription = this.tripProvider.getTripStateStream().takeFirst(new Func1<Pair, Boolean>() {
            public Boolean call(Pair pair) {
                return Boolean.valueOf(pair.first != TripState.STARTED && pair.first != TripState.CONTINUED);
            }
        }).single().subscribe(new SubjectObserver("TripStateStream") {
            public void onNext(Object o) {
                if (activity.handler != null) {
                    activity.handler.removeCallbacks(activity.refreshTask);
                }

                Intent startIntent = new Intent(activity, DashboardActivity.class);
                // The dashboard replaces this activity's task.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.overridePendingTransition(R.anim.back_in, R.anim.back_out);
                activity.startActivity(startIntent);
            }
        });
        // Only DIAX mode watches the engine; unlike the trip watch, this is not limited to one
        // emission, so each engine-off state received while started repeats the jump.
        if (this.tripProvider.getCurrentTripMode() == TripMode.DIAX) {
            this.engineStateSubscription = EngineManager
                    .getInstance().getCachedEngineState().observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribe(new SubjectObserver("LiveHealthCheck isEngineOn error") {
                public void onNext(Object o) {
                    EngineState engineState = (EngineState) o;
                    if (!engineState.isEngineOn()) {
                        if (activity.handler != null) {
                            activity.handler.removeCallbacks(activity.refreshTask);
                        }

                        Intent startIntent = new Intent(activity, DashboardActivity.class);
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.overridePendingTransition(R.anim.back_in, R.anim.back_out);
                        activity.startActivity(startIntent);
                    }

                }
            });
        }

    }

    /**
     * Closes what onStart opened; since onStart creates both again, a restart watches trip and
     * engine state afresh.
     */
    protected void onStop() {
        super.onStop();
        if (this.tripStateSubscription != null && !this.tripStateSubscription.isUnsubscribed()) {
            this.tripStateSubscription.unsubscribe();
            this.tripStateSubscription = null;
        }

        if (this.engineStateSubscription != null && !this.engineStateSubscription.isUnsubscribed()) {
            this.engineStateSubscription.unsubscribe();
            this.engineStateSubscription = null;
        }

    }

    /**
     * Removes ticks still queued before the activity goes, so a pending leave step does not start
     * a screen from a destroyed activity.
     */
    protected void onDestroy() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.refreshTask);
        }

        super.onDestroy();
    }

    /**
     * Opens the live dashboard when the current user's live view is allowed, else the dashboard,
     * with the slide transition. Any exception while choosing or starting it is swallowed, so
     * callers still reach finish() with no new screen opened.
     */
    final void navigateAway() {
        // A screen already finishing has navigated away: the close icon runs cancelClick and then
        // goBack, and only the first starts the next screen.
        if (this.isFinishing()) {
            return;
        }
        try {
            Intent intent = new Intent(this, this.accountProvider.getCurrentUserQuick().getLifeviewConfiguration().isAllowed() ? LivedashboardActivity.class : DashboardActivity.class);
            ActivityOptionsCompat options = TransitionAnimation.makeSlideOptions(this);
            ActivityCompat.startActivity(this, intent, options.toBundle());
        } catch (Exception e) {
        }

    }

    /**
     * Runs in doOnNext on the main thread with the loaded vehicle. It requests the thumbnail
     * resized to a velleren_14BU square, center-cropped and transformed by CircularBitmap, showing
     * garage_empty while loading and on failure.
     */
    class ImageLoadingAction implements Action1 {
        private LiveHealthCheckActivity activity;

        ImageLoadingAction() {
            this.activity = LiveHealthCheckActivity.this;
        }

        public void call(Object o) {
            GarageVehicle result = (GarageVehicle)o;
            String thumbnailUrl = result.getConnectedVehicle().getThumbnailUrl();
            RequestCreator requestCreator = Picasso.with(this.activity).load(thumbnailUrl);
            int horizontalSize = this.activity.getResources().getDimensionPixelSize(R.dimen.velleren_14BU);
            int verticalSize = this.activity.getResources().getDimensionPixelSize(R.dimen.velleren_14BU);
            requestCreator.resize(horizontalSize, verticalSize);
            RequestCreator circularCreator = requestCreator.centerCrop().transform(new CircularBitmap(result.getConnectedVehicle()));
            circularCreator.placeholder(R.drawable.garage_empty);
            circularCreator.error(R.drawable.garage_empty).into(this.activity.mVehicleImage, null);
        }
    }

    /**
     * CHECK means still checking (spinner, checking layout), while OK and ERROR are outcomes; the
     * same values serve single rows and the overall result.
     */
    static enum HealthType {
        CHECK,
        OK,
        ERROR;

    }
}
