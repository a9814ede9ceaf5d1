/*
 * Stateless predicate for Rx filter steps that keeps a ContentSet only when it is non-null;
 * getInstance hands out the one shared instance, since the class holds no state.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.diax.ContentSet;

import rx.functions.Func1;

public final class ContentSetNotNullCheckFunc implements Func1<ContentSet, Boolean> {

    private static final ContentSetNotNullCheckFunc INSTANCE = new ContentSetNotNullCheckFunc();

    private ContentSetNotNullCheckFunc() {}

    public static ContentSetNotNullCheckFunc getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(ContentSet contentSet) {
        return contentSet != null;
    }
}
