/*
 * Builds the component that injects CheckMileageValue. The Builder must be given a
 * MileageManagerComponent before build. initialize wraps that component's getMileageManager in a
 * Factory that rejects null and passes the factory to CheckMileageValue_MembersInjector. inject
 * then hands each CheckMileageValue to that injector.
 */
package com.bosch.mome.cdl.sdk.dongle.availablerequest;

import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManagerComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DaggerCheckMileageComponent implements CheckMileageComponent {
    /**
     * This is true when assertions are off, which lets the constructor skip its null check on the
     * builder.
     */
    private static boolean assertionsDisabled = !DaggerCheckMileageComponent.class.desiredAssertionStatus();
    private Factory<MileageManager> mileageManagerFactory;
    private MembersInjector<CheckMileageValue> membersInjector;

    public static final class Builder {
        private MileageManagerComponent mileageManagerComponent;

        private Builder() {
        }

        public final CheckMileageComponent build() {
            // build fails with IllegalStateException if the MileageManagerComponent setter was
            // never called.
            if (this.mileageManagerComponent == null) {
                throw new IllegalStateException("mileageManagerComponent must be set");
            }
            return new DaggerCheckMileageComponent(this);
        }

        public final Builder mileageManagerComponent(MileageManagerComponent mileageManagerComponent) {
            // A null argument is rejected here, so build can only see a missing value, never a
            // null one that was set.
            if (mileageManagerComponent == null) {
                throw new NullPointerException("mileageManagerComponent");
            }
            this.mileageManagerComponent = mileageManagerComponent;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private DaggerCheckMileageComponent(Builder builder) {
        if (assertionsDisabled || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    private void initialize(Builder builder) {
        this.mileageManagerFactory = new Factory<MileageManager>() {
            // The reference is copied when the component is built, so setting a different
            // component on the builder later does not change this factory.
            private final MileageManagerComponent mileageManagerComponent = builder.mileageManagerComponent;

            @Override
            public MileageManager get() {
                // The component is asked on every get, so each injection gets whatever
                // getMileageManager returns at that moment.
                MileageManager mileageManager = mileageManagerComponent.getMileageManager();
                if (mileageManager == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return mileageManager;
            }
        };
        // The factory has to exist before this line, because the injector keeps it and calls it on
        // every inject.
        this.membersInjector = CheckMileageValue_MembersInjector.create(this.mileageManagerFactory);
    }

    @Override
    public final void inject(CheckMileageValue checkMileage) {
        this.membersInjector.injectMembers(checkMileage);
    }
}
