/*
 * Dagger Factory that returns the DownloadContentStrategy from the module's provideStrategy
 * method, and turns a null result into a NullPointerException instead of handing null on to
 * callers.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.content.DownloadContentStrategy;
import com.bosch.mome.cdl.sdk.api.dongle.content.DownloadContentStrategyComponent;

import dagger.internal.Factory;

public final class DownloadContentStrategyFactory implements Factory<DownloadContentStrategy> {
  private final DownloadContentStrategyComponent.DownloadContentStrategyModule strategyComponent;

  private DownloadContentStrategyFactory(DownloadContentStrategyComponent.DownloadContentStrategyModule strategyComponent) {
    // The assert runs only when assertions are enabled; otherwise a null module shows up later as
    // a NullPointerException in get().
    assert strategyComponent != null;
    this.strategyComponent = strategyComponent;
  }

  @Override
  public DownloadContentStrategy get() {
    // Nothing is cached here: each get() calls provideStrategy again, so whether instances are
    // shared is up to the module.
    DownloadContentStrategy provided = strategyComponent.provideStrategy();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static DownloadContentStrategyFactory create(DownloadContentStrategyComponent.DownloadContentStrategyModule strategyComponent) {
    return new DownloadContentStrategyFactory(strategyComponent);
  }
}
