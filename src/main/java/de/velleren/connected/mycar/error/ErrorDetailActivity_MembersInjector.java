package de.velleren.connected.mycar.error;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.mycar.MyVehicleModule_ProvideBundleCreatorFactory;

public final class ErrorDetailActivity_MembersInjector
        implements MembersInjector<ErrorDetailActivity> {
    private final BaseActivity_MembersInjector supertypeInjector;
    private final MyVehicleModule_ProvideBundleCreatorFactory bundleCreatorProvider;

    private ErrorDetailActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector,
        MyVehicleModule_ProvideBundleCreatorFactory bundleCreatorProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert bundleCreatorProvider != null;
        this.bundleCreatorProvider = bundleCreatorProvider;
    }

    /**
     * A null instance is rejected first. Then base class fields are injected before this
     * activity's own field.
     */
    @Override
    public final void injectMembers(ErrorDetailActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // Each injection gets a new ErrorBundleCreator from the factory.
        instance.errorBundleCreator = bundleCreatorProvider.get();
    }

    /**
     * This is the only way to build the injector, since the constructor is private.
     */
    public static ErrorDetailActivity_MembersInjector create(
        BaseActivity_MembersInjector supertypeInjector,
        MyVehicleModule_ProvideBundleCreatorFactory bundleCreatorProvider) {
        return new ErrorDetailActivity_MembersInjector(supertypeInjector, bundleCreatorProvider);
    }
}
