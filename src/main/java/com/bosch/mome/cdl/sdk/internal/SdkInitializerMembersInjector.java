/*
 * Assigns five dependencies to an SdkInitializer by calling each stored Factory in a fixed order:
 * dongle prefs, user prefs, driving provider, live dongle provider, event bus. If a factory
 * throws, the fields before it stay set and the fields after it are untouched. The constructor's
 * null checks are asserts and run only with assertions enabled.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.SdkInitializer;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.model.EventBus;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SdkInitializerMembersInjector implements MembersInjector {
    private final Factory eventBusProvider;

    private final Factory drivingProvider;
    private final Factory liveDongleProvider;
    private final Factory donglePrefsProvider;
    private final Factory userPrefsProvider;

    private SdkInitializerMembersInjector(Factory donglePrefsProvider, Factory userPrefsProvider, Factory drivingProvider, Factory liveDongleProvider, Factory eventBusProvider) {
	assert donglePrefsProvider != null;
	this.donglePrefsProvider = donglePrefsProvider;
	assert userPrefsProvider != null;
	this.userPrefsProvider = userPrefsProvider;
	assert drivingProvider != null;
	this.drivingProvider = drivingProvider;
	assert liveDongleProvider != null;
	this.liveDongleProvider = liveDongleProvider;
	assert eventBusProvider != null;
	this.eventBusProvider = eventBusProvider;
    }

    @Override
    public void injectMembers(Object instance) {
	// A null instance is rejected before any factory is called.
	if (instance == null) {
	    throw new NullPointerException("Cannot inject members into a null reference");
	}
	// Any other object type throws a ClassCastException here, before any field is written.
	SdkInitializer sdkInitializer = (SdkInitializer) instance;
	sdkInitializer.dongePreferences = (SharedPreferences) donglePrefsProvider.get();
	sdkInitializer.preferences = (SharedPreferences) userPrefsProvider.get();
	sdkInitializer.drivingProvider = (DrivingProvider) drivingProvider.get();
	sdkInitializer.liveDongleProvider = (LiveDongleProvider) liveDongleProvider.get();
	sdkInitializer.eventBus = (EventBus) eventBusProvider.get();
    }

    /**
     * The parameter order differs from the field declaration order; callers must follow this
     * signature.
     */
    public static SdkInitializerMembersInjector create(Factory donglePrefsProvider, Factory userPrefsProvider, Factory drivingProvider, Factory liveDongleProvider, Factory eventBusProvider) {
	return new SdkInitializerMembersInjector(donglePrefsProvider, userPrefsProvider, drivingProvider, liveDongleProvider, eventBusProvider);
    }
}
