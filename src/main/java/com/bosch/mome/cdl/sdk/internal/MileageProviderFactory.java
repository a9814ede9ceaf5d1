/*
 * Builds a MileageProvider from three dependencies: a MileageManager, a mileage check service and
 * a DueDateCalculation. Each is taken from its own factory when get() runs, and a new
 * MileageProvider is constructed on every call.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager_Factory;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.MileageCheckService_Factory;
import com.bosch.mome.cdl.sdk.tools.DueDateCalculation;

import dagger.internal.Factory;

public final class MileageProviderFactory implements Factory<MileageProvider> {
    private final MileageManager_Factory mileageManagerFactory;
    private final MileageCheckService_Factory mileageCheckServiceFactory;
    private final Factory<DueDateCalculation> dueDateCalculationFactory;

    /**
     * The null checks are plain asserts. With assertions disabled, a null factory is accepted here
     * and only fails later, with a NullPointerException, inside get().
     */
    private MileageProviderFactory(MileageManager_Factory mileageManagerFactory, MileageCheckService_Factory mileageCheckServiceFactory, Factory<DueDateCalculation> dueDateCalculationFactory) {
        assert mileageManagerFactory != null;
        this.mileageManagerFactory = mileageManagerFactory;
        assert mileageCheckServiceFactory != null;
        this.mileageCheckServiceFactory = mileageCheckServiceFactory;
        assert dueDateCalculationFactory != null;
        this.dueDateCalculationFactory = dueDateCalculationFactory;
    }

    public static MileageProviderFactory create(MileageManager_Factory mileageManagerFactory, MileageCheckService_Factory mileageCheckServiceFactory, Factory<DueDateCalculation> dueDateCalculationFactory) {
        return new MileageProviderFactory(mileageManagerFactory, mileageCheckServiceFactory, dueDateCalculationFactory);
    }

    @Override
    public MileageProvider get() {
        // Java evaluates the arguments left to right, so the manager factory is asked first, then
        // the check-service factory, then the due-date calculation factory.
        return new MileageProvider((MileageManager)this.mileageManagerFactory.get(), this.mileageCheckServiceFactory.get(), this.dueDateCalculationFactory.get());
    }
}
