/*
 * Builds ErrorDatabaseService from three suppliers and then applies a members injector. create()
 * only stores the suppliers after checking them; get() creates a new service on every call, so
 * nothing is cached here.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.internal.AccountProviderFactory;
import com.bosch.mome.cdl.sdk.internal.DatabaseProviderFactory;
import com.bosch.mome.cdl.sdk.internal.GsonSupplier;

import dagger.internal.Factory;
import dagger.MembersInjector;

public final class ErrorDatabaseService_Factory
        implements Factory {

    private final MembersInjector membersInjector;
    private final AccountProviderFactory accountProviderSupplier;
    private final DatabaseProviderFactory databaseSupplier;
    private final GsonSupplier gsonSupplier;


    @Override
    public final Object get() {
        // The account, database and Gson are pulled from their suppliers at each get(), in that
        // order, before construction.
        ErrorDatabaseService errorDatabaseService = new ErrorDatabaseService(
                (AccountProvider) accountProviderSupplier.get(),
                databaseSupplier.get(),
                gsonSupplier.get());
        // Member injection runs after the constructor, so the constructor arguments are already in
        // place when it runs.
        membersInjector.injectMembers(errorDatabaseService);
        return errorDatabaseService;
    }

    private ErrorDatabaseService_Factory(MembersInjector noopMembersInjector, AccountProviderFactory accountProviderFactory, DatabaseProviderFactory databaseProviderFactory, GsonSupplier gsonSupplier) {
        // Each null check fires only when assertions are enabled for this class; with them off, a
        // null supplier is stored and get() fails later with NullPointerException.
        if (!assertionsDisabled && noopMembersInjector == null) {
            throw new AssertionError();
        } else {
            membersInjector = noopMembersInjector;
            if (!assertionsDisabled && accountProviderFactory == null) {
                throw new AssertionError();
            } else {
                accountProviderSupplier = accountProviderFactory;
                if (!assertionsDisabled && databaseProviderFactory == null) {
                    throw new AssertionError();
                } else {
                    databaseSupplier = databaseProviderFactory;
                    if (!assertionsDisabled && gsonSupplier == null) {
                        throw new AssertionError();
                    } else {
                        this.gsonSupplier = gsonSupplier;
                        return;
                    }
                }
            }
        }
    }

    public static ErrorDatabaseService_Factory create(MembersInjector noopMembersInjector, AccountProviderFactory accountProviderFactory, DatabaseProviderFactory databaseProviderFactory, GsonSupplier gsonSupplier) {
        return new ErrorDatabaseService_Factory(noopMembersInjector, accountProviderFactory, databaseProviderFactory, gsonSupplier);
    }

    /**
     * Computed once at class initialization, before any instance exists, from this class's
     * assertion status.
     */
    private static final boolean assertionsDisabled =
            !ErrorDatabaseService_Factory.class.desiredAssertionStatus();
}
