/*
 * Assembles the cost feature. The constructor wraps the database, Gson, user preferences and
 * Retrofit lookups of one UtilsComponent in factories, and builds a refueling database service
 * factory from the database factory. That service factory goes with the other three into
 * CostManager_Factory, which is finally wrapped in CostProviderFactory. The builder's only input
 * is utilsComponent, captured by every lookup at construction. Values are fetched only when
 * provide() runs the chain, and a null from the utilities component is reported at that point.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.cost.CostComponent;
import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.CostManager_Factory;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.RefuelingDatabaseService_Factory;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import retrofit2.Retrofit;

public final class CostComponentImpl implements CostComponent {
    private static boolean assertionsDisabled = !CostComponentImpl.class.desiredAssertionStatus();

    /**
     * Ignores the byte argument; it only selects this public entry point, which delegates to the
     * private constructor.
     */
    public CostComponentImpl(CostComponentBuilder builder, byte zero) {
        this(builder);
    }

    private CostComponentImpl(final CostComponentBuilder builder) {
        // Asserts a non-null builder when assertions are on; with them off, a null builder fails
        // at the first builder.utilsComponent read.
        if (!assertionsDisabled) {
            if (builder == null) {
                throw new AssertionError();
            }
        }

        this.databaseFactory = new Factory<Database>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Database get() {
                // A null database is turned into a NullPointerException at lookup time rather than
                // being passed to the refueling database service.
                final Database db = utilsComponent.db();
                if (db == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return db;
            }
        };

        // MembersInjectors.noOp() gives the service no field injection, so it receives only the
        // database factory; this line reads databaseFactory and so must follow its assignment.
        this.refuelingDatabaseServiceFactory = RefuelingDatabaseService_Factory.create(MembersInjectors.noOp(), databaseFactory);

        this.gsonFactory = new Factory<Gson>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Gson get() {
                // Takes its Gson from gson2() on the utilities component and rejects null.
                final Gson gson = utilsComponent.gson2();
                if (gson == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return gson;
            }
        };

        this.userPrefsFactory = new Factory<SharedPreferences>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public SharedPreferences get() {
                final SharedPreferences userPrefs = utilsComponent.userPrefs();
                if (userPrefs == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return userPrefs;
            }
        };

        this.retrofitFactory = new Factory<Retrofit>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Retrofit get() {
                final Retrofit retrofit = utilsComponent.retrofit();
                if (retrofit == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return retrofit;
            }
        };

        // Argument order is refueling service factory, then Gson, user preferences and Retrofit,
        // as CostManager_Factory.create takes them; all four fields must already be set.
        this.costManagerFactory = CostManager_Factory.create(refuelingDatabaseServiceFactory, gsonFactory, userPrefsFactory, retrofitFactory);

        this.costProviderFactory = CostProviderFactory.create(costManagerFactory);
    }

    @Override
    public final CostProvider provide() {
        // Each call gets a new CostProvider from CostProviderFactory.get().
        return costProviderFactory.get();
    }

    public static CostComponentBuilder builder() {
        return new CostComponentBuilder((byte) 0);
    }

    private Factory<Database> databaseFactory;
    private RefuelingDatabaseService_Factory refuelingDatabaseServiceFactory;
    private Factory<Gson> gsonFactory;
    private Factory<SharedPreferences> userPrefsFactory;
    private Factory<Retrofit> retrofitFactory;
    private CostManager_Factory costManagerFactory;
    private CostProviderFactory costProviderFactory;

    public static final class CostComponentBuilder {
        public UtilsComponent utilsComponent;

        CostComponentBuilder(byte zero) {
            this();
        }

        private CostComponentBuilder() {
        }
    }
}
