/*
 * Produces a new CostProvider on every get() call, around the manager returned by the
 * CostManager_Factory it was created with.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.managers.CostManager;
import com.bosch.mome.cdl.sdk.managers.CostManager_Factory;

import dagger.internal.Factory;

public final class CostProviderFactory implements Factory<CostProvider> {
    private static boolean assertionsDisabled = !CostProviderFactory.class.desiredAssertionStatus();
    private final CostManager_Factory costManagerFactory;

    @Override
    public final CostProvider get() {
        return new CostProvider((CostManager) costManagerFactory.get());
    }

    private CostProviderFactory(CostManager_Factory costManagerFactory) {
        // The non-null check runs only with assertions enabled; otherwise a null factory is kept
        // and get() throws NullPointerException.
        if (!assertionsDisabled) {
            if (costManagerFactory == null) {
                throw new AssertionError();
            }
        }
        this.costManagerFactory = costManagerFactory;
    }

    public static CostProviderFactory create(CostManager_Factory costManagerFactory) {
        return new CostProviderFactory(costManagerFactory);
    }
}
