/*
 * Implements AccountManagerComponent by turning each accessor of a UtilsComponent into a Factory
 * and passing the seven factories to AccountManager_Factory. The Builder must receive a non-null
 * UtilsComponent before build(), and the constructor then wires all the factories once in
 * initialize. Every getAccountManager() call goes through AccountManager_Factory.get(), so it
 * constructs a new AccountManager and reads each dependency from the UtilsComponent again. inject
 * does no member injection.
 */
package com.bosch.mome.cdl.sdk.managers.account;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.ServerSelection;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import retrofit2.Retrofit;

public final class DaggerAccountManagerComponent implements AccountManagerComponent {
  /**
   * userPrefs, userListPrefs and encryptedPrefs become AccountManager's preferences,
   * userListPreferences and encryptedPreferences, in that order.
   */
  private Factory<SharedPreferences> userPrefsProvider;

  private Factory<SharedPreferences> userListPrefsProvider;

  private Factory<SharedPreferences> encryptedPrefsProvider;

  private Factory<Gson> gson2Provider;

  private Factory<Retrofit> retrofitProvider;

  private Factory<ServerSelection> serverChangeProvider;

  private Factory<Database> dbProvider;

  /**
   * Set last in initialize because it depends on all seven factories above.
   */
  private Factory<AccountManager> accountManagerProvider;

  private DaggerAccountManagerComponent(Builder builder) {
    // Active only with assertions enabled; builder() and build() already keep this non-null.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each anonymous factory copies builder.utilsComponent into its own field when it is created, so
   * later changes to the Builder do not reach this component.
   */
  private void initialize(final Builder builder) {

    this.userPrefsProvider =
        new Factory<SharedPreferences>() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public SharedPreferences get() {
            // Each get() calls the UtilsComponent again rather than caching; a null result becomes
            // a NullPointerException here instead of reaching the AccountManager constructor.
            SharedPreferences preferences = utilsComponent.userPrefs();
            if (preferences == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return preferences;
          }
        };

    this.userListPrefsProvider =
        new Factory<SharedPreferences>() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public SharedPreferences get() {
            SharedPreferences preferences = utilsComponent.userListPrefs();
            if (preferences == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return preferences;
          }
        };

    this.encryptedPrefsProvider =
        new Factory<SharedPreferences>() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public SharedPreferences get() {
            SharedPreferences preferences = utilsComponent.encryptedPrefs();
            if (preferences == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return preferences;
          }
        };

    this.gson2Provider =
        new Factory<Gson>() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public Gson get() {
            // The gson2 accessor supplies the Gson that AccountManager receives as gson.
            Gson gson = utilsComponent.gson2();
            if (gson == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return gson;
          }
        };

    this.retrofitProvider =
        new Factory<Retrofit>() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public Retrofit get() {
            Retrofit retrofit = utilsComponent.retrofit();
            if (retrofit == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return retrofit;
          }
        };

    this.serverChangeProvider =
        new Factory<ServerSelection>() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public ServerSelection get() {
            // The serverChange accessor supplies the ServerSelection.
            ServerSelection serverSelection = utilsComponent.serverChange();
            if (serverSelection == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return serverSelection;
          }
        };

    this.dbProvider =
        new Factory<Database>() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public Database get() {
            Database database = utilsComponent.db();
            if (database == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return database;
          }
        };

    // The factory order here matches the parameter order of AccountManager_Factory.create; only
    // position tells the three SharedPreferences factories apart.
    this.accountManagerProvider =
        AccountManager_Factory.create(
            userPrefsProvider,
            userListPrefsProvider,
            encryptedPrefsProvider,
            gson2Provider,
            retrofitProvider,
            serverChangeProvider,
            dbProvider);
  }

  @Override
  public void inject(AccountManager manager) {
    // The no-op injector leaves the passed AccountManager unchanged, because it takes all its
    // dependencies through its constructor.
    MembersInjectors.noOp().injectMembers(manager);
  }

  @Override
  public AccountManager getAccountManager() {
    // Returns a new AccountManager on each call; callers that need one shared instance must keep
    // it themselves.
    return accountManagerProvider.get();
  }

  public static final class Builder {
    UtilsComponent utilsComponent;

    private Builder() {}

    /**
     * Fails fast when utilsComponent was never set, because every factory reads from it.
     */
    public DaggerAccountManagerComponent build() {
      if (utilsComponent == null) {
        throw new IllegalStateException("utilsComponent must be set");
      }
      return new DaggerAccountManagerComponent(this);
    }

    /**
     * Rejects null at once, so build() can fail only when this setter was never called.
     */
    public Builder utilsComponent(UtilsComponent utilsComponent) {
      if (utilsComponent == null) {
        throw new NullPointerException("utilsComponent");
      }
      this.utilsComponent = utilsComponent;
      return this;
    }
  }
}
