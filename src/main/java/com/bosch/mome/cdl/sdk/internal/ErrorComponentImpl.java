/*
 * Builds the error-reporting dependency graph from a builder. The constructor wraps the builder's
 * UtilsComponent and account-manager component in small null-rejecting factories and chains them
 * into an ErrorDatabaseService factory and then an ErrorManager factory. inject() uses that chain
 * to set an existing ErrorProvider's errorManager. provide() instead returns whatever the
 * builder's module creates and does not run the injector. Every builder field must be set before
 * construction, because each anonymous factory copies its component reference at that moment.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.ErrorManager_Factory;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.account.DaggerAccountManagerComponent;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ErrorDatabaseService_Factory;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import retrofit2.Retrofit;

public final class ErrorComponentImpl implements ErrorComponent {
  /**
   * Makes the null-builder check below run only when JVM assertions are enabled for this class.
   */
  private static boolean $assertionsDisabled = !ErrorComponentImpl.class.desiredAssertionStatus();
  private DatabaseProviderFactory databaseFactory;
  private AccountManagerProviderFactory accountManagerFactory;
  private AccountProviderFactory accountProviderWrapper;
  private GsonSupplier gsonFactory;
  private ErrorDatabaseService_Factory errorDatabaseServiceFactory;
  private ErrorRetrofitProviderFactory retrofitFactory;
  private ErrorManager_Factory errorManagerFactory;
  private ErrorProviderMembersInjector errorMembersInjector;
  private ErrorProviderFactory errorProviderFactory;

  /**
   * Public entry point. The byte argument is ignored and only sets this constructor apart from the
   * private one.
   */
  public ErrorComponentImpl(ErrorComponentBuilder builder, byte paramByte) {
    this(builder);
  }

  private ErrorComponentImpl(final ErrorComponentBuilder builder) {
    // With assertions off, a null builder instead fails with NullPointerException as soon as the
    // first anonymous factory reads builder.utilsComponent.
    if (!$assertionsDisabled && builder == null) {
      throw new AssertionError();
    }
    // Each get() asks the captured utils component for its Database again and turns a null answer
    // into NullPointerException. A missing database therefore shows up when the graph is used, not
    // here.
    this.databaseFactory = new DatabaseProviderFactory() {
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
    // Copies builder.accountManagerComponent now. If that field is null, the failure comes only on
    // the first get().
    this.accountManagerFactory = new AccountManagerProviderFactory() {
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
    // Must come after accountManagerFactory is assigned, because create receives the field's
    // current value. Reversing the two steps would pass null.
    this.accountProviderWrapper = AccountProviderFactory.create(this.accountManagerFactory);
    this.gsonFactory = new GsonSupplier() {
      private final UtilsComponent utilsComponent = builder.utilsComponent;

      @Override
      public final Gson get() {
        Gson gson = this.utilsComponent.gson();
        if (gson == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return gson;
      }
    };
    // Takes the account, database and Gson factories, so all three are assigned first.
    // MembersInjectors.noOp() means nothing further is injected into the service after it is
    // built.
    this.errorDatabaseServiceFactory = ErrorDatabaseService_Factory.create(MembersInjectors.noOp(), this.accountProviderWrapper, this.databaseFactory, this.gsonFactory);
    this.retrofitFactory = new ErrorRetrofitProviderFactory() {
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
    // Last link of the chain. It receives the database, account-manager, database-service and
    // Retrofit factories, which is why those four are set up above.
    this.errorManagerFactory = ErrorManager_Factory.create(this.databaseFactory, this.accountManagerFactory, this.errorDatabaseServiceFactory, this.retrofitFactory);
    this.errorMembersInjector = ErrorProviderMembersInjector.create(this.errorManagerFactory);
    // Reads builder.module directly. A null module is caught only by ErrorProviderFactory's
    // assertion, or else on the first provide().
    this.errorProviderFactory = ErrorProviderFactory.create(builder.module);
  }

  /**
   * Returns an empty builder. Callers fill its public fields and then pass it to the public
   * constructor.
   */
  public static ErrorComponentBuilder builder() {
    return new ErrorComponentBuilder((byte) 0);
  }

  @Override
  public final void inject(ErrorProvider errorProvider) {
    this.errorMembersInjector.injectMembers(errorProvider);
  }

  @Override
  public final ErrorProvider provide() {
    return errorProviderFactory.get();
  }

  /**
   * Plain mutable holder for the graph's inputs. Nothing validates it until the component's
   * constructor and factories use the values.
   */
  public static final class ErrorComponentBuilder{
    public UtilsComponent utilsComponent;
    public DaggerAccountManagerComponent accountManagerComponent;
    public ErrorComponent.ProviderFactory module;

    ErrorComponentBuilder(byte paramByte) {
      this();
    }

    private ErrorComponentBuilder() {
    }
  }
}
