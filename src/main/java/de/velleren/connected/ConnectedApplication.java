/*
 * Sets up the process-wide Application: it installs leak watching, error-only crash reporting
 * through Timber and Adjust attribution, then initializes the vehicle SDK, builds the Dagger graph
 * from the SDK's components and injects its own fields. After injection it registers the crash
 * manager, starts the notification service, waits for a dongle firmware version it can parse and
 * installs the shared Picasso instance. A single LifecycleCallbacks instance forwards every
 * activity resume and pause to Adjust. The order matters: SDK.init must run before any
 * SDK.getComponent call, and the injected fields are usable only after appComponent.inject(this).
 */
package de.velleren.connected;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.bosch.mome.cdl.sdk.ContentDownloadingPlugin;
import com.bosch.mome.cdl.sdk.MapPlugin;
import com.bosch.mome.cdl.sdk.RecorderComponent;
import com.bosch.mome.cdl.sdk.RootDetectedException;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothComponent;
import com.bosch.mome.cdl.sdk.api.cost.CostComponent;
import com.bosch.mome.cdl.sdk.api.document.DocumentComponent;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusComponent;
import com.bosch.mome.cdl.sdk.api.dongle.pairing.PairingComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.fuel.FuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.maps.MapComponent;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.api.utils.ProviderContainerComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusComponent;
import com.bosch.mome.cdl.sdk.managers.DiaXVersionRemoteDiagnosis;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;
import com.bosch.mome.cdl.sdk.tools.ProvidersContainer;
import com.bosch.mome.cdl.sdk.tools.ProvidersInjector;
import com.google.android.gms.analytics.Tracker;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.Picasso;

import de.velleren.connected.crashmanager.ICrashManager;
import de.velleren.connected.utils.ComponentReflectionInjector;
import de.velleren.connected.utils.PicassoFactory;

import javax.inject.Inject;

import net.hockeyapp.android.ExceptionHandler;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import rx.Subscription;

import timber.log.Timber;

public class ConnectedApplication extends MultiDexApplication implements ProvidersInjector {

    /**
     * Filled by appComponent.inject in onCreate; stays null if the SDK throws
     * RootDetectedException before injection.
     */
    @Inject
    ICrashManager crashManager;
    @Inject
    OkHttpClient httpClient;
    @Inject
    ProvidersContainer providers;

    /**
     * Built in onCreate; stays null if SDK initialization throws RootDetectedException.
     */
    public DaggerAppComponent appComponent;
    public ComponentReflectionInjector componentReflectionInjector;

    public final LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();

    @Inject
    AccountProvider accountProvider;
    @Inject
    FirmwareProvider firmwareProvider;
    /**
     * Kept so the version callback can cancel itself once a version is persisted; set to null
     * after that.
     */
    Subscription firmwareVersionSubscription;
    @Inject
    GoogleAnalyticsModule.GATracker gaTracker;

    private RefWatcher refWatcher;

    private String apiToken = "YOUR_ADJUST_APP_TOKEN";
    private String environment;

    /**
     * Works only when the manifest declares this class as the application; otherwise the cast
     * throws ClassCastException.
     */
    public static ConnectedApplication from(AppCompatActivity activity) {
        return (ConnectedApplication) activity.getApplicationContext();
    }

    public ConnectedApplication() {
        // Runs before onCreate, so the flag is already set when the SDK and its database start.
        Database.DEBUG = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        refWatcher = LeakCanary.install(this);
        environment = "production";

        // Planted first so errors logged by the later setup steps already reach the crash handler.
        Timber.plant(new CrashReportingTree());

        AdjustConfig adjustConfig = new AdjustConfig(this, apiToken, environment);
        // Adjust tracking callbacks do nothing; deep links are always opened.
        adjustConfig.setOnAttributionChangedListener(attribution -> {
        });
        adjustConfig.setOnEventTrackingSucceededListener(eventSuccess -> {
        });
        adjustConfig.setOnEventTrackingFailedListener(eventFailure -> {
        });
        adjustConfig.setOnSessionTrackingSucceededListener(sessionSuccess -> {
        });
        adjustConfig.setOnSessionTrackingFailedListener(sessionFailure -> {
        });
        adjustConfig.setOnDeeplinkResponseListener(deeplink -> true);

        // send in background
        adjustConfig.setSendInBackground(true);

        // Starts Adjust with this config; the lifecycle callbacks registered next then report
        // resume and pause to it.
        Adjust.onCreate(adjustConfig);

        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        try {
            // Runs before SDK.init, so anything it changes is in place when the SDK starts.
            PRNGFixes.apply();
            // Must precede every SDK.getComponent call below. A RootDetectedException here skips
            // the rest of the try block, leaving appComponent and the injected fields null.
            SDK.init(this,
                    HttpUrl.parse("https://backend.example/rest/services/"),
                    new MapPlugin(),
                    new ContentDownloadingPlugin());

            // Each SDK component is handed to the generated Dagger builder; only the provider
            // container comes from its own Producer instead of SDK.getComponent.
            appComponent = DaggerAppComponent.builder().connectedAppModule(new ConnectedAppModule(this))
                    .accountComponent(SDK.getComponent(AccountComponent.class))
                    .bluetoothComponent(SDK.getComponent(BluetoothComponent.class))
                    .connectedVehicleComponent(SDK.getComponent(ConnectedVehicleComponent.class))
                    .costComponent(SDK.getComponent(CostComponent.class))
                    .diaxIdentComponent(SDK.getComponent(DiaxIdentComponent.class))
                    .drivingComponent(SDK.getComponent(DrivingComponent.class))
                    .documentComponent(SDK.getComponent(DocumentComponent.class))
                    .errorComponent(SDK.getComponent(ErrorComponent.class))
                    .firmwareComponent(SDK.getComponent(FirmwareComponent.class))
                    .fuelComponent(SDK.getComponent(FuelComponent.class))
                    .garageComponent(SDK.getComponent(GarageComponent.class))
                    .liveDongleComponent(SDK.getComponent(LiveDongleComponent.class))
                    .manualVinStatusComponent(SDK.getComponent(ManualVinStatusComponent.class))
                    .mapComponent(SDK.getComponent(MapComponent.class))
                    .mileageComponent(SDK.getComponent(MileageComponent.class))
                    .pairingComponent(SDK.getComponent(PairingComponent.class))
                    .refuelComponent(SDK.getComponent(RefuelComponent.class))
                    .reminderComponent(SDK.getComponent(ReminderComponent.class))
                    .tripComponent(SDK.getComponent(TripComponent.class))
                    .triplogComponent(SDK.getComponent(TriplogComponent.class))
                    .utilsComponent(SDK.getComponent(UtilsComponent.class))
                    .vehicleStatusComponent(SDK.getComponent(VehicleStatusComponent.class))
                    .providerContainerComponent(ProviderContainerComponent.Producer.produce())
                    .recorderComponent(SDK.getComponent(RecorderComponent.class)).build();

            // Fills every @Inject field of this class; the steps below use crashManager,
            // firmwareProvider and httpClient, so they must stay after this call.
            appComponent.inject(this);

            crashManager.register(this);

            // Copies the localized label into a static field of Reminder once per process start.
            Reminder.servicesTranslation = getString(R.string.reminder_multiple_services);

            startService(new Intent(this, NotificationService.class));

            // Each emission clears the remote diagnosis flag. A null version is ignored and the
            // subscription stays active; a version that parseVersion cannot split into exactly two
            // parts is logged and also keeps it active, so a later emission can still succeed.
            firmwareVersionSubscription = DiaXVersionRemoteDiagnosis.getInstance().getFirmwareVersion().subscribe(version -> {
                DiaXVersionRemoteDiagnosis.getInstance().setInRemoteDiagnosis(false);

                if (version != null) {
                    final String[] split = DiaXVersionRemoteDiagnosis.parseVersion(version);
                    if (split == null || split.length != 2) {
                        Timber.e("Error parsing type version of the dongle.");
                        return;
                    }
                    // Only the second part is persisted: for a split of [a, b] the provider stores
                    // b, then the subscription ends so later emissions are not processed.
                    firmwareProvider.persistVersionId(split[1]);
                    // The null check covers the field not yet being assigned or already being
                    // cleared.
                    if (firmwareVersionSubscription != null && !firmwareVersionSubscription.isUnsubscribed()) {
                        firmwareVersionSubscription.unsubscribe();
                        firmwareVersionSubscription = null;
                    }
                }
            }, e -> Timber.e(e, "Unable to get dongle version."));

            // Built with the injected OkHttpClient so image loading uses the same client as the
            // rest of the app.
            Picasso.setSingletonInstance(PicassoFactory.createPicasso(this, httpClient));
        } catch (RootDetectedException e) {
            // Reached only when the SDK detects a rooted device; the app keeps running without the
            // SDK-backed setup.
            Timber.e(e, ConnectedApplication.class.getSimpleName());
        }

        // Use the advertising id as the Google Analytics client id.
        Adjust.getGoogleAdId(this, s -> {
            // Covers the case where injection was skipped after a RootDetectedException.
            if (gaTracker == null) {
                return;
            }
            String gaId = "";

            if (gaTracker.enabled) {
                gaId = gaTracker.tracker.get("&cid");
            }

            // When tracking is enabled, the tracker's client id parameter &cid is replaced with
            // the advertising id s.
            if (gaTracker.enabled) {
                Tracker tracker = gaTracker.tracker;
                tracker.set("&cid", s);
            }
        });
    }

    @Override
    public ProvidersContainer getProviders() {
        // Returns null if onCreate stopped before injection.
        return providers;
    }

    /**
     * Only entries with priority Log.ERROR or higher reach log. These are wrapped in LoggedException
     * and handed to ExceptionHandler.
     */
    public static class CrashReportingTree extends Timber.Tree {
        @Override
        protected final void log(int priority, String tag, String message, Throwable throwable) {
            // Entries without a tag, or with a tag starting with DIAX_TAG_, are dropped; for
            // example, tag DIAX_TAG_BT is ignored while tag Sync is saved.
            if (!TextUtils.isEmpty(tag) && !tag.startsWith("DIAX_TAG_")) {
                // The exception is saved for the crash reporter together with the current thread,
                // not thrown.
                ExceptionHandler.saveException(new LoggedException(message, throwable), Thread.currentThread(), null);
            }
        }

        @Override
        protected final boolean isLoggable(int priority) {
            // Timber checks this before calling log, so debug, info and warning entries never
            // arrive; Log.ERROR and Log.ASSERT pass.
            return priority >= Log.ERROR;
        }
    }


    /**
     * Carries the log message and the original throwable as its cause, so a saved report keeps
     * both.
     */
    public static class LoggedException extends Exception {
        public LoggedException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }

    /**
     * One instance is registered for the whole process, so its counters total the events of all
     * activities.
     */
    public static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        int startedCount;
        int stoppedCount;
        int resumedCount;
        int pausedCount;
        @Override
        public final void onActivityCreated(Activity aActivity, Bundle savedInstanceState) {
        }
        @Override
        public final void onActivityDestroyed(Activity aActivity) {
        }
        @Override
        public final void onActivityPaused(Activity aActivity) {
            pausedCount++;
            // Every activity pause calls Adjust.onPause, mirrored by Adjust.onResume on resume.
            Adjust.onPause();
        }
        @Override
        public final void onActivityResumed(Activity aActivity) {
            resumedCount++;
            Adjust.onResume();
        }
        @Override
        public final void onActivitySaveInstanceState(Activity aActivity, Bundle outState) {
        }
        @Override
        public final void onActivityStarted(Activity aActivity) {
            // The counters only grow; nothing in this class resets them.
            startedCount++;
        }
        @Override
        public final void onActivityStopped(Activity aActivity) {
            stoppedCount++;
        }
    }
}
