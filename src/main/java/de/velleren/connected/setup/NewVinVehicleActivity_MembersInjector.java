/*
 * Fills the injected fields of NewVinVehicleActivity. It first runs the BaseActivity injector for
 * inherited fields, then sets diaxIdentProvider, garageProvider and liveDongleProvider from their
 * providers, calling get() on each injection. Instances come only from the static create factory.
 */
package de.velleren.connected.setup;


import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$2;
import de.velleren.connected.DaggerAppComponent$24;
import de.velleren.connected.DaggerAppComponent$3;

public final class NewVinVehicleActivity_MembersInjector implements MembersInjector<NewVinVehicleActivity> {
    private final DaggerAppComponent$24 diaxIdentProviderProvider;
    private final DaggerAppComponent$2 garageProviderProvider;
    private final DaggerAppComponent$3 liveDongleProviderProvider;
    private final BaseActivity_MembersInjector supertypeInjector;

    @Override
    public final void injectMembers(NewVinVehicleActivity newVinVehicleActivity) {
        // A null activity is rejected before any provider is asked for a value.
        if (newVinVehicleActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited fields are filled first, then this class's own fields.
        this.supertypeInjector.injectMembers(newVinVehicleActivity);
        newVinVehicleActivity.diaxIdentProvider = this.diaxIdentProviderProvider.get();
        newVinVehicleActivity.garageProvider = this.garageProviderProvider.get();
        newVinVehicleActivity.liveDongleProvider = this.liveDongleProviderProvider.get();
    }

    private NewVinVehicleActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$24 diaxIdentProvider, DaggerAppComponent$2 mGarageProvider, DaggerAppComponent$3 mLiveDongleProvider) {
        // These checks run only with assertions enabled; without them a null argument is stored
        // and fails at the first injection.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert diaxIdentProvider != null;
        this.diaxIdentProviderProvider = diaxIdentProvider;
        assert mGarageProvider != null;
        this.garageProviderProvider = mGarageProvider;
        assert mLiveDongleProvider != null;
        this.liveDongleProviderProvider = mLiveDongleProvider;
    }

    /**
     * Argument order matches the constructor: the base injector, then the ident, garage and
     * live-dongle providers.
     */
    public static NewVinVehicleActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$24 diaxIdentProvider, DaggerAppComponent$2 mGarageProvider, DaggerAppComponent$3 mLiveDongleProvider) {
        return new NewVinVehicleActivity_MembersInjector(supertypeInjector, diaxIdentProvider, mGarageProvider, mLiveDongleProvider);
    }
}
