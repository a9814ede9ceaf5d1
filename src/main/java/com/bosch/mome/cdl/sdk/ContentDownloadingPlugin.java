/*
 * Plugin that builds the download-content component on request. getComponent puts the SDK's
 * UtilsComponent and a default module into a builder, then constructs
 * DaggerDownloadContentComponent, whose strategy() supplies download strategies.
 */
package com.bosch.mome.cdl.sdk;

import com.bosch.mome.cdl.sdk.api.dongle.content.DownloadContentStrategyComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;

public class ContentDownloadingPlugin implements Plugin {

    @Override
    public void init() {

    }

    @Override
    public IComponent getComponent(Class componentClassName) {
        // The check compares Class objects by identity, so only DownloadContentStrategyComponent
        // itself matches. Any other class falls through to a null result.
        if (componentClassName == DownloadContentStrategyComponent.class) {
            DaggerDownloadContentComponent.Builder builder = DaggerDownloadContentComponent.newBuilder();
            UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utilsComponent = utilsComponent;
            // newBuilder() leaves the module unset, so a fresh default Module is always supplied
            // here.
            if (builder.module == null) {
                builder.module = new DownloadContentComponent.Module();
            }
            if (builder.utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            return new DaggerDownloadContentComponent(builder, (byte) 0);
        }

        return null;
    }
}
