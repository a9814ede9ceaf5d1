/*
 * Func1 bound to one ButtonsViewHolder that takes a Trip. The holder's mapProvider converts that
 * trip's GPS samples and then loads them back as a FlatGpsList, and the list is walked between two
 * MapLog entries tagged FlatBuf.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.flatc.FlatGpsList;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.tools.MapLog;

import rx.functions.Func1;

final class ButtonsViewHolder$$Lambda$20 implements Func1 {
    private final ButtonsViewHolder holder;

    private ButtonsViewHolder$$Lambda$20(ButtonsViewHolder buttonsViewHolder) {
        this.holder = buttonsViewHolder;
    }

    public static ButtonsViewHolder$$Lambda$20 create(ButtonsViewHolder buttonsViewHolder) {
        return new ButtonsViewHolder$$Lambda$20(buttonsViewHolder);
    }

    @Override
    public Object call(Object obj) {
        ButtonsViewHolder buttonsViewHolder = this.holder;
        Trip trip = (Trip) obj;
        // Conversion runs first, and getFlatGpsList is then asked for the list under the same user
        // trip UUID.
        buttonsViewHolder.mapProvider.convertGpsSamplesToBLOB(trip.getUserTripUUID());
        FlatGpsList flatGpsList = buttonsViewHolder.mapProvider.getFlatGpsList(trip.getUserTripUUID());
        MapLog.log("FlatBuf", "create new list");
        // Reads every GPS entry of the list once
        for (int i = 0; i < flatGpsList.gpsesLength(); i++) {
            flatGpsList.gpses(i);
        }
        MapLog.log("FlatBuf", "end");
        // It always returns null, so any downstream step receives null rather than the list.
        return null;
    }
}
