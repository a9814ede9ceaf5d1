/*
 * Builds the refuel dependency graph. Factories over the builder's UtilsComponent (Retrofit,
 * Database, Gson) and its account-manager component feed a RefuelingDatabaseService factory and
 * then a RefuelManager factory. The injector behind inject() uses that chain to set a
 * RefuelProvider's refuelManager. provide() instead returns the module's createRefuelProvider()
 * result directly. Builder fields must be set before construction, because each anonymous factory
 * copies its component when it is created.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.fuel.RefuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.RefuelManager_Factory;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.account.DaggerAccountManagerComponent;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.RefuelingDatabaseService_Factory;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import retrofit2.Retrofit;

public final class RefuelComponentImpl implements RefuelComponent {
  private static boolean $assertionsDisabled = !RefuelComponentImpl.class.desiredAssertionStatus();
  private SdkComponent$4 retrofitFactory;
  private Factory<Database> databaseFactory;
  private RefuelingDatabaseService_Factory refuelingDatabaseServiceFactory;
  private SdkComponent$5 accountManagerFactory;
  private SdkComponent$1 gsonFactory;
  private RefuelManager_Factory refuelManagerFactory;
  private RefuelProviderMembersInjector refuelMembersInjector;
  private RefuelProviderFactory refuelProviderFactory;

  public RefuelComponentImpl(RefuelComponentBuilder builder, byte paramByte) {
    this(builder);
  }

  private RefuelComponentImpl(final RefuelComponentBuilder builder) {
    // With assertions off, a null builder fails with NullPointerException when the first anonymous
    // factory reads builder.utilsComponent.
    if (!$assertionsDisabled && builder == null) {
      throw new AssertionError();
    }
    // Anonymous SdkComponent$4 whose get() fetches Retrofit from the captured utils component each
    // time and rejects null.
    this.retrofitFactory = new SdkComponent$4() {
      private final UtilsComponent utilsComponent = builder.utilsComponent;

      @Override
      public final Retrofit get() {
        Retrofit retrofit = this.utilsComponent.retrofit();
        if (retrofit == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return retrofit;
      }
    };
    // Same pattern for the Database. A null utils component is noticed only when get() runs.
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
    // Depends only on databaseFactory, so it has to follow that assignment.
    // MembersInjectors.noOp() adds no injection after the service is built.
    this.refuelingDatabaseServiceFactory = RefuelingDatabaseService_Factory.create(MembersInjectors.noOp(), this.databaseFactory);
    // Copies builder.accountManagerComponent now. A null AccountManager from it becomes
    // NullPointerException on each get().
    this.accountManagerFactory = new SdkComponent$5() {
      private final DaggerAccountManagerComponent accountManagerComponent = builder.accountManagerComponent;

      @Override
      public final AccountManager get() {
        AccountManager accountManager = this.accountManagerComponent.getAccountManager();
        if (accountManager == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return accountManager;
      }
    };
    // Reads gson2(), not gson(), from the utils component, so the refuel manager receives that
    // Gson instance.
    this.gsonFactory = new SdkComponent$1() {
      private final UtilsComponent utilsComponent = builder.utilsComponent;

      @Override
      public final Gson get() {
        Gson gson = this.utilsComponent.gson2();
        if (gson == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return gson;
      }
    };
    // All four inputs are assigned above. Moving this call earlier would hand null factories to
    // the manager factory.
    this.refuelManagerFactory = RefuelManager_Factory.create(this.retrofitFactory, this.refuelingDatabaseServiceFactory, this.accountManagerFactory, this.gsonFactory);
    this.refuelMembersInjector = RefuelProviderMembersInjector.create(this.refuelManagerFactory);
    // Independent of the manager chain. A null module is caught only by RefuelProviderFactory's
    // assertion, or else on the first provide().
    this.refuelProviderFactory = RefuelProviderFactory.create(builder.module);
  }

  /**
   * Returns an empty builder. utilsComponent, accountManagerComponent and module are read by the
   * constructor.
   */
  public static RefuelComponentBuilder builder() {
    return new RefuelComponentBuilder((byte) 0);
  }

  @Override
  public final void inject(RefuelProvider refuelProvider) {
    this.refuelMembersInjector.injectMembers(refuelProvider);
  }

  @Override
  public final RefuelProvider provide() {
    return refuelProviderFactory.get();
  }

  public static final class RefuelComponentBuilder {
    public  UtilsComponent utilsComponent;
    public  DaggerAccountManagerComponent accountManagerComponent;
    public  RefuelComponent.RefuelModule module;

    RefuelComponentBuilder(byte paramByte) {
      this();
    }

    private RefuelComponentBuilder() {
    }
  }
}
