/*
 * Connects the DiaxIdent feature along two separate paths. The first builds a
 * DiaxIdentManager_Factory from the context, user preferences, connected vehicle provider, SDK
 * properties and Retrofit lookups. It then pairs that factory with the download content strategy
 * lookup in a members injector used by inject(). The second path is provide(), which asks the
 * builder's DiaxIdentProviderModule for a provider and does not run that injector. A provider
 * therefore gets its manager and strategy only when it is passed to inject().
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentComponent;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.content.DownloadContentStrategy;
import com.bosch.mome.cdl.sdk.api.dongle.content.DownloadContentStrategyComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.managers.DiaxIdentManager_Factory;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class DiaxIdentComponentImpl implements DiaxIdentComponent {
    private static boolean assertionsDisabled = !DiaxIdentComponentImpl.class.desiredAssertionStatus();

    /**
     * The byte argument is ignored; it only distinguishes this public constructor from the private
     * one it forwards to.
     */
    public DiaxIdentComponentImpl(DiaxIdentComponentBuilder builder, byte zero) {
        this(builder);
    }

    private DiaxIdentComponentImpl(final DiaxIdentComponentBuilder builder) {
        // With assertions on, a null builder is refused here; with them off, the first read of a
        // builder field throws NullPointerException.
        if (!assertionsDisabled) {
            if (builder == null) {
                throw new AssertionError();
            }
        }

        this.contextFactory = new ContextProviderFactory() {
            // Each lookup copies its component reference from the builder at construction, so
            // later builder changes are not seen, and a null component fails only when get() is
            // called.
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Context get() {
                Context ctx = utilsComponent.ctx();
                if (ctx == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return ctx;
            }
        };

        this.userPrefsFactory = new DiaxIdentPreferencesProviderFactory() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public SharedPreferences get() {
                SharedPreferences prefs = utilsComponent.userPrefs();
                if (prefs == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return prefs;
            }
        };

        this.connectedVehicleProviderFactory = new Factory<ConnectedVehicleProvider>() {
            private final ConnectedVehicleComponent connectedVehicleComponent = builder.connectedVehicleComponent;

            @Override
            public ConnectedVehicleProvider get() {
                // Reads from the builder's connectedVehicleComponent; a null provider from it
                // fails at lookup time rather than inside the manager.
                ConnectedVehicleProvider vehicleProvider = connectedVehicleComponent.provide();
                if (vehicleProvider == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return vehicleProvider;
            }
        };

        this.propertiesFactory = new SDKPropertiesProviderFactory() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public SDKProperties get() {
                SDKProperties prop = utilsComponent.prop();
                if (prop == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return prop;
            }
        };

        this.retrofitFactory = new DiaxIdentRetrofitProviderFactory() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Retrofit get() {
                Retrofit retrofitFactory = utilsComponent.retrofit();
                if (retrofitFactory == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return retrofitFactory;
            }
        };

        // Must follow the five lookups above, whose fields it reads; the arguments are in the
        // order DiaxIdentManager_Factory.create takes them.
        this.diaxIdentManagerFactory = DiaxIdentManager_Factory.create(contextFactory, userPrefsFactory, connectedVehicleProviderFactory, propertiesFactory, this.retrofitFactory);

        this.downloadContentStrategyFactory = new Factory<DownloadContentStrategy>() {
            private final DownloadContentStrategyComponent downloadContentStrategyComponent = builder.downloadContentStrategyComponent;

            @Override
            public DownloadContentStrategy get() {
                // The strategy comes from any DownloadContentStrategyComponent, such as
                // DownloadContentStrategyComponentImpl, and a null result is refused.
                DownloadContentStrategy downloadContentStrategy = downloadContentStrategyComponent.strategy();
                if (downloadContentStrategy == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return downloadContentStrategy;
            }
        };

        // The injector receives the factories rather than their results, so every inject() call
        // invokes get() on both again.
        this.diaxIdentMembersInjector = DiaxIdentMembersInjector.create(diaxIdentManagerFactory, downloadContentStrategyFactory);

        // Depends only on the module; none of the factories above feed into provide().
        this.diaxIdentProviderFactory = DiaxIdentProviderFactory.create(builder.diaxIdentModule);
    }

    @Override
    public final void inject(DiaxIdentProvider diaxIdentProvider) {
        // Sets diaxIdentManager and downloadStrategy on the given provider through the members
        // injector; a null argument throws NullPointerException there.
        diaxIdentMembersInjector.injectMembers(diaxIdentProvider);
    }

    @Override
    public final DiaxIdentProvider provide() {
        // Returns what the module's provideDiaxIdentProvider() yields, checked for null, without
        // running inject().
        return diaxIdentProviderFactory.get();
    }

    /**
     * Callers set diaxIdentModule, utilsComponent, downloadContentStrategyComponent and
     * connectedVehicleComponent on the returned builder, since the constructor reads each of them.
     */
    public static DiaxIdentComponentBuilder builder() {
        return new DiaxIdentComponentBuilder((byte) 0);
    }

    private ContextProviderFactory contextFactory;
    private DiaxIdentPreferencesProviderFactory userPrefsFactory;
    private Factory<ConnectedVehicleProvider> connectedVehicleProviderFactory;
    private SDKPropertiesProviderFactory propertiesFactory;
    private DiaxIdentRetrofitProviderFactory retrofitFactory;
    private DiaxIdentManager_Factory diaxIdentManagerFactory;
    private Factory<DownloadContentStrategy> downloadContentStrategyFactory;
    private DiaxIdentMembersInjector diaxIdentMembersInjector;
    private DiaxIdentProviderFactory diaxIdentProviderFactory;

    public static final class DiaxIdentComponentBuilder {
        public DiaxIdentComponent.DiaxIdentProviderModule diaxIdentModule;
        public UtilsComponent utilsComponent;
        public LiveDongleComponent liveDongleComponent;
        public DownloadContentStrategyComponent downloadContentStrategyComponent;
        public ConnectedVehicleComponent connectedVehicleComponent;

        DiaxIdentComponentBuilder(byte zero) {
            this();
        }

        private DiaxIdentComponentBuilder() {
        }
    }
}
