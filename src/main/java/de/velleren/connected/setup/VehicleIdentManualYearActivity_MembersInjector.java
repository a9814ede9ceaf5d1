/*
 * Dagger members injector for VehicleIdentManualYearActivity. injectMembers first runs the
 * BaseActivity injector, then fills vehicleProvider from carDataProvider. Instances come only from
 * create, which passes both collaborators to the private constructor.
 */
package de.velleren.connected.setup;


import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$18;

public final class VehicleIdentManualYearActivity_MembersInjector implements MembersInjector<VehicleIdentManualYearActivity> {
    private final BaseActivity_MembersInjector supertypeInjector;
    private final DaggerAppComponent$18 carDataProvider;

    public void injectMembers(VehicleIdentManualYearActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype fields are injected before the subclass field, and a null instance is rejected
        // before either.
        this.supertypeInjector.injectMembers(instance);
        instance.vehicleProvider = this.carDataProvider.get();
    }

    private VehicleIdentManualYearActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$18 carDataProvider) {
        // These null checks only run when the JVM has assertions enabled.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert carDataProvider != null;
        this.carDataProvider = carDataProvider;
    }

    public static VehicleIdentManualYearActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$18 carDataProvider) {
        return new VehicleIdentManualYearActivity_MembersInjector(supertypeInjector, carDataProvider);
    }
}
