/*
 * Leaf tile wrapping one refueling entry: it always takes exactly one row, always reports itself
 * collapsed whatever setExpanded stored, and ignores forceClose.
 */
package com.bosch.mome.cdl.sdk.model.triplog;

import com.bosch.mome.cdl.sdk.model.trip.Refueling;

public class TriplogTileRefuel extends TriplogTile {

    private Refueling mRefueling;

    public TriplogTileRefuel(TriplogTile parent) {
        super(parent);
    }

    public Refueling getRefueling() {
        return mRefueling;
    }

    public void setRefueling(Refueling refueling) {
        this.mRefueling = refueling;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public void forceClose() {
    }

}
