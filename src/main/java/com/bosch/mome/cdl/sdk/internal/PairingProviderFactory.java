/*
 * Produces a new PairingProvider on every get(), each built around a PairingManager freshly
 * requested from the manager factory.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.pairing.PairingProvider;
import com.bosch.mome.cdl.sdk.managers.pairing.PairingManager;
import com.bosch.mome.cdl.sdk.managers.pairing.PairingManager_Factory;

import dagger.internal.Factory;

public final class PairingProviderFactory implements Factory<PairingProvider> {
  private static boolean $assertionsDisabled = !PairingProviderFactory.class.desiredAssertionStatus();
  private final PairingManager_Factory pairingManagerFactory;

  @Override
  public final PairingProvider get() {
    // No null check is needed, because a constructor call can't yield null.
    return new PairingProvider((PairingManager) this.pairingManagerFactory.get());
  }

  private PairingProviderFactory(PairingManager_Factory pairingManagerFactory) {
    // Runs only with assertions enabled. Otherwise a null manager factory fails on the first
    // get().
    if (!$assertionsDisabled && pairingManagerFactory == null) {
      throw new AssertionError();
    }
    this.pairingManagerFactory = pairingManagerFactory;
  }

  public static PairingProviderFactory create(PairingManager_Factory pairingManagerFactory) {
    return new PairingProviderFactory(pairingManagerFactory);
  }
}
