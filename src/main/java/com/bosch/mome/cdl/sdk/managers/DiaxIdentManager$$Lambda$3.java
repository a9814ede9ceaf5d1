/*
 * Downloads one entry of a freshly saved content set, for the case where nothing was stored
 * before. The backend is asked for the entry's content, the response is read into bytes, and the
 * bytes are unzipped into the content directory.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.diax.ContentEntry;
import com.bosch.mome.cdl.sdk.model.diax.ContentRequest;
import com.bosch.mome.cdl.sdk.model.diax.VehicleRequest;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.operators.OnSubscribeRedo;

final /* synthetic */ class DiaxIdentManager$$Lambda$3 implements Func1 {
    private final DiaxIdentManager arg$1;
    private final String arg$2;
    private final String arg$3;
    private final VehicleRequest arg$4;

    private DiaxIdentManager$$Lambda$3(DiaxIdentManager diaxIdentManager, String dongleVersion, String softwareVersion,
            VehicleRequest vehicleRequest) {
        this.arg$1 = diaxIdentManager;
        this.arg$2 = dongleVersion;
        this.arg$3 = softwareVersion;
        this.arg$4 = vehicleRequest;
    }

    public static DiaxIdentManager$$Lambda$3 lambdaFactory$(DiaxIdentManager diaxIdentManager, String dongleVersion,
            String softwareVersion, VehicleRequest vehicleRequest) {
        return new DiaxIdentManager$$Lambda$3(diaxIdentManager, dongleVersion, softwareVersion, vehicleRequest);
    }

    @Override
    public final Object call(Object contentEntry) {
        DiaxIdentManager manager = this.arg$1;
        String dongleVersion = this.arg$2;
        String softwareVersion = this.arg$3;
        VehicleRequest request = this.arg$4;
        ContentEntry entry = (ContentEntry) contentEntry;
        // Only the request and the byte read sit inside retry with 2L, giving up to three
        // attempts; unzip errors are not retried. A final failure is logged and the stream resumes
        // empty, so only this entry is missing from the file list.
        return OnSubscribeRedo.retry(manager.webService.getDiaxContent(dongleVersion, softwareVersion, new ContentRequest(entry, request))
                .map(DiaxIdentManager$$Lambda$20.lambdaFactory$()), 2L).map(DiaxIdentManager$$Lambda$21.lambdaFactory$(manager, entry))
                .doOnError(DiaxIdentManager$$Lambda$22.lambdaFactory$()).onErrorResumeNext(Observable.empty());
    }
}
