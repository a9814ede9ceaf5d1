/*
 * Fills MyVehicleActivity's injected fields: the BaseActivity injector runs first, then the
 * element factory, holder provider and sync manager are taken from their providers. Instances come
 * only through create, since the constructor is private.
 */
package de.velleren.connected.mycar.overview;

import com.bosch.mome.cdl.sdk.managers.SyncManager;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity;

import javax.inject.Provider;

public final class MyVehicleActivity_MembersInjector
        implements MembersInjector<MyVehicleActivity> {
    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<OverviewElementFactory> statusProvider;
    private final Provider<ViewHoldersProvider> viewProvider;
    private final Provider<SyncManager> syncManagerProvider;

    @Override
    public void injectMembers(final MyVehicleActivity instance) {
        // A null activity is rejected up front with a NullPointerException carrying this message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base fields are injected before this class's own, and each call takes a new get() from
        // every provider, leaving scoping to the providers.
        this.supertypeInjector.injectMembers(instance);
        instance.overviewElementFactory = this.statusProvider.get();
        instance.viewHoldersProvider = this.viewProvider.get();
        instance.syncManager = this.syncManagerProvider.get();
    }

    private MyVehicleActivity_MembersInjector(
            final MembersInjector<BaseActivity> supertypeInjector,
            final Provider<OverviewElementFactory> statusProvider,
            final Provider<ViewHoldersProvider> viewProvider,
            final Provider<SyncManager> syncManagerProvider) {
        // These checks run only when Java assertions are enabled; otherwise a null provider fails
        // later inside injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert statusProvider != null;
        this.statusProvider = statusProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert syncManagerProvider != null;
        this.syncManagerProvider = syncManagerProvider;
    }

    public static MyVehicleActivity_MembersInjector create(
            final MembersInjector<BaseActivity> supertypeInjector,
            final Provider<OverviewElementFactory> statusProvider,
            final Provider<ViewHoldersProvider> viewProvider,
            final Provider<SyncManager> syncManagerProvider) {
        return new MyVehicleActivity_MembersInjector(
                supertypeInjector, statusProvider, viewProvider, syncManagerProvider);
    }
}
