/*
 * Turns a kbaNumber string into dashboard items. It asks the provider's firmware provider for
 * available firmware and passes each result through createFirmwareItem, which yields a
 * FirmwareItem or a bare placeholder.
 */
package de.velleren.connected.dashboard;

import de.velleren.connected.dashboard.viewholder.DashboardItem;

import rx.Observable;
import rx.functions.Func1;

final class AvailableFirmwareFunc implements Func1<String, Observable<DashboardItem>> {

    private final DashboardItemsProvider provider;

    public static AvailableFirmwareFunc of(final DashboardItemsProvider provider) {
        return new AvailableFirmwareFunc(provider);
    }

    private AvailableFirmwareFunc(final DashboardItemsProvider provider){
      this.provider = provider;
    }

    @Override
    public Observable<DashboardItem> call(String kbaNumber) {
        // flatMap puts each firmware's item into one stream. Firmware with no content id or
        // version still produces the bare item with id 9.
        return provider.firmwareProvider.getAvailableFirmware(kbaNumber).flatMap(firmware -> provider.createFirmwareItem(firmware));
    }
}
