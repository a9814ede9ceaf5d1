/*
 * Receives the outcome of the vin lookup chain started in
 * LiveDongleProvider.setupVehicleConnection and reports it as a vehicle connection event for the
 * stored vin.
 */
package com.bosch.mome.cdl.sdk.api.dongle.dongle;

import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

class VinConnectionObserver extends ShortObserver {

        private LiveDongleProvider provider;
        private String vin;

        VinConnectionObserver(LiveDongleProvider p, String v) {
            super();
            this.provider = p;
            this.vin = v;
        }

        @Override
        public void onNext(Object o) {
            // Publishes state 1 for each item, so an item of any kind, null included, counts as
            // success.
            provider.publishVehicleConnection(1, vin);
        }

        @Override
        public void onError(Throwable e) {
            // an IllegalStateException ends as disconnected, any other error as connected
            if (e instanceof IllegalStateException) {
                provider.publishVehicleConnection(0, vin);
            } else {
                provider.publishVehicleConnection(1, vin);
            }
        }
    }
