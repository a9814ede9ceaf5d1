/*
 * Fallback mapping in syncContentSet. It turns each stored entry into its expected database File
 * in the content directory.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.diax.ContentEntry;

import java.io.File;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$6 implements Func1 {
    private final DiaxIdentManager arg$1;

    private DiaxIdentManager$$Lambda$6(DiaxIdentManager diaxIdentManager) {
        this.arg$1 = diaxIdentManager;
    }

    public static DiaxIdentManager$$Lambda$6 lambdaFactory$(DiaxIdentManager diaxIdentManager) {
        return new DiaxIdentManager$$Lambda$6(diaxIdentManager);
    }

    @Override
    public final Object call(Object contentEntry) {
        DiaxIdentManager manager = this.arg$1;
        ContentEntry entry = (ContentEntry) contentEntry;
        // The path is built exactly as in clearContentDatabases and the cleanup, so all three
        // agree on which file belongs to an entry.
        return new File(manager.contentDirectory, entry.databaseFileName(manager.contentExtension));
    }
}
