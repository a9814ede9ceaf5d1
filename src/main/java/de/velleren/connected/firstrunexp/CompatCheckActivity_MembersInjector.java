/*
 * Fills CompatCheckActivity's injectable fields. injectMembers checks the target for null, runs
 * the StoredWebViewActivity injector on it, then sets endpoint from the Endpoint factory and
 * gaTracker2 from the scoped provider. The three collaborators are fixed through create, and each
 * injectMembers call asks both providers again.
 */
package de.velleren.connected.firstrunexp;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.utils.webview.Endpoint_Factory;
import de.velleren.connected.webview.StoredWebViewActivity_MembersInjector;

public final class CompatCheckActivity_MembersInjector implements MembersInjector<CompatCheckActivity> {
    /**
     * Overwritten by the static block; while it is true, the constructor accepts null arguments.
     */
    private static boolean assertionsDisabled = true;
    private final StoredWebViewActivity_MembersInjector supertypeInjector;
    private final Endpoint_Factory endpointProvider;
    private final ScopedProvider trackerProvider;

    @Override // dagger.MembersInjector
    public final void injectMembers(CompatCheckActivity compatCheckActivity) {
        CompatCheckActivity activity = compatCheckActivity;
        // Checked before the supertype injector runs, so nothing is injected into a null
        // reference.
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class fields are filled before this class's own fields.
        this.supertypeInjector.injectMembers(activity);
        // The tracker provider is raw, so its result is cast. A mismatched type throws ClassCastException.
        activity.endpoint = endpointProvider.get();
        activity.gaTracker2 = (GoogleAnalyticsModule.GATracker) this.trackerProvider.get();
    }

    static {
        boolean disabled;
        if (CompatCheckActivity_MembersInjector.class.desiredAssertionStatus()) {
            disabled = false;
        } else {
            disabled = true;
        }
        assertionsDisabled = disabled;
    }

    private CompatCheckActivity_MembersInjector(StoredWebViewActivity_MembersInjector supertypeInjector, Endpoint_Factory endpointProvider, ScopedProvider trackerProvider) {
        // With assertions enabled, a null argument throws AssertionError. Otherwise nulls are
        // stored and fail on first use in injectMembers.
        if (assertionsDisabled || supertypeInjector != null) {
            this.supertypeInjector = supertypeInjector;
            if (assertionsDisabled || endpointProvider != null) {
                this.endpointProvider = endpointProvider;
                if (assertionsDisabled || trackerProvider != null) {
                    this.trackerProvider = trackerProvider;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    public static CompatCheckActivity_MembersInjector create(StoredWebViewActivity_MembersInjector supertypeInjector, Endpoint_Factory endpointProvider, ScopedProvider trackerProvider) {
        return new CompatCheckActivity_MembersInjector(supertypeInjector, endpointProvider, trackerProvider);
    }
}
