/*
 * Fills a FirmwareSettingsActivity's injectable fields. injectMembers first runs the BaseActivity
 * injector on the same instance. It then takes one value from each of three providers and assigns
 * it to the activity's firmware update manager, firmware provider and shared preferences fields.
 * The providers are fixed when the private constructor runs through create, and get is called
 * again on every injectMembers call. The constructor checks its arguments for null only when
 * assertions are enabled for this class.
 */
package de.velleren.connected.firmwaresettings;

import javax.inject.Provider;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.dongle.fwupdate.FirmwareUpdateManager;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity;

public final class FirmwareSettingsActivity_MembersInjector implements MembersInjector<FirmwareSettingsActivity> {
    /**
     * Starts as true and is overwritten by the static block; while it is true, the constructor
     * stores its arguments without null checks.
     */
    private static boolean assertionsDisabled = true;
    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<FirmwareUpdateManager> firmwareUpdateManagerProvider;
    private final Provider<FirmwareProvider> firmwareProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    @Override // dagger.MembersInjector
    public final void injectMembers(FirmwareSettingsActivity firmwareSettingsActivity) {
        FirmwareSettingsActivity activity = firmwareSettingsActivity;
        // A null target is rejected before any injector or provider is called, so no half-filled
        // state can result.
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited fields are injected before the activity's own; if the supertype injector
        // throws, none of the three fields below is set.
        this.supertypeInjector.injectMembers(activity);
        // A provider yielding the wrong type fails here with ClassCastException.
        activity.firmwareUpdateManager = this.firmwareUpdateManagerProvider.get();
        activity.firmwareProvider = this.firmwareProvider.get();
        activity.sharedPreferences = this.sharedPreferencesProvider.get();
    }

    static {
        boolean disabled;
        // desiredAssertionStatus reports whether assertions are enabled for this class when it
        // loads. For example, running with assertions enabled gives disabled = false, and the
        // constructor then throws AssertionError on a null argument.
        if (FirmwareSettingsActivity_MembersInjector.class.desiredAssertionStatus()) {
            disabled = false;
        } else {
            disabled = true;
        }
        assertionsDisabled = disabled;
    }

    private FirmwareSettingsActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<FirmwareUpdateManager> firmwareUpdateManagerProvider, Provider<FirmwareProvider> firmwareProvider, Provider<SharedPreferences> mSharedPreferencesProvider) {
        // Each nested test either stores one argument and moves on or throws AssertionError. With
        // assertions disabled every argument is stored even if null, and a null provider then
        // fails only later, in injectMembers, with a NullPointerException.
        if (assertionsDisabled || supertypeInjector != null) {
            this.supertypeInjector = supertypeInjector;
            if (assertionsDisabled || firmwareUpdateManagerProvider != null) {
                this.firmwareUpdateManagerProvider = firmwareUpdateManagerProvider;
                if (assertionsDisabled || firmwareProvider != null) {
                    this.firmwareProvider = firmwareProvider;
                    if (assertionsDisabled || mSharedPreferencesProvider != null) {
                        this.sharedPreferencesProvider = mSharedPreferencesProvider;
                        return;
                    }
                    throw new AssertionError();
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    /**
     * The only way to get an instance, since the constructor is private.
     */
    public static FirmwareSettingsActivity_MembersInjector create(MembersInjector<BaseActivity> supertypeInjector, Provider<FirmwareUpdateManager> firmwareUpdateManagerProvider, Provider<FirmwareProvider> firmwareProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new FirmwareSettingsActivity_MembersInjector(supertypeInjector, firmwareUpdateManagerProvider, firmwareProvider, sharedPreferencesProvider);
    }
}
