/*
 * Builds the object graph that fills an Ident. Six factories each pull one dependency from the
 * garage, mileage or utils component given to the builder. Those factories feed
 * Ident_MembersInjector, and Ident_Factory wraps that injector to create injected instances. The
 * builder must receive all three upstream components before build() succeeds. The constructor
 * wires everything once, so ident() and inject() share the same factories. Nothing is cached here:
 * every get() asks the upstream component again, and a null answer becomes a NullPointerException
 * at that call.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DaggerIdentComponent implements IdentComponent
{
    /**
     * Each factory below is assigned once in the constructor and is then read through the injector
     * built from them.
     */
    private Factory<MileageProvider> mileageProviderFactory;
    private Factory<GarageProvider> garageProviderFactory;
    private Factory<Gson> gsonFactory;
    private Factory<SharedPreferences> userPrefsFactory;
    private Factory<SharedPreferences> encryptedPrefsFactory;
    private Factory<Context> contextFactory;
    private MembersInjector<Ident> identMembersInjector;
    /**
     * Declared with the raw Factory type, so ident() has to cast its result to Ident.
     */
    private Factory identFactory;

    private DaggerIdentComponent(final Builder builder)
    {
        // The private constructor is reached only from Builder.build(), which has already rejected
        // missing components.
        assert builder != null;

        this.mileageProviderFactory = new Factory<MileageProvider>()
        {
            // The upstream component is captured when the factory is created, so a later change to
            // the builder does not affect this factory.
            private final MileageComponent mileageComponent = builder.mileageComponent;

            @Override
            public MileageProvider get()
            {
                // Asked again on every get(), and a null result is rejected rather than injected.
                MileageProvider provider = this.mileageComponent.mileageSystemProvider();
                if (provider == null)
                {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provider;
            }

        };

        this.garageProviderFactory = new Factory<GarageProvider>()
        {
            private final GarageComponent garageComponent = builder.garageComponent;

            @Override
            public GarageProvider get()
            {
                GarageProvider provider = this.garageComponent.provide();
                if (provider == null)
                {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provider;
            }

        };

        this.gsonFactory = new Factory<Gson>()
        {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Gson get()
            {
                Gson gson = this.utilsComponent.gson();
                if (gson == null)
                {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return gson;
            }

        };

        // This factory and the next share the SharedPreferences type. They differ only in which
        // UtilsComponent method they call: userPrefs() here and encryptedPrefs() in the next one.
        this.userPrefsFactory = new Factory<SharedPreferences>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public SharedPreferences get()
            {
                SharedPreferences prefs =
                        this.utilsComponent.userPrefs();
                if (prefs == null)
                {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return prefs;
            }
        };

        this.encryptedPrefsFactory = new Factory<SharedPreferences>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public SharedPreferences get()
            {
                SharedPreferences prefs =
                        this.utilsComponent.encryptedPrefs();
                if (prefs == null)
                {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return prefs;
            }
        };

        this.contextFactory = new Factory<Context>()
        {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Context get()
            {
                Context context = utilsComponent.ctx();
                if (context == null)
                {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return context;
            }
        };

        // The injector takes all six factories, so it has to be created after them, and the
        // argument order must match the parameters of Ident_MembersInjector.create.
        this.identMembersInjector = Ident_MembersInjector.create(this.mileageProviderFactory, this.garageProviderFactory,
                this.gsonFactory, this.userPrefsFactory, this.encryptedPrefsFactory, this.contextFactory);
        // Ident_Factory constructs a new Ident and then runs this injector on it.
        this.identFactory = Ident_Factory.create(this.identMembersInjector);
    }

    @Override
    public Ident ident()
    {
        // Each call yields a new Ident, because Ident_Factory keeps no instance.
        return (Ident) this.identFactory.get();
    }

    @Override
    public final void inject(final Ident instance)
    {
        // Fills the injected fields of an existing Ident from the same factories that ident()
        // uses.
        this.identMembersInjector.injectMembers(instance);
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public static final class Builder
    {
        private GarageComponent garageComponent;
        private MileageComponent mileageComponent;
        private UtilsComponent utilsComponent;

        private Builder() {}

        /**
         * Missing components fail fast with IllegalStateException, checked in the order garage,
         * mileage, utils. For example, setting only garage and mileage fails on utils.
         */
        public IdentComponent build() {
            if (this.garageComponent == null) throw new IllegalStateException("garageComponent must be set");
            if (this.mileageComponent == null) throw new IllegalStateException("mileageComponent must be set");
            if (this.utilsComponent == null) throw new IllegalStateException("utilsComponent must be set");
            return new DaggerIdentComponent(this);
        }

        /**
         * A null is rejected here with NullPointerException, so a null field seen by build() means
         * this setter was never called.
         */
        public Builder garageComponent(GarageComponent garageComponent) {
            if (garageComponent == null) throw new NullPointerException("garageComponent");
            this.garageComponent = garageComponent;
            return this;
        }

        public Builder mileageComponent(MileageComponent mileageComponent) {
            if (mileageComponent == null) throw new NullPointerException("mileageComponent");
            this.mileageComponent = mileageComponent;
            return this;
        }

        public Builder utilsComponent(UtilsComponent utilsComponent) {
            if (utilsComponent == null) throw new NullPointerException("utilsComponent");
            this.utilsComponent = utilsComponent;
            return this;
        }
    }
}
