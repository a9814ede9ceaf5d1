/*
 * Declares an SDK component that can inject a MileageProvider or hand one out, with a factory that
 * builds its implementation from the registered utils component.
 */
package com.bosch.mome.cdl.sdk.api.mileage;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.MileageComponentImpl;

public interface MileageComponent extends IComponent {

    public void inject(MileageProvider userProvider);

    public MileageProvider mileageSystemProvider();

    class MileageComponentFactory {

        public static MileageComponentImpl create() {
            final MileageComponentImpl.Builder builder = MileageComponentImpl.builder();

            // This is the factory's only dependency; if none is registered, creation stops with a
            // NullPointerException before any implementation object exists.
            final UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utilsComponent = utilsComponent;

            if (builder.utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            return new MileageComponentImpl(builder);
        }
    }

}
