/*
 * Dagger member injector that fills the activity's four injected fields from the sources passed to
 * create. injectMembers first lets the base-activity injector fill the inherited fields, then
 * calls get() on each source once per injection. The constructor stores the sources and, only when
 * assertions are enabled for this class, rejects a null one with an AssertionError.
 */
package de.velleren.connected.garage;


import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$18;
import de.velleren.connected.DaggerAppComponent$28;
import de.velleren.connected.DaggerAppComponent$4;

public final class VehicleDetailsActivity_MembersInjector implements MembersInjector<VehicleDetailsActivity> {
    /**
     * True when assertions are disabled for this class, in which case the constructor skips its
     * null checks.
     */
    private static boolean assertionsDisabled;
    private final BaseActivity_MembersInjector supertypeInjector;
    private final DaggerAppComponent$18 connectedVehicleProvider;
    private final GarageModule_ProvideVehicleDetailsParamsFactory detailsParamsFactory;
    private final DaggerAppComponent$4 accountProviderSource;
    private final DaggerAppComponent$28 documentProviderSource;

    static {
        assertionsDisabled = !VehicleDetailsActivity_MembersInjector.class.desiredAssertionStatus();
    }

    private VehicleDetailsActivity_MembersInjector(BaseActivity_MembersInjector mMembersInjector, DaggerAppComponent$18 mConnectedVehicleProvider,
                                                   GarageModule_ProvideVehicleDetailsParamsFactory detailsParamsFactory, DaggerAppComponent$4 mAccountProviderSource,
                                                   DaggerAppComponent$28 mDocumentProviderSource) {
        // The nested checks test the arguments in order, so the first null argument raises the
        // error.
        if (!assertionsDisabled && mMembersInjector == null) {
            throw new AssertionError();
        } else {
            supertypeInjector = mMembersInjector;
            if (!assertionsDisabled && mConnectedVehicleProvider == null) {
                throw new AssertionError();
            } else {
                connectedVehicleProvider = mConnectedVehicleProvider;
                if (!assertionsDisabled && detailsParamsFactory == null) {
                    throw new AssertionError();
                } else {
                    this.detailsParamsFactory = detailsParamsFactory;
                    if (!assertionsDisabled && mAccountProviderSource == null) {
                        throw new AssertionError();
                    } else {
                        accountProviderSource = mAccountProviderSource;
                        if (!assertionsDisabled && mDocumentProviderSource == null) {
                            throw new AssertionError();
                        } else {
                            documentProviderSource = mDocumentProviderSource;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void injectMembers(VehicleDetailsActivity vehicleDetailsActivity) {
        VehicleDetailsActivity activity = vehicleDetailsActivity;
        // A null activity fails at once with a NullPointerException, before any field is touched.
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Inherited fields are injected first, then this class's own.
            supertypeInjector.injectMembers(vehicleDetailsActivity);
            // Each get() call happens on every injection, so whether the activity receives a
            // shared or a fresh object is up to the source.
            activity.vehicleProvider = connectedVehicleProvider.get();
            activity.detailsParameters = detailsParamsFactory.get();
            activity.accountProvider = accountProviderSource.get();
            activity.documentProvider = documentProviderSource.get();
        }
    }

    /**
     * Static factory over the private constructor; the third argument is the source for
     * detailsParameters.
     */
    public static VehicleDetailsActivity_MembersInjector create(BaseActivity_MembersInjector mMembersInjector, DaggerAppComponent$18 mConnectedVehicleProvider,
                                                                GarageModule_ProvideVehicleDetailsParamsFactory parametersLayoutProvider, DaggerAppComponent$4 mAccountProviderSource,
                                                                DaggerAppComponent$28 mDocumentProviderSource) {
        return new VehicleDetailsActivity_MembersInjector(mMembersInjector, mConnectedVehicleProvider, parametersLayoutProvider, mAccountProviderSource, mDocumentProviderSource);
    }
}
