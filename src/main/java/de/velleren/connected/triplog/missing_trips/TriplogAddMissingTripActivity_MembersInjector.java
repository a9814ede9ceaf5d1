/*
 * Fills the injected fields of a TriplogAddMissingTripActivity. injectMembers first lets the
 * base-activity injector fill the inherited members, then stores a fresh value from the triplog
 * provider factory into triplogProvider. Instances come only from create, whose constructor checks
 * both dependencies for null when assertions are enabled.
 */
package de.velleren.connected.triplog.missing_trips;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.TriplogProviderFactory;

public final class TriplogAddMissingTripActivity_MembersInjector implements MembersInjector {
    /**
     * True when assertions are disabled for this class, which turns the constructor's null checks
     * into no-ops.
     */
    private static boolean assertionsDisabled = !TriplogAddMissingTripActivity_MembersInjector.class.desiredAssertionStatus();
    private final BaseActivity_MembersInjector supertypeInjector;
    private final TriplogProviderFactory triplogProvider;

    @Override
    public final void injectMembers(Object obj) {
        TriplogAddMissingTripActivity triplogAddMissingTripActivity = (TriplogAddMissingTripActivity) obj;
        if (triplogAddMissingTripActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class members are injected before the subclass field, so inherited state is in
        // place first.
        this.supertypeInjector.injectMembers(triplogAddMissingTripActivity);
        triplogAddMissingTripActivity.triplogProvider = this.triplogProvider.get();
    }

    private TriplogAddMissingTripActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, TriplogProviderFactory triplogProvider) {
        if (assertionsDisabled || supertypeInjector != null) {
            this.supertypeInjector = supertypeInjector;
            if (assertionsDisabled || triplogProvider != null) {
                this.triplogProvider = triplogProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static TriplogAddMissingTripActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, TriplogProviderFactory triplogProvider) {
        return new TriplogAddMissingTripActivity_MembersInjector(supertypeInjector, triplogProvider);
    }
}
