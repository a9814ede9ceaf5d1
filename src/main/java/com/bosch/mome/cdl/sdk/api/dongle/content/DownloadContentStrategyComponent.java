package com.bosch.mome.cdl.sdk.api.dongle.content;

import com.bosch.mome.cdl.sdk.IComponent;

/**
 * Download content strategy component.
 */
public interface DownloadContentStrategyComponent extends IComponent {

    /**
     * Strategy download content strategy.
     *
     * @return the download content strategy
     */
    DownloadContentStrategy strategy();

    /**
     * Download content strategy module.
     */
    class DownloadContentStrategyModule {

        /**
         * Provide strategy
         *
         * @return the download content strategy
         */
        public DownloadContentStrategy provideStrategy() {
            // The default module always throws. A strategy exists only when another module
            // replaces this one; otherwise the failure shows up when the strategy is provided.
            throw new IllegalStateException("Content download strategy plugin not attached, check your dependencies.");
        }

    }

}
