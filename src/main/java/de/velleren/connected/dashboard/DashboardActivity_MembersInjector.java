package de.velleren.connected.dashboard;

import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.managers.SyncManager;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$15;
import de.velleren.connected.DaggerAppComponent$25;
import de.velleren.connected.DaggerAppComponent$3;

public final class DashboardActivity_MembersInjector implements MembersInjector<DashboardActivity> {
    private final DaggerAppComponent$25 bluetoothProvider;
    private final DashboardModule_DashboardElementsProviderFactory dashboardElementsProvider;
    private final DaggerAppComponent$3 liveDongleProvider;
    private final BaseActivity_MembersInjector supertypeInjector;
    private final DaggerAppComponent$15 syncManagerProvider;
    private final DashboardModule_ProvideViewHolderBuilderFactory viewHolderBuilderProvider;

    public static DashboardActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$25 bluetoothProvider, DaggerAppComponent$3 liveDongleProvider, DashboardModule_DashboardElementsProviderFactory dashboardElementsProvider, DaggerAppComponent$15 syncManagerProvider, DashboardModule_ProvideViewHolderBuilderFactory viewHolderBuilderProvider) {
        return new DashboardActivity_MembersInjector(supertypeInjector, bluetoothProvider, liveDongleProvider, dashboardElementsProvider, syncManagerProvider, viewHolderBuilderProvider);
    }

    private DashboardActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$25 bluetoothProvider, DaggerAppComponent$3 liveDongleProvider, DashboardModule_DashboardElementsProviderFactory dashboardElementsProvider, DaggerAppComponent$15 syncManagerProvider, DashboardModule_ProvideViewHolderBuilderFactory viewHolderBuilderProvider) {
        // These asserts only fire when assertions are enabled. Otherwise a null provider only
        // fails at get() during injectMembers.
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
        // A null instance is rejected at once with NullPointerException, before any provider is
        // asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base class injection runs first, so the base members are already in place when the
        // dashboard fields are set.
        this.supertypeInjector.injectMembers(instance);
        // get() is called once per injection. Whether it returns a shared or a fresh object is up
        // to each provider.
        instance.bluetoothProvider = (BluetoothProvider) this.bluetoothProvider.get();
        // The field liveDongleProvider3 gets its value from the liveDongleProvider factory.
        instance.liveDongleProvider3 = (LiveDongleProvider) this.liveDongleProvider.get();
        // dashboardItemsProvider is filled from the DashboardModule elements factory.
        instance.dashboardItemsProvider = (DashboardItemsProvider) this.dashboardElementsProvider.get();
        instance.syncManager = (SyncManager) this.syncManagerProvider.get();
        instance.viewHolderBuilder = (ViewHolderBuilder) this.viewHolderBuilderProvider.get();
    }
}
