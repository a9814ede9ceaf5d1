/*
 * Provides the download content strategy through a DownloadContentStrategyFactory built from a
 * DownloadContentStrategyModule. Both constructors are private, so create() is the only way in,
 * and it installs a default module before constructing.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.content.DownloadContentStrategy;
import com.bosch.mome.cdl.sdk.api.dongle.content.DownloadContentStrategyComponent;

public final class DownloadContentStrategyComponentImpl implements DownloadContentStrategyComponent {
    private static boolean assertionsDisabled = !DownloadContentStrategyComponentImpl.class.desiredAssertionStatus();

    /**
     * The byte argument is ignored; it only distinguishes this overload from the one it delegates
     * to.
     */
    private DownloadContentStrategyComponentImpl(DownloadContentStrategyComponentBuilder builder, byte zero) {
        this(builder);
    }

    private DownloadContentStrategyComponentImpl(DownloadContentStrategyComponentBuilder builder) {
        if (!assertionsDisabled) {
            if (builder == null) {
                throw new AssertionError();
            }
        }

        this.downloadContentStrategyFactory = DownloadContentStrategyFactory.create(builder.downloadContentStrategyModule);
    }

    public static DownloadContentStrategyComponentImpl create() {
        DownloadContentStrategyComponentBuilder builder = new DownloadContentStrategyComponentBuilder((byte) 0);
        // A freshly made builder has a null module, so this branch always runs and a new default
        // module is used.
        if (builder.downloadContentStrategyModule == null) {
            builder.downloadContentStrategyModule = new DownloadContentStrategyComponent.DownloadContentStrategyModule();
        }
        return new DownloadContentStrategyComponentImpl(builder, (byte) 0);
    }

    @Override
    public final DownloadContentStrategy strategy() {
        // Each call goes back to the strategy factory built from the module.
        return downloadContentStrategyFactory.get();
    }

    private DownloadContentStrategyFactory downloadContentStrategyFactory;

    public static final class DownloadContentStrategyComponentBuilder {
        DownloadContentStrategyComponent.DownloadContentStrategyModule downloadContentStrategyModule;

        DownloadContentStrategyComponentBuilder(byte zero) {
            this();
        }

        private DownloadContentStrategyComponentBuilder() {
        }
    }
}
