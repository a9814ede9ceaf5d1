/*
 * Fills the injected fields of the dongle trip recorder. It holds the parent type's injector plus
 * one provider per field. injectMembers runs the parent injector first, then assigns each of the
 * five fields from its provider; instances are built through create.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.RecorderProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class TripRecorderDiax_MembersInjector implements MembersInjector<TripRecorderDiax> {
    private final MembersInjector supertypeInjector;
    private final RecorderDiax_Factory recorderDiaxFactory;
    private final Provider<MileageManager> mileageManagerProvider;
    private final Provider<FuelProvider> fuelProviderFactory;
    private final Provider<RecorderProvider> recorderProviderFactory;
    private final Provider<ErrorProvider> errorProviderFactory;

    static {
        // assertionsDisabled is true when assertions are off for this class, so the constructor's
        // null checks throw only when assertions are enabled.
        boolean flag;
        if(!TripRecorderDiax_MembersInjector.class.desiredAssertionStatus()) {
            flag = true;
        } else {
            flag = false;
        }
        assertionsDisabled = flag;
    }

    private static boolean assertionsDisabled;

    /**
     * With assertions off, null arguments are accepted here and fail only when injectMembers calls
     * them.
     */
    private TripRecorderDiax_MembersInjector(MembersInjector supertypeInjector, RecorderDiax_Factory mRecorderDiaxProvider, Provider<MileageManager> mMileageManagerProvider, Provider<FuelProvider> mFuelProvider, Provider<RecorderProvider> mRecorderProvider, Provider<ErrorProvider> mErrorProvider) {
        if(!assertionsDisabled && supertypeInjector == null)
            throw new AssertionError();
        this.supertypeInjector = supertypeInjector;
        if(!assertionsDisabled && mRecorderDiaxProvider == null)
            throw new AssertionError();
        recorderDiaxFactory = mRecorderDiaxProvider;
        if(!assertionsDisabled && mMileageManagerProvider == null)
            throw new AssertionError();
        mileageManagerProvider = mMileageManagerProvider;
        if(!assertionsDisabled && mFuelProvider == null)
            throw new AssertionError();
        fuelProviderFactory = mFuelProvider;
        if(!assertionsDisabled && mRecorderProvider == null)
            throw new AssertionError();
        recorderProviderFactory = mRecorderProvider;
        if(!assertionsDisabled && mErrorProvider == null) {
            throw new AssertionError();
        } else {
            errorProviderFactory = mErrorProvider;
            return;
        }
    }

    @Override
    public final void injectMembers(TripRecorderDiax tripRecorderDiax) {
        // A null target is rejected before any provider is called.
        if(tripRecorderDiax == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Inherited fields are filled first, so base recorder members exist before this
            // class's own fields are set.
            supertypeInjector.injectMembers(tripRecorderDiax);
            tripRecorderDiax.recorderDiax = (RecorderDiax)recorderDiaxFactory.get();
            tripRecorderDiax.mileageManager = mileageManagerProvider.get();
            tripRecorderDiax.fuelProvider = fuelProviderFactory.get();
            tripRecorderDiax.recorderProvider = recorderProviderFactory.get();
            tripRecorderDiax.errorProvider = errorProviderFactory.get();
            return;
        }
    }

    /**
     * The only way to build the injector, since the constructor is private.
     */
    public static TripRecorderDiax_MembersInjector create(MembersInjector supertypeInjector, RecorderDiax_Factory mRecorderDiaxProvider, Provider<MileageManager> mMileageManagerProvider, Provider<FuelProvider> mFuelProvider, Provider<RecorderProvider> mRecorderProvider, Provider<ErrorProvider> mErrorProvider) {
        return new TripRecorderDiax_MembersInjector(supertypeInjector, mRecorderDiaxProvider, mMileageManagerProvider, mFuelProvider, mRecorderProvider, mErrorProvider);
    }
}
