/*
 * Defines the cost component contract and builds its implementation. Builder.build needs
 * UtilsComponent already registered with SDK and throws a NullPointerException naming it
 * otherwise; the built component's provide() hands out the CostProvider.
 */
package com.bosch.mome.cdl.sdk.api.cost;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.CostComponentImpl;

public interface CostComponent extends IComponent {

    CostProvider provide();

    class Builder {

        public static CostComponentImpl build() {
            CostComponentImpl.CostComponentBuilder builder = CostComponentImpl.builder();
            UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utilsComponent = utilsComponent;
            if (builder.utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            return new CostComponentImpl(builder, (byte) 0);
        }
    }
}
