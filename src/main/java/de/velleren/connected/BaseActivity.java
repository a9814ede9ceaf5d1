/*
 * Base screen for the app's activities, combining dependency injection, view binding, background
 * event streams and shared error handling. onCreate injects the providers, caches the class's
 * annotations and opens two subscriptions that last until onDestroy: one posts a notification for
 * DTC errors reported while driving, the other reacts to ident status by opening setup screens.
 * onStart and onStop open and close the trip-state and driving-error streams so their screens only
 * appear over a visible activity. Subclasses call setContentView to bind views, onResume styles
 * the toolbar from the annotations, and handleError turns failures into toasts.
 */
package de.velleren.connected;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableResponses;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.CheckMileageValue;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.model.CommonError;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.trip.TripState;
import com.bosch.mome.cdl.sdk.tools.Utils;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;
import com.google.android.gms.analytics.HitBuilders;
import com.jakewharton.scalpel.ScalpelFrameLayout;

import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.livedashboard.LiveHealthCheckActivity;
import de.velleren.connected.livedashboard.StartOrContinueTripActivity;
import de.velleren.connected.login.LoginActivity;
import de.velleren.connected.mycar.overview.MyVehicleActivity;
import de.velleren.connected.notifications.NotificationsHelper;
import de.velleren.connected.settings.SettingsActivity;
import de.velleren.connected.setup.MileageSupportActivity;
import de.velleren.connected.setup.VehicleDetectionActivity;
import de.velleren.connected.setup.manual_vin.ManualVinSelectionActivity;
import de.velleren.connected.toolbar.ToolbarMainMenu;
import de.velleren.connected.toolbar.ToolbarNoBackButton;
import de.velleren.connected.triplog.overview.TriplogOverviewActivity;
import de.velleren.connected.utils.ComponentReflectionInjector;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.dialog.CustomDialogFragment;

import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Filled by ComponentReflectionInjector in onCreate, so all injected fields are null until
     * then and in any code a subclass runs before calling super.onCreate.
     */
    @Inject
    protected DrivingProvider drivingProvider;
    @Inject
    protected LiveDongleProvider liveDongleProvider;
    @Inject
    TripProvider tripProvider;
    @Inject
    GoogleAnalyticsModule.GATracker gaTracker;
    @Inject
    public GarageProvider garageProvider;
    @Inject
    MileageProvider mileageProvider;
    @Inject
    ErrorProvider errorProvider;
    @Inject
    ManualVinStatusProvider manualVinStatusProvider;
    @Inject
    AccountProvider accountProvider;

    /**
     * Bound when a subclass calls setContentView; it stays null if the layout has no toolbar id,
     * which onResume checks before applyToolbar.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.layoutDebugMenu)
    protected LinearLayout layoutDebugMenu;
    @BindView(R.id.diax_demo)
    protected Button btnDiaxDemo;

    @BindView(R.id.diax_demo_speed)
    protected Button btnDiaxDemoSpeed;

    /**
     * The ident, DTC and mileage subscriptions live until onDestroy; the trip-state and
     * driving-error ones below exist only between onStart and onStop.
     */
    private Subscription identEventSubscription;
    private Subscription dtcNotificationSubscription;
    private Subscription mileageSubscription;
    private Subscription errorWhileDrivingSubscription;

    private Subscription tripStateSubscription;


    /**
     * Set by applyToolbar for screens annotated ToolbarMainMenu and read by applyFinishTransition
     * to close them without animation.
     */
    private boolean hasMainMenu = false;

    /**
     * The class's annotations, cached in onCreate; applyToolbar and the ident handler read them,
     * so onCreate must finish before either runs.
     */
    private Annotation[] annotations;

    /**
     * Stays null unless the class carries HideKeyboardInterface, in which case dispatchTouchEvent
     * feeds it every touch.
     */
    private GestureDetector gestureDetector;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Affected HTC devices get a fixed display density so fonts are scaled correctly
        if (Utils.isAffectedHTCDevice()) {
            // DENSITY_TV is 213, so density and scaledDensity both become 213 / 160 = 1.33125,
            // replacing what the device reports and dropping any user font scale from
            // scaledDensity.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            metrics.densityDpi = DisplayMetrics.DENSITY_TV;
            metrics.density = metrics.scaledDensity = metrics.densityDpi / 160.f;
            // Copying into the live Resources metrics makes layout and dimension lookups in this
            // context use the fixed density, so it takes effect for views inflated afterwards.
            getResources().getDisplayMetrics().setTo(metrics);
        }
        // Reads the annotations itself, so it does not depend on the annotations field set further
        // down.
        setupHideKeyboardOnTouch();
        ConnectedApplication application = ConnectedApplication.from(this);
        // A new injector is created for each activity and stored on the application, replacing the
        // previous one, before injecting this activity's fields.
        application.componentReflectionInjector = new ComponentReflectionInjector<>(AppComponent.class, application.appComponent);
        application.componentReflectionInjector.inject(this);

        annotations = getClass().getAnnotations();

        BaseActivity activity = BaseActivity.this;
        // Observable.create hands the subscriber to the driving provider, which pushes lists of
        // DTC errors into it; onDestroy unsubscribes and passes null to detach it.
        dtcNotificationSubscription =
                Observable.<List<com.bosch.mome.cdl.sdk.model.carhealth.Error>>create(
                        drivingProvider::setShowDTCNotificationSubscriber)
                        .subscribe(
                                new SubjectObserver<List<com.bosch.mome.cdl.sdk.model.carhealth.Error>>("DTC Notification issue") {
                                    @Override
                                    public void onNext(List<com.bosch.mome.cdl.sdk.model.carhealth.Error> errors) {
                                        // An empty list posts nothing. For three errors the ticker
                                        // reads "3 " plus the multiple-DTCs string, the title adds
                                        // the first error's timestamp, and the body shows only the
                                        // first error's code.
                                        if (errors.size() > 0) {
                                            NotificationsHelper helper = NotificationsHelper.getInstance(activity);
                                            String text = "";
                                            if (errors.size() > 1) {
                                                text = helper.context.getResources()
                                                        .getString(R.string.dtc_notification_multiple_dtcs_found);
                                            } else if (errors.size() == 1) {
                                                text = helper.context.getResources()
                                                        .getString(R.string.dtc_notification_one_dtc_found);
                                            }
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(helper.context)
                                                    .setSmallIcon(R.drawable.icon_b_dlc_icon_small)
                                                    .setTicker(errors.size() + " " + text)
                                                    .setContentTitle(errors.size() + " " + text + " "
                                                            + errors.get(0).getTimestamp().getNotificationFormatDate())
                                                    .setContentText(errors.get(0).getErrorCode());
                                            Intent intent = new Intent(helper.context, MyVehicleActivity.class);
                                            // The same number serves as request code and
                                            // notification id, so a new batch replaces the shown
                                            // notification and FLAG_UPDATE_CURRENT reuses the
                                            // pending intent; tapping it opens MyVehicleActivity.
                                            builder.setContentIntent(PendingIntent.getActivity(helper.context, 66, intent,
                                                    PendingIntent.FLAG_UPDATE_CURRENT));
                                            ((NotificationManager) helper.context.getSystemService(NOTIFICATION_SERVICE))
                                                    .notify(66, builder.build());
                                        }
                                    }
                                });

        // Delivered on the main thread because the handler starts activities; the buffer size sets
        // how many events can queue before the observer takes them.
        identEventSubscription = liveDongleProvider.getIndentEventBus()
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new SubjectObserver<IdentStatus>("Ident error") {
                    @Override
                    public void onNext(IdentStatus status) {
                        boolean hasIdentLockAnnotation = false;
                        // The scan runs on every event over the cached annotations; any IdentLock
                        // among them sets the flag.
                        for (int i = 0; i < annotations.length ; i++) {
                            if (annotations[i] instanceof IdentLock) {
                                hasIdentLockAnnotation = true;
                            }
                        }
                        // activities annotated with IdentLock skip the ident status handling
                        if (!hasIdentLockAnnotation) {
                            // Each status maps to one reaction: a screen for login, mileage
                            // support, vehicle detection or manual VIN choice, a mileage refresh,
                            // storing the pass flag, an error log, or nothing.
                            switch (status) {

                                case NOT_LOGGED_IN:
                                    activity.startActivity(new Intent(activity, LoginActivity.class));
                                    break;
                                case MILEAGE_NOT_AVAILABLE_AND_NOT_SET:
                                    startActivity(new Intent(activity, MileageSupportActivity.class));
                                    break;
                                case CAR_NOT_FOUND:
                                    activity.startActivity(new Intent(activity, VehicleDetectionActivity.class));
                                    break;
                                case VIN_NOT_SUPPORTED:
                                    // With stored VINs the first one is applied and the dongle
                                    // restarted for it, so no screen opens; only when none are
                                    // stored does the user pick one manually.
                                    if (manualVinStatusProvider.getPersistedVins().length > 0) {
                                        String vin = manualVinStatusProvider.getPersistedVins()[0];
                                        manualVinStatusProvider.setupManualVin(vin);
                                        DongleManager.getInstance().restartDiax(vin);
                                    } else {
                                        startActivity(new Intent(activity, ManualVinSelectionActivity.class));
                                    }
                                    break;
                                case MILEAGE_NOT_SET:
                                    // refreshMileage ends by either storing a mileage and setting
                                    // the ident status to OK or opening MileageSupportActivity.
                                    refreshMileage();
                                    break;
                                case OK:
                                    manualVinStatusProvider.storeIdentPassStatus(true);
                                    break;
                                case DATABASE_NOT_EXISTS:
                                case DONGLE_ID_NOT_SET:
                                    break;
                                case NOT_COMPLETED:
                                    Timber.e("Ident pucked up!");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

        // report the screen view to Google Analytics
        String screenName = getClass().getSimpleName();
        // Screen name and hit are sent only when tracking is enabled; the name is the subclass's
        // simple name, for example DashboardActivity.
        if (gaTracker.enabled) {
            gaTracker.tracker.set("&cd", screenName);
        }
        Map<String, String> appViewHit = new HitBuilders.AppViewBuilder().build();
        if (gaTracker.enabled) {
            gaTracker.tracker.send(appViewHit);
        }

        // Compares the system locale's language with the user's preferred one; on a mismatch all
        // stored DTCs are deleted, the preferred language is set to this app's resource locale
        // language and passed to callChangeUserData, whose result goes to ErrorObserver.
        if (accountProvider.getCurrentUserQuick() != null
                && !Resources.getSystem().getConfiguration().locale.getLanguage().equals(
                accountProvider.getCurrentUserQuick()
                        .getPreferredLanguage())) {
            errorProvider.deleteAllDtc();
            AccountBase user = accountProvider.getCurrentUserQuick();
            user.setPreferredLanguage(getResources().getConfiguration().locale.getLanguage());
            accountProvider.callChangeUserData(user).subscribe(new ErrorObserver(""));
        }
    }

    @Override protected void onStart() {
        super.onStart();

        final BaseActivity activity = this;
        // Subscribed in onStart and dropped in onStop, so trip prompts only appear over a visible
        // activity. The stream's current state, given at once on subscribing, is skipped: only a
        // change opens the trip screen, not every screen started during a trip.
        tripStateSubscription = tripProvider.getTripStateStream()
                .skip(1).subscribe(
                        new SubjectObserver<Pair<TripState, GarageVehicle>>("BaseActivity trip state error") {
                            @Override
                            public void onNext(Pair<TripState, GarageVehicle> tripState) {
                                // STARTED opens the trip screen with show false and
                                // PENDING_DECISION with show true; every other state is ignored.
                                if (tripState.first == TripState.STARTED) {
                                    Intent intent = new Intent(activity, StartOrContinueTripActivity.class);
                                    intent.putExtra("show", false);
                                    activity.startActivity(intent);
                                } else if (tripState.first == TripState.PENDING_DECISION) {
                                    Intent intent = new Intent(activity, StartOrContinueTripActivity.class);
                                    intent.putExtra("show", true);
                                    activity.startActivity(intent);
                                }
                            }
                        });

        errorWhileDrivingSubscription = errorProvider.getErrorWhileDriving()
                .subscribe(
                        new ShortObserver<Boolean>() {
                            @Override
                            public void onNext(Boolean hasNewError) {
                                // Only true opens the health check, with the SHOW_ONLY_ERROR extra
                                // set; false does nothing.
                                if (hasNewError) {
                                    Intent i = new Intent(activity, LiveHealthCheckActivity.class);
                                    i.putExtra("SHOW_ONLY_ERROR", true);
                                    activity.startActivity(i);
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                // Failures are only logged, which also ends this subscription
                                // until the next onStart.
                                Timber.e(error, "BaseActivity, show new error");
                            }
                        });
    }

    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector's return value is ignored and the event always goes on to the normal
        // dispatch, so hide-keyboard handling never consumes a touch.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only classes annotated HideKeyboardInterface get a detector; for the rest touches pass
     * through untouched.
     */
    private void setupHideKeyboardOnTouch() {
        boolean shouldHideKeyboardOnTouch = false;
        Annotation[] annotations = this.getClass().getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof HideKeyboardInterface) {
                shouldHideKeyboardOnTouch = true;
                break;
            }
        }

        if (!shouldHideKeyboardOnTouch) {
            return;
        }

        BaseActivity activity = this;
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Acts only when an EditText has focus; a tap while anything else is focused
                // leaves the keyboard alone.
                View v = activity.getCurrentFocus();
                if (v instanceof EditText) {

                    boolean insideEditText = true;
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
                    int rootChildId = 0;
                    View rootChild = vg.getChildAt(rootChildId);
                    // Collects the focusable views under the first child of the content root and
                    // checks each EditText's on-screen bounds against the raw tap position.
                    ArrayList<View> viewsList = rootChild.getFocusables(View.FOCUS_RIGHT);
                    for (int i = 0; i < viewsList.size(); i++) {
                        View currentView = viewsList.get(i);
                        if (currentView instanceof EditText) {
                            currentView.getLocationOnScreen(location);
                            // Bounds are strict. For an EditText at (100, 200) sized 300 by 50, a
                            // tap at raw (150, 220) satisfies 100 < 150 < 400 and 200 < 220 < 250,
                            // so on ACTION_UP the flag turns false and the keyboard stays open.
                            if ((e.getRawX() > location[0] && e.getRawX() < (location[0] + currentView.getWidth())) && (e.getRawY() > location[1] && e.getRawY() < (location[1] + currentView.getHeight()))) {
                                if (e.getAction() == MotionEvent.ACTION_UP) {
                                    insideEditText = false;
                                }
                            }
                        }
                    }

                    // A tap that hit no EditText hides the keyboard and clears focus from the
                    // focused field.
                    if (insideEditText) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus().getWindowToken(), 0);
                        v.clearFocus();
                    }
                }
                // Returning true marks the single tap as handled by the detector; it has no effect
                // on dispatch, which ignores the result.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    public void openHealthCheck() {
        startActivity(new Intent(this, LiveHealthCheckActivity.class));
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after inflation is what fills toolbar and the debug fields, so subclasses
        // must set their layout through this int overload for them to be bound.
        ButterKnife.bind(this);
    }

    protected void applyToolbar(Toolbar toolbar) {
        // A title resource id of 0 falls back to the activity's own title.
        toolbar.setTitle(getTitleResId() != 0 ? getString(getTitleResId()) : getTitle());

        setSupportActionBar(toolbar);

        getSupportActionBar().show();
        // The first matching annotation decides: ToolbarMainMenu only records hasMainMenu,
        // ToolbarNoBackButton hides the up arrow, and with neither the back icon is shown and
        // calls onBackPressed.
        for (int i = 0; i < annotations.length; i++) {
            if (annotations[i] instanceof ToolbarMainMenu) {
                hasMainMenu = true;
                return;
            } else if (annotations[i] instanceof ToolbarNoBackButton) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                return;
            }
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Return 0 to keep the activity's default title.
     */
    protected abstract int getTitleResId();

    @OnClick(R.id.menuDashboardImageView)
    @Optional
    void menuDashboardClick() {
        // Already on the target screen, the click does nothing; otherwise the screen opens with
        // zero enter and exit animations so switching between menu entries appears instant.
        if (this.getClass() != DashboardActivity.class) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(this, 0, 0);
            ActivityCompat.startActivity(
                    this,
                    new Intent(this, DashboardActivity.class),
                    options.toBundle());
        }
    }

    @OnClick(R.id.menuMyCarImageView)
    @Optional
    void menuMyCarClick() {
        if (this.getClass() != MyVehicleActivity.class) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(this, 0, 0);
            ActivityCompat.startActivity(
                    this,
                    new Intent(this, MyVehicleActivity.class),
                    options.toBundle());
        }
    }

    @OnClick(R.id.menuMyTripsImageView)
    @Optional
    void menuMyTripsClick() {
        if (this.getClass() != TriplogOverviewActivity.class) {
            // The screen is opened only once the garage vehicle is emitted; its id is passed as
            // key_vehicle_id when present, otherwise the overview starts without it.
            garageProvider.getGarageVehicle().subscribe((garageVehicle -> {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(this, 0, 0);
                Intent intent = new Intent(this, TriplogOverviewActivity.class);
                if (garageVehicle != null) {
                    intent.putExtra("key_vehicle_id", garageVehicle.getVehicleId());
                }
                ActivityCompat.startActivity(this,
                        intent,
                        options.toBundle());
            }));
        }
    }

    @OnClick(R.id.menuMoreImageView)
    @Optional
    void menuMoreClick() {
        if (this.getClass() != SettingsActivity.class) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(this, 0, 0);
            ActivityCompat.startActivity(
                    this,
                    new Intent(this, SettingsActivity.class),
                    options.toBundle());
        }
    }

    @Override protected void onResume() {
        // Runs on every resume, so the toolbar setup and the hasMainMenu flag are reapplied each
        // time; it happens before super.onResume.
        if(toolbar != null)
            applyToolbar(toolbar);
        super.onResume();
    }

    @Override protected void onDestroy() {
        // Releases the lifetime subscriptions opened in onCreate and by refreshMileage.
        if (identEventSubscription != null && !identEventSubscription.isUnsubscribed()) {
            identEventSubscription.unsubscribe();
            identEventSubscription = null;
        }
        if (dtcNotificationSubscription != null && !dtcNotificationSubscription.isUnsubscribed()) {
            dtcNotificationSubscription.unsubscribe();
            dtcNotificationSubscription = null;
            // The provider keeps the subscriber passed in onCreate, so it is also told to drop it.
            drivingProvider.setShowDTCNotificationSubscriber(null);
        }
        if (mileageSubscription != null && !mileageSubscription.isUnsubscribed()) {
            mileageSubscription.unsubscribe();
            mileageSubscription = null;
        }
        super.onDestroy();
    }

    @Override public void finish() {
        super.finish();
        // Called after super.finish so the chosen animation overrides the default closing
        // transition.
        applyFinishTransition();
    }

    protected void applyFinishTransition() {
        // Main-menu screens close without animation, matching how the menu opens them; others use
        // the back animations.
        if (hasMainMenu) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
        }
    }

    /**
     * Returns true when a message for the error was shown, false when the status and reason are
     * not recognised so the caller can fall back; for example status 401 with reason "Account is
     * inactive" shows the account-inactive message, while 400 without "invalid_grant" returns
     * false.
     */
    protected final boolean handleCommonError(final CommonError error) {
        String errorMessage;
        switch (error.getStatus()) {
            case 400:
                if (error.getReason().contains("invalid_grant")) {
                    errorMessage = getString(R.string.wrong_password_or_acc_not_exists);
                } else {
                    return false;
                }
                break;
            case 401:
            case 403:
                errorMessage = error.getReason().contains("Account is inactive")
                        ? getString(R.string.account_inactive)
                        : getString(R.string.wrong_password_or_acc_not_exists);
                break;
            default:
                // Other statuses are matched only by the reason text; an unmatched one is logged
                // with all its details.
                if (error.getReason().contains("Account not found")) {
                    errorMessage = getString(R.string.wrong_password_or_acc_not_exists);
                } else if (error.getReason().contains("Account with provided email already exists")) {
                    errorMessage = getString(R.string.account_exists);
                } else {
                    Timber.e(
                            "Unknown HttpException: %s, %s, %s, %s",
                            error.getStatus(), error.getMessage(), error.getReason(),
                            error.getCause());
                    return false;
                }
        }

        // A toast that fails to show still counts as handled.
        try {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * Maps the throwable's type to a message and shows it as a toast; it returns true only when
     * handleCommonError recognised an HttpException, and false in every other case, including when
     * the no-network dialog is shown instead of a toast.
     */
    public final boolean handleError(final Throwable throwable) {
        String errorMessage = null;
        if (throwable instanceof HttpException) {
            if (handleCommonError(CommonError.parseError((HttpException) throwable))) {
                return true;
            }
            Timber.e(throwable, "Unknown http error");
            errorMessage = getString(R.string.server_error);
        } else if (throwable instanceof UnknownHostException) {
            // An unknown host with no network at all is treated as offline: a dialog replaces the
            // toast.
            if (!Utils.isNetworkAvailable(this)) {
                showNoNetworkDialog();
                return false;
            }
            errorMessage = getString(R.string.error_cant_connect_to_server);
        } else if (throwable instanceof SocketTimeoutException) {
            errorMessage = getString(R.string.server_timeout_error);
        } else if (throwable instanceof SSLPeerUnverifiedException) {
            errorMessage = "Could not establish secured connection with server";
        } else  {
            Timber.e(throwable, "Error class: " + throwable.getClass().getSimpleName());
            errorMessage = getString(R.string.common_error);
        }

        try {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            return false;
        }
        // Logged only after the toast was shown; if showing it throws, the method returns before
        // this line.
        Timber.w(throwable, errorMessage);

        return false;
    }

    /**
     * Depth-first, checking a view before its children and returning the first ScalpelFrameLayout
     * found, or null when the tree has none.
     */
    private ScalpelFrameLayout findScalpelLayout(View view) {
        if (view instanceof ScalpelFrameLayout) {
            return (ScalpelFrameLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ScalpelFrameLayout found = findScalpelLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @OnClick(R.id.scalpel_button)
    @Optional
    public void scalpel() {
        // Without a ScalpelFrameLayout in the content tree the button does nothing.
        ScalpelFrameLayout scalpelLayout = findScalpelLayout(findViewById(android.R.id.content));
        if (scalpelLayout == null) {
            return;
        }

        // The three settings always flip together, using layer interaction as the current state.
        if (!scalpelLayout.isLayerInteractionEnabled()) {
            scalpelLayout.setLayerInteractionEnabled(true);
            scalpelLayout.setDrawViews(true);
            scalpelLayout.setDrawIds(true);
        } else {
            scalpelLayout.setLayerInteractionEnabled(false);
            scalpelLayout.setDrawViews(false);
            scalpelLayout.setDrawIds(false);
        }
    }


    @OnClick(R.id.dash_button)
    @Optional
    void click_dash() {
        Intent i = new Intent(this, DashboardActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, leaving a fresh dashboard as
        // the only screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    @OnClick(R.id.logs_button)
    @Optional
    void clickLogs() {}

    @OnClick(R.id.diax_demo)
    @Optional
    void clickDiax() { }

    @OnClick(R.id.diax_demo_speed)
    @Optional
    void clickDiaxDemoSpeed() { }

    @OnClick(R.id.show_menu)
    @Optional
    void clickShowMenu() { }

    @OnClick(R.id.backup_prefs)
    @Optional
    void clickBackupPrefs() { }

    @Override
    protected void onStop() {
        super.onStop();

        // Counterpart of onStart: the trip and driving-error streams stop while the activity is
        // not visible.
        if (tripStateSubscription != null && !tripStateSubscription.isUnsubscribed()) {
            tripStateSubscription.unsubscribe();
            tripStateSubscription = null;
        }
        if (errorWhileDrivingSubscription != null && !errorWhileDrivingSubscription.isUnsubscribed()) {
            errorWhileDrivingSubscription.unsubscribe();
            errorWhileDrivingSubscription = null;
        }
    }

    public final void refreshMileage() {
        // A call while an earlier lookup is running cancels it, so only the latest result acts.
        if (mileageSubscription != null && !mileageSubscription.isUnsubscribed()) {
            mileageSubscription.unsubscribe();
        }
        final BaseActivity activity = this;
        // The chain waits for the available responses, then asks for a mileage; if none arrives
        // within 20 seconds the timeout emits null instead, and take(1) with defaultIfEmpty(null)
        // lets one value, real or null, reach onNext on the main thread unless the chain fails.
        // Work starts on the io scheduler.
        mileageSubscription = AvailableResponses.getInstance()
                .checkAvailableResponse().flatMap(irrelevant -> createMileageObservable())
                .timeout(20, TimeUnit.SECONDS, Observable.just(null), Schedulers
                        .computation())
                .take(1).defaultIfEmpty(null)
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribeOn(Schedulers.io())
                .subscribe(new ShortObserver<Mileage>() {
                    @Override
                    public void onNext(Mileage mileage) {
                        // A real mileage is stored locally and the ident status set to OK; null,
                        // from the timeout, an empty chain or the 4-second fallback, sends the
                        // user to MileageSupportActivity.
                        if(mileage != null) {
                            mileageProvider.addMileageEntryLocal(mileage);
                            liveDongleProvider.setIndentStatusEvent(IdentStatus.OK);
                        } else {
                            Intent i = new Intent(activity, MileageSupportActivity.class) ;
                            activity.startActivity(i);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Setting diax mileage value failed!");
                    }
                });
    }

    /**
     * Evaluated inside refreshMileage's flatMap, so canRequestFor is checked only after the
     * available responses have arrived.
     */
    final Observable createMileageObservable() {
        // Takes only the first VIN and resolves it to the garage vehicle.
        Observable<GarageVehicle> vehicleObservable =
                liveDongleProvider.getVin().take(1).first()
                        .flatMap(this::getGarageVehicle);
        if (AvailableResponses.getInstance().canRequestFor("MILEAGE")) {
            // Null mileage readings are filtered out, so with no real value nothing is emitted and
            // refreshMileage's 20-second timeout supplies the null.
            return vehicleObservable.flatMap(garageVehicle ->
                    CheckMileageValue.getInstance().checkMileage(garageVehicle.getVehicleId())
                            .filter(mileage -> mileage != null));
        } else {
            // Without mileage support the null answer comes after 4 seconds, well inside the
            // 20-second timeout, and leads to the mileage support screen.
            return Observable.just(null).delay(4, TimeUnit.SECONDS, Schedulers.computation());
        }
    }

    /**
     * @param vin vehicle identification number
     * @return GarageVehicle described by the given vin
     */
    final Observable<GarageVehicle> getGarageVehicle(final String vin) {
        return garageProvider.getGarageVehicleByVin(vin);
    }

    protected final void showNoNetworkDialog() {
        // The same no-internet string serves as both title and text, and the OK action is empty.
        CustomDialogFragment
                .createWithText(this, getString(R.string.no_intenet_available), getString(R.string.no_intenet_available), R.string.dialog_ok, () -> {})
                .show(getSupportFragmentManager(), "NO_NET_TAG");
    }


    public final void hideNavigationIcon() {
        // Relies on applyToolbar having installed the toolbar as the support action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(null);
    }

    protected final String getAppVersionTitle() {
        final String versionName = "1.1.4";
        // Joins the application's label and the fixed version name with one space.
        return String.format("%s %s", getApplicationInfo().loadLabel(getPackageManager())
                .toString(), versionName);
    }

}
