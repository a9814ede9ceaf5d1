/*
 * Builds the injector that gives a DrivingManager a Context from UtilsComponent.ctx and a
 * TripProvider from TripComponent.provide. The Builder collects both components, and build rejects
 * either one if it is missing. Each accessor runs inside a Factory whose get rejects null, and
 * inject hands the manager to DrivingManager_MembersInjector.
 */
package com.bosch.mome.cdl.sdk.dongle;

import android.content.Context;

import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DaggerDrivingManagerComponent implements DrivingManagerComponent {

	private Factory<Context> contextFactory;
	private Factory<TripProvider> tripProviderFactory;
	private MembersInjector<DrivingManager> membersInjector;

    private DaggerDrivingManagerComponent(final Builder builder) {

		// Works only when JVM assertions are enabled; build always passes itself, so builder is
		// never null.
		assert builder != null;

		this.contextFactory = new Factory<Context>() {
          // Captured at construction, so later changes to the builder are not seen.
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public Context get() {
            // ctx is called on every get, and a null result throws instead of being injected.
            Context context = utilsComponent.ctx();
            if (context == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return context;
          }
        };

        this.tripProviderFactory = new Factory<TripProvider>() {
          private final TripComponent tripComponent = builder.tripComponent;

          @Override
          public TripProvider get() {
            TripProvider provider = tripComponent.provide();
            if (provider == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provider;
          }
        };

        // Built after both factories exist; the arguments are positional, context first and then
        // trip provider.
        this.membersInjector = DrivingManager_MembersInjector.create(this.contextFactory, this.tripProviderFactory);
       }

    @Override
    public final void inject(DrivingManager manager) {
        // Delegates entirely to the members injector created in the constructor.
        this.membersInjector.injectMembers(manager);
    }

    public static Builder builder() {
        return new Builder();
    }

	public static final class Builder {
        private UtilsComponent utilsComponent;
        private TripComponent tripComponent;
        private Builder() {
        }

        /**
         * tripComponent is checked before utilsComponent, so if both are missing the trip
         * component is the one reported.
         */
        public final DrivingManagerComponent build() {

            if (tripComponent == null) {
                throw new IllegalStateException("tripComponent must be set");
            }

            if (utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            return new DaggerDrivingManagerComponent(this);
        }

        /**
         * Rejects null right away, so build's check only catches a setter that was never called.
         */
        public final Builder tripComponent(TripComponent tripComponent) {
            if (tripComponent == null) {
                throw new NullPointerException("tripComponent");
            }
            this.tripComponent = tripComponent;
            return this;
        }

        public final Builder utilsComponent(UtilsComponent utilsComponent) {
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            this.utilsComponent = utilsComponent;
            return this;
        }
    }
}
