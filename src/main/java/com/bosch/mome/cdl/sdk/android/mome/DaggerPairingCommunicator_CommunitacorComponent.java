/*
 * Builds the Dagger graph that fills the injected fields of a PairingCommunicator from two parent
 * components. The Builder must be given a PairingComponent and a UtilsComponent before build()
 * succeeds. The constructor wraps each parent accessor in a Factory that rejects null, then passes
 * the four factories to PairingCommunicator_MembersInjector. inject() hands the target to that
 * injector, so the parent components are called through the factories rather than read when
 * build() runs.
 */
package com.bosch.mome.cdl.sdk.android.mome;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.dongle.pairing.PairingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.pairing.PairingProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DaggerPairingCommunicator_CommunitacorComponent implements PairingCommunicator.CommunitacorComponent {
    /**
     * One Factory per injected field of PairingCommunicator plus the injector built from them; the
     * constructor assigns all five, so none stays null after construction.
     */
    private Factory<PairingProvider> pairingProviderProvider;
    private Factory<Context> contextProvider;
    private MembersInjector<PairingCommunicator> pairingCommunicatorMembersInjector;
    private Factory<SharedPreferences> userPreferencesProvider;
    private Factory<SharedPreferences> donglePreferencesProvider;

    /**
     * Package-level route used by Builder.build(); the byte argument only selects this overload
     * and is ignored.
     */
    DaggerPairingCommunicator_CommunitacorComponent(Builder x0, byte x1) {
        this(x0);
    }

    private DaggerPairingCommunicator_CommunitacorComponent(Builder builder) {
        // Only checked when assertions are enabled; build() has already rejected a builder with a
        // missing component.
        assert builder != null;
        this.pairingProviderProvider = new Factory<PairingProvider>() {
            // The component is copied out of the builder when this factory is created, so later
            // changes to the Builder do not reach it.
            private final PairingComponent pairingComponent = builder.pairingComponent;

            @Override
            public PairingProvider get() {
                PairingProvider pairingProvider = this.pairingComponent.provide();
                if (pairingProvider != null) {
                    return pairingProvider;
                }
                // A null from the parent becomes a NullPointerException when the value is
                // requested, instead of leaving the injected field null; the other three factories
                // follow the same rule.
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.contextProvider = new Factory<Context>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Context get() {
                Context context = this.utilsComponent.ctx();
                if (context != null) {
                    return context;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        // Both preference factories have the same type and differ only in calling userPrefs() or
        // donglePrefs(); the injector tells them apart only by their position in the create() call
        // below, so swapping them would swap the two stores.
        this.userPreferencesProvider = new Factory<SharedPreferences>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public SharedPreferences get() {
                SharedPreferences preferences = this.utilsComponent.userPrefs();
                if (preferences != null) {
                    return preferences;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.donglePreferencesProvider = new Factory<SharedPreferences>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public SharedPreferences get() {
                SharedPreferences preferences = this.utilsComponent.donglePrefs();
                if (preferences != null) {
                    return preferences;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        // Created last because it needs all four factories assigned first.
        this.pairingCommunicatorMembersInjector = PairingCommunicator_MembersInjector.create(this.pairingProviderProvider,
                this.contextProvider, this.userPreferencesProvider, this.donglePreferencesProvider);
    }

    /**
     * The byte argument only picks the package-level Builder constructor.
     */
    public static Builder builder() {
        return new Builder((byte) 0);
    }

    @Override
    public final void inject(PairingCommunicator pairingCommunicator) {
        this.pairingCommunicatorMembersInjector.injectMembers(pairingCommunicator);
    }

    public static final class Builder {
        private PairingComponent pairingComponent;
        private UtilsComponent utilsComponent;

        Builder(byte b) {
            this();
        }

        private Builder() {}

        /**
         * An unset component fails here with IllegalStateException, while a null passed to a
         * setter fails earlier with NullPointerException.
         */
        public final PairingCommunicator.CommunitacorComponent build() {
            if (pairingComponent == null) {
                throw new IllegalStateException("pairingComponent must be set");
            }
            if (utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            return new DaggerPairingCommunicator_CommunitacorComponent(this, (byte) 0);
        }

        /**
         * Calling a setter again replaces the earlier value; the builder keeps only the last one.
         */
        public final Builder pairingComponent(PairingComponent pairingComponent) {
            if (pairingComponent == null) {
                throw new NullPointerException("pairingComponent");
            }
            this.pairingComponent = pairingComponent;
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
