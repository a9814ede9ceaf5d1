/*
 * Fills the injected fields of a TriplogAddMissingTripNoCarDataActivity. injectMembers runs the
 * base-activity injector first, then assigns one fresh value each from the mileage and triplog
 * provider factories. The activity's onCreate uses mileageProvider, so injection has to have
 * happened by then. Instances come only from create; its constructor checks all three dependencies
 * for null in order, but only when assertions are enabled.
 */
package de.velleren.connected.triplog.missing_trips;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.MileageProviderFactory;
import de.velleren.connected.TriplogProviderFactory;

public final class TriplogAddMissingTripNoCarDataActivity_MembersInjector implements MembersInjector {
    /**
     * Computed once when the class loads. When true, each null check in the constructor is skipped
     * and null dependencies are stored as they are.
     */
    private static boolean assertionsDisabled = !TriplogAddMissingTripNoCarDataActivity_MembersInjector.class.desiredAssertionStatus();
    private final BaseActivity_MembersInjector supertypeInjector;
    private final MileageProviderFactory mileageProviderSupplier;
    private final TriplogProviderFactory triplogProviderSupplier;

    @Override
    public final void injectMembers(Object obj) {
        TriplogAddMissingTripNoCarDataActivity triplogAddMissingTripNoCarDataActivity = (TriplogAddMissingTripNoCarDataActivity) obj;
        // A null target fails with a NullPointerException before any dependency is read.
        if (triplogAddMissingTripNoCarDataActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.supertypeInjector.injectMembers(triplogAddMissingTripNoCarDataActivity);
        triplogAddMissingTripNoCarDataActivity.mileageProvider = this.mileageProviderSupplier.get();
        triplogAddMissingTripNoCarDataActivity.triplogProvider = this.triplogProviderSupplier.get();
    }

    private TriplogAddMissingTripNoCarDataActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, MileageProviderFactory mileageProvider, TriplogProviderFactory triplogProvider) {
        // The nested checks assign the fields in order and throw AssertionError at the first null
        // dependency.
        if (assertionsDisabled || supertypeInjector != null) {
            this.supertypeInjector = supertypeInjector;
            if (assertionsDisabled || mileageProvider != null) {
                this.mileageProviderSupplier = mileageProvider;
                if (assertionsDisabled || triplogProvider != null) {
                    this.triplogProviderSupplier = triplogProvider;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static TriplogAddMissingTripNoCarDataActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, MileageProviderFactory mileageProvider, TriplogProviderFactory triplogProvider) {
        return new TriplogAddMissingTripNoCarDataActivity_MembersInjector(supertypeInjector, mileageProvider, triplogProvider);
    }
}
