/*
 * Dashboard item that passes 9 to the DashboardItem constructor and carries the latest firmware
 * version and a raw PublishSubject. The firmware card's close handler emits the item on that
 * subject.
 */
package de.velleren.connected.dashboard.viewholder;

import rx.subjects.PublishSubject;

public class FirmwareItem extends DashboardItem {
    final PublishSubject updateStream;
    final String version;

    public FirmwareItem(PublishSubject publishSubject, String latestVersion) {
        super(9);
        this.updateStream = publishSubject;
        this.version = latestVersion;
    }
}
