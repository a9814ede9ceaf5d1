/*
 * Builds the app's object graph with Dagger: a Builder collects SDK components and local modules,
 * build() fills in defaults for the stateless modules and calls the private constructor, and
 * initialize() then creates every provider and members injector once, in dependency order, and
 * stores each in a field. Each inject overload hands an activity, the application or a fragment to
 * the matching stored injector. Most activity injectors are layered: they chain to the
 * BaseActivity injector, some through a web view layer, so one call fills the base fields as well
 * as the screen's own. The provision methods at the end call get() on a stored provider, and only
 * the ScopedProvider fields cache their object per component.
 */
package de.velleren.connected;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.RecorderComponent;
import com.bosch.mome.cdl.sdk.RecorderProvider;
import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothComponent;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.cost.CostComponent;
import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.document.DocumentComponent;
import com.bosch.mome.cdl.sdk.api.document.DocumentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentComponent;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusComponent;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.dongle.pairing.PairingComponent;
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
import com.bosch.mome.cdl.sdk.api.reminder.ReminderComponent;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.utils.ProviderContainerComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusComponent;
import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusProvider;
import com.bosch.mome.cdl.sdk.dongle.track.SimpleTrackManager_Factory;
import com.bosch.mome.cdl.sdk.managers.SyncManager;
import com.bosch.mome.cdl.sdk.model.EventBus;
import com.bosch.mome.cdl.sdk.tools.ProvidersContainer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import de.velleren.connected.bluetooth.BluetoothActivationActivity;
import de.velleren.connected.bluetooth.BluetoothActivationActivity_MembersInjector;
import de.velleren.connected.breakdownassist.BreakdownAssistActivity;
import de.velleren.connected.breakdownassist.BreakdownAssistActivity_MembersInjector;
import de.velleren.connected.crashmanager.CrashManagerModule;
import de.velleren.connected.crashmanager.CrashManagerModule_ProvideCrashManagerFactory;
import de.velleren.connected.crashmanager.ICrashManager;
import de.velleren.connected.dashboard.DaggerAppComponent_PackageProxy;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.dashboard.DashboardActivity_MembersInjector;
import de.velleren.connected.dashboard.DashboardModule;
import de.velleren.connected.dashboard.DashboardModule_DashboardElementsProviderFactory;
import de.velleren.connected.dashboard.DashboardModule_ProvideViewHolderBuilderFactory;
import de.velleren.connected.feedback.FeedbackFormActivity;
import de.velleren.connected.feedback.FeedbackFormActivity_MembersInjector;
import de.velleren.connected.firmwaresettings.FirmwareSettingsActivity;
import de.velleren.connected.firmwaresettings.FirmwareSettingsActivity_MembersInjector;
import de.velleren.connected.firmwaresettings.FirmwareSettingsModule;
import de.velleren.connected.firmwaresettings.FirmwareSettingsModule_ProviderFirmwareUpdateManagerFactory;
import de.velleren.connected.firstrunexp.CompatCheckActivity;
import de.velleren.connected.firstrunexp.CompatCheckActivity_MembersInjector;
import de.velleren.connected.firstrunexp.FirstRunExperienceActivity;
import de.velleren.connected.firstrunexp.FirstRunExperienceEndFragment;
import de.velleren.connected.firstrunexp.FirstRunExperienceGenericFragment;
import de.velleren.connected.firstrunexp.FirstRunExperienceSecondFragment;
import de.velleren.connected.firstrunexp.FirstRunExperienceStartFragment;
import de.velleren.connected.garage.CarIdentificationFragment;
import de.velleren.connected.garage.EditVehicleActivity;
import de.velleren.connected.garage.EditVehicleActivity_MembersInjector;
import de.velleren.connected.garage.GarageModule;
import de.velleren.connected.garage.GarageModule_ProvideVehicleDetailsParamsFactory;
import de.velleren.connected.garage.GarageOverviewActivity;
import de.velleren.connected.garage.GarageOverviewActivity_MembersInjector;
import de.velleren.connected.garage.VehicleDetailsActivity;
import de.velleren.connected.garage.VehicleDetailsActivity_MembersInjector;
import de.velleren.connected.garage.VehicleIdentificationActivity;
import de.velleren.connected.garage.VehicleIdentificationActivity_MembersInjector;
import de.velleren.connected.garage.VehicleImageActivity;
import de.velleren.connected.garage.VehicleImageActivity_MembersInjector;
import de.velleren.connected.livedashboard.LiveHealthCheckActivity;
import de.velleren.connected.livedashboard.LiveHealthCheckActivity_MembersInjector;
import de.velleren.connected.livedashboard.LivedashboardActivity;
import de.velleren.connected.livedashboard.LivedashboardActivity_MembersInjector;
import de.velleren.connected.livedashboard.StartOrContinueTripActivity;
import de.velleren.connected.livedashboard.StartOrContinueTripActivity_MembersInjector;
import de.velleren.connected.livedashboard.TripRecordBaseFragment;
import de.velleren.connected.livedashboard.TripRecordCostsFragment;
import de.velleren.connected.livedashboard.TripRecordFullFragment;
import de.velleren.connected.login.ActivationActivity;
import de.velleren.connected.login.ActivationActivity_MembersInjector;
import de.velleren.connected.login.ChangeForgottenPasswordActivity;
import de.velleren.connected.login.ChangeForgottenPasswordActivity_MembersInjector;
import de.velleren.connected.login.DataUsageWebActivity;
import de.velleren.connected.login.DataUsageWebActivity_MembersInjector;
import de.velleren.connected.login.EulaAndPersonalDataActivity;
import de.velleren.connected.login.EulaAndPersonalDataActivity_MembersInjector;
import de.velleren.connected.login.EulaWebActivity;
import de.velleren.connected.login.EulaWebActivity_MembersInjector;
import de.velleren.connected.login.ForgottenPasswordActivity;
import de.velleren.connected.login.ForgottenPasswordActivity_MembersInjector;
import de.velleren.connected.login.LoginActivity;
import de.velleren.connected.login.LoginActivity_MembersInjector;
import de.velleren.connected.login.PasswordChangeActivity;
import de.velleren.connected.login.PasswordChangeActivity_MembersInjector;
import de.velleren.connected.login.RegisterActivity;
import de.velleren.connected.login.RegisterActivity_MembersInjector;
import de.velleren.connected.login.RegisterThanksActivity;
import de.velleren.connected.mycar.MyVehicleModule;
import de.velleren.connected.mycar.MyVehicleModule_ProvideBundleCreatorFactory;
import de.velleren.connected.mycar.MyVehicleModule_ProvideGarageVehicleProviderFactory;
import de.velleren.connected.mycar.MyVehicleModule_ProvideViewHoldersProviderFactory;
import de.velleren.connected.mycar.error.ErrorDetailActivity;
import de.velleren.connected.mycar.error.ErrorDetailActivity_MembersInjector;
import de.velleren.connected.mycar.overview.MyVehicleActivity;
import de.velleren.connected.mycar.overview.MyVehicleActivity_MembersInjector;
import de.velleren.connected.reminders.ReminderModule;
import de.velleren.connected.reminders.ReminderModule_ProvideCompleteReminderActionFactory;
import de.velleren.connected.reminders.ReminderModule_ProvideReminderUpdaterFactory;
import de.velleren.connected.reminders.detail.ReminderDetailActivity;
import de.velleren.connected.reminders.detail.ReminderDetailActivity_MembersInjector;
import de.velleren.connected.reminders.edit.ReminderEditActivity;
import de.velleren.connected.reminders.edit.ReminderEditActivity_MembersInjector;
import de.velleren.connected.reminders.edit.ServiceTypesSearchActivity;
import de.velleren.connected.reminders.edit.ServiceTypesSearchActivity_MembersInjector;
import de.velleren.connected.settings.AboutUsActivity;
import de.velleren.connected.settings.AboutUsActivity_MembersInjector;
import de.velleren.connected.settings.DataPrivacyActivity;
import de.velleren.connected.settings.DataPrivacyActivity_MembersInjector;
import de.velleren.connected.settings.FAQActivity;
import de.velleren.connected.settings.FAQActivity_MembersInjector;
import de.velleren.connected.settings.GasStationActivity;
import de.velleren.connected.settings.GasStationActivity_MembersInjector;
import de.velleren.connected.settings.HelpActivity;
import de.velleren.connected.settings.LicenseActivity;
import de.velleren.connected.settings.LicenseActivity_MembersInjector;
import de.velleren.connected.settings.ServiceSearchActivity;
import de.velleren.connected.settings.ServiceSearchActivity_MembersInjector;
import de.velleren.connected.settings.SettingsActivity;
import de.velleren.connected.settings.SettingsActivity_MembersInjector;
import de.velleren.connected.settings.TermsSettingsActivity;
import de.velleren.connected.settings.TermsSettingsActivity_MembersInjector;
import de.velleren.connected.setup.AutoFirmwareDownloadActivity;
import de.velleren.connected.setup.AutoFirmwareDownloadActivity_MembersInjector;
import de.velleren.connected.setup.AutoFirmwareUpdateActivity;
import de.velleren.connected.setup.AutoFirmwareUpdateActivity_MembersInjector;
import de.velleren.connected.setup.ConnectToOBD2Activity;
import de.velleren.connected.setup.ManualVehicleIdentActivity;
import de.velleren.connected.setup.ManualVehicleIdentActivity_MembersInjector;
import de.velleren.connected.setup.MileageSupportActivity;
import de.velleren.connected.setup.MileageSupportActivity_MembersInjector;
import de.velleren.connected.setup.NewVinVehicleActivity;
import de.velleren.connected.setup.NewVinVehicleActivity_MembersInjector;
import de.velleren.connected.setup.PinEntryActivity;
import de.velleren.connected.setup.PinEntryActivity_MembersInjector;
import de.velleren.connected.setup.SelectMissingVehicleIdentOptionActivity;
import de.velleren.connected.setup.SelectMissingVehicleIdentOptionActivity_MembersInjector;
import de.velleren.connected.setup.SemiAutomaticVehicleIdentificationActivity;
import de.velleren.connected.setup.SemiAutomaticVehicleIdentificationActivity_MembersInjector;
import de.velleren.connected.setup.SocketLocatorActivity;
import de.velleren.connected.setup.SocketLocatorActivity_MembersInjector;
import de.velleren.connected.setup.StoreCDLVehicleActivity;
import de.velleren.connected.setup.StoreCDLVehicleActivity_MembersInjector;
import de.velleren.connected.setup.VehicleDetectionActivity;
import de.velleren.connected.setup.VehicleDetectionActivity_MembersInjector;
import de.velleren.connected.setup.VehicleIdentManualBrandActivity;
import de.velleren.connected.setup.VehicleIdentManualBrandActivity_MembersInjector;
import de.velleren.connected.setup.VehicleIdentManualYearActivity;
import de.velleren.connected.setup.VehicleIdentManualYearActivity_MembersInjector;
import de.velleren.connected.setup.manual_vin.ManualVinEntryActivity;
import de.velleren.connected.setup.manual_vin.ManualVinEntryActivity_MembersInjector;
import de.velleren.connected.setup.manual_vin.ManualVinSelectionActivity;
import de.velleren.connected.setup.manual_vin.ManualVinSelectionActivity_MembersInjector;
import de.velleren.connected.splashscreen.SplashScreenActivity;
import de.velleren.connected.splashscreen.SplashScreenActivity_MembersInjector;
import de.velleren.connected.systemcheck.SystemCheckActivity;
import de.velleren.connected.systemcheck.SystemCheckActivity_MembersInjector;
import de.velleren.connected.systemcheck.SystemCheck_Factory;
import de.velleren.connected.triplog.MapActivity;
import de.velleren.connected.triplog.MapActivity_MembersInjector;
import de.velleren.connected.triplog.RefuelDetailsActivity;
import de.velleren.connected.triplog.RefuelDetailsActivity_MembersInjector;
import de.velleren.connected.triplog.RefuelEditActivity;
import de.velleren.connected.triplog.RefuelEditActivity_MembersInjector;
import de.velleren.connected.triplog.TripDestinationActivity;
import de.velleren.connected.triplog.TripDestinationActivity_MembersInjector;
import de.velleren.connected.triplog.TripDetailsActivity;
import de.velleren.connected.triplog.TripDetailsActivity_MembersInjector;
import de.velleren.connected.triplog.TripEditNoteActivity;
import de.velleren.connected.triplog.TriplogModule;
import de.velleren.connected.triplog.TriplogModule_ProvideFilterDelegateFactory;
import de.velleren.connected.triplog.missing_trips.TriplogAddMissingTripActivity;
import de.velleren.connected.triplog.missing_trips.TriplogAddMissingTripActivity_MembersInjector;
import de.velleren.connected.triplog.missing_trips.TriplogAddMissingTripNoCarDataActivity;
import de.velleren.connected.triplog.missing_trips.TriplogAddMissingTripNoCarDataActivity_MembersInjector;
import de.velleren.connected.triplog.overview.TriplogOverviewActivity;
import de.velleren.connected.triplog.overview.TriplogOverviewActivity_MembersInjector;
import de.velleren.connected.useraccount.ChangeEmailActivity;
import de.velleren.connected.useraccount.ChangeEmailActivity_MembersInjector;
import de.velleren.connected.useraccount.ChangePasswordActivity;
import de.velleren.connected.useraccount.ChangePasswordActivity_MembersInjector;
import de.velleren.connected.useraccount.ChangeUsernameActivity;
import de.velleren.connected.useraccount.ChangeUsernameActivity_MembersInjector;
import de.velleren.connected.useraccount.DeleteAccountActivity;
import de.velleren.connected.useraccount.GATrackingActivity;
import de.velleren.connected.useraccount.GATrackingActivity_MembersInjector;
import de.velleren.connected.useraccount.UserAccountActivity;
import de.velleren.connected.useraccount.UserAccountActivity_MembersInjector;
import de.velleren.connected.usersettings.AppSettingsActivity;
import de.velleren.connected.usersettings.AppSettingsActivity_MembersInjector;
import de.velleren.connected.usersettings.PrivacyByDesignActivity;
import de.velleren.connected.usersettings.PrivacyByDesignActivity_MembersInjector;
import de.velleren.connected.utils.dialog.CustomDialogFragment;
import de.velleren.connected.utils.webview.Endpoint;
import de.velleren.connected.utils.webview.Endpoint_Factory;
import de.velleren.connected.webview.StoredWebViewActivity_MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The constructor is private, so an instance is only obtained through builder().build(). Every
 * field is assigned once, inside initialize(), and no method below reassigns one. After build()
 * returns, the inject and provision methods only read these fields.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Holds the binding that lives in the dashboard package. Field initialisers run before the
     * constructor body, so the proxy already exists when initialize() writes its
     * provideViewHolderBuilderProvider and later reads it back for the dashboard injector.
     */
    private final DaggerAppComponent_PackageProxy com_velleren_connected_dashboard = new DaggerAppComponent_PackageProxy();
    /**
     * The DaggerAppComponent$N fields are each built from the whole Builder in initialize(). Their
     * get() supplies the SDK objects that the injectors and the provision methods hand out; for
     * example, accountProvider.get() yields the AccountProvider returned by accountProvider().
     * Whether get() returns the same object each time is decided by those classes, not by this
     * one.
     */
    private DaggerAppComponent$1 drivingProvider;
    private DaggerAppComponent$2 garageVehicleProvider;
    private DaggerAppComponent$3 dongleLiveDataProvider;
    private DaggerAppComponent$4 accountProvider;
    private DaggerAppComponent$5 manualVinStatusProvider;
    private DaggerAppComponent$6 errorProvider;
    private DaggerAppComponent$7 mileageSystemProvider;
    private DaggerAppComponent$8 tripProvider;
    private DaggerAppComponent$9 ctx;
    /**
     * Cached app tracker. ScopedProvider returns the first object its factory produced on every
     * later get(), so each component holds exactly one app tracker. The field has a raw type,
     * which is why a cast appears where it is assigned.
     */
    private ScopedProvider provideAppTrackerProvider;
    private DaggerAppComponent$10 userPrefs;
    /**
     * The GATracker shared by the BaseActivity injector, the application injector, the web view
     * screens, the gas station, service search and GA tracking injectors, and tracker(). It is
     * cached by ScopedProvider, so all of them see one instance per component. Because the field
     * is raw, tracker() has to cast what get() returns.
     */
    private ScopedProvider tracker;
    /**
     * Root of the activity injectors. Every activity injector except the splash screen's receives
     * it as its first argument, either directly or through storedWebViewActivityMembersInjector,
     * so the nine BaseActivity providers are injected along with each screen's own fields. It has
     * to be assigned before any of those create calls.
     */
    private BaseActivity_MembersInjector baseActivityMembersInjector;
    /**
     * Not wrapped in ScopedProvider. crashManager() and the application injector each call get()
     * on the factory, so whether they share one crash manager depends on the module method rather
     * than on this class.
     */
    private CrashManagerModule_ProvideCrashManagerFactory provideCrashManagerProvider;
    private DaggerAppComponent$11 pcProvider;
    private DaggerAppComponent$12 firmwareProvider;
    private DaggerAppComponent$13 client;
    private MembersInjector<ConnectedApplication> connectedApplicationMembersInjector;
    private DaggerAppComponent$14 tripLogProvider;
    private MembersInjector<SplashScreenActivity> splashScreenActivityMembersInjector;
    private MembersInjector<FirstRunExperienceActivity> firstRunExperienceActivityMembersInjector;
    private DaggerAppComponent$15 smProvider;
    private DaggerAppComponent$16 encryptedPrefs;
    private MembersInjector<LoginActivity> loginActivityMembersInjector;
    /**
     * Built from accountProvider alone and left unscoped, so each get() runs Endpoint_Factory
     * again. It is passed to the register, socket locator, gas station, PIN entry, service search,
     * EULA and personal data injectors, to all eight web view screens, and it also backs
     * endpoint().
     */
    private Endpoint_Factory endpointProvider;
    private MembersInjector<RegisterActivity> registerActivityMembersInjector;
    private MembersInjector<ChangePasswordActivity> changePasswordActivityMembersInjector;
    private MembersInjector<ForgottenPasswordActivity> forgottenPasswordActivityMembersInjector;
    private DaggerAppComponent$17 mapProvider;
    private MembersInjector<TripDetailsActivity> tripDetailsActivityMembersInjector;
    private DaggerAppComponent$18 connectedVehicleProvider;
    private DaggerAppComponent$19 costProvider;
    private MembersInjector<VehicleDetectionActivity> vehicleDetectionActivityMembersInjector;
    private MembersInjector<StoreCDLVehicleActivity> storeCDLVehicleActivityMembersInjector;
    private MembersInjector<SocketLocatorActivity> socketLocatorActivityMembersInjector;
    private MembersInjector<SettingsActivity> settingsActivityMembersInjector;
    private MembersInjector<DeleteAccountActivity> deleteAccountActivityMembersInjector;
    private MembersInjector<ChangeEmailActivity> changeEmailActivityMembersInjector;
    private DaggerAppComponent$20 refuelProvider;
    private TriplogModule_ProvideFilterDelegateFactory provideFilterDelegateProvider;
    private MembersInjector<TriplogOverviewActivity> triplogOverviewActivityMembersInjector;
    private DaggerAppComponent$21 reminderProvider;
    private MembersInjector<ReminderEditActivity> reminderEditActivityMembersInjector;
    private ReminderModule_ProvideCompleteReminderActionFactory provideCompleteReminderActionProvider;
    private MembersInjector<ReminderDetailActivity> reminderDetailActivityMembersInjector;
    private Factory provideBundleCreatorProvider;
    private MembersInjector<ErrorDetailActivity> errorDetailActivityMembersInjector;
    private MembersInjector<LiveHealthCheckActivity> liveHealthCheckActivityMembersInjector;
    private MembersInjector<GarageOverviewActivity> garageOverviewActivityMembersInjector;
    private GarageModule_ProvideVehicleDetailsParamsFactory provideVehicleDetailsParamsProvider;
    private DaggerAppComponent$22 learningFuelProvider;
    private DaggerAppComponent$23 vehicleStatusProvider;
    private DaggerAppComponent$24 diaxIdentProvider;
    private MembersInjector<EditVehicleActivity> editVehicleActivityMembersInjector;
    private DaggerAppComponent$25 bluetoothProvider;
    private MembersInjector<BluetoothActivationActivity> bluetoothActivationActivityMembersInjector;
    private MembersInjector<PrivacyByDesignActivity> privacyByDesignActivityMembersInjector;
    private MembersInjector<UserAccountActivity> userAccountActivityMembersInjector;
    private MembersInjector<AppSettingsActivity> appSettingsActivityMembersInjector;
    private MembersInjector<ManualVinEntryActivity> manualVinEntryActivityMembersInjector;
    private MembersInjector<ManualVinSelectionActivity> manualVinSelectionActivityMembersInjector;
    private MembersInjector<GasStationActivity> gasStationActivityMembersInjector;
    private DaggerAppComponent$26 webPrefs;
    /**
     * Middle layer for the web view screens: it chains to the base injector and adds webPrefs. The
     * data privacy, terms, EULA web, data usage, about us, FAQ, license and compatibility check
     * injectors chain to this injector instead of the base one, so those eight screens receive
     * webPrefs as well as the base fields.
     */
    private StoredWebViewActivity_MembersInjector storedWebViewActivityMembersInjector;
    private MembersInjector<DataPrivacyActivity> dataPrivacyActivityMembersInjector;
    private MembersInjector<TermsSettingsActivity> termsSettingsActivityMembersInjector;
    private MembersInjector<EulaAndPersonalDataActivity> eulaAndPersonalDataActivityMembersInjector;
    private MembersInjector<EulaWebActivity> eulaWebActivityMembersInjector;
    private MembersInjector<DataUsageWebActivity> dataUsageWebActivityMembersInjector;
    private MembersInjector<ChangeUsernameActivity> changeUsernameActivityMembersInjector;
    /**
     * A ScopedProvider held as a raw Provider, so its application object is created once per
     * component. In this class it feeds only dashboardElementsProvider.
     */
    private Provider provideApplicationProvider;
    private DaggerAppComponent$27 eventBus;
    private Factory dashboardElementsProvider;
    private MembersInjector<DashboardActivity> dashboardActivityMembersInjector;
    private MembersInjector<TriplogAddMissingTripActivity> triplogAddMissingTripActivityMembersInjector;
    private MembersInjector<RefuelEditActivity> refuelEditActivityMembersInjector;
    private MembersInjector<PinEntryActivity> pinEntryActivityMembersInjector;
    private MembersInjector<NewVinVehicleActivity> newVinVehicleActivityMembersInjector;
    private MembersInjector<MileageSupportActivity> mileageSupportActivityMembersInjector;
    private MembersInjector<PasswordChangeActivity> passwordChangeActivityMembersInjector;
    private MembersInjector<ChangeForgottenPasswordActivity> changeForgottenPasswordActivityMembersInjector;
    private MembersInjector<ActivationActivity> activationActivityMembersInjector;
    private MembersInjector<StartOrContinueTripActivity> startOrContinueTripActivityMembersInjector;
    private DaggerAppComponent$28 documentProvider;
    private MembersInjector<VehicleImageActivity> vehicleImageActivityMembersInjector;
    private MembersInjector<VehicleDetailsActivity> vehicleDetailsActivityMembersInjector;
    /**
     * An unscoped SystemCheck factory built from ctx and five SDK providers. Each
     * SystemCheckActivity injection takes whatever SystemCheck_Factory.get() produces at that
     * moment.
     */
    private Factory systemCheckProvider;
    private DaggerAppComponent$29 recorderProvider;
    private MembersInjector<SystemCheckActivity> systemCheckActivityMembersInjector;
    private Factory provideReminderUpdaterProvider;
    private Factory provideGarageVehicleProvider;
    private Factory provideViewHoldersProvider;
    private MembersInjector<MyVehicleActivity> myVehicleActivityMembersInjector;
    private MembersInjector<TriplogAddMissingTripNoCarDataActivity> triplogAddMissingTripNoCarDataActivityMembersInjector;
    private MembersInjector<TripEditNoteActivity> tripEditNoteActivityMembersInjector;
    private MembersInjector<TripDestinationActivity> tripDestinationActivityMembersInjector;
    private MembersInjector<RefuelDetailsActivity> refuelDetailsActivityMembersInjector;
    private MembersInjector<ConnectToOBD2Activity> connectToOBD2ActivityMembersInjector;
    private MembersInjector<RegisterThanksActivity> registerThanksActivityMembersInjector;
    private MembersInjector<VehicleIdentificationActivity> vehicleIdentificationActivityMembersInjector;
    /**
     * Cached firmware update manager. The FirmwareSettingsActivity and
     * AutoFirmwareDownloadActivity injectors both receive this same ScopedProvider, so within one
     * component both screens get the same manager instance.
     */
    private ScopedProvider providerFirmwareUpdateManagerProvider;
    private MembersInjector<FirmwareSettingsActivity> firmwareSettingsActivityMembersInjector;
    private MembersInjector<FeedbackFormActivity> feedbackFormActivityMembersInjector;
    /**
     * An unscoped SimpleTrackManager factory that depends only on ctx. Only the breakdown assist
     * injector uses it.
     */
    private Factory simpleTrackManagerProvider;
    private MembersInjector<BreakdownAssistActivity> breakdownAssistActivityMembersInjector;
    private MembersInjector<AboutUsActivity> aboutUsActivityMembersInjector;
    private MembersInjector<LivedashboardActivity> livedashboardActivityMembersInjector;
    private MembersInjector<MapActivity> mapActivityMembersInjector;
    private MembersInjector<FAQActivity> fAQActivityMembersInjector;
    private MembersInjector<HelpActivity> helpActivityMembersInjector;
    private MembersInjector<LicenseActivity> licenseActivityMembersInjector;
    private MembersInjector<ServiceTypesSearchActivity> serviceTypesSearchActivityMembersInjector;
    private MembersInjector<SemiAutomaticVehicleIdentificationActivity> semiAutomaticVehicleIdentificationActivityMembersInjector;
    private MembersInjector<SelectMissingVehicleIdentOptionActivity> selectMissingVehicleIdentOptionActivityMembersInjector;
    private MembersInjector<ManualVehicleIdentActivity> manualVehicleIdentActivityMembersInjector;
    private MembersInjector<VehicleIdentManualBrandActivity> vehicleIdentManualBrandActivityMembersInjector;
    private MembersInjector<VehicleIdentManualYearActivity> vehicleIdentManualYearActivityMembersInjector;
    private MembersInjector<ServiceSearchActivity> serviceSearchActivityMembersInjector;
    private MembersInjector<GATrackingActivity> gATrackingActivityMembersInjector;
    private MembersInjector<AutoFirmwareUpdateActivity> autoFirmwareUpdateActivityMembersInjector;
    private MembersInjector<AutoFirmwareDownloadActivity> autoFirmwareDownloadActivityMembersInjector;
    private MembersInjector<CompatCheckActivity> compatCheckActivityMembersInjector;

    /**
     * The assert only runs when the JVM has assertions enabled. On the single call path, build()
     * passes its own Builder, so the argument is never null there. initialize() completes before
     * the constructor returns, so no inject or provision method can run against unassigned fields.
     */
    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * This is the only way to obtain a Builder, because its constructor is private. Each call
     * returns a fresh Builder with every module and component field null.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigns every field in a single pass. The order of the lines matters: each create call and
     * each $N constructor receives the field values current at that moment, so a provider must be
     * assigned above any line that passes it on. Moving a line above its dependencies would hand
     * null to that factory or injector, and the error would only show when it is used. For
     * example, tracker needs provideAppTrackerProvider and userPrefs, so both are assigned above
     * it.
     */
    private void initialize(Builder builder) {
        // The $N providers receive the Builder after build() has filled in the module defaults.
        // Each one can therefore read whichever component field it needs; a component the caller
        // never set stays null in the Builder.
        drivingProvider = new DaggerAppComponent$1(builder);
        garageVehicleProvider = new DaggerAppComponent$2(builder);
        dongleLiveDataProvider = new DaggerAppComponent$3(builder);
        accountProvider = new DaggerAppComponent$4(builder);
        manualVinStatusProvider = new DaggerAppComponent$5(builder);
        errorProvider = new DaggerAppComponent$6(builder);
        mileageSystemProvider = new DaggerAppComponent$7(builder);
        tripProvider = new DaggerAppComponent$8(builder);
        ctx = new DaggerAppComponent$9(builder);
        // analyticsModule is not null here, because build() gives it a default when it was not
        // set. The inner factory is wrapped by ScopedProvider.create, so the app tracker is built
        // at most once, on the first get().
        provideAppTrackerProvider = (ScopedProvider) ScopedProvider.create(GoogleAnalyticsModule_ProvideAppTrackerFactory.create(builder.analyticsModule, ctx));
        userPrefs = new DaggerAppComponent$10(builder);
        // The tracker is layered on the cached app tracker and on userPrefs, and then cached
        // itself. As a result, calling get() on tracker repeatedly reaches the module at most once
        // per component.
        tracker = (ScopedProvider) ScopedProvider.create(GoogleAnalyticsModule_ProvideSwitchFactory.create(builder.analyticsModule, provideAppTrackerProvider, userPrefs));
        // The no-op supertype injector marks this as the root of the chain. The nine providers are
        // positional, so their order must match the parameter order of
        // BaseActivity_MembersInjector.create: driving, garage, live dongle, account, manual VIN,
        // error, mileage, trip, tracker.
        baseActivityMembersInjector = BaseActivity_MembersInjector.create(MembersInjectors.noOp(), drivingProvider, garageVehicleProvider, dongleLiveDataProvider, accountProvider, manualVinStatusProvider, errorProvider, mileageSystemProvider, tripProvider, tracker);
        // Built from crashManagerModule alone, with no other providers. That module is defaulted
        // by build() when unset.
        provideCrashManagerProvider = CrashManagerModule_ProvideCrashManagerFactory.create(builder.crashManagerModule);
        pcProvider = new DaggerAppComponent$11(builder);
        firmwareProvider = new DaggerAppComponent$12(builder);
        client = new DaggerAppComponent$13(builder);
        // The application is not an activity, so its supertype injector is no-op rather than the
        // base one. It receives six providers, including the same cached tracker that the
        // activities get, so the application and the screens share one GATracker.
        connectedApplicationMembersInjector = ConnectedApplication_MembersInjector.create(MembersInjectors.noOp(), provideCrashManagerProvider, accountProvider, pcProvider, firmwareProvider, client, tracker);
        tripLogProvider = new DaggerAppComponent$14(builder);
        // The supertype injector here is no-op, not baseActivityMembersInjector. Injecting a
        // SplashScreenActivity therefore sets only the account and triplog fields and none of the
        // nine base fields.
        splashScreenActivityMembersInjector = SplashScreenActivity_MembersInjector.create(MembersInjectors.noOp(), accountProvider, tripLogProvider);
        // delegatingTo reuses the base injector for this type; the raw cast only satisfies the
        // generic parameter. Injecting a FirstRunExperienceActivity fills exactly the nine
        // BaseActivity fields and nothing else.
        firstRunExperienceActivityMembersInjector = MembersInjectors.delegatingTo((MembersInjector) baseActivityMembersInjector);
        smProvider = new DaggerAppComponent$15(builder);
        encryptedPrefs = new DaggerAppComponent$16(builder);
        // smProvider and encryptedPrefs are created just above, because this is the first injector
        // that needs them. It adds seven providers on top of the base chain.
        loginActivityMembersInjector = LoginActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider, smProvider, errorProvider, garageVehicleProvider, userPrefs, encryptedPrefs, firmwareProvider);
        // Must be assigned here, before the register injector on the next line captures it.
        endpointProvider = Endpoint_Factory.create(accountProvider);
        registerActivityMembersInjector = RegisterActivity_MembersInjector.create(baseActivityMembersInjector, endpointProvider, accountProvider);
        changePasswordActivityMembersInjector = ChangePasswordActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider);
        forgottenPasswordActivityMembersInjector = ForgottenPasswordActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider);
        mapProvider = new DaggerAppComponent$17(builder);
        // mapProvider is created on the line above for this first use. TriplogOverview,
        // BreakdownAssist and Map injectors reuse it later.
        tripDetailsActivityMembersInjector = TripDetailsActivity_MembersInjector.create(baseActivityMembersInjector, mapProvider, tripLogProvider, garageVehicleProvider);
        connectedVehicleProvider = new DaggerAppComponent$18(builder);
        costProvider = new DaggerAppComponent$19(builder);
        // connectedVehicleProvider and costProvider are created just above for this injector. It
        // takes nine providers in fixed positional order, with drivingProvider last.
        vehicleDetectionActivityMembersInjector = VehicleDetectionActivity_MembersInjector.create(baseActivityMembersInjector, dongleLiveDataProvider, garageVehicleProvider, connectedVehicleProvider, accountProvider, manualVinStatusProvider, costProvider, mileageSystemProvider, userPrefs, drivingProvider);
        storeCDLVehicleActivityMembersInjector = StoreCDLVehicleActivity_MembersInjector.create(baseActivityMembersInjector, garageVehicleProvider, accountProvider, dongleLiveDataProvider, mileageSystemProvider, userPrefs, encryptedPrefs);
        socketLocatorActivityMembersInjector = SocketLocatorActivity_MembersInjector.create(baseActivityMembersInjector, endpointProvider);
        settingsActivityMembersInjector = SettingsActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider, smProvider);
        // Binds no providers of its own here, so injecting a DeleteAccountActivity fills only the
        // base fields.
        deleteAccountActivityMembersInjector = MembersInjectors.delegatingTo((MembersInjector) baseActivityMembersInjector);
        changeEmailActivityMembersInjector = ChangeEmailActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider);
        refuelProvider = new DaggerAppComponent$20(builder);
        // A filter delegate factory taken from triplogModule with no provider inputs. It is
        // unscoped, and only the triplog overview injector takes it.
        provideFilterDelegateProvider = TriplogModule_ProvideFilterDelegateFactory.create(builder.triplogModule);
        // Seven providers on top of the base chain; refuelProvider, created two lines up, is among
        // them.
        triplogOverviewActivityMembersInjector = TriplogOverviewActivity_MembersInjector.create(baseActivityMembersInjector, mapProvider, tripLogProvider, refuelProvider, provideFilterDelegateProvider, accountProvider, smProvider);
        reminderProvider = new DaggerAppComponent$21(builder);
        reminderEditActivityMembersInjector = ReminderEditActivity_MembersInjector.create(baseActivityMembersInjector, reminderProvider, garageVehicleProvider, mileageSystemProvider);
        provideCompleteReminderActionProvider = ReminderModule_ProvideCompleteReminderActionFactory.create(builder.reminderModule, reminderProvider);
        reminderDetailActivityMembersInjector = ReminderDetailActivity_MembersInjector.create(baseActivityMembersInjector, reminderProvider, garageVehicleProvider, provideCompleteReminderActionProvider);
        // Created from myVehicleModule and errorProvider. Only the error detail injector uses it.
        provideBundleCreatorProvider = MyVehicleModule_ProvideBundleCreatorFactory.create(builder.myVehicleModule, errorProvider);
        errorDetailActivityMembersInjector = ErrorDetailActivity_MembersInjector.create(baseActivityMembersInjector, provideBundleCreatorProvider);
        liveHealthCheckActivityMembersInjector = LiveHealthCheckActivity_MembersInjector.create(baseActivityMembersInjector, garageVehicleProvider, tripProvider, accountProvider, errorProvider, dongleLiveDataProvider);
        garageOverviewActivityMembersInjector = GarageOverviewActivity_MembersInjector.create(baseActivityMembersInjector, garageVehicleProvider, connectedVehicleProvider, dongleLiveDataProvider);
        // Takes garageModule only. This unscoped factory is shared by the EditVehicleActivity and
        // VehicleDetailsActivity injectors, so each injection calls get() on it separately.
        provideVehicleDetailsParamsProvider = GarageModule_ProvideVehicleDetailsParamsFactory.create(builder.garageModule);
        learningFuelProvider = new DaggerAppComponent$22(builder);
        vehicleStatusProvider = new DaggerAppComponent$23(builder);
        diaxIdentProvider = new DaggerAppComponent$24(builder);
        // The longest list in this method: fourteen providers, three of them created on the lines
        // just above. Because the arguments are positional, swapping two of them would inject the
        // wrong object into a field whenever the parameter types allow it to compile.
        editVehicleActivityMembersInjector = EditVehicleActivity_MembersInjector.create(baseActivityMembersInjector, provideVehicleDetailsParamsProvider, connectedVehicleProvider, garageVehicleProvider, tripLogProvider, refuelProvider, errorProvider, reminderProvider, mileageSystemProvider, learningFuelProvider, dongleLiveDataProvider, vehicleStatusProvider, diaxIdentProvider, userPrefs);
        // The bluetooth provider is first needed here. The app settings, dashboard, view holder
        // builder, system check and auto firmware download bindings reuse it later.
        bluetoothProvider = new DaggerAppComponent$25(builder);
        bluetoothActivationActivityMembersInjector = BluetoothActivationActivity_MembersInjector.create(baseActivityMembersInjector, bluetoothProvider, garageVehicleProvider, dongleLiveDataProvider, firmwareProvider);
        privacyByDesignActivityMembersInjector = PrivacyByDesignActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider, tripProvider);
        userAccountActivityMembersInjector = UserAccountActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider);
        appSettingsActivityMembersInjector = AppSettingsActivity_MembersInjector.create(baseActivityMembersInjector, bluetoothProvider, accountProvider, firmwareProvider);
        manualVinEntryActivityMembersInjector = ManualVinEntryActivity_MembersInjector.create(baseActivityMembersInjector, dongleLiveDataProvider, connectedVehicleProvider, manualVinStatusProvider);
        manualVinSelectionActivityMembersInjector = ManualVinSelectionActivity_MembersInjector.create(baseActivityMembersInjector, manualVinStatusProvider, garageVehicleProvider, dongleLiveDataProvider, drivingProvider);
        gasStationActivityMembersInjector = GasStationActivity_MembersInjector.create(baseActivityMembersInjector, endpointProvider, tracker);
        webPrefs = new DaggerAppComponent$26(builder);
        // Has to exist before the first web view screen injector on the next line chains to it.
        storedWebViewActivityMembersInjector = StoredWebViewActivity_MembersInjector.create(baseActivityMembersInjector, webPrefs);
        // This makes a three-layer chain: base fields, then webPrefs, then endpoint and tracker.
        // Injecting a DataPrivacyActivity sets all three groups.
        dataPrivacyActivityMembersInjector = DataPrivacyActivity_MembersInjector.create(storedWebViewActivityMembersInjector, endpointProvider, tracker);
        termsSettingsActivityMembersInjector = TermsSettingsActivity_MembersInjector.create(storedWebViewActivityMembersInjector, endpointProvider, tracker);
        // Despite its name, this injector chains to the base injector rather than to the web view
        // layer. It therefore receives no webPrefs.
        eulaAndPersonalDataActivityMembersInjector = EulaAndPersonalDataActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider, endpointProvider, firmwareProvider);
        eulaWebActivityMembersInjector = EulaWebActivity_MembersInjector.create(storedWebViewActivityMembersInjector, endpointProvider, tracker);
        dataUsageWebActivityMembersInjector = DataUsageWebActivity_MembersInjector.create(storedWebViewActivityMembersInjector, endpointProvider, tracker);
        changeUsernameActivityMembersInjector = ChangeUsernameActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider);
        // build() gives connectedAppModule no default, so the value passed here comes only from
        // connectedAppModule(...). The result is wrapped in ScopedProvider, so one application
        // object is shared per component.
        provideApplicationProvider = ScopedProvider.create(ConnectedAppModule_ProvideApplicationFactory.create(builder.connectedAppModule));
        eventBus = new DaggerAppComponent$27(builder);
        // Eight inputs, including the cached application provider and eventBus from the line
        // above, so both must be assigned first.
        dashboardElementsProvider = DashboardModule_DashboardElementsProviderFactory.create(builder.dashboardModule, tripLogProvider, garageVehicleProvider, errorProvider, provideApplicationProvider, dongleLiveDataProvider, vehicleStatusProvider, firmwareProvider, eventBus);
        // The view holder builder binding is kept on the dashboard package proxy.
        com_velleren_connected_dashboard.provideViewHolderBuilderProvider = DashboardModule_ProvideViewHolderBuilderFactory.create(builder.dashboardModule, garageVehicleProvider, bluetoothProvider, tripLogProvider, tripProvider, accountProvider, mileageSystemProvider);
        // Reads back the proxy field set on the line above, so those two lines must stay in this
        // order.
        dashboardActivityMembersInjector = DashboardActivity_MembersInjector.create(baseActivityMembersInjector, bluetoothProvider, dongleLiveDataProvider, dashboardElementsProvider, smProvider, com_velleren_connected_dashboard.provideViewHolderBuilderProvider);
        triplogAddMissingTripActivityMembersInjector = TriplogAddMissingTripActivity_MembersInjector.create(baseActivityMembersInjector, tripLogProvider);
        refuelEditActivityMembersInjector = RefuelEditActivity_MembersInjector.create(baseActivityMembersInjector, tripLogProvider, refuelProvider, garageVehicleProvider, mileageSystemProvider, costProvider);
        pinEntryActivityMembersInjector = PinEntryActivity_MembersInjector.create(baseActivityMembersInjector, userPrefs, endpointProvider);
        newVinVehicleActivityMembersInjector = NewVinVehicleActivity_MembersInjector.create(baseActivityMembersInjector, diaxIdentProvider, garageVehicleProvider, dongleLiveDataProvider);
        mileageSupportActivityMembersInjector = MileageSupportActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider, dongleLiveDataProvider, mileageSystemProvider, garageVehicleProvider, userPrefs, encryptedPrefs);
        passwordChangeActivityMembersInjector = PasswordChangeActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider);
        changeForgottenPasswordActivityMembersInjector = ChangeForgottenPasswordActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider);
        activationActivityMembersInjector = ActivationActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider);
        startOrContinueTripActivityMembersInjector = StartOrContinueTripActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider, garageVehicleProvider, tripProvider, dongleLiveDataProvider, errorProvider);
        documentProvider = new DaggerAppComponent$28(builder);
        vehicleImageActivityMembersInjector = VehicleImageActivity_MembersInjector.create(baseActivityMembersInjector, documentProvider, accountProvider, userPrefs, encryptedPrefs);
        vehicleDetailsActivityMembersInjector = VehicleDetailsActivity_MembersInjector.create(baseActivityMembersInjector, connectedVehicleProvider, provideVehicleDetailsParamsProvider, accountProvider, documentProvider);
        // Unscoped. ctx and the five SDK providers must all be assigned before this line, which
        // holds because they are created further up.
        systemCheckProvider =  SystemCheck_Factory.create(ctx, garageVehicleProvider, accountProvider, bluetoothProvider, firmwareProvider, dongleLiveDataProvider);
        recorderProvider = new DaggerAppComponent$29(builder);
        // recorderProvider is created on the line above for this injector only.
        systemCheckActivityMembersInjector = SystemCheckActivity_MembersInjector.create(baseActivityMembersInjector, systemCheckProvider, recorderProvider);
        // Starts a chain of three bindings: the reminder updater feeds
        // provideGarageVehicleProvider, which in turn feeds the MyVehicleActivity injector. The
        // three lines have to keep this order.
        provideReminderUpdaterProvider = ReminderModule_ProvideReminderUpdaterFactory.create(builder.reminderModule, reminderProvider, mileageSystemProvider);
        // Combines the garage, reminder, error and account providers with the updater from the
        // line above.
        provideGarageVehicleProvider = MyVehicleModule_ProvideGarageVehicleProviderFactory.create(builder.myVehicleModule, garageVehicleProvider, reminderProvider, errorProvider, provideReminderUpdaterProvider, accountProvider);
        provideViewHoldersProvider = MyVehicleModule_ProvideViewHoldersProviderFactory.create(builder.myVehicleModule);
        myVehicleActivityMembersInjector = MyVehicleActivity_MembersInjector.create(baseActivityMembersInjector, provideGarageVehicleProvider, provideViewHoldersProvider, smProvider);
        triplogAddMissingTripNoCarDataActivityMembersInjector = TriplogAddMissingTripNoCarDataActivity_MembersInjector.create(baseActivityMembersInjector, mileageSystemProvider, tripLogProvider);
        // Adds nothing to the base injector, so a TripEditNoteActivity gets only the nine base
        // fields.
        tripEditNoteActivityMembersInjector = MembersInjectors.delegatingTo((MembersInjector) baseActivityMembersInjector);
        tripDestinationActivityMembersInjector = TripDestinationActivity_MembersInjector.create(baseActivityMembersInjector, tripLogProvider, mileageSystemProvider);
        refuelDetailsActivityMembersInjector = RefuelDetailsActivity_MembersInjector.create(baseActivityMembersInjector, garageVehicleProvider, costProvider);
        // Same delegation as above: ConnectToOBD2Activity and, on the next line,
        // RegisterThanksActivity get only the base fields.
        connectToOBD2ActivityMembersInjector = MembersInjectors.delegatingTo((MembersInjector) baseActivityMembersInjector);
        registerThanksActivityMembersInjector = MembersInjectors.delegatingTo((MembersInjector) baseActivityMembersInjector);
        vehicleIdentificationActivityMembersInjector = VehicleIdentificationActivity_MembersInjector.create(baseActivityMembersInjector, garageVehicleProvider, connectedVehicleProvider);

        // Wraps the factory in ScopedProvider around firmwareSettingsModule and ctx. The manager
        // is built on first use and kept for the rest of the component's life.
        providerFirmwareUpdateManagerProvider = (ScopedProvider) ScopedProvider.create(FirmwareSettingsModule_ProviderFirmwareUpdateManagerFactory.create(builder.firmwareSettingsModule, ctx));
        firmwareSettingsActivityMembersInjector = FirmwareSettingsActivity_MembersInjector.create(baseActivityMembersInjector, providerFirmwareUpdateManagerProvider, firmwareProvider, userPrefs);
         feedbackFormActivityMembersInjector = FeedbackFormActivity_MembersInjector.create(baseActivityMembersInjector, garageVehicleProvider, accountProvider);

        simpleTrackManagerProvider =  SimpleTrackManager_Factory.create(ctx);
        // mapProvider and accountProvider are reused, and the unscoped track manager factory is
        // added.
        breakdownAssistActivityMembersInjector = BreakdownAssistActivity_MembersInjector.create(baseActivityMembersInjector, mapProvider, accountProvider, simpleTrackManagerProvider);
        // Chains to the web view layer, like the data privacy and terms injectors.
        aboutUsActivityMembersInjector = AboutUsActivity_MembersInjector.create(storedWebViewActivityMembersInjector, endpointProvider, tracker);
        livedashboardActivityMembersInjector = LivedashboardActivity_MembersInjector.create(baseActivityMembersInjector, learningFuelProvider, connectedVehicleProvider, garageVehicleProvider, tripProvider, tripLogProvider);
        mapActivityMembersInjector = MapActivity_MembersInjector.create(baseActivityMembersInjector, mapProvider);
        fAQActivityMembersInjector = FAQActivity_MembersInjector.create(storedWebViewActivityMembersInjector, endpointProvider, tracker);
        // HelpActivity gets only the base fields.
        helpActivityMembersInjector = MembersInjectors.delegatingTo((MembersInjector) baseActivityMembersInjector);
        licenseActivityMembersInjector = LicenseActivity_MembersInjector.create(storedWebViewActivityMembersInjector, endpointProvider, tracker);
        serviceTypesSearchActivityMembersInjector = ServiceTypesSearchActivity_MembersInjector.create(baseActivityMembersInjector, reminderProvider);
        // Nine providers. The manual identification injector two lines below takes the same nine
        // in a different order (diax, connected vehicle, dongle, garage, mileage, cost, manual
        // VIN, account, userPrefs), which shows that each create call needs its own argument
        // order.
        semiAutomaticVehicleIdentificationActivityMembersInjector = SemiAutomaticVehicleIdentificationActivity_MembersInjector.create(baseActivityMembersInjector, diaxIdentProvider, dongleLiveDataProvider, garageVehicleProvider, connectedVehicleProvider, accountProvider, mileageSystemProvider, costProvider, manualVinStatusProvider, userPrefs);
        selectMissingVehicleIdentOptionActivityMembersInjector = SelectMissingVehicleIdentOptionActivity_MembersInjector.create(baseActivityMembersInjector, userPrefs);
        manualVehicleIdentActivityMembersInjector = ManualVehicleIdentActivity_MembersInjector.create(baseActivityMembersInjector, diaxIdentProvider, connectedVehicleProvider, dongleLiveDataProvider, garageVehicleProvider, mileageSystemProvider, costProvider, manualVinStatusProvider, accountProvider, userPrefs);
        vehicleIdentManualBrandActivityMembersInjector = VehicleIdentManualBrandActivity_MembersInjector.create(baseActivityMembersInjector, connectedVehicleProvider);
        vehicleIdentManualYearActivityMembersInjector = VehicleIdentManualYearActivity_MembersInjector.create(baseActivityMembersInjector, connectedVehicleProvider);
        serviceSearchActivityMembersInjector = ServiceSearchActivity_MembersInjector.create(baseActivityMembersInjector, endpointProvider, tracker);
        gATrackingActivityMembersInjector = GATrackingActivity_MembersInjector.create(baseActivityMembersInjector, tracker);
        autoFirmwareUpdateActivityMembersInjector = AutoFirmwareUpdateActivity_MembersInjector.create(baseActivityMembersInjector, accountProvider, firmwareProvider);
        // Receives the same cached firmware update manager as the firmware settings injector.
        autoFirmwareDownloadActivityMembersInjector = AutoFirmwareDownloadActivity_MembersInjector.create(baseActivityMembersInjector, bluetoothProvider, providerFirmwareUpdateManagerProvider, firmwareProvider);
        compatCheckActivityMembersInjector = CompatCheckActivity_MembersInjector.create(storedWebViewActivityMembersInjector, endpointProvider, tracker);
    }

    @Override
    public void inject(BaseActivity baseActivity) {
        // Java picks the overload by the argument's static type. A LoginActivity passed through a
        // BaseActivity reference lands here and gets only the nine base fields, not its own.
        baseActivityMembersInjector.injectMembers(baseActivity);
    }

    @Override
    public void inject(ConnectedApplication connectedApplication) {
        // Fills the application's six fields. With the no-op supertype injector, nothing else is
        // set.
        connectedApplicationMembersInjector.injectMembers(connectedApplication);
    }

    @Override
    public void inject(SplashScreenActivity splashScreenActivity) {
        // Sets only the account and triplog fields, because this injector does not chain to the
        // base one.
        splashScreenActivityMembersInjector.injectMembers(splashScreenActivity);
    }

    @Override
    public void inject(FirstRunExperienceActivity firstRunExperienceActivity) {
        // Runs the base injector directly, so a FirstRunExperienceActivity receives the nine
        // BaseActivity fields and nothing more.
        firstRunExperienceActivityMembersInjector.injectMembers(firstRunExperienceActivity);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
        loginActivityMembersInjector.injectMembers(loginActivity);
    }

    @Override
    public void inject(RegisterActivity registerActivity) {
        registerActivityMembersInjector.injectMembers(registerActivity);
    }

    @Override
    public void inject(ChangePasswordActivity changePasswordActivity) {
        changePasswordActivityMembersInjector.injectMembers(changePasswordActivity);
    }

    @Override
    public void inject(ForgottenPasswordActivity forgottenPasswordActivity) {
        forgottenPasswordActivityMembersInjector.injectMembers(forgottenPasswordActivity);
    }

    @Override
    public void inject(TripDetailsActivity tripDetailsActivity) {
        tripDetailsActivityMembersInjector.injectMembers(tripDetailsActivity);
    }

    @Override
    public void inject(VehicleDetectionActivity vehicleDetectionActivity) {
        vehicleDetectionActivityMembersInjector.injectMembers(vehicleDetectionActivity);
    }

    @Override
    public void inject(StoreCDLVehicleActivity storeCDLVehicleActivity) {
        // Adds six providers to the base fields. Two of them, userPrefs and encryptedPrefs, are
        // also used by the login, mileage support and vehicle image injectors.
        storeCDLVehicleActivityMembersInjector.injectMembers(storeCDLVehicleActivity);
    }

    @Override
    public void inject(SocketLocatorActivity socketLocatorActivity) {
        socketLocatorActivityMembersInjector.injectMembers(socketLocatorActivity);
    }

    @Override
    public void inject(SettingsActivity settingsActivity) {
        settingsActivityMembersInjector.injectMembers(settingsActivity);
    }

    @Override
    public void inject(DeleteAccountActivity deleteAccountActivity) {
        deleteAccountActivityMembersInjector.injectMembers(deleteAccountActivity);
    }

    @Override
    public void inject(ChangeEmailActivity changeEmailActivity) {
        changeEmailActivityMembersInjector.injectMembers(changeEmailActivity);
    }

    @Override
    public void inject(TriplogOverviewActivity triplogOverviewActivity) {
        triplogOverviewActivityMembersInjector.injectMembers(triplogOverviewActivity);
    }

    @Override
    public void inject(ReminderEditActivity reminderEditActivity) {
        reminderEditActivityMembersInjector.injectMembers(reminderEditActivity);
    }

    @Override
    public void inject(ReminderDetailActivity reminderDetailActivity) {
        reminderDetailActivityMembersInjector.injectMembers(reminderDetailActivity);
    }

    @Override
    public void inject(ErrorDetailActivity errorDetailActivity) {
        errorDetailActivityMembersInjector.injectMembers(errorDetailActivity);
    }

    @Override
    public void inject(LiveHealthCheckActivity liveHealthCheckActivity) {
        liveHealthCheckActivityMembersInjector.injectMembers(liveHealthCheckActivity);
    }

    @Override
    public void inject(GarageOverviewActivity garageOverviewActivity) {
        garageOverviewActivityMembersInjector.injectMembers(garageOverviewActivity);
    }

    @Override
    public void inject(EditVehicleActivity editVehicleActivity) {
        // Fills the base fields and then fourteen more in one call, the largest injection in this
        // component.
        editVehicleActivityMembersInjector.injectMembers(editVehicleActivity);
    }

    @Override
    public void inject(BluetoothActivationActivity bluetoothActivationActivity) {
        bluetoothActivationActivityMembersInjector.injectMembers(bluetoothActivationActivity);
    }

    @Override
    public void inject(PrivacyByDesignActivity privacyByDesignActivity) {
        privacyByDesignActivityMembersInjector.injectMembers(privacyByDesignActivity);
    }

    @Override
    public void inject(UserAccountActivity userAccountActivity) {
        userAccountActivityMembersInjector.injectMembers(userAccountActivity);
    }

    @Override
    public void inject(AppSettingsActivity appSettingsActivity) {
        appSettingsActivityMembersInjector.injectMembers(appSettingsActivity);
    }

    @Override
    public void inject(ManualVinEntryActivity manualVinEntryActivity) {
        manualVinEntryActivityMembersInjector.injectMembers(manualVinEntryActivity);
    }

    @Override
    public void inject(ManualVinSelectionActivity manualVinSelectionActivity) {
        manualVinSelectionActivityMembersInjector.injectMembers(manualVinSelectionActivity);
    }

    @Override
    public void inject(GasStationActivity gasStationActivity) {
        gasStationActivityMembersInjector.injectMembers(gasStationActivity);
    }

    @Override
    public void inject(DataPrivacyActivity dataPrivacyActivity) {
        // Goes through all three layers: base fields first, then webPrefs, then endpoint and
        // tracker.
        dataPrivacyActivityMembersInjector.injectMembers(dataPrivacyActivity);
    }

    @Override
    public void inject(TermsSettingsActivity termsSettingsActivity) {
        termsSettingsActivityMembersInjector.injectMembers(termsSettingsActivity);
    }

    @Override
    public void inject(EulaAndPersonalDataActivity eulaAndPersonalDataActivity) {
        eulaAndPersonalDataActivityMembersInjector.injectMembers(eulaAndPersonalDataActivity);
    }

    @Override
    public void inject(EulaWebActivity eulaWebActivity) {
        eulaWebActivityMembersInjector.injectMembers(eulaWebActivity);
    }

    @Override
    public void inject(DataUsageWebActivity dataUsageWebActivity) {
        dataUsageWebActivityMembersInjector.injectMembers(dataUsageWebActivity);
    }

    @Override
    public void inject(ChangeUsernameActivity changeUsernameActivity) {
        changeUsernameActivityMembersInjector.injectMembers(changeUsernameActivity);
    }

    @Override
    public void inject(DashboardActivity dashboardActivity) {
        // This injector uses the view holder builder binding stored on the dashboard package
        // proxy.
        dashboardActivityMembersInjector.injectMembers(dashboardActivity);
    }

    @Override
    public void inject(TriplogAddMissingTripActivity triplogAddMissingTripActivity) {
        triplogAddMissingTripActivityMembersInjector.injectMembers(triplogAddMissingTripActivity);
    }

    @Override
    public void inject(RefuelEditActivity refuelEditActivity) {
        refuelEditActivityMembersInjector.injectMembers(refuelEditActivity);
    }

    @Override
    public void inject(PinEntryActivity pinEntryActivity) {
        pinEntryActivityMembersInjector.injectMembers(pinEntryActivity);
    }

    @Override
    public void inject(NewVinVehicleActivity newVinVehicleActivity) {
        newVinVehicleActivityMembersInjector.injectMembers(newVinVehicleActivity);
    }

    @Override
    public void inject(MileageSupportActivity mileageSupportActivity) {
        mileageSupportActivityMembersInjector.injectMembers(mileageSupportActivity);
    }

    @Override
    public void inject(PasswordChangeActivity passwordChangeActivity) {
        passwordChangeActivityMembersInjector.injectMembers(passwordChangeActivity);
    }

    @Override
    public void inject(ChangeForgottenPasswordActivity changeForgottenPasswordActivity) {
        changeForgottenPasswordActivityMembersInjector.injectMembers(changeForgottenPasswordActivity);
    }

    @Override
    public void inject(ActivationActivity activationActivity) {
        activationActivityMembersInjector.injectMembers(activationActivity);
    }

    @Override
    public void inject(StartOrContinueTripActivity startOrContinueTripActivity) {
        startOrContinueTripActivityMembersInjector.injectMembers(startOrContinueTripActivity);
    }

    @Override
    public void inject(VehicleImageActivity vehicleImageActivity) {
        vehicleImageActivityMembersInjector.injectMembers(vehicleImageActivity);
    }

    @Override
    public void inject(VehicleDetailsActivity vehicleDetailsActivity) {
        vehicleDetailsActivityMembersInjector.injectMembers(vehicleDetailsActivity);
    }

    @Override
    public void inject(SystemCheckActivity systemCheckActivity) {
        // Each call asks the unscoped SystemCheck factory for an object, so two
        // SystemCheckActivity instances need not share a SystemCheck.
        systemCheckActivityMembersInjector.injectMembers(systemCheckActivity);
    }

    @Override
    public void inject(MyVehicleActivity myVehicleActivity) {
        // Sets the garage vehicle provider built through the reminder updater chain, together with
        // the view holders and smProvider.
        myVehicleActivityMembersInjector.injectMembers(myVehicleActivity);
    }

    @Override
    public void inject(TriplogAddMissingTripNoCarDataActivity triplogAddMissingTripNoCarDataActivity) {
        triplogAddMissingTripNoCarDataActivityMembersInjector.injectMembers(triplogAddMissingTripNoCarDataActivity);
    }

    @Override
    public void inject(TripEditNoteActivity tripEditNoteActivity) {
        tripEditNoteActivityMembersInjector.injectMembers(tripEditNoteActivity);
    }

    @Override
    public void inject(TripDestinationActivity tripDestinationActivity) {
        tripDestinationActivityMembersInjector.injectMembers(tripDestinationActivity);
    }

    @Override
    public void inject(RefuelDetailsActivity refuelDetailsActivity) {
        refuelDetailsActivityMembersInjector.injectMembers(refuelDetailsActivity);
    }

    @Override
    public void inject(ConnectToOBD2Activity connectToOBD2Activity) {
        connectToOBD2ActivityMembersInjector.injectMembers(connectToOBD2Activity);
    }

    @Override
    public void inject(RegisterThanksActivity registerThanksActivity) {
        registerThanksActivityMembersInjector.injectMembers(registerThanksActivity);
    }

    @Override
    public void inject(VehicleIdentificationActivity vehicleIdentificationActivity) {
        vehicleIdentificationActivityMembersInjector.injectMembers(vehicleIdentificationActivity);
    }

       @Override
    public void inject(FirmwareSettingsActivity firmwareSettingsActivity) {
        // Shares the cached firmware update manager with AutoFirmwareDownloadActivity.
        firmwareSettingsActivityMembersInjector.injectMembers(firmwareSettingsActivity);
    }

    @Override
    public void inject(FeedbackFormActivity feedbackFormActivity) {
        feedbackFormActivityMembersInjector.injectMembers(feedbackFormActivity);
    }

    @Override
    public void inject(BreakdownAssistActivity breakdownAssistActivity) {
        breakdownAssistActivityMembersInjector.injectMembers(breakdownAssistActivity);
    }

    @Override
    public void inject(AboutUsActivity aboutUsActivity) {
        aboutUsActivityMembersInjector.injectMembers(aboutUsActivity);
    }

    @Override
    public void inject(LivedashboardActivity livedashboardActivity) {
        livedashboardActivityMembersInjector.injectMembers(livedashboardActivity);
    }

    @Override
    public void inject(MapActivity mapActivity) {
        mapActivityMembersInjector.injectMembers(mapActivity);
    }

    @Override
    public void inject(FAQActivity fAQActivity) {
        fAQActivityMembersInjector.injectMembers(fAQActivity);
    }

    @Override
    public void inject(HelpActivity helpActivity) {
        // Runs only the base injector.
        helpActivityMembersInjector.injectMembers(helpActivity);
    }

    @Override
    public void inject(LicenseActivity licenseActivity) {
        licenseActivityMembersInjector.injectMembers(licenseActivity);
    }

    @Override
    public void inject(ServiceTypesSearchActivity serviceTypesSearchActivity) {
        serviceTypesSearchActivityMembersInjector.injectMembers(serviceTypesSearchActivity);
    }

    @Override
    public void inject(TripRecordBaseFragment tripRecordBaseFragment) {
        // The no-op injector sets no fields, so this call leaves the fragment unchanged; the same
        // holds for the other fragment overloads below. It implements the AppComponent method, so
        // callers can use the same inject call for every type.
        MembersInjectors.noOp().injectMembers(tripRecordBaseFragment);
    }

    @Override
    public void inject(TripRecordCostsFragment tripRecordCostsFragment) {
        MembersInjectors.noOp().injectMembers(tripRecordCostsFragment);
    }

    @Override
    public void inject(TripRecordFullFragment tripRecordFullFragment) {
        MembersInjectors.noOp().injectMembers(tripRecordFullFragment);
    }

    @Override
    public void inject(CarIdentificationFragment carIdentificationFragment) {
        MembersInjectors.noOp().injectMembers(carIdentificationFragment);
    }

    @Override
    public void inject(CustomDialogFragment customDialogFragment) {
        MembersInjectors.noOp().injectMembers(customDialogFragment);
    }

       @Override
    public void inject(FirstRunExperienceEndFragment firstRunExperienceEndFragment) {
        MembersInjectors.noOp().injectMembers(firstRunExperienceEndFragment);
    }

    @Override
    public void inject(FirstRunExperienceGenericFragment firstRunExperienceGenericFragment) {
        MembersInjectors.noOp().injectMembers(firstRunExperienceGenericFragment);
    }

    @Override
    public void inject(FirstRunExperienceSecondFragment firstRunExperienceSecondFragment) {
        MembersInjectors.noOp().injectMembers(firstRunExperienceSecondFragment);
    }

    @Override
    public void inject(FirstRunExperienceStartFragment firstRunExperienceStartFragment) {
        MembersInjectors.noOp().injectMembers(firstRunExperienceStartFragment);
    }

       @Override
    public void inject(SemiAutomaticVehicleIdentificationActivity semiAutomaticVehicleIdentificationActivity) {
        // Fills the base fields and then nine identification-related providers in this injector's
        // own order.
        semiAutomaticVehicleIdentificationActivityMembersInjector.injectMembers(semiAutomaticVehicleIdentificationActivity);
    }

    @Override
    public void inject(SelectMissingVehicleIdentOptionActivity selectMissingVehicleIdentOptionActivity) {
        selectMissingVehicleIdentOptionActivityMembersInjector.injectMembers(selectMissingVehicleIdentOptionActivity);
    }

    @Override
    public void inject(ManualVehicleIdentActivity manualVehicleIdentActivity) {
        manualVehicleIdentActivityMembersInjector.injectMembers(manualVehicleIdentActivity);
    }

    @Override
    public void inject(VehicleIdentManualBrandActivity vehicleIdentManualBrandActivity) {
        vehicleIdentManualBrandActivityMembersInjector.injectMembers(vehicleIdentManualBrandActivity);
    }

    @Override
    public void inject(VehicleIdentManualYearActivity vehicleIdentManualYearActivity) {
        vehicleIdentManualYearActivityMembersInjector.injectMembers(vehicleIdentManualYearActivity);
    }

    @Override
    public void inject(ServiceSearchActivity serviceSearchActivity) {
        serviceSearchActivityMembersInjector.injectMembers(serviceSearchActivity);
    }

    @Override
    public void inject(GATrackingActivity gATrackingActivity) {
        gATrackingActivityMembersInjector.injectMembers(gATrackingActivity);
    }

      @Override
    public void inject(AutoFirmwareUpdateActivity autoFirmwareUpdateActivity) {
        autoFirmwareUpdateActivityMembersInjector.injectMembers(autoFirmwareUpdateActivity);
    }

    @Override
    public void inject(AutoFirmwareDownloadActivity autoFirmwareDownloadActivity) {
        autoFirmwareDownloadActivityMembersInjector.injectMembers(autoFirmwareDownloadActivity);
    }

    @Override
    public void inject(CompatCheckActivity compatCheckActivity) {
        // Chains to the web view layer, like the other seven web view screens.
        compatCheckActivityMembersInjector.injectMembers(compatCheckActivity);
    }

    @Override
    public ICrashManager crashManager() {
        // Not scoped here. Each call runs the factory's get(), so repeated calls share an object
        // only if the crash manager module method returns the same one.
        return provideCrashManagerProvider.get();
    }

    @Override
    public AccountProvider accountProvider() {
        // Delegates to the same provider object that the injectors use. The result therefore
        // matches what injected activities see whenever that provider returns a single instance.
        return accountProvider.get();
    }

    @Override
    public ProvidersContainer providersContainer() {
        // The provider container comes from pcProvider, which is also used by the application
        // injector.
        return pcProvider.get();
    }

    @Override
    public GarageProvider garageVehicleProvider() {
        return garageVehicleProvider.get();
    }

    @Override
    public ReminderProvider reminderProvider() {
        return reminderProvider.get();
    }

    @Override
    public LiveDongleProvider dongleLiveDataProvider() {
        return dongleLiveDataProvider.get();
    }

    @Override
    public ManualVinStatusProvider manualVinStatusProvider() {
        return manualVinStatusProvider.get();
    }

    @Override
    public ErrorProvider errorProvider() {
        return errorProvider.get();
    }

    @Override
    public GoogleAnalyticsModule.GATracker tracker() {
        // The cast is needed because the tracker field is a raw ScopedProvider. The object
        // returned is the one cached for this component, the same one injected into activities.
        return (GoogleAnalyticsModule.GATracker) tracker.get();
    }

    @Override
    public Endpoint endpoint() {
        // Endpoint_Factory is not wrapped in ScopedProvider, so each call goes through the factory
        // rather than through a cached instance.
        return endpointProvider.get();
    }

    /**
     * The fields have no access modifier, so classes in this package can read them directly;
     * initialize() reads the eight module fields. The eight module fields other than
     * connectedAppModule have no setter here, so build() is what normally assigns them.
     */
    public static final class Builder {
         /**
          * Only build() sets this field here, so every component gets a fresh default
          * DashboardModule unless same-package code assigns one first.
          */
         DashboardModule dashboardModule;
          ConnectedAppModule connectedAppModule;
         GoogleAnalyticsModule analyticsModule;
        /**
         * Defaulted in build() like the other modules without a setter; initialize() passes it to
         * the crash manager factory.
         */
        CrashManagerModule crashManagerModule;
         MyVehicleModule myVehicleModule;
         GarageModule garageModule;
         TriplogModule triplogModule;
         ReminderModule reminderModule;
         FirmwareSettingsModule firmwareSettingsModule;
         AccountComponent accountComponent;
         BluetoothComponent bluetoothComponent;
         GarageComponent garageComponent;
        ConnectedVehicleComponent connectedVehicleComponent;
        CostComponent costComponent;
        DiaxIdentComponent diaxIdentComponent;
         DocumentComponent documentComponent;
        DrivingComponent drivingComponent;
        ErrorComponent errorComponent;
        FuelComponent fuelComponent;
         FirmwareComponent firmwareComponent;
        LiveDongleComponent liveDongleComponent;
        ManualVinStatusComponent manualVinStatusComponent;
         MileageComponent mileageComponent;
        MapComponent mapComponent;
         /**
          * Stored when pairingComponent(...) is called. Whether anything reads it is up to the $N
          * provider classes that receive the Builder.
          */
         PairingComponent pairingComponent;
         ProviderContainerComponent providerContainerComponent;
         ReminderComponent reminderComponent;
          RecorderComponent recorderComponent;
         RefuelComponent refuelComponent;
        TripComponent tripComponent;
        TriplogComponent triplogComponent;
         UtilsComponent utilsComponent;
         VehicleStatusComponent vehicleStatusComponent;

          /**
           * Private, so a Builder can only be obtained through DaggerAppComponent.builder().
           */
          private Builder() {
        }

        /**
         * build() fills in the stateless modules left unset; an unset component only fails on
         * first use. Each call creates an independent component
         * with its own scoped instances (app tracker, tracker, application, firmware update
         * manager), even when built from the same Builder.
         */
        public Builder connectedAppModule(ConnectedAppModule connectedAppModule) {
            this.connectedAppModule = connectedAppModule;
            return this;
        }

        /**
         * Like every setter here, it stores the argument as given, null included, and returns this
         * so calls can be chained. Calling it twice keeps the last value. Each component field is
         * read by one of the $N providers built in initialize().
         */
        public Builder accountComponent(AccountComponent accountComponent) {
            this.accountComponent = accountComponent;
            return this;
        }

        public Builder bluetoothComponent(BluetoothComponent bluetoothComponent) {
            this.bluetoothComponent = bluetoothComponent;
            return this;
        }

        public Builder connectedVehicleComponent(ConnectedVehicleComponent connectedVehicleComponent) {
            this.connectedVehicleComponent = connectedVehicleComponent;
            return this;
        }

        public Builder costComponent(CostComponent costComponent) {
            this.costComponent = costComponent;
            return this;
        }

        public Builder diaxIdentComponent(DiaxIdentComponent diaxIdentComponent) {
            this.diaxIdentComponent = diaxIdentComponent;
            return this;
        }

        public Builder drivingComponent(DrivingComponent drivingComponent) {
            this.drivingComponent = drivingComponent;
            return this;
        }

        public Builder documentComponent(DocumentComponent documentComponent) {
            this.documentComponent = documentComponent;
            return this;
        }

        public Builder errorComponent(ErrorComponent errorComponent) {
            this.errorComponent = errorComponent;
            return this;
        }

        public Builder firmwareComponent(FirmwareComponent firmwareComponent) {
            this.firmwareComponent = firmwareComponent;
            return this;
        }

        public Builder fuelComponent(FuelComponent fuelComponent) {
            this.fuelComponent = fuelComponent;
            return this;
        }

        public Builder garageComponent(GarageComponent garageComponent) {
            this.garageComponent = garageComponent;
            return this;
        }

        public Builder liveDongleComponent(LiveDongleComponent liveDongleComponent) {
            this.liveDongleComponent = liveDongleComponent;
            return this;
        }

        public Builder manualVinStatusComponent(ManualVinStatusComponent manualVinStatusComponent) {
            this.manualVinStatusComponent = manualVinStatusComponent;
            return this;
        }

        public Builder mapComponent(MapComponent mapComponent) {
            this.mapComponent = mapComponent;
            return this;
        }

        public Builder mileageComponent(MileageComponent mileageComponent) {
            this.mileageComponent = mileageComponent;
            return this;
        }

        public Builder pairingComponent(PairingComponent pairingComponent) {
            this.pairingComponent = pairingComponent;
            return this;
        }

        public Builder refuelComponent(RefuelComponent refuelComponent) {
            this.refuelComponent = refuelComponent;
            return this;
        }

        public Builder reminderComponent(ReminderComponent reminderComponent) {
            this.reminderComponent = reminderComponent;
            return this;
        }

        public Builder tripComponent(TripComponent tripComponent) {
            this.tripComponent = tripComponent;
            return this;
        }

        public Builder triplogComponent(TriplogComponent triplogComponent) {
            this.triplogComponent = triplogComponent;
            return this;
        }

        public Builder utilsComponent(UtilsComponent utilsComponent) {
            this.utilsComponent = utilsComponent;
            return this;
        }

        public Builder vehicleStatusComponent(VehicleStatusComponent vehicleStatusComponent) {
            this.vehicleStatusComponent = vehicleStatusComponent;
            return this;
        }

        public Builder providerContainerComponent(ProviderContainerComponent providerContainerComponent) {
            this.providerContainerComponent = providerContainerComponent;
            return this;
        }

        /**
         * Supplies the component that the recorder provider, used only for the system check
         * screen, is built from.
         */
        public Builder recorderComponent(RecorderComponent recorderComponent) {
            this.recorderComponent = recorderComponent;
            return this;
        }

        /**
         * Fills in defaults only for the eight modules still null, then passes this Builder to the
         * constructor. A second build() on the same Builder reuses the module objects assigned by
         * the first, so the two components share those modules while each keeps its own cached
         * providers.
         */
        public DaggerAppComponent build() {
            // Modules with no state are made here when not set, as Dagger's builders do.
            if (dashboardModule == null) dashboardModule = new DashboardModule();
            // initialize() passes analyticsModule to both tracker factories, so this default keeps
            // those factories from receiving null.
            if (analyticsModule == null) analyticsModule = new GoogleAnalyticsModule();
            if (crashManagerModule == null) crashManagerModule = new CrashManagerModule();
            if (myVehicleModule == null) myVehicleModule = new MyVehicleModule();
            if (garageModule == null) garageModule = new GarageModule();
            if (triplogModule == null) triplogModule = new TriplogModule();
            if (reminderModule == null) reminderModule = new ReminderModule();
            if (firmwareSettingsModule == null) firmwareSettingsModule = new FirmwareSettingsModule();
            // The constructor runs initialize() before returning, so the component returned here
            // is fully wired.
            return new DaggerAppComponent(this);
        }
    }
}
