/*
 * Fills DashboardActivity's injected fields after the base activity injector has run. create
 * stores the supertype injector and five providers. injectMembers rejects a null target, delegates
 * BaseActivity's fields to the supertype injector, then calls get() on each provider once per
 * injection and assigns the result. The provider named dashboardElementsProvider feeds the
 * dashboardItemsProvider field, and liveDongleProvider feeds liveDongleProvider3.
 */
package de.velleren.connected.dashboard;

import javax.inject.Provider;

import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.managers.SyncManager;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity;

public final class DashboardActivity_MembersInjector implements MembersInjector<DashboardActivity> {
    private final Provider<BluetoothProvider> bluetoothProvider;
    private final Provider<DashboardItemsProvider> dashboardElementsProvider;
    private final Provider<LiveDongleProvider> liveDongleProvider;
    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<SyncManager> syncManagerProvider;
    private final Provider<ViewHolderBuilder> viewHolderBuilderProvider;

    /**
     * Argument order is supertype, bluetooth, live dongle, items, sync, view holder builder; the
     * constructor uses the same order, while the fields are declared alphabetically.
     */
    public static DashboardActivity_MembersInjector create(MembersInjector<BaseActivity> supertypeInjector, Provider<BluetoothProvider> bluetoothProvider, Provider<LiveDongleProvider> liveDongleProvider, Provider<DashboardItemsProvider> dashboardElementsProvider, Provider<SyncManager> syncManagerProvider, Provider<ViewHolderBuilder> viewHolderBuilderProvider) {
        return new DashboardActivity_MembersInjector(supertypeInjector, bluetoothProvider, liveDongleProvider, dashboardElementsProvider, syncManagerProvider, viewHolderBuilderProvider);
    }

    private DashboardActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<BluetoothProvider> bluetoothProvider, Provider<LiveDongleProvider> liveDongleProvider, Provider<DashboardItemsProvider> dashboardElementsProvider, Provider<SyncManager> syncManagerProvider, Provider<ViewHolderBuilder> viewHolderBuilderProvider) {
        // These checks use assert, so they act only when assertions are enabled; otherwise a null
        // provider fails later with a NullPointerException in injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert bluetoothProvider != null;
        this.bluetoothProvider = bluetoothProvider;
        assert liveDongleProvider != null;
        this.liveDongleProvider = liveDongleProvider;
        assert dashboardElementsProvider != null;
        this.dashboardElementsProvider = dashboardElementsProvider;
        assert syncManagerProvider != null;
        this.syncManagerProvider = syncManagerProvider;
        assert viewHolderBuilderProvider != null;
        this.viewHolderBuilderProvider = viewHolderBuilderProvider;
    }

    @Override
    public void injectMembers(DashboardActivity instance) {
        // A null target is rejected with an explicit message instead of failing on the first field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base fields are injected first, then the five dashboard fields.
        this.supertypeInjector.injectMembers(instance);
        // Whether get() returns a new or a shared instance depends on the provider's binding
        // scope.
        instance.bluetoothProvider = this.bluetoothProvider.get();
        instance.liveDongleProvider3 = this.liveDongleProvider.get();
        instance.dashboardItemsProvider = this.dashboardElementsProvider.get();
        instance.syncManager = this.syncManagerProvider.get();
        instance.viewHolderBuilder = this.viewHolderBuilderProvider.get();
    }
}
