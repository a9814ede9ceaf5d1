/*
 * Dagger members injector for TripRecorderManual. injectMembers rejects a null instance, runs the
 * supertype injector, then sets mileageManager from the provider. Instances come only from create,
 * whose constructor null-checks both arguments while assertions are enabled.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripRecorderManual_MembersInjector implements MembersInjector<TripRecorderManual> {
    /**
     * True when assertions are disabled for this class, in which case the constructor skips its
     * null checks.
     */
    private static boolean assertionsDisabled = (!TripRecorderManual_MembersInjector.class.desiredAssertionStatus());
    private final MembersInjector supertypeInjector;
    private final Provider<MileageManager> mileageManagerProvider;


    @Override
    public final void injectMembers(TripRecorderManual instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype fields are injected before this class's own field.
        this.supertypeInjector.injectMembers(instance);
        instance.mileageManager = this.mileageManagerProvider.get();
    }

    private TripRecorderManual_MembersInjector(MembersInjector noOpMembersInjector, Provider<MileageManager> mileageManagerProvider) {
        // Throws AssertionError when either argument is null while assertions are enabled.
        if (assertionsDisabled || noOpMembersInjector != null) {
            this.supertypeInjector = noOpMembersInjector;
            if (assertionsDisabled || mileageManagerProvider != null) {
                this.mileageManagerProvider = mileageManagerProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static TripRecorderManual_MembersInjector create(MembersInjector noOpMembersInjector, Provider<MileageManager> mileageManagerProvider) {
        return new TripRecorderManual_MembersInjector(noOpMembersInjector, mileageManagerProvider);
    }
}
