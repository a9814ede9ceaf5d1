/*
 * Stateless singleton predicate that lets a ContentSet through an Rx filter only when it is
 * non-null; getInstance returns the one shared instance.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.diax.ContentSet;

import rx.functions.Func1;

public final class ContentSetNotNullFunc implements Func1<ContentSet, Boolean> {

    private static final ContentSetNotNullFunc INSTANCE = new ContentSetNotNullFunc();

    private ContentSetNotNullFunc() {}

    public static ContentSetNotNullFunc getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(ContentSet contentSet) {
        return contentSet != null;
    }
}
