/*
 * Declares an application-scoped (@PerApp) object graph. Methods with no parameters expose SDK
 * providers and app services to code that holds the component. The inject overloads fill the
 * injected fields of the application, each listed activity and a few fragments. Java picks an
 * overload by the argument's static type at compile time, so every screen that declares its own
 * injected fields needs an overload naming its exact class here.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import com.bosch.mome.cdl.sdk.dagger.PerApp;
import com.bosch.mome.cdl.sdk.tools.ProvidersContainer;

import de.velleren.connected.bluetooth.BluetoothActivationActivity;
import de.velleren.connected.breakdownassist.BreakdownAssistActivity;
import de.velleren.connected.crashmanager.ICrashManager;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.feedback.FeedbackFormActivity;
import de.velleren.connected.firmwaresettings.FirmwareSettingsActivity;
import de.velleren.connected.firstrunexp.CompatCheckActivity;
import de.velleren.connected.firstrunexp.FirstRunExperienceActivity;
import de.velleren.connected.firstrunexp.FirstRunExperienceEndFragment;
import de.velleren.connected.firstrunexp.FirstRunExperienceGenericFragment;
import de.velleren.connected.firstrunexp.FirstRunExperienceSecondFragment;
import de.velleren.connected.firstrunexp.FirstRunExperienceStartFragment;
import de.velleren.connected.garage.CarIdentificationFragment;
import de.velleren.connected.garage.EditVehicleActivity;
import de.velleren.connected.garage.GarageOverviewActivity;
import de.velleren.connected.garage.VehicleDetailsActivity;
import de.velleren.connected.garage.VehicleIdentificationActivity;
import de.velleren.connected.garage.VehicleImageActivity;
import de.velleren.connected.livedashboard.LiveHealthCheckActivity;
import de.velleren.connected.livedashboard.LivedashboardActivity;
import de.velleren.connected.livedashboard.StartOrContinueTripActivity;
import de.velleren.connected.livedashboard.TripRecordBaseFragment;
import de.velleren.connected.livedashboard.TripRecordCostsFragment;
import de.velleren.connected.livedashboard.TripRecordFullFragment;
import de.velleren.connected.login.ActivationActivity;
import de.velleren.connected.login.ChangeForgottenPasswordActivity;
import de.velleren.connected.login.DataUsageWebActivity;
import de.velleren.connected.login.EulaAndPersonalDataActivity;
import de.velleren.connected.login.EulaWebActivity;
import de.velleren.connected.login.ForgottenPasswordActivity;
import de.velleren.connected.login.LoginActivity;
import de.velleren.connected.login.PasswordChangeActivity;
import de.velleren.connected.login.RegisterActivity;
import de.velleren.connected.login.RegisterThanksActivity;
import de.velleren.connected.mycar.error.ErrorDetailActivity;
import de.velleren.connected.mycar.overview.MyVehicleActivity;
import de.velleren.connected.reminders.detail.ReminderDetailActivity;
import de.velleren.connected.reminders.edit.ReminderEditActivity;
import de.velleren.connected.reminders.edit.ServiceTypesSearchActivity;
import de.velleren.connected.settings.AboutUsActivity;
import de.velleren.connected.settings.DataPrivacyActivity;
import de.velleren.connected.settings.FAQActivity;
import de.velleren.connected.settings.GasStationActivity;
import de.velleren.connected.settings.HelpActivity;
import de.velleren.connected.settings.LicenseActivity;
import de.velleren.connected.settings.ServiceSearchActivity;
import de.velleren.connected.settings.SettingsActivity;
import de.velleren.connected.settings.TermsSettingsActivity;
import de.velleren.connected.setup.AutoFirmwareDownloadActivity;
import de.velleren.connected.setup.AutoFirmwareUpdateActivity;
import de.velleren.connected.setup.ConnectToOBD2Activity;
import de.velleren.connected.setup.ManualVehicleIdentActivity;
import de.velleren.connected.setup.MileageSupportActivity;
import de.velleren.connected.setup.NewVinVehicleActivity;
import de.velleren.connected.setup.PinEntryActivity;
import de.velleren.connected.setup.SelectMissingVehicleIdentOptionActivity;
import de.velleren.connected.setup.SemiAutomaticVehicleIdentificationActivity;
import de.velleren.connected.setup.SocketLocatorActivity;
import de.velleren.connected.setup.StoreCDLVehicleActivity;
import de.velleren.connected.setup.VehicleDetectionActivity;
import de.velleren.connected.setup.VehicleIdentManualBrandActivity;
import de.velleren.connected.setup.VehicleIdentManualYearActivity;
import de.velleren.connected.setup.manual_vin.ManualVinEntryActivity;
import de.velleren.connected.setup.manual_vin.ManualVinSelectionActivity;
import de.velleren.connected.splashscreen.SplashScreenActivity;
import de.velleren.connected.systemcheck.SystemCheckActivity;
import de.velleren.connected.triplog.MapActivity;
import de.velleren.connected.triplog.RefuelDetailsActivity;
import de.velleren.connected.triplog.RefuelEditActivity;
import de.velleren.connected.triplog.TripDestinationActivity;
import de.velleren.connected.triplog.TripDetailsActivity;
import de.velleren.connected.triplog.TripEditNoteActivity;
import de.velleren.connected.triplog.missing_trips.TriplogAddMissingTripActivity;
import de.velleren.connected.triplog.missing_trips.TriplogAddMissingTripNoCarDataActivity;
import de.velleren.connected.triplog.overview.TriplogOverviewActivity;
import de.velleren.connected.useraccount.ChangeEmailActivity;
import de.velleren.connected.useraccount.ChangePasswordActivity;
import de.velleren.connected.useraccount.ChangeUsernameActivity;
import de.velleren.connected.useraccount.DeleteAccountActivity;
import de.velleren.connected.useraccount.GATrackingActivity;
import de.velleren.connected.useraccount.UserAccountActivity;
import de.velleren.connected.usersettings.AppSettingsActivity;
import de.velleren.connected.usersettings.PrivacyByDesignActivity;
import de.velleren.connected.utils.dialog.CustomDialogFragment;
import de.velleren.connected.utils.webview.Endpoint;

@PerApp
public abstract interface AppComponent
{
  public abstract AccountProvider accountProvider();

  /**
   * Typed by the ICrashManager interface, so the implementation is whichever binding supplies that
   * type and callers stay independent of it.
   */
  public abstract ICrashManager crashManager();

  /**
   * Bindings are matched by return type, not method name, so this returns the LiveDongleProvider
   * binding whatever the method is called; renaming it affects only its callers.
   */
  public abstract LiveDongleProvider dongleLiveDataProvider();

  /**
   * Provision methods like this let code that is not itself injected fetch a binding directly from
   * the component.
   */
  public abstract Endpoint endpoint();

  /**
   * Takes no arguments and can be called at any time after the component exists, like the other
   * provider getters.
   */
  public abstract ErrorProvider errorProvider();

  /**
   * Named for garage vehicles but returns the GarageProvider binding; as with the dongle getter,
   * the type alone selects it.
   */
  public abstract GarageProvider garageVehicleProvider();

  /**
   * Injects only members declared in BaseActivity and its supertypes. A subclass passed here has
   * its own injected fields left unset, which is why the screens below have their own overloads.
   */
  public abstract void inject(BaseActivity activity);

  public abstract void inject(ConnectedApplication application);

  /**
   * From here on each overload takes one concrete screen class. A new injected activity or
   * fragment needs a matching overload; otherwise a call resolves to a supertype overload, if one
   * applies, or fails to compile.
   */
  public abstract void inject(BluetoothActivationActivity activity);

  public abstract void inject(BreakdownAssistActivity activity);

  public abstract void inject(DashboardActivity activity);

  public abstract void inject(FeedbackFormActivity activity);

  public abstract void inject(FirmwareSettingsActivity activity);

  /**
   * The first-run group mixes activities and fragments, and the fragments are injected through
   * this same app-scoped component.
   */
  public abstract void inject(CompatCheckActivity activity);

  public abstract void inject(FirstRunExperienceActivity activity);

  public abstract void inject(FirstRunExperienceEndFragment fragment);

  public abstract void inject(FirstRunExperienceGenericFragment fragment);

  public abstract void inject(FirstRunExperienceSecondFragment fragment);

  public abstract void inject(FirstRunExperienceStartFragment fragment);

  public abstract void inject(CarIdentificationFragment fragment);

  public abstract void inject(EditVehicleActivity activity);

  public abstract void inject(GarageOverviewActivity activity);

  public abstract void inject(VehicleDetailsActivity activity);

  public abstract void inject(VehicleIdentificationActivity activity);

  public abstract void inject(VehicleImageActivity activity);

  public abstract void inject(LiveHealthCheckActivity activity);

  public abstract void inject(LivedashboardActivity activity);

  public abstract void inject(StartOrContinueTripActivity activity);

  /**
   * TripRecordBaseFragment has its own overload beside its two subclasses. A subclass instance
   * held in a base-typed variable compiles against this overload and gets only the base fragment's
   * members.
   */
  public abstract void inject(TripRecordBaseFragment fragment);

  public abstract void inject(TripRecordCostsFragment fragment);

  public abstract void inject(TripRecordFullFragment fragment);

  /**
   * Login and registration screens each need their own overload even when they share a base class,
   * for the same static-typing reason.
   */
  public abstract void inject(ActivationActivity activity);

  public abstract void inject(ChangeForgottenPasswordActivity activity);

  public abstract void inject(DataUsageWebActivity activity);

  public abstract void inject(EulaAndPersonalDataActivity activity);

  public abstract void inject(EulaWebActivity activity);

  public abstract void inject(ForgottenPasswordActivity activity);

  public abstract void inject(LoginActivity activity);

  public abstract void inject(PasswordChangeActivity activity);

  public abstract void inject(RegisterActivity activity);

  public abstract void inject(RegisterThanksActivity activity);

  public abstract void inject(ErrorDetailActivity activity);

  public abstract void inject(MyVehicleActivity activity);

  public abstract void inject(ReminderDetailActivity activity);

  public abstract void inject(ReminderEditActivity activity);

  public abstract void inject(ServiceTypesSearchActivity activity);

  /**
   * A screen whose class declares no injected fields can still be passed to its overload; the call
   * then sets nothing.
   */
  public abstract void inject(AboutUsActivity activity);

  public abstract void inject(DataPrivacyActivity activity);

  public abstract void inject(FAQActivity activity);

  public abstract void inject(GasStationActivity activity);

  public abstract void inject(HelpActivity activity);

  public abstract void inject(LicenseActivity activity);

  public abstract void inject(ServiceSearchActivity activity);

  public abstract void inject(SettingsActivity activity);

  public abstract void inject(TermsSettingsActivity activity);

  /**
   * Each setup step, from firmware download through vehicle identification, has its own overload,
   * so moving or renaming one of these classes changes both its import and this signature.
   */
  public abstract void inject(AutoFirmwareDownloadActivity activity);

  public abstract void inject(AutoFirmwareUpdateActivity activity);

  public abstract void inject(ConnectToOBD2Activity activity);

  public abstract void inject(ManualVehicleIdentActivity activity);

  public abstract void inject(MileageSupportActivity activity);

  public abstract void inject(NewVinVehicleActivity activity);

  public abstract void inject(PinEntryActivity activity);

  public abstract void inject(SelectMissingVehicleIdentOptionActivity activity);

  public abstract void inject(SemiAutomaticVehicleIdentificationActivity activity);

  public abstract void inject(SocketLocatorActivity activity);

  public abstract void inject(StoreCDLVehicleActivity activity);

  public abstract void inject(VehicleDetectionActivity activity);

  public abstract void inject(VehicleIdentManualBrandActivity activity);

  public abstract void inject(VehicleIdentManualYearActivity activity);

  public abstract void inject(ManualVinEntryActivity activity);

  public abstract void inject(ManualVinSelectionActivity activity);

  public abstract void inject(SplashScreenActivity activity);

  public abstract void inject(SystemCheckActivity activity);

  public abstract void inject(MapActivity activity);

  public abstract void inject(RefuelDetailsActivity activity);

  public abstract void inject(RefuelEditActivity activity);

  public abstract void inject(TripDestinationActivity activity);

  public abstract void inject(TripDetailsActivity activity);

  public abstract void inject(TripEditNoteActivity activity);

  public abstract void inject(TriplogAddMissingTripActivity activity);

  public abstract void inject(TriplogAddMissingTripNoCarDataActivity activity);

  public abstract void inject(TriplogOverviewActivity activity);

  public abstract void inject(ChangeEmailActivity activity);

  public abstract void inject(ChangePasswordActivity activity);

  public abstract void inject(ChangeUsernameActivity activity);

  public abstract void inject(DeleteAccountActivity activity);

  public abstract void inject(GATrackingActivity activity);

  public abstract void inject(UserAccountActivity activity);

  public abstract void inject(AppSettingsActivity activity);

  public abstract void inject(PrivacyByDesignActivity activity);

  /**
   * Its injected fields stay unset until this is called on it, so the call must come before they
   * are read.
   */
  public abstract void inject(CustomDialogFragment fragment);

  /**
   * Like every getter here, it can be called on the component without any screen having been
   * injected first.
   */
  public abstract ManualVinStatusProvider manualVinStatusProvider();

  /**
   * Returns the ProvidersContainer binding as a single object, alongside the individual provider
   * getters above.
   */
  public abstract ProvidersContainer providersContainer();

  public abstract ReminderProvider reminderProvider();

  /**
   * The return type is nested in GoogleAnalyticsModule from this package, so it needs no import;
   * renaming that class changes this signature.
   */
  public abstract GoogleAnalyticsModule.GATracker tracker();
}
