/*
 * Dagger member injector for the breakdown screen. injectMembers lets the base injector fill
 * BaseActivity's fields first, then sets the map provider, account provider and track manager from
 * their factories. Instances come only from the static create method, whose private constructor
 * checks each dependency for null only when assertions are enabled.
 */
package de.velleren.connected.breakdownassist;

import com.bosch.mome.cdl.sdk.dongle.track.SimpleTrackManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$17;
import de.velleren.connected.DaggerAppComponent$4;

public final class BreakdownAssistActivity_MembersInjector implements MembersInjector<BreakdownAssistActivity> {
    /**
     * Computed once when the class loads. When it is true, the constructor's null checks are
     * skipped.
     */
    private static boolean assertionsDisabled = !BreakdownAssistActivity_MembersInjector.class.desiredAssertionStatus();
    private final BaseActivity_MembersInjector supertypeInjector;
    private final DaggerAppComponent$17 mapProviderFactory;
    private final DaggerAppComponent$4 accountProviderFactory;
    private final Factory<SimpleTrackManager> trackManagerProvider;

    /**
     * A null instance throws NullPointerException before anything is set. Each factory's get() is
     * called at injection time, so whether instances are shared depends on the factory.
     */
    @Override public final void injectMembers(BreakdownAssistActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.supertypeInjector.injectMembers(instance);
            instance.mapProvider = this.mapProviderFactory.get();
            instance.accountProvider2 = this.accountProviderFactory.get();
            instance.trackManager = this.trackManagerProvider.get();
        }
    }

    private BreakdownAssistActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$17 mapProviderFactory, DaggerAppComponent$4 accountProviderFactory, Factory trackManagerProvider) {
        // Checks run in parameter order and the first null throws AssertionError. With assertions
        // disabled, a null is stored and fails later in injectMembers.
        if (!assertionsDisabled && supertypeInjector == null) {
            throw new AssertionError();
        } else {
            this.supertypeInjector = supertypeInjector;
            if (!assertionsDisabled && mapProviderFactory == null) {
                throw new AssertionError();
            } else {
                this.mapProviderFactory = mapProviderFactory;
                if (!assertionsDisabled && accountProviderFactory == null) {
                    throw new AssertionError();
                } else {
                    this.accountProviderFactory = accountProviderFactory;
                    if (!assertionsDisabled && trackManagerProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.trackManagerProvider = trackManagerProvider;
                    }
                }
            }
        }
    }

    /**
     * The only way to build an injector, since the constructor is private.
     */
    public static BreakdownAssistActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$17 mapProviderFactory, DaggerAppComponent$4 accountProviderFactory, Factory<SimpleTrackManager> trackManagerProvider) {
        return new BreakdownAssistActivity_MembersInjector(supertypeInjector, mapProviderFactory, accountProviderFactory, trackManagerProvider);
    }
}
