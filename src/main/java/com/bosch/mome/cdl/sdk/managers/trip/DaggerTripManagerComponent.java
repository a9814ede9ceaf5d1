/*
 * Wires a TripManager's dependencies. The builder collects four components, and the constructor
 * builds a provider factory from the triplog component. That factory feeds the
 * DiaxTripStateManager factory, and both are handed to the members injector that inject() uses.
 * Callers set every component through Builder before build(), then pass each TripManager to
 * inject.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;

import dagger.internal.Factory;

// Generated Dagger component
public final class DaggerTripManagerComponent implements TripManagerComponent {
    /**
     * Each get() calls triplogComponent.provide() anew; nothing is cached here, and a null result
     * throws NullPointerException.
     */
    private Factory factory;
    private DiaxTripStateManager_Factory diaxTripStateManagerFactory;
    private TripManager_MembersInjector tripManagerMembersInjector;

    private DaggerTripManagerComponent(Builder builder) {
        // This check only runs when JVM assertions are enabled.
        assert builder != null;
        factory = new Factory() {
          // The component is captured when this object is built, so later changes to the builder
          // do not reach this factory.
          private final TriplogComponent triplogComponent = builder.triplogComponent;

          @Override
          public Object get() {
            TriplogProvider provider = triplogComponent.provide();
            if (provider == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provider;
          }
        };
        // This must come after factory is assigned, since both this factory and the injector below
        // are built from it.
        this.diaxTripStateManagerFactory =
            DiaxTripStateManager_Factory.create(factory);
        this.tripManagerMembersInjector =
            TripManager_MembersInjector.create(
                diaxTripStateManagerFactory,
                factory);
      }
    
    public static Builder builder() {  
        return new Builder();
      }
    
    @Override
    public final void inject(TripManager tripManager) {  
        // Fills the TripManager's injected members from the state-manager factory and the provider
        // factory.
        tripManagerMembersInjector.injectMembers(tripManager);
      }
    
    /**
     * Each setter rejects null with a NullPointerException naming the argument, and build()
     * rejects any unset component, so all four must be supplied.
     */
    public static final class Builder {  
        GarageComponent garageComponent;

        TriplogComponent triplogComponent;

        LiveDongleComponent liveDongleComponent;

        AccountComponent accountComponent;

        private Builder() {    }

        public Builder garageComponent(GarageComponent garageComponent) {
            if (garageComponent == null) {
                throw new NullPointerException("garageComponent");
            }
            this.garageComponent = garageComponent;
            return this;
        }

        public Builder triplogComponent(TriplogComponent triplogComponent) {
            if (triplogComponent == null) {
                throw new NullPointerException("triplogComponent");
            }
            this.triplogComponent = triplogComponent;
            return this;
        }

        public Builder liveDongleComponent(LiveDongleComponent liveDongleComponent) {
            if (liveDongleComponent == null) {
                throw new NullPointerException("liveDongleComponent");
            }
            this.liveDongleComponent = liveDongleComponent;
            return this;
        }

        public Builder accountComponent(AccountComponent accountComponent) {
            if (accountComponent == null) {
                throw new NullPointerException("accountComponent");
            }
            this.accountComponent = accountComponent;
            return this;
        }

        /**
         * The checks run in declaration order, so when several components are missing, only the
         * first in that order, starting with garageComponent, is named in the
         * IllegalStateException.
         */
        public DaggerTripManagerComponent build() {
            if (this.garageComponent == null) {
                throw new IllegalStateException(GarageComponent.class.getCanonicalName() + " must be set");
            }
            if (this.triplogComponent == null) {
                throw new IllegalStateException(TriplogComponent.class.getCanonicalName() + " must be set");
            }
            if (this.liveDongleComponent == null) {
                throw new IllegalStateException(LiveDongleComponent.class.getCanonicalName() + " must be set");
            }
            if (this.accountComponent == null) {
                throw new IllegalStateException(AccountComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerTripManagerComponent(this);
        }
    }

}
