/*
 * Component that supplies download strategies. Its constructor chains a preferences factory,
 * backed by the builder's UtilsComponent, into a strategy factory, and strategy() runs that chain
 * on every call. The Builder's package-private fields must be filled, as ContentDownloadingPlugin
 * does, before the package-private constructor is called.
 */
package com.bosch.mome.cdl.sdk;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.dongle.content.DownloadContentStrategy;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;

import dagger.internal.Factory;

public final class DaggerDownloadContentComponent implements DownloadContentComponent {
    /**
     * This is read once when the class loads; true means the null-builder check is skipped.
     */
    private static boolean assertionsDisabled = !DaggerDownloadContentComponent.class.desiredAssertionStatus();
    private Factory preferencesProvider;
    private DownloadContentComponent$Module_StrategyFactory strategyFactory;

    DaggerDownloadContentComponent(Builder builder, byte marker) {
        this(builder);
    }

    private DaggerDownloadContentComponent(Builder builder) {
        // A null builder raises AssertionError only with assertions enabled. Without them it fails
        // with NullPointerException on builder.utilsComponent.
        if (assertionsDisabled || builder != null) {
            // userPrefs() is called on each get() and is not cached, so every strategy sees the
            // preferences UtilsComponent returns at that moment. A null result becomes a
            // NullPointerException.
            this.preferencesProvider = new Factory() {
                private final UtilsComponent utilsComponent = builder.utilsComponent;

                @Override
                public Object get() {
                    SharedPreferences preferences = this.utilsComponent.userPrefs();
                    if (preferences != null) {
                        return preferences;
                    }
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
            };
            this.strategyFactory = DownloadContentComponent$Module_StrategyFactory.create(builder.module, this.preferencesProvider);
            return;
        }
        throw new AssertionError();
    }

    public static Builder newBuilder() {
        return new Builder((byte) 0);
    }

    @Override
    public final DownloadContentStrategy strategy() {
        // Each call runs the whole factory chain, and Module.createStrategy constructs a new
        // DownloadContentStrategyImplementation, so two calls return two distinct objects.
        return (DownloadContentStrategy) this.strategyFactory.get();
    }

    public static final class Builder {
        UtilsComponent utilsComponent;
        DownloadContentComponent.Module module;

        Builder(byte marker) {
            this();
        }

        private Builder() {
        }
    }
}
