package com.bosch.mome.cdl.sdk.api.trip;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.internal.TripComponentImpl;

/**
 * Enables Manual trip functionality.
 * <br/>
 * To use functionality you need to call {@link #provide()} to get {@link TripProvider}.
 * <br/>
 * To start manual trip use {@link TripProvider#startTrip(TripMode, GarageVehicle)},
 * and to stop {@link TripProvider#stopTrip(TripMode)}.
 */
public interface TripComponent extends IComponent {

    TripProvider provide();

    class TripComponentFactory {
        /**
         * Delegates to TripComponentImpl; unlike the other factories here, it looks up no
         * registered components.
         */
        public static TripComponentImpl create() {
            return TripComponentImpl.create();
        }
    }
}
