/*
 * Contract for fetching car items one page at a time and saving one changed item.
 */
package de.velleren.connected.garage;

import rx.Observable;

public interface StateChange {
    Observable<CarItem[]> fetchCarItems(int page);
    void updateCarItem(CarItem item);
}
