/*
 * A dependency-injection factory that holds one provider for each ReminderManager constructor
 * argument. Each get call takes a fresh value from every provider and builds a new
 * ReminderManager, so no instance is reused at this level. create is the only way in, because the
 * constructor is private, and each provider is null-checked under Java assertions before it is
 * stored.
 */
package com.bosch.mome.cdl.sdk.managers;


import com.bosch.mome.cdl.sdk.internal.ContextProvider;
import com.bosch.mome.cdl.sdk.internal.DatabaseProvider;
import com.bosch.mome.cdl.sdk.internal.GsonProvider;
import com.bosch.mome.cdl.sdk.internal.RetrofitProvider;
import com.bosch.mome.cdl.sdk.internal.ServicesTypesSourceProvider;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager_Factory;

import dagger.internal.Factory;


public final class ReminderManager_Factory implements Factory<ReminderManager> {
    /**
     * Set once in the static initializer from desiredAssertionStatus, so the null checks below
     * throw AssertionError only when assertions are enabled for this class. Otherwise a null
     * provider is stored and leads to a NullPointerException in get.
     */
    private static boolean assertionsDisabled;
    private final ContextProvider contextProvider;
    private final DatabaseProvider databaseProvider;
    private final GsonProvider gsonProvider;
    /**
     * Typed as the MileageManager factory itself, so get casts its result back to MileageManager.
     */
    private final MileageManager_Factory mileageManagerProvider;
    private final RetrofitProvider retrofitProvider;
    private final ServicesTypesSourceProvider servicesTypesSourceProvider;

    @Override
    public final ReminderManager get() {
        // Arguments are passed in the order that ReminderManager's constructor declares: database,
        // context, gson, mileage manager, services types source, then retrofit.
        return new ReminderManager(this.databaseProvider.get(),
                this.contextProvider.get(),
                this.gsonProvider.get(),
                (MileageManager) this.mileageManagerProvider.get(),
                this.servicesTypesSourceProvider.get(),
                this.retrofitProvider.get());
    }

    private ReminderManager_Factory(final DatabaseProvider databaseProvider,
                                    final ContextProvider contextProvider,
                                    final GsonProvider gsonProvider,
                                    final MileageManager_Factory mileageManagerProvider,
                                    final ServicesTypesSourceProvider servicesTypesSourceProvider,
                                    final RetrofitProvider retrofitProvider) {
        super();
        // Each provider is checked and stored in turn, so the first null one stops construction
        // before any later field is assigned.
        if (!ReminderManager_Factory.assertionsDisabled && databaseProvider == null) {
            throw new AssertionError();
        }
        this.databaseProvider = databaseProvider;
        if (!ReminderManager_Factory.assertionsDisabled && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!ReminderManager_Factory.assertionsDisabled && gsonProvider == null) {
            throw new AssertionError();
        }
        this.gsonProvider = gsonProvider;
        if (!ReminderManager_Factory.assertionsDisabled && mileageManagerProvider == null) {
            throw new AssertionError();
        }
        this.mileageManagerProvider = mileageManagerProvider;
        if (!ReminderManager_Factory.assertionsDisabled && servicesTypesSourceProvider == null) {
            throw new AssertionError();
        }
        this.servicesTypesSourceProvider = servicesTypesSourceProvider;
        if (!ReminderManager_Factory.assertionsDisabled && retrofitProvider == null) {
            throw new AssertionError();
        }
        this.retrofitProvider = retrofitProvider;
    }

    static {
        // desiredAssertionStatus reports whether assertions would be enabled for this class if it
        // were initialized now, and this block runs before any factory is built.
        ReminderManager_Factory.assertionsDisabled = (!ReminderManager_Factory.class.desiredAssertionStatus());
    }

    /**
     * A static entry point that passes its six providers to the private constructor unchanged and
     * in the same order.
     */
    public static ReminderManager_Factory create(final DatabaseProvider databaseProvider,
                                                 final ContextProvider contextProvider,
                                                 final GsonProvider gsonProvider,
                                                 final MileageManager_Factory mileageManagerProvider,
                                                 final ServicesTypesSourceProvider servicesTypesSourceProvider,
                                                 final RetrofitProvider retrofitProvider) {
        return new ReminderManager_Factory(databaseProvider,
                contextProvider,
                gsonProvider,
                mileageManagerProvider,
                servicesTypesSourceProvider,
                retrofitProvider);
    }
}
