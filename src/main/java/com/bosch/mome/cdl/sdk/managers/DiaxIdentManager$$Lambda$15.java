/*
 * Unzip step of the UPDATE branch in DiaxIdentManager$$Lambda$8. It writes the downloaded bytes to
 * the content directory under the captured entry's database file name and emits that File.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.diax.ContentSetStatus;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$15 implements Func1 {
    private final DiaxIdentManager arg$1;
    /**
     * The entry marked UPDATE. It decides the target file name, so an updated archive is written
     * under the same name as the entry's earlier database.
     */
    private final ContentSetStatus.Entry arg$2;

    private DiaxIdentManager$$Lambda$15(DiaxIdentManager diaxIdentManager, ContentSetStatus.Entry entry) {
        this.arg$1 = diaxIdentManager;
        this.arg$2 = entry;
    }

    public static DiaxIdentManager$$Lambda$15 lambdaFactory$(DiaxIdentManager diaxIdentManager, ContentSetStatus.Entry entry) {
        return new DiaxIdentManager$$Lambda$15(diaxIdentManager, entry);
    }

    @Override
    public final Object call(Object bytes) {
        return this.arg$1.unzipUpdatedEntry(this.arg$2, (byte[]) bytes);
    }
}
