package de.velleren.connected;


import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

/**
 * Fills the injected fields of a BaseActivity. It keeps the providers, not their values, so every
 * injectMembers call runs get() on each provider again.
 */
public final class BaseActivity_MembersInjector
        implements MembersInjector {
    /**
     * This is the inverse of desiredAssertionStatus, so the null checks in the constructor run
     * only when assertions are enabled. Otherwise a null provider is stored as is and fails later,
     * inside injectMembers.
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

    private BaseActivity_MembersInjector(MembersInjector paramNoOpMembersInjector, DaggerAppComponent$1 paramDrivingProviderFactory, DaggerAppComponent$2 paramGarageProviderFactory, DaggerAppComponent$3 paramLiveDongleProviderFactory, DaggerAppComponent$4 paramAccountProviderFactory, DaggerAppComponent$5 paramManualVinStatusProviderFactory, DaggerAppComponent$6 paramErrorProviderFactory, DaggerAppComponent$7 paramMileageProviderFactory, DaggerAppComponent$8 paramTripProviderFactory, ScopedProvider paramScopedProvider) {
        assert ((assertionsDisabled) || (paramNoOpMembersInjector != null));
        this.supertypeInjector = paramNoOpMembersInjector;
        assert ((assertionsDisabled) || (paramDrivingProviderFactory != null));
        this.drivingProvider = paramDrivingProviderFactory;
        assert ((assertionsDisabled) || (paramGarageProviderFactory != null));
        this.garageProvider = paramGarageProviderFactory;
        assert ((assertionsDisabled) || (paramLiveDongleProviderFactory != null));
        this.liveDongleProvider = paramLiveDongleProviderFactory;
        assert ((assertionsDisabled) || (paramAccountProviderFactory != null));
        this.accountProvider = paramAccountProviderFactory;
        assert ((assertionsDisabled) || (paramManualVinStatusProviderFactory != null));
        this.manualVinStatusProvider = paramManualVinStatusProviderFactory;
        assert ((assertionsDisabled) || (paramErrorProviderFactory != null));
        this.errorProvider = paramErrorProviderFactory;
        assert ((assertionsDisabled) || (paramMileageProviderFactory != null));
        this.mileageProvider = paramMileageProviderFactory;
        assert ((assertionsDisabled) || (paramTripProviderFactory != null));
        this.tripProvider = paramTripProviderFactory;
        assert ((assertionsDisabled) || (paramScopedProvider != null));
        this.trackerProvider = paramScopedProvider;
    }

    /**
     * This is the only way to build the injector, since the constructor is private.
     */
    public static BaseActivity_MembersInjector create(MembersInjector paramNoOpMembersInjector, DaggerAppComponent$1 paramDrivingProviderFactory, DaggerAppComponent$2 paramGarageProviderFactory, DaggerAppComponent$3 paramLiveDongleProviderFactory, DaggerAppComponent$4 paramAccountProviderFactory, DaggerAppComponent$5 paramManualVinStatusProviderFactory, DaggerAppComponent$6 paramErrorProviderFactory, DaggerAppComponent$7 paramMileageProviderFactory, DaggerAppComponent$8 paramTripProviderFactory, ScopedProvider paramScopedProvider) {
        return new BaseActivity_MembersInjector(paramNoOpMembersInjector, paramDrivingProviderFactory, paramGarageProviderFactory, paramLiveDongleProviderFactory, paramAccountProviderFactory, paramManualVinStatusProviderFactory, paramErrorProviderFactory, paramMileageProviderFactory, paramTripProviderFactory, paramScopedProvider);
    }

    @Override
    public final void injectMembers(Object paramObject) {
        // The cast comes before the null check. A null passes the cast and reaches the
        // NullPointerException below, while an object that is not a BaseActivity throws
        // ClassCastException here.
        BaseActivity paramBaseActivity = (BaseActivity) paramObject;
        if (paramBaseActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype members are injected first, so the base class is complete before this class's
        // fields are set.
        this.supertypeInjector.injectMembers(paramBaseActivity);
        paramBaseActivity.drivingProvider = this.drivingProvider.get();
        paramBaseActivity.garageProvider = this.garageProvider.get();
        paramBaseActivity.liveDongleProvider = this.liveDongleProvider.get();
        paramBaseActivity.accountProvider = this.accountProvider.get();
        paramBaseActivity.manualVinStatusProvider = this.manualVinStatusProvider.get();
        paramBaseActivity.errorProvider = this.errorProvider.get();
        paramBaseActivity.mileageProvider = this.mileageProvider.get();
        paramBaseActivity.tripProvider = this.tripProvider.get();
        // trackerProvider is a ScopedProvider, so it gives one shared GATracker. Whether the other
        // fields reuse instances depends on their providers.
        paramBaseActivity.gaTracker = ((GoogleAnalyticsModule.GATracker) this.trackerProvider.get());
    }
}
