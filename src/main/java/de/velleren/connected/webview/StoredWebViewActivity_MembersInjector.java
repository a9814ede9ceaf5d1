/*
 * Injects a StoredWebViewActivity. The base activity's injector fills the inherited fields first,
 * then the web preferences field is set from the held provider. Instances come only from the
 * static create method. The constructor's null checks run only when assertions are enabled for
 * this class, but a null activity passed to injectMembers always throws.
 */
package de.velleren.connected.webview;


import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$26;

public final class StoredWebViewActivity_MembersInjector implements MembersInjector<StoredWebViewActivity> {
    private static boolean assertionsDisabled;

    static {
        assertionsDisabled = !StoredWebViewActivity_MembersInjector.class.desiredAssertionStatus();
    }

    private final BaseActivity_MembersInjector supertypeInjector;
    private final DaggerAppComponent$26 sharedPreferencesProvider;

    private StoredWebViewActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector,
                                                  DaggerAppComponent$26 sharedPreferencesProvider) {
        // With assertions disabled, null dependencies are accepted here and fail only when
        // injectMembers uses them.
        if (!assertionsDisabled && supertypeInjector == null) {
            throw new AssertionError();
        }
        this.supertypeInjector = supertypeInjector;
        if (!assertionsDisabled && sharedPreferencesProvider == null) {
            throw new AssertionError();
        }
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static StoredWebViewActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector,
                                                               DaggerAppComponent$26 sharedPreferencesProvider) {
        return new StoredWebViewActivity_MembersInjector(supertypeInjector, sharedPreferencesProvider);
    }

    @Override
    public final void injectMembers(StoredWebViewActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        supertypeInjector.injectMembers(instance);
        // The preferences are fetched from the provider on each injection, not cached in this
        // injector.
        instance.sharedPreferences = sharedPreferencesProvider.get();
    }
}
