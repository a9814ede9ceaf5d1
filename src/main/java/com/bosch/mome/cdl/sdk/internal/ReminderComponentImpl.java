/*
 * Wires the reminder feature from a UtilsComponent and a ServicesTypesComponent held in the
 * Builder. initialize wraps their database, context, Gson, Retrofit and services-types source in
 * null-checking providers and builds a MileageManager_Factory from Retrofit and the database. It
 * feeds all of these into ReminderManager_Factory, which ReminderProviderFactory then combines
 * with Gson. The same chain, plus a MileageCheckService_Factory, fills a ReminderCollector through
 * inject. Component methods are invoked only when a provider's get() runs, not during
 * construction.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;

import com.bosch.mome.cdl.sdk.api.reminder.ReminderComponent;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import com.bosch.mome.cdl.sdk.api.reminder.ServicesTypesSource;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.dongle.reminders.ReminderCollector;
import com.bosch.mome.cdl.sdk.dongle.reminders.ReminderCollector_MembersInjector;
import com.bosch.mome.cdl.sdk.managers.ReminderManager_Factory;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager_Factory;
import com.bosch.mome.cdl.sdk.managers.reminders.ServicesTypesComponent;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.MileageCheckService_Factory;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class ReminderComponentImpl implements ReminderComponent {
    private ReminderManager_Factory reminderManagerFactory;
    private ReminderProviderFactory reminderProviderFactory;
    private MileageCheckService_Factory mileageCheckServiceFactory;
    private MembersInjector<ReminderCollector> reminderCollectorMembersInjector;
    private ServicesTypesSourceProvider servicesTypesSourceFactory;

    /**
     * Builds the component from a Builder whose component fields are already set. They are copied
     * once, so later changes to the Builder have no effect.
     */
    public ReminderComponentImpl(Builder builder, byte zero) {
        this(builder);
    }

    private ReminderComponentImpl(Builder builder) {
        assert builder != null;
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ReminderCollector reminderCollector) {
        this.reminderCollectorMembersInjector.injectMembers(reminderCollector);
    }

    @Override
    public ServicesTypesSource provideServicesTypes() {
        return this.servicesTypesSourceFactory.get();
    }

    @Override
    public ReminderProvider provide() {
        return this.reminderProviderFactory.get();
    }

    private DatabaseProvider db;
    private ContextProvider ctx;
    private GsonProvider gsonFactory;
    private RetrofitProvider retrofitFactory;
    private MileageManager_Factory create;

    /**
     * Construction order is required. The db, ctx, gson and retrofit providers come first because
     * MileageManager_Factory and ReminderManager_Factory take them. The services-types provider
     * must exist before ReminderManager_Factory, and the reminder provider factory before the
     * collector injector. db is also passed again to MileageCheckService_Factory.
     */
    private void initialize(final Builder builder) {
        this.db = new DatabaseProvider() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Database get() {
                Database database = this.utilsComponent.db();
                // Each adapter turns a null from its component into a NullPointerException with a
                // fixed message. A misconfigured component therefore fails at its first get()
                // instead of passing null along.
                if (database == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return database;
            }
        };
        this.ctx = new ContextProvider() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Context get() {
                Context context = this.utilsComponent.ctx();
                if (context == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return context;
            }
        };
        this.gsonFactory = new GsonProvider() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Gson get() {
                // Gson comes from the component's gson2 method. This single provider feeds both
                // ReminderManager_Factory and ReminderProviderFactory.
                Gson gson = this.utilsComponent.gson2();
                if (gson == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return gson;
            }
        };
        this.retrofitFactory = new RetrofitProvider() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Retrofit get() {
                Retrofit retrofit = this.utilsComponent.retrofit();
                if (retrofit == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return retrofit;
            }
        };
        this.create = MileageManager_Factory.create(this.retrofitFactory, this.db);
        this.servicesTypesSourceFactory = new ServicesTypesSourceProvider() {
            private final ServicesTypesComponent servicesTypesComponent = builder.servicesTypesComponent;

            @Override
            public ServicesTypesSource get() {
                ServicesTypesSource source = this.servicesTypesComponent.provide();
                if (source == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return source;
            }
        };
        this.reminderManagerFactory = ReminderManager_Factory.create(this.db, this.ctx, this.gsonFactory, this.create, this.servicesTypesSourceFactory, this.retrofitFactory);
        this.reminderProviderFactory = ReminderProviderFactory.create(this.reminderManagerFactory, this.gsonFactory);
        this.mileageCheckServiceFactory = MileageCheckService_Factory.create(this.db);
        this.reminderCollectorMembersInjector = ReminderCollector_MembersInjector.create(this.reminderProviderFactory, this.mileageCheckServiceFactory);
    }

    public static final class Builder {
        public UtilsComponent utilsComponent;
        public ServicesTypesComponent servicesTypesComponent;

        private Builder() {
        }

    }
}
