/*
 * Fills the injected fields of a TriplogOverviewActivity from seven providers held by this
 * injector. The static create method passes its arguments to the private constructor, which stores
 * them. injectMembers first runs the base activity's injector and then assigns the six activity
 * fields, each from one provider's get(). The providers are fixed at construction, so each
 * injection asks the same seven sources again.
 */
package de.velleren.connected.triplog.overview;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$14;
import de.velleren.connected.DaggerAppComponent$15;
import de.velleren.connected.DaggerAppComponent$17;
import de.velleren.connected.DaggerAppComponent$20;
import de.velleren.connected.DaggerAppComponent$4;
import de.velleren.connected.triplog.TriplogModule_ProvideFilterDelegateFactory;

public final class TriplogOverviewActivity_MembersInjector implements MembersInjector<TriplogOverviewActivity> {
    private final BaseActivity_MembersInjector supertypeInjector;
    private final DaggerAppComponent$17 mapProviderProvider;
    private final DaggerAppComponent$14 triplogProviderProvider;
    private final DaggerAppComponent$20 refuelProviderProvider;
    private final TriplogModule_ProvideFilterDelegateFactory filterDelegateProvider;
    private final DaggerAppComponent$4 accountProviderProvider;
    private final DaggerAppComponent$15 syncManagerProvider;

    /**
     * Arguments are matched by position. The fifth one, named mButtonDelegateProvider, is stored
     * as filterDelegateProvider and later fills the activity's filtersDelegate field.
     */
    private TriplogOverviewActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$17 mMapProvider, DaggerAppComponent$14 mTriplogProvider, DaggerAppComponent$20 mRefuelProvider, TriplogModule_ProvideFilterDelegateFactory mButtonDelegateProvider, DaggerAppComponent$4 accountProvider, DaggerAppComponent$15 syncManagerProvider) {
        // These checks run only when Java assertions are enabled. Otherwise a null argument is
        // stored as it is and shows up as a NullPointerException inside injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mMapProvider != null;
        this.mapProviderProvider = mMapProvider;
        assert mTriplogProvider != null;
        this.triplogProviderProvider = mTriplogProvider;
        assert mRefuelProvider != null;
        this.refuelProviderProvider = mRefuelProvider;
        assert mButtonDelegateProvider != null;
        this.filterDelegateProvider = mButtonDelegateProvider;
        assert accountProvider != null;
        this.accountProviderProvider = accountProvider;
        assert syncManagerProvider != null;
        this.syncManagerProvider = syncManagerProvider;
    }

    @Override
    public final void injectMembers(TriplogOverviewActivity instance) {
        // A null target is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base activity fields are injected first, so they are already set when the subclass
        // fields below are assigned.
        this.supertypeInjector.injectMembers(instance);
        // A provider of the wrong type fails here with ClassCastException.
        instance.mapProvider = this.mapProviderProvider.get();
        instance.triplogProvider = this.triplogProviderProvider.get();
        instance.refuelProvider = this.refuelProviderProvider.get();
        // This is the only explicit cast. If it throws, the fields assigned above stay set and the
        // two below are not assigned.
        instance.filtersDelegate = (OverviewFiltersDelegate) this.filterDelegateProvider.get();
        instance.accountProvider = this.accountProviderProvider.get();
        instance.syncManager = this.syncManagerProvider.get();
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static TriplogOverviewActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$17 mapProvider, DaggerAppComponent$14 triplogProvider, DaggerAppComponent$20 refuelProvider, TriplogModule_ProvideFilterDelegateFactory filterDelegateProvider, DaggerAppComponent$4 accountProvider, DaggerAppComponent$15 syncManagerProvider) {
        return new TriplogOverviewActivity_MembersInjector(supertypeInjector, mapProvider, triplogProvider, refuelProvider, filterDelegateProvider, accountProvider, syncManagerProvider);
    }
}
