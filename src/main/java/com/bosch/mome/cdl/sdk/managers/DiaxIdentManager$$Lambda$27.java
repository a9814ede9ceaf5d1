/*
 * Cleanup mapping that turns a stored entry into its expected database File in the content
 * directory.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.diax.ContentEntry;

import java.io.File;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$27 implements Func1 {
    private final DiaxIdentManager arg$1;

    private DiaxIdentManager$$Lambda$27(DiaxIdentManager diaxIdentManager) {
        this.arg$1 = diaxIdentManager;
    }

    public static DiaxIdentManager$$Lambda$27 lambdaFactory$(DiaxIdentManager diaxIdentManager) {
        return new DiaxIdentManager$$Lambda$27(diaxIdentManager);
    }

    @Override
    public final Object call(Object contentEntry) {
        DiaxIdentManager manager = this.arg$1;
        ContentEntry entry = (ContentEntry) contentEntry;
        // File.equals compares path names, so this path must be built exactly like the entries of
        // contentDirectory.listFiles(). Otherwise deleteStaleFiles would not recognise the file
        // and would delete it.
        return new File(manager.contentDirectory, entry.databaseFileName(manager.contentExtension));
    }
}
