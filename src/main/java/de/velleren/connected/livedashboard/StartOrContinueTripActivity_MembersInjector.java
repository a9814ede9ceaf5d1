/*
 * Fills the activity's five injected service fields. injectMembers rejects a null target, lets the
 * BaseActivity injector fill inherited fields first, then takes one instance from each Provider
 * and assigns it. Instances come only from create because the constructor is private. Each
 * injection calls get() again, so whether activities share an instance depends on each provider's
 * scope.
 */
package de.velleren.connected.livedashboard;

import javax.inject.Provider;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity;

public final class StartOrContinueTripActivity_MembersInjector implements MembersInjector<StartOrContinueTripActivity> {
    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<AccountProvider> mAccountProvider;
    private final Provider<GarageProvider> mGarageProvider;
    private final Provider<TripProvider> mTripProvider;
    private final Provider<LiveDongleProvider> mLiveDongleProvider;
    private final Provider<ErrorProvider> errorProvider;

    @Override
    public final void injectMembers(StartOrContinueTripActivity startOrContinueTripActivity) {
        if (startOrContinueTripActivity == null) {
            // A null target fails at once with a clear message, before the supertype injector or
            // any provider is touched.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited fields are filled first, so base-class setup sees its own dependencies before
        // this subclass's fields are assigned.
        this.supertypeInjector.injectMembers(startOrContinueTripActivity);
        startOrContinueTripActivity.mAccountProvider = this.mAccountProvider.get();
        startOrContinueTripActivity.mGarageProvider = this.mGarageProvider.get();
        startOrContinueTripActivity.mTripProvider = this.mTripProvider.get();
        startOrContinueTripActivity.mLiveDongleProvider = this.mLiveDongleProvider.get();
        startOrContinueTripActivity.errorProvider = this.errorProvider.get();
    }

    private StartOrContinueTripActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<AccountProvider> mAccountProvider, Provider<GarageProvider> mGarageProvider, Provider<TripProvider> mTripProvider, Provider<LiveDongleProvider> mLiveDongleProvider, Provider<ErrorProvider> errorProvider) {
        // These checks run only when Java assertions are enabled; otherwise a null provider shows
        // up later as a failure at get() inside injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mAccountProvider != null;
        this.mAccountProvider = mAccountProvider;
        assert mGarageProvider != null;
        this.mGarageProvider = mGarageProvider;
        assert mTripProvider != null;
        this.mTripProvider = mTripProvider;
        assert mLiveDongleProvider != null;
        this.mLiveDongleProvider = mLiveDongleProvider;
        assert errorProvider != null;
        this.errorProvider = errorProvider;
    }

    /**
     * The single public entry point; it passes its arguments straight to the private constructor
     * in the same order.
     */
    public static StartOrContinueTripActivity_MembersInjector create(MembersInjector<BaseActivity> supertypeInjector, Provider<AccountProvider> mAccountProvider, Provider<GarageProvider> mGarageProvider, Provider<TripProvider> mTripProvider, Provider<LiveDongleProvider> mLiveDongleProvider, Provider<ErrorProvider> errorProvider) {
        return new StartOrContinueTripActivity_MembersInjector(supertypeInjector, mAccountProvider, mGarageProvider, mTripProvider, mLiveDongleProvider, errorProvider);
    }
}
