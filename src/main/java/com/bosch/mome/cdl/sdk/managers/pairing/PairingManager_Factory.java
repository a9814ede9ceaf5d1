/*
 * Creates PairingManager instances from a PairingPreferencesFactory and a RetrofitFactory. Each
 * get call takes a value from both and constructs a new manager, passing the preferences first to
 * match the constructor's parameter order.
 */
package com.bosch.mome.cdl.sdk.managers.pairing;


import com.bosch.mome.cdl.sdk.internal.PairingPreferencesFactory;
import com.bosch.mome.cdl.sdk.internal.RetrofitFactory;

import dagger.internal.Factory;


public final class PairingManager_Factory implements Factory {
  private static boolean assertionsDisabled = !PairingManager_Factory.class.desiredAssertionStatus();

  private final PairingPreferencesFactory pairingPreferencesProvider;
  private final RetrofitFactory retrofitProvider;

  private PairingManager_Factory(PairingPreferencesFactory pairingPreferencesProvider,
      RetrofitFactory retrofitProvider) {
    // Enforced only when assertions are enabled for this class; with them off, a null provider is
    // stored and fails at the first get.
    if (!assertionsDisabled && pairingPreferencesProvider == null) {
      throw new AssertionError();
    }
    this.pairingPreferencesProvider = pairingPreferencesProvider;
    if (!assertionsDisabled && retrofitProvider == null) {
      throw new AssertionError();
    }
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public final Object get() {
    return new PairingManager(
        pairingPreferencesProvider.get(),
        retrofitProvider.get());
  }

  public static PairingManager_Factory create(PairingPreferencesFactory pairingPreferencesProvider,
      RetrofitFactory retrofitProvider) {
    return new PairingManager_Factory(pairingPreferencesProvider, retrofitProvider);
  }
}
