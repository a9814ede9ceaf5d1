/*
 * Dashboard entry holding a vehicle and the PublishSubject used to publish updates for it. The
 * constructor passes the fixed value 10 to DashboardItem.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.subjects.PublishSubject;

public class NotificationItem extends DashboardItem {
    final PublishSubject updateStream;
    final GarageVehicle vehicle;

    public NotificationItem(PublishSubject updateStream, GarageVehicle vehicle) {
        super(10);
        this.updateStream = updateStream;
        this.vehicle = vehicle;
    }
}
