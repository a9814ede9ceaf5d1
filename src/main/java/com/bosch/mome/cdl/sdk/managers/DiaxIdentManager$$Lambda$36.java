/*
 * flatMap step of getLocalEntries. It asks the vehicle provider for one entry's database in the
 * content directory.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.diax.ContentEntry;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$36 implements Func1 {
    private final DiaxIdentManager arg$1;

    private DiaxIdentManager$$Lambda$36(DiaxIdentManager diaxIdentManager) {
        this.arg$1 = diaxIdentManager;
    }

    public static DiaxIdentManager$$Lambda$36 lambdaFactory$(DiaxIdentManager diaxIdentManager) {
        return new DiaxIdentManager$$Lambda$36(diaxIdentManager);
    }

    @Override
    public final Object call(Object contentEntry) {
        DiaxIdentManager manager = this.arg$1;
        ContentEntry entry = (ContentEntry) contentEntry;
        // The file name is built as in the rest of the manager, from the entry and
        // contentExtension. flatMap in DiaxIdentManager$$Lambda$1 needs an Observable back, which
        // hasDiaxContentDb supplies.
        return manager.vehicleProvider.hasDiaxContentDb(entry.databaseFileName(manager.contentExtension), manager.contentDirectory);
    }
}
