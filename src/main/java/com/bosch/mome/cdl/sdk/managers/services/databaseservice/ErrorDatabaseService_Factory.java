package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.internal.AccountProviderFactory;
import com.bosch.mome.cdl.sdk.internal.DatabaseProviderFactory;
import com.bosch.mome.cdl.sdk.internal.GsonSupplier;

import dagger.internal.Factory;
import dagger.MembersInjector;

/**
 * Builds a new ErrorDatabaseService on every get(), with no caching.
 */
public final class ErrorDatabaseService_Factory
        implements Factory {

    private final MembersInjector membersInjector;
    private final AccountProviderFactory accountProviderSupplier;
    private final DatabaseProviderFactory databaseSupplier;
    private final GsonSupplier gsonSupplier;


    @Override
    public final Object get() {
        ErrorDatabaseService errordatabaseservice = new ErrorDatabaseService(
                (AccountProvider) accountProviderSupplier.get(),
                databaseSupplier.get(),
                gsonSupplier.get());
        // The injector is a no-op, so the instance is complete after construction.
        membersInjector.injectMembers(errordatabaseservice);
        return errordatabaseservice;
    }

    private ErrorDatabaseService_Factory(MembersInjector noopmembersinjector, AccountProviderFactory accountproviderfactory, DatabaseProviderFactory databaseproviderfactory, GsonSupplier gsonsupplier) {
        // These null checks only run when assertions are enabled for this class; otherwise nulls
        // pass through until get() uses them.
        if (!assertionsDisabled && noopmembersinjector == null) {
            throw new AssertionError();
        } else {
            membersInjector = noopmembersinjector;
            if (!assertionsDisabled && accountproviderfactory == null) {
                throw new AssertionError();
            } else {
                accountProviderSupplier = accountproviderfactory;
                if (!assertionsDisabled && databaseproviderfactory == null) {
                    throw new AssertionError();
                } else {
                    databaseSupplier = databaseproviderfactory;
                    if (!assertionsDisabled && gsonsupplier == null) {
                        throw new AssertionError();
                    } else {
                        gsonSupplier = gsonsupplier;
                        return;
                    }
                }
            }
        }
    }

    public static ErrorDatabaseService_Factory create(MembersInjector noopmembersinjector, AccountProviderFactory accountproviderfactory, DatabaseProviderFactory databaseproviderfactory, GsonSupplier gsonsupplier) {
        return new ErrorDatabaseService_Factory(noopmembersinjector, accountproviderfactory, databaseproviderfactory, gsonsupplier);
    }

    private static final boolean assertionsDisabled =
            !ErrorDatabaseService_Factory.class.desiredAssertionStatus();
}
