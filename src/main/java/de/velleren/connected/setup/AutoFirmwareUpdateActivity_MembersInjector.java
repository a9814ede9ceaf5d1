/*
 * Dagger injector that fills the activity's accountProvider and firmwareProvider fields after
 * letting the base activity injector fill the inherited ones. Instances come only from create, and
 * the constructor checks each argument for null only when assertions are enabled. injectMembers
 * rejects a null activity and then calls get() on each provider once per injection.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class AutoFirmwareUpdateActivity_MembersInjector implements MembersInjector<AutoFirmwareUpdateActivity> {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final Provider<AccountProvider> accountProviderFactory;
  private final Provider<FirmwareProvider> firmwareProviderFactory;
  /**
   * Read once when the class loads; with assertions off, the constructor's null checks are skipped
   * and a null provider only fails later at get().
   */
  private static boolean assertionsDisabled = !AutoFirmwareUpdateActivity_MembersInjector
      .class
      .desiredAssertionStatus();

  @Override
  public final void injectMembers(AutoFirmwareUpdateActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are injected first so they are in place before the subclass fields.
    supertypeInjector.injectMembers(instance);
    instance.accountProvider = accountProviderFactory.get();
    instance.firmwareProvider = firmwareProviderFactory.get();
  }

  private AutoFirmwareUpdateActivity_MembersInjector(
      BaseActivity_MembersInjector supertypeInjector,
      Provider<AccountProvider> accountProviderProvider,
      Provider<FirmwareProvider> firmwareProviderProvider) {
    if (!assertionsDisabled && supertypeInjector == null) {
      throw new AssertionError();
    }
    this.supertypeInjector = supertypeInjector;
    if (!assertionsDisabled && accountProviderProvider == null) {
      throw new AssertionError();
    }
    this.accountProviderFactory = accountProviderProvider;
    if (!assertionsDisabled && firmwareProviderProvider == null) {
      throw new AssertionError();
    }
    this.firmwareProviderFactory = firmwareProviderProvider;
  }

  public static AutoFirmwareUpdateActivity_MembersInjector create(
      BaseActivity_MembersInjector supertypeInjector,
      Provider<AccountProvider> accountProviderProvider,
      Provider<FirmwareProvider> firmwareProviderProvider) {
    return new AutoFirmwareUpdateActivity_MembersInjector(
        supertypeInjector,
        accountProviderProvider,
        firmwareProviderProvider);
  }
}
