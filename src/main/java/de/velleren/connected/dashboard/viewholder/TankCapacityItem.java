/*
 * Dashboard entry of type 2, holding the stream on which the tank capacity holder re-emits this
 * item and the garage provider it saves the capacity through.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;

import rx.subjects.PublishSubject;

public class TankCapacityItem extends DashboardItem {
    final PublishSubject<DashboardItem> updateStream;
    final GarageProvider garageProvider;

    public TankCapacityItem(PublishSubject<DashboardItem> updateStream, GarageProvider garageProvider) {
        super(2);
        this.updateStream = updateStream;
        this.garageProvider = garageProvider;
    }
}
