/*
 * Supplies RefuelManager instances to dependency injection through four providers. Each get call
 * asks every provider for its value and builds a new RefuelManager. The static create method is
 * the only way to build the factory, because the constructor is private.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.internal.SdkComponent$1;
import com.bosch.mome.cdl.sdk.internal.SdkComponent$4;
import com.bosch.mome.cdl.sdk.internal.SdkComponent$5;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.RefuelingDatabaseService_Factory;
import com.google.gson.Gson;

import dagger.internal.Factory;


public final class RefuelManager_Factory implements Factory<RefuelManager> {
	/**
	 * True when assertions are disabled for this class; the constructor's null checks are then
	 * skipped entirely.
	 */
	private static boolean assertionsDisabled = !RefuelManager_Factory.class.desiredAssertionStatus();
    private final SdkComponent$5 accountManagerProvider;
    private final SdkComponent$1 gsonProvider;
    private final RefuelingDatabaseService_Factory refuelingDatabaseServiceProvider;
    private final SdkComponent$4 retrofitProvider;

    private RefuelManager_Factory(SdkComponent$4 retrofit, RefuelingDatabaseService_Factory refuelingDatabaseService, SdkComponent$5 accountManager, SdkComponent$1 gson) {
        // With assertions enabled, a null provider fails here when the factory is built, rather
        // than later inside get.
        if (!assertionsDisabled && retrofit == null) {
            throw new AssertionError();
        }
        this.retrofitProvider = retrofit;
        if (!assertionsDisabled && refuelingDatabaseService == null) {
            throw new AssertionError();
        }
        this.refuelingDatabaseServiceProvider = refuelingDatabaseService;
        if (!assertionsDisabled && accountManager == null) {
            throw new AssertionError();
        }
        this.accountManagerProvider = accountManager;
        if (!assertionsDisabled && gson == null) {
            throw new AssertionError();
        }
        this.gsonProvider = gson;
    }

    public static RefuelManager_Factory create(SdkComponent$4 retrofit, RefuelingDatabaseService_Factory refuelingDatabaseService, SdkComponent$5 accountManager, SdkComponent$1 gson) {
        return new RefuelManager_Factory(retrofit, refuelingDatabaseService, accountManager, gson);
    }

    @Override
    public final RefuelManager get() {
        // Provider values are fetched in constructor order: Retrofit, database service, account
        // manager, Gson. Whether these instances are shared between managers depends on the
        // providers.
        return new RefuelManager(this.retrofitProvider.get(), this.refuelingDatabaseServiceProvider.get(), this.accountManagerProvider.get(), this.gsonProvider.get());
    }
}
