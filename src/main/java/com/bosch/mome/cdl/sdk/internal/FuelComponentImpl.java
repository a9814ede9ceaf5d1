/*
 * Builds the fuel dependency graph. A Database factory backed by the builder's UtilsComponent
 * feeds the injector behind inject(). The component also wraps itself in an InstanceFactory, so
 * provide() can pass this same component to the module's createFuelProvider.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.fuel.FuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class FuelComponentImpl implements FuelComponent {
  private static boolean $assertionsDisabled = !FuelComponentImpl.class.desiredAssertionStatus();
  private Factory<Database> databaseFactory;
  private FuelProviderMembersInjector databaseMembersInjector;
  private InstanceFactory componentFactory;
  private FuelProviderFactory fuelProviderFactory;

  public FuelComponentImpl(FuelComponentBuilder builder, byte paramByte) {
    this(builder);
  }

  private FuelComponentImpl(final FuelComponentBuilder builder) {
    // With assertions off, a null builder fails with NullPointerException when the anonymous
    // factory below reads builder.utilsComponent.
    if (!$assertionsDisabled && builder == null) {
      throw new AssertionError();
    }
    // Copies builder.utilsComponent at construction. A null value there goes unnoticed until get()
    // calls db() on it.
    this.databaseFactory = new Factory<Database>() {
      private final UtilsComponent utilsComponent = builder.utilsComponent;

      @Override
      public final Database get() {
        Database database = this.utilsComponent.db();
        if (database == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return database;
      }
    };
    // The injector must be created after databaseFactory is assigned, or it would receive null.
    this.databaseMembersInjector = FuelProviderMembersInjector.create(this.databaseFactory);
    // The wrapper holds this component while it is still being constructed. It is read only later,
    // when provide() calls FuelProviderFactory.get().
    this.componentFactory = (InstanceFactory) InstanceFactory.create(this);
    this.fuelProviderFactory = FuelProviderFactory.create(builder.module, this.componentFactory);
  }

  /**
   * Returns an empty builder. utilsComponent and module must be set before it is passed to the
   * constructor.
   */
  public static FuelComponentBuilder builder() {
    return new FuelComponentBuilder((byte) 0);
  }

  @Override
  public final void inject(FuelProvider fuelProvider) {
    this.databaseMembersInjector.injectMembers(fuelProvider);
  }

  @Override
  public final FuelProvider provide() {
    return fuelProviderFactory.get();
  }

  public static final class FuelComponentBuilder {
    public UtilsComponent utilsComponent;
    public FuelComponent.FuelModule module;

    FuelComponentBuilder(byte paramByte) {
      this();
    }

    private FuelComponentBuilder() {
    }
  }
}
