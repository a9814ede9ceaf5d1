/*
 * Fills ErrorDetailActivity's injected fields. The BaseActivity injector first populates the
 * inherited members, and then errorBundleCreator is set from its provider. Instances come from
 * create(), and the provider is queried again on every injectMembers call.
 */
package de.velleren.connected.mycar.error;

import javax.inject.Provider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity;

public final class ErrorDetailActivity_MembersInjector
        implements MembersInjector<ErrorDetailActivity> {
    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<ErrorBundleCreator> bundleCreatorProvider;

    private ErrorDetailActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
        Provider<ErrorBundleCreator> bundleCreatorProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert bundleCreatorProvider != null;
        this.bundleCreatorProvider = bundleCreatorProvider;
    }

    @Override
    public final void injectMembers(ErrorDetailActivity instance) {
        // A null activity is rejected up front, before either injector touches it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype injection runs first, so the base members are in place before the subclass
        // field is assigned.
        supertypeInjector.injectMembers(instance);
        instance.errorBundleCreator = bundleCreatorProvider.get();
    }

    public static ErrorDetailActivity_MembersInjector create(
        MembersInjector<BaseActivity> supertypeInjector,
        Provider<ErrorBundleCreator> bundleCreatorProvider) {
        return new ErrorDetailActivity_MembersInjector(supertypeInjector, bundleCreatorProvider);
    }
}
