/*
 * Fills an SdkInitializer's fields from upstream components set on the Builder. The constructor
 * builds five lazy factories: dongle prefs, user prefs and the event bus come from UtilsComponent,
 * the driving provider from DrivingComponent, and the live dongle provider from
 * LiveDongleComponent. These go to SdkInitializerMembersInjector, and inject() resolves all five
 * onto the instance. utils, driving and liveDongle must be set before build(), because each
 * factory captures its component when it is created.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.SdkInitializer;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.model.EventBus;

import dagger.internal.Factory;

/**
 *
 * Dagger generated component.
 *
 */

public final class SdkInitComponent implements SdkInitializer.InitComponent {
    /**
     * True when assertions are off, so the builder null check below runs only with assertions
     * enabled.
     */
    private static boolean assertionsDisabled = !SdkInitComponent.class.desiredAssertionStatus();
    
    private Factory liveDongleProviderFactory;

    private Factory drivingProviderFactory;

    private Factory eventBusFactory;

    private Factory donglePrefsFactory;

    private Factory userPrefsFactory;

    private SdkInitializerMembersInjector membersInjector;

    private SdkInitComponent(Builder builder) {
	if (!assertionsDisabled && builder == null) {
	    throw new AssertionError();
	}

	donglePrefsFactory = new Factory() {
	    // Captured at construction; a null utils only fails when inject() first calls get().
	    private final UtilsComponent utils = builder.utils;

	    @Override
	    public final Object get() {
		SharedPreferences donglePrefs = utils.donglePrefs();
		if (donglePrefs == null) {
		    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
		}
		return donglePrefs;
	    }
	};

	userPrefsFactory = new Factory() {
	    private final UtilsComponent utils = builder.utils;

	    @Override
	    public final Object get() {
		SharedPreferences userPrefs = utils.userPrefs();
		if (userPrefs == null) {
		    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
		}
		return userPrefs;
	    }
	};

	drivingProviderFactory = new Factory() {
	    // A null driving component is not caught here; it fails with a NullPointerException during
	    // inject().
	    private final DrivingComponent driving = builder.driving;

	    @Override
	    public final Object get() {
		DrivingProvider drivingProvider = driving.provide();
		if (drivingProvider == null) {
		    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
		}
		return drivingProvider;
	    }
	};

	liveDongleProviderFactory = new Factory() {
	    // Same rule for liveDongle: it must be assigned before build().
	    private final LiveDongleComponent liveDongle = builder.liveDongle;

	    @Override
	    public final Object get() {
		LiveDongleProvider liveDongleProvider = liveDongle.provide();
		if (liveDongleProvider == null) {
		    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
		}
		return liveDongleProvider;
	    }
	};

	eventBusFactory = new Factory() {
	    private final UtilsComponent utils = builder.utils;

	    @Override
	    public final Object get() {
		EventBus eventBus = utils.eventBus();
		if (eventBus == null) {
		    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
		}
		return eventBus;
	    }
	};

	// The argument order must match create(): dongle prefs, user prefs, driving, live dongle,
	// event bus. Swapping the two SharedPreferences factories compiles and silently swaps the
	// preferences. Swapping unlike types fails only with a ClassCastException in injectMembers.
	membersInjector = SdkInitializerMembersInjector.create(donglePrefsFactory, userPrefsFactory, drivingProviderFactory, liveDongleProviderFactory, eventBusFactory);
    }

    public static Builder builder() {
	return new Builder();
    }

    @Override
    public void inject(SdkInitializer instance) {
	// Each call resolves all five factories again, so the dependencies are fetched at injection
	// time.
	this.membersInjector.injectMembers(instance);
    }

    /**
     * Obtained only through builder(); callers assign the public fields and then call build().
     */
    public static final class Builder {
	public UtilsComponent utils;
	public DrivingComponent driving;
	public LiveDongleComponent liveDongle;
	public TripComponent trip;

	private Builder() {
	}

	public SdkInitComponent build() {
	    return new SdkInitComponent(this);
	}

    }

}
