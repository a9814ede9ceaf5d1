/*
 * Wraps FirmwareSettingsModule as a Factory. get fetches a Context from the held ContextProvider,
 * passes it to the module's providerFirmwareUpdateManager and returns the result, rejecting null.
 * Nothing is cached here, so each get returns whatever the module returns, which is a new manager
 * per call.
 */
package de.velleren.connected.firmwaresettings;

import com.bosch.mome.cdl.sdk.dongle.fwupdate.FirmwareUpdateManager;

import dagger.internal.Factory;

import de.velleren.connected.ContextProvider;

public final class FirmwareSettingsModule_ProviderFirmwareUpdateManagerFactory implements Factory<FirmwareUpdateManager> {
    private static boolean assertionsDisabled = true;
    private final FirmwareSettingsModule module;
    private final ContextProvider contextProvider;

    @Override // javax.inject.Provider
    public final FirmwareUpdateManager get() {
        FirmwareUpdateManager manager = this.module.providerFirmwareUpdateManager(this.contextProvider.get());
        // The module method is not marked nullable, so a null result is turned into a
        // NullPointerException at once instead of reaching the consumer.
        if (manager == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return manager;
    }

    static {
        boolean disabled;
        // As in the injector classes, assertions enabled for this class turn on the constructor's
        // null checks.
        if (FirmwareSettingsModule_ProviderFirmwareUpdateManagerFactory.class.desiredAssertionStatus()) {
            disabled = false;
        } else {
            disabled = true;
        }
        assertionsDisabled = disabled;
    }

    private FirmwareSettingsModule_ProviderFirmwareUpdateManagerFactory(FirmwareSettingsModule module, ContextProvider contextProvider) {
        // With assertions enabled, a null module or context provider throws AssertionError.
        // Otherwise nulls are stored and first fail on get.
        if (assertionsDisabled || module != null) {
            this.module = module;
            if (assertionsDisabled || contextProvider != null) {
                this.contextProvider = contextProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static FirmwareSettingsModule_ProviderFirmwareUpdateManagerFactory create(FirmwareSettingsModule module, ContextProvider contextProvider) {
        return new FirmwareSettingsModule_ProviderFirmwareUpdateManagerFactory(module, contextProvider);
    }
}
