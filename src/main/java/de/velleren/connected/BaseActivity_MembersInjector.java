/*
 * Fills the injectable fields of a BaseActivity from the ten providers passed to create. The
 * constructor only stores the providers, so nothing is resolved until injectMembers runs. Each
 * injection runs the supertype injector first, then asks each provider for a value and writes it
 * into the activity. The same injector can serve many activities, calling get again for each one.
 * The tracker comes from a ScopedProvider whose get returns Object, which is why only that field
 * needs a cast.
 */
package de.velleren.connected;


import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

public final class BaseActivity_MembersInjector
        implements MembersInjector {
    /**
     * Holds the negation of desiredAssertionStatus, so the constructor's null checks only take
     * effect when assertions are enabled for this class. In a normal run a null provider is stored
     * without complaint and shows up later as a NullPointerException inside injectMembers.
     */
    private static boolean assertionsDisabled = !BaseActivity_MembersInjector.class.desiredAssertionStatus();

    private final MembersInjector supertypeInjector;
    private final DaggerAppComponent$1 drivingProvider;
    private final DaggerAppComponent$2 garageProvider;
    private final DaggerAppComponent$3 liveDongleProvider;
    private final DaggerAppComponent$4 accountProvider;
    private final DaggerAppComponent$5 manualVinStatusProvider;
    private final DaggerAppComponent$6 errorProvider;
    private final DaggerAppComponent$7 mileageProvider;
    private final DaggerAppComponent$8 tripProvider;
    private final ScopedProvider trackerProvider;

    private BaseActivity_MembersInjector(MembersInjector supertypeInjector, DaggerAppComponent$1 drivingProvider, DaggerAppComponent$2 garageProvider, DaggerAppComponent$3 liveDongleProvider, DaggerAppComponent$4 accountProvider, DaggerAppComponent$5 manualVinStatusProvider, DaggerAppComponent$6 errorProvider, DaggerAppComponent$7 mileageProvider, DaggerAppComponent$8 tripProvider, ScopedProvider trackerProvider) {
        assert ((assertionsDisabled) || (supertypeInjector != null));
        this.supertypeInjector = supertypeInjector;
        assert ((assertionsDisabled) || (drivingProvider != null));
        this.drivingProvider = drivingProvider;
        assert ((assertionsDisabled) || (garageProvider != null));
        this.garageProvider = garageProvider;
        assert ((assertionsDisabled) || (liveDongleProvider != null));
        this.liveDongleProvider = liveDongleProvider;
        assert ((assertionsDisabled) || (accountProvider != null));
        this.accountProvider = accountProvider;
        assert ((assertionsDisabled) || (manualVinStatusProvider != null));
        this.manualVinStatusProvider = manualVinStatusProvider;
        assert ((assertionsDisabled) || (errorProvider != null));
        this.errorProvider = errorProvider;
        assert ((assertionsDisabled) || (mileageProvider != null));
        this.mileageProvider = mileageProvider;
        assert ((assertionsDisabled) || (tripProvider != null));
        this.tripProvider = tripProvider;
        assert ((assertionsDisabled) || (trackerProvider != null));
        this.trackerProvider = trackerProvider;
    }

    public static BaseActivity_MembersInjector create(MembersInjector supertypeInjector, DaggerAppComponent$1 drivingProvider, DaggerAppComponent$2 garageProvider, DaggerAppComponent$3 liveDongleProvider, DaggerAppComponent$4 accountProvider, DaggerAppComponent$5 manualVinStatusProvider, DaggerAppComponent$6 errorProvider, DaggerAppComponent$7 mileageProvider, DaggerAppComponent$8 tripProvider, ScopedProvider trackerProvider) {
        return new BaseActivity_MembersInjector(supertypeInjector, drivingProvider, garageProvider, liveDongleProvider, accountProvider, manualVinStatusProvider, errorProvider, mileageProvider, tripProvider, trackerProvider);
    }

    @Override
    public final void injectMembers(Object paramObject) {
        // The cast runs before the null check. Casting null succeeds, so a null argument reaches
        // the explicit NullPointerException, while an object that is not a BaseActivity fails here
        // with ClassCastException.
        BaseActivity activity = (BaseActivity) paramObject;
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected first, so fields declared higher in the hierarchy are
        // set before this class's own fields.
        this.supertypeInjector.injectMembers(activity);
        activity.drivingProvider = this.drivingProvider.get();
        activity.garageProvider = this.garageProvider.get();
        activity.liveDongleProvider = this.liveDongleProvider.get();
        activity.accountProvider = this.accountProvider.get();
        activity.manualVinStatusProvider = this.manualVinStatusProvider.get();
        activity.errorProvider = this.errorProvider.get();
        activity.mileageProvider = this.mileageProvider.get();
        activity.tripProvider = this.tripProvider.get();
        // A bound value that is not a GATracker fails here with ClassCastException, after the
        // eight earlier fields have already been written.
        activity.gaTracker = ((GoogleAnalyticsModule.GATracker) this.trackerProvider.get());
    }
}
