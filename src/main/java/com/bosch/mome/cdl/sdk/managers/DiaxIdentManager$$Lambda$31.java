/*
 * Used when no set was stored before. For the saved set, each entry goes through
 * DiaxIdentManager$$Lambda$3 to download and unzip its database.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.diax.ContentSet;
import com.bosch.mome.cdl.sdk.model.diax.VehicleRequest;

import rx.Observable;
import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$31 implements Func1 {
    private final DiaxIdentManager arg$1;
    private final String arg$2;
    private final VehicleRequest arg$3;
    private final String arg$4;

    private DiaxIdentManager$$Lambda$31(DiaxIdentManager diaxIdentManager, String softwareVersion, VehicleRequest vehicleRequest,
            String dongleVersion) {
        this.arg$1 = diaxIdentManager;
        this.arg$2 = softwareVersion;
        this.arg$3 = vehicleRequest;
        this.arg$4 = dongleVersion;
    }

    public static DiaxIdentManager$$Lambda$31 lambdaFactory$(DiaxIdentManager diaxIdentManager, String softwareVersion,
            VehicleRequest vehicleRequest, String dongleVersion) {
        return new DiaxIdentManager$$Lambda$31(diaxIdentManager, softwareVersion, vehicleRequest, dongleVersion);
    }

    @Override
    public final Object call(Object contentSet) {
        DiaxIdentManager manager = this.arg$1;
        String softwareVersion = this.arg$2;
        VehicleRequest request = this.arg$3;
        String dongleVersion = this.arg$4;
        // hasEntriesFilter runs before this in DiaxIdentManager$$Lambda$23, so the entry array is
        // non-empty. flatMap merges the downloads, so files may arrive in a different order than
        // the entries. Arguments are reordered to fit the factory of DiaxIdentManager$$Lambda$3.
        return Observable.from(((ContentSet) contentSet).getEntry())
                .flatMap(DiaxIdentManager$$Lambda$3.lambdaFactory$(manager, dongleVersion, softwareVersion, request));
    }
}
