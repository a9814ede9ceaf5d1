/*
 * Dagger component that injects a FuelConsumptionManager. A Builder collects a FuelComponent and a
 * UtilsComponent, and build checks that both were set. initialize wraps each component in a
 * Factory that forwards to provide() or userPrefs(). Those factories go to
 * FuelConsumptionManager_MembersInjector, which inject delegates to.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.fuel.FuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DaggerFuelConsumptionComponent implements FuelConsumptionComponent {
    private Factory<FuelProvider> fuelProviderFactory;

    private Factory<SharedPreferences> sharedPreferencesFactory;

    private MembersInjector<FuelConsumptionManager> membersInjector;

    private DaggerFuelConsumptionComponent(Builder builder) {
        // The assert runs only when assertions are enabled; build has already rejected missing
        // components.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // Each get calls fuelComponent.provide() again; any reuse comes from the DoubleCheckLazy
        // that the members injector wraps around this factory.
        this.fuelProviderFactory =
            new Factory<FuelProvider>() {
              // The component is captured when initialize runs, so later changes to the builder do
              // not reach this factory.
              private final FuelComponent fuelComponent = builder.fuelComponent;

              @Override
              public FuelProvider get() {
                FuelProvider provider = fuelComponent.provide();
                // A null provider fails here with a NullPointerException instead of being
                // injected.
                if (provider == null) {
                  throw new NullPointerException(
                      "Cannot return null from a non-@Nullable component method");
                }
                return provider;
              }
            };

        this.sharedPreferencesFactory =
            new Factory<SharedPreferences>() {
              private final UtilsComponent utilsComponent = builder.utilsComponent;

              @Override
              public SharedPreferences get() {
                // Called during inject itself, since the members injector reads preferences
                // eagerly.
                SharedPreferences provider = utilsComponent.userPrefs();
                if (provider == null) {
                  throw new NullPointerException(
                      "Cannot return null from a non-@Nullable component method");
                }
                return provider;
              }
            };

        // Both factories are handed over as providers, and the injector decides when each one is
        // called.
        this.membersInjector =
            FuelConsumptionManager_MembersInjector.create(fuelProviderFactory, sharedPreferencesFactory);
      }

  @Override
  public final void inject(FuelConsumptionManager manager) {
    membersInjector.injectMembers(manager);
  }

  public static final class Builder {
    private FuelComponent fuelComponent;
    private UtilsComponent utilsComponent;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException unless both setters were called.
     */
    public final FuelConsumptionComponent build() {
      if (fuelComponent == null) {
        throw new IllegalStateException("fuelComponent must be set");
      }
      if (utilsComponent == null) {
        throw new IllegalStateException("utilsComponent must be set");
      }
      return new DaggerFuelConsumptionComponent(this);
    }

    /**
     * Passing null fails at once, so build only has to check for components that were never set.
     */
    public final Builder fuelComponent(FuelComponent fuelComponent) {
      if (fuelComponent == null) {
        throw new NullPointerException("fuelComponent");
      }
      this.fuelComponent = fuelComponent;
      return this;
    }

    public final Builder utilsComponent(UtilsComponent utilsComponent) {
      if (utilsComponent == null) {
        throw new NullPointerException("utilsComponent");
      }
      this.utilsComponent = utilsComponent;
      return this;
    }
  }
}
