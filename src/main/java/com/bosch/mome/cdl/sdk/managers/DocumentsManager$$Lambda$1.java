/*
 * A Func1 holding a DocumentsManager. It turns a Document into a Gson LinkedTreeMap by serializing
 * it to JSON with the manager's gson and reading that JSON back.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.account.Document;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.Primitives;

import java.io.StringReader;

import rx.functions.Func1;

public final class DocumentsManager$$Lambda$1 implements Func1 {
    private final DocumentsManager arg$1;
    
    private DocumentsManager$$Lambda$1(final DocumentsManager arg$1) {
        this.arg$1 = arg$1;
    }
    
    public static DocumentsManager$$Lambda$1 lambdaFactory$( final DocumentsManager arg$1) {
        return new DocumentsManager$$Lambda$1(arg$1);
    }
    
    @Override
    public final Object call(final Object o) {
        final DocumentsManager documentsManager = this.arg$1;
        final Document document = (Document)o;
        final Gson gson = documentsManager.gson;
        String s;
        // A null document is written as JSON "null", which reads back as null, so the function
        // returns null.
        if (document == null) {
            s = gson.toJson(JsonNull.INSTANCE);
        }
        else {
            s = gson.toJson((Object)document, document.getClass());
        }
        Object fromJson;
        if (s == null) {
            fromJson = null;
        }
        else {
            fromJson = gson.fromJson(new StringReader(s), LinkedTreeMap.class);
        }
        // LinkedTreeMap is not a primitive type, so wrap returns it unchanged. The cast passes
        // null through.
        return Primitives.wrap(LinkedTreeMap.class).cast(fromJson);
    }
}
