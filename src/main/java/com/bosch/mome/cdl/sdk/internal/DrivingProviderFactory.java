/*
 * Creates a new DrivingProvider on each get() call, around the DrivingManager returned by the
 * factory given to create().
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.dongle.DrivingManager;

import dagger.internal.Factory;

/**
 * Factory creating a {@link DrivingProvider} from the driving manager.
 */
public final class DrivingProviderFactory implements Factory<DrivingProvider> {
    private final Factory<DrivingManager> managerFactory;

    @Override
    public final DrivingProvider get() {
        return new DrivingProvider(this.managerFactory.get());
    }

    private DrivingProviderFactory(Factory<DrivingManager> managerFactory) {
        // Checked for null only with assertions enabled; otherwise a null factory leads to a
        // NullPointerException in get().
        if (!assertionsDisabled) {
            if (managerFactory == null) {
                throw new AssertionError();
            }
        }
        this.managerFactory = managerFactory;
    }

    public static DrivingProviderFactory create(Factory<DrivingManager> managerfactory) {
        return new DrivingProviderFactory(managerfactory);
    }

    private static boolean assertionsDisabled = !DrivingProviderFactory.class.desiredAssertionStatus();
}
