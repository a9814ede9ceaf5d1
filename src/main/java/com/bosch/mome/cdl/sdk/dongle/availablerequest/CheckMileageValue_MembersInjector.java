/*
 * Puts a MileageManager into CheckMileageValue's mileageManager field. Each injectMembers call
 * takes a fresh value from the provider given at construction.
 */
package com.bosch.mome.cdl.sdk.dongle.availablerequest;

import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckMileageValue_MembersInjector implements MembersInjector<CheckMileageValue> {
    /**
     * This is true when assertions are off, so the null check on the provider in the constructor
     * runs only when assertions are enabled.
     */
    private static boolean assertionsDisabled = !CheckMileageValue_MembersInjector.class.desiredAssertionStatus();
    private final Provider<MileageManager> mileageManagerProvider;

    public CheckMileageValue_MembersInjector(Provider<MileageManager> mMileageManagerProvider) {
        if (assertionsDisabled || mMileageManagerProvider != null) {
            this.mileageManagerProvider = mMileageManagerProvider;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public final void injectMembers(CheckMileageValue instance) {
        // A null target fails at once with NullPointerException, before the provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mileageManager = this.mileageManagerProvider.get();
    }

    public static MembersInjector<CheckMileageValue> create(Provider<MileageManager> mMileageManagerProvider) {
        return new CheckMileageValue_MembersInjector(mMileageManagerProvider);
    }
}
