/*
 * A Func1 that casts its input to LinkedTreeMap and passes it to the captured DocumentWebService's
 * updateDocument. It returns the call's result unchanged.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.internal.webservice.DocumentWebService;
import com.google.gson.internal.LinkedTreeMap;

import rx.functions.Func1;

public final class DocumentsManager$$Lambda$2 implements Func1 {
    private final DocumentWebService arg$1;
    
    private DocumentsManager$$Lambda$2(final DocumentWebService arg$1) {
        this.arg$1 = arg$1;
    }
    
    public static DocumentsManager$$Lambda$2 lambdaFactory$(final DocumentWebService arg$1) {
        return new DocumentsManager$$Lambda$2(arg$1);
    }
    
    @Override
    public final Object call(final Object o) {
        return this.arg$1.updateDocument((LinkedTreeMap)o);
    }
}
