/*
 * Map step in DiaxIdentManager$$Lambda$3. It unzips the downloaded bytes into the content
 * directory through unzipContentDatabase and emits the File written for the captured entry.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.diax.ContentEntry;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$21 implements Func1 {
    private final DiaxIdentManager arg$1;
    /**
     * The entry being downloaded. It sets the target file name, so parallel downloads of different
     * entries never share a name unless their entries do.
     */
    private final ContentEntry arg$2;

    private DiaxIdentManager$$Lambda$21(DiaxIdentManager diaxIdentManager, ContentEntry entry) {
        this.arg$1 = diaxIdentManager;
        this.arg$2 = entry;
    }

    public static DiaxIdentManager$$Lambda$21 lambdaFactory$(DiaxIdentManager diaxIdentManager, ContentEntry entry) {
        return new DiaxIdentManager$$Lambda$21(diaxIdentManager, entry);
    }

    @Override
    public final Object call(Object bytes) {
        return this.arg$1.unzipContentDatabase(this.arg$2, (byte[]) bytes);
    }
}
