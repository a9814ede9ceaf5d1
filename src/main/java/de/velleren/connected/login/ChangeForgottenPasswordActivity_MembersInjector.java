/*
 * Fills the injectable fields of a ChangeForgottenPasswordActivity. The supertype injector sets
 * the base activity's members first, then accountProvider is taken from the factory. The
 * constructor is private, so create is the only way to build one, and it must be given both the
 * injector and the factory.
 */
package de.velleren.connected.login;


import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$4;

public final class ChangeForgottenPasswordActivity_MembersInjector implements MembersInjector {
    /**
     * True when assertions are disabled for this class; the constructor then skips its null checks
     * and stores a null dependency as it is.
     */
    private static boolean assertionsDisabled = !ChangeForgottenPasswordActivity_MembersInjector.class.desiredAssertionStatus();
    private final BaseActivity_MembersInjector supertypeInjector;
    private final DaggerAppComponent$4 accountProviderFactory;

    private ChangeForgottenPasswordActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$4 accountProviderFactory) {
        if (assertionsDisabled || supertypeInjector != null) {
            this.supertypeInjector = supertypeInjector;
            if (assertionsDisabled || accountProviderFactory != null) {
                this.accountProviderFactory = accountProviderFactory;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static ChangeForgottenPasswordActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$4 accountProviderFactory) {
        return new ChangeForgottenPasswordActivity_MembersInjector(supertypeInjector, accountProviderFactory);
    }

    @Override
    public final void injectMembers(Object o) {
        ChangeForgottenPasswordActivity changeForgottenPasswordActivity = (ChangeForgottenPasswordActivity) o;
        if (changeForgottenPasswordActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base members are set before the subclass field, so the inherited state is in place
        // first; a null target never gets here because of the check above.
        this.supertypeInjector.injectMembers(changeForgottenPasswordActivity);
        changeForgottenPasswordActivity.accountProvider = this.accountProviderFactory.get();
    }
}
