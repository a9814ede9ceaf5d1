/*
 * Builds the garage dependency graph from a builder. A factory over the builder's garage vehicle
 * manager component feeds the injector behind inject(). A separate factory over the builder's
 * module backs provide(). The constructor reads garageVehicleManagerComponent and module from the
 * builder and copies the component reference as it runs, so both must be set first.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.account.DaggerAccountManagerComponent;
import com.bosch.mome.cdl.sdk.managers.vehicle.DaggerConnectedVehicleManagerComponent;
import com.bosch.mome.cdl.sdk.managers.vehicle.DaggerGarageVehicleManagerComponent;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager;

import dagger.internal.Factory;

public final class GarageComponentImpl implements GarageComponent {
  private static boolean $assertionsDisabled = !GarageComponentImpl.class.desiredAssertionStatus();
  private Factory<GarageVehicleManager> garageVehicleManagerFactory;
  private GarageProviderMembersInjector garageMembersInjector;
  private GarageProviderFactory garageProviderFactory;

  public GarageComponentImpl(GarageComponentBuilder builder, byte paramByte) {
    this(builder);
  }

  private GarageComponentImpl(final GarageComponentBuilder builder) {
    // With assertions off, a null builder throws NullPointerException when the anonymous factory
    // reads builder.garageVehicleManagerComponent.
    if (!$assertionsDisabled && builder == null) {
      throw new AssertionError();
    }
    // Each get() asks the captured component for its GarageVehicleManager and rejects a null
    // answer with NullPointerException.
    this.garageVehicleManagerFactory = new Factory<GarageVehicleManager>() {
      private final DaggerGarageVehicleManagerComponent garageVehicleManagerComponent = builder.garageVehicleManagerComponent;

      @Override
      public final GarageVehicleManager get() {
        GarageVehicleManager garageVehicleManager = this.garageVehicleManagerComponent.getGarageVehicleManager();
        if (garageVehicleManager == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return garageVehicleManager;
      }
    };
    // Created after the manager factory is assigned, so it never receives null.
    this.garageMembersInjector = GarageProviderMembersInjector.create(this.garageVehicleManagerFactory);
    // provide() returns the module's provider as created, without passing it through
    // garageMembersInjector.
    this.garageProviderFactory = GarageProviderFactory.create(builder.module);
  }

  /**
   * Returns an empty builder for the caller to fill before constructing the component.
   */
  public static GarageComponentBuilder builder() {
    return new GarageComponentBuilder((byte) 0);
  }

  @Override
  public final void inject(GarageProvider garageProvider) {
    this.garageMembersInjector.injectMembers(garageProvider);
  }

  @Override
  public final GarageProvider provide() {
    return garageProviderFactory.get();
  }

  /**
   * Mutable holder filled by the caller. A null component field fails only when its factory's
   * get() runs, and a null module fails on provide().
   */
  public static final class GarageComponentBuilder {
    public DaggerAccountManagerComponent accountManagerComponent;
    public SerializationModule vehicleModule;
    public UtilsComponent utilsComponent;
    public DaggerConnectedVehicleManagerComponent connectedVehicleManagerComponent;
    public DaggerGarageVehicleManagerComponent garageVehicleManagerComponent;
    public GarageComponent.GarageModule module;

    GarageComponentBuilder(byte paramByte) {
      this();
    }

    private GarageComponentBuilder() {
    }
  }
}
