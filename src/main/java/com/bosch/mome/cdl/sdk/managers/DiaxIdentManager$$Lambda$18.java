/*
 * Handles a REMOVE status in DiaxIdentManager$$Lambda$8. It rebuilds the vehicle's stored
 * ContentSet without the removed entry and saves it through the vehicle provider. What the save
 * emits goes on to DiaxIdentManager$$Lambda$19.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.ContentEntry;
import com.bosch.mome.cdl.sdk.model.diax.ContentSet;
import com.bosch.mome.cdl.sdk.model.diax.ContentSetStatus;

import java.util.ArrayList;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$18 implements Func1 {
    private final DiaxIdentManager arg$1;
    private final ContentSetStatus.Entry arg$2;
    private final GarageVehicle arg$3;

    private DiaxIdentManager$$Lambda$18(DiaxIdentManager diaxIdentManager, ContentSetStatus.Entry entry,
            GarageVehicle garageVehicle) {
        this.arg$1 = diaxIdentManager;
        this.arg$2 = entry;
        this.arg$3 = garageVehicle;
    }

    public static DiaxIdentManager$$Lambda$18 lambdaFactory$(DiaxIdentManager diaxIdentManager, ContentSetStatus.Entry entry,
            GarageVehicle garageVehicle) {
        return new DiaxIdentManager$$Lambda$18(diaxIdentManager, entry, garageVehicle);
    }

    /**
     * Saves the stored content set without the removed entry.
     */
    @Override
    public final Object call(Object contentSet) {
        DiaxIdentManager manager = this.arg$1;
        ContentSetStatus.Entry entry = this.arg$2;
        GarageVehicle vehicle = this.arg$3;
        ContentSet set = (ContentSet) contentSet;
        ArrayList<ContentEntry> remainingEntries = new ArrayList<>();
        // Entries are compared with equals, so every stored entry equal to the removed one is
        // dropped, not only the first. For example, stored [A, B, A] with A removed saves [B].
        for (int i = 0; i < set.getEntry().length; i++) {
            if (!set.getEntry()[i].equals(entry.getContentEntry())) {
                remainingEntries.add(set.getEntry()[i]);
            }
        }
        // The new set keeps the stored diax version. Only the stored set changes here: the removed
        // entry's database file stays on disk until the cleanup in DiaxIdentManager$$Lambda$25
        // deletes files that no set refers to.
        return manager.vehicleProvider.saveDiaxContentSet(
                new ContentSet(remainingEntries.toArray(new ContentEntry[remainingEntries.size()]), set.getDiaxVersion()),
                vehicle.getVehicleId());
    }
}
