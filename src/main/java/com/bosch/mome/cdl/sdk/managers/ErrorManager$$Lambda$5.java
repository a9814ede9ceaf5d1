/*
 * Collect step that appends every element of an incoming list to the accumulated ArrayList,
 * keeping order and duplicates. A null list is skipped instead of reaching addAll.
 */
package com.bosch.mome.cdl.sdk.managers;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action2;

public final class ErrorManager$$Lambda$5
implements Action2 {
    private static final ErrorManager$$Lambda$5 instance = new ErrorManager$$Lambda$5();

    private ErrorManager$$Lambda$5() {
    }

    public static ErrorManager$$Lambda$5 getInstance() {
        return instance;
    }

    @Override
    public final void call(Object collected, Object value) {
        ArrayList arrayList = (ArrayList)collected;
        List list = (List)value;
        if (list != null) {
            arrayList.addAll(list);
        }
    }
}
