/*
 * Second map step of the VALID branch in DiaxIdentManager$$Lambda$8. It unzips the downloaded
 * bytes into the content directory under the captured entry's database file name and emits the
 * resulting File.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.diax.ContentSetStatus;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$12 implements Func1 {
    private final DiaxIdentManager arg$1;
    /**
     * The status entry whose content was requested. It is fixed at construction, so each
     * concurrent download unzips under its own entry's name.
     */
    private final ContentSetStatus.Entry arg$2;

    private DiaxIdentManager$$Lambda$12(DiaxIdentManager diaxIdentManager, ContentSetStatus.Entry entry) {
        this.arg$1 = diaxIdentManager;
        this.arg$2 = entry;
    }

    public static DiaxIdentManager$$Lambda$12 lambdaFactory$(DiaxIdentManager diaxIdentManager, ContentSetStatus.Entry entry) {
        return new DiaxIdentManager$$Lambda$12(diaxIdentManager, entry);
    }

    @Override
    public final Object call(Object bytes) {
        return this.arg$1.unzipValidEntry(this.arg$2, (byte[]) bytes);
    }
}
