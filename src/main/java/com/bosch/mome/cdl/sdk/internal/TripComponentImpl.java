/*
 * Builds TripProvider instances from a TripManagerModule. create() fills a builder with a default
 * module, initialize chains the module's manager factory into a TripProviderFactory, and provide()
 * asks that factory for a provider.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.managers.trip.TripManagerModule;
import com.bosch.mome.cdl.sdk.managers.trip.TripManagerModule_ProvideManagerFactory;

public final class TripComponentImpl implements TripComponent {
    private TripManagerModule_ProvideManagerFactory provideManagerFactory;

    private TripProviderFactory tripProviderFactory;

    private TripComponentImpl(TripComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static TripComponentImpl create() {
        TripComponentBuilder builder = new TripComponentBuilder();
        // The builder is created on the line above, so this check always finds null and a new
        // TripManagerModule is used.
        if (builder.tripManagerModule == null) {
            builder.tripManagerModule = new TripManagerModule();
        }
        return new TripComponentImpl(builder);
    }

    private void initialize(final TripComponentBuilder builder) {

        this.provideManagerFactory = TripManagerModule_ProvideManagerFactory.create(builder.tripManagerModule);
        // TripProviderFactory takes the manager factory as its argument, so it must be created
        // second.
        this.tripProviderFactory = TripProviderFactory.create(provideManagerFactory);
    }

    @Override
    public TripProvider provide() {
        return tripProviderFactory.get();
    }


    public static final class TripComponentBuilder {
        TripManagerModule tripManagerModule;

        private TripComponentBuilder() {
        }

    }


}
