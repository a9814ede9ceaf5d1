/*
 * Sets the errorManager field of an existing ErrorProvider from an ErrorManager_Factory.
 * ErrorComponentImpl creates one of these and calls it from inject().
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.managers.ErrorManager;
import com.bosch.mome.cdl.sdk.managers.ErrorManager_Factory;

import dagger.MembersInjector;

public final class ErrorProviderMembersInjector implements MembersInjector<ErrorProvider> {
    private static boolean $assertionsDisabled = !ErrorProviderMembersInjector.class.desiredAssertionStatus();
    private final ErrorManager_Factory errorManagerFactory;

    @Override
    public final void injectMembers(ErrorProvider memberstInjectee) {
        // A null target is rejected up front rather than failing on the field write.
        if (memberstInjectee == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Asks the factory again on every injection and overwrites any manager already in the
        // field. The field is written from another package, so it has to stay public.
        memberstInjectee.errorManager = (ErrorManager)this.errorManagerFactory.get();
    }

    private ErrorProviderMembersInjector(ErrorManager_Factory errorManagerFactory) {
        // Assertion-only check. With assertions off, a null factory fails on the first
        // injectMembers call.
        if (!$assertionsDisabled && errorManagerFactory == null) {
            throw new AssertionError();
        }
        this.errorManagerFactory = errorManagerFactory;
    }

    public static ErrorProviderMembersInjector create(ErrorManager_Factory errorManagerFactory) {
        return new ErrorProviderMembersInjector(errorManagerFactory);
    }
}
