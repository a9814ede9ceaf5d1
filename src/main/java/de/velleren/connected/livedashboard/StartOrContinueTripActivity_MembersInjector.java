package de.velleren.connected.livedashboard;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$2;
import de.velleren.connected.DaggerAppComponent$3;
import de.velleren.connected.DaggerAppComponent$4;
import de.velleren.connected.DaggerAppComponent$6;
import de.velleren.connected.DaggerAppComponent$8;

/**
 * Dagger members injector. It fills the five provider fields of StartOrContinueTripActivity after
 * the fields BaseActivity declares, each from its own provider.
 */
public final class StartOrContinueTripActivity_MembersInjector implements MembersInjector<StartOrContinueTripActivity> {
    private final BaseActivity_MembersInjector supertypeInjector;
    private final DaggerAppComponent$4 mAccountProvider;
    private final DaggerAppComponent$2 mGarageProvider;
    private final DaggerAppComponent$8 mTripProvider;
    private final DaggerAppComponent$3 mLiveDongleProvider;
    private final DaggerAppComponent$6 errorProvider;

    @Override
    public final void injectMembers(StartOrContinueTripActivity startOrContinueTripActivity) {
        // A null target fails here with an explicit message instead of on the first field write.
        if (startOrContinueTripActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype fields are injected before this class's own.
        this.supertypeInjector.injectMembers(startOrContinueTripActivity);
        // Every call to injectMembers asks each provider again.
        startOrContinueTripActivity.mAccountProvider = (AccountProvider) this.mAccountProvider.get();
        startOrContinueTripActivity.mGarageProvider = (GarageProvider) this.mGarageProvider.get();
        startOrContinueTripActivity.mTripProvider = (TripProvider) this.mTripProvider.get();
        startOrContinueTripActivity.mLiveDongleProvider = (LiveDongleProvider) this.mLiveDongleProvider.get();
        startOrContinueTripActivity.errorProvider = (ErrorProvider) this.errorProvider.get();
    }

    private StartOrContinueTripActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$4 mAccountProvider, DaggerAppComponent$2 mGarageProvider, DaggerAppComponent$8 mTripProvider, DaggerAppComponent$3 mLiveDongleProvider, DaggerAppComponent$6 errorProvider) {
        // These asserts run only with assertions enabled. Without them, a null provider shows up
        // as a NullPointerException on the first injection.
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
     * The only way to build this injector, since the constructor is private.
     */
    public static StartOrContinueTripActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$4 mAccountProvider, DaggerAppComponent$2 mGarageProvider, DaggerAppComponent$8 mTripProvider, DaggerAppComponent$3 mLiveDongleProvider, DaggerAppComponent$6 errorProvider) {
        return new StartOrContinueTripActivity_MembersInjector(supertypeInjector, mAccountProvider, mGarageProvider, mTripProvider, mLiveDongleProvider, errorProvider);
    }
}
