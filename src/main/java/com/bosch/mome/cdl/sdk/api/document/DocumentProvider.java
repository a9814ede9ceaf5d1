package com.bosch.mome.cdl.sdk.api.document;

import com.bosch.mome.cdl.sdk.managers.DocumentsManager;
import com.bosch.mome.cdl.sdk.managers.DocumentsManager$$Lambda$1;
import com.bosch.mome.cdl.sdk.managers.DocumentsManager$$Lambda$2;
import com.bosch.mome.cdl.sdk.model.account.Document;
import com.bosch.mome.cdl.sdk.model.account.Image;
import com.bosch.mome.cdl.sdk.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.Primitives;

import java.io.StringReader;
import java.lang.reflect.Type;

import javax.inject.Inject;

import rx.Observable;

public class DocumentProvider {
    private final DocumentsManager documentsManager;

    @Inject
    public DocumentProvider(DocumentsManager documentsManager) {
        this.documentsManager = documentsManager;
    }

    public Observable<Document> getDocument(String documentId) {
        return documentsManager.documentWebService.getDocument(documentId);
    }

    public Observable<Document> addDocument(Image document) {
        return documentsManager.documentWebService.addDocument(document);
    }

    /**
     * getId() is called first, so document must be non-null and carry an id. The stored copy is
     * fetched by that id, the given document is merged into it with Utils.MERGE_MAPS, and the
     * result goes to documentWebService.
     */
    public Observable<Document> updateDocument(Document document) {
        DocumentsManager manager = documentsManager;
        String documentId = document.getId().toString();
        Observable storedDocument = manager.documentWebService.getDocument(documentId).map(DocumentsManager$$Lambda$1.lambdaFactory$(manager));
        // convert the modified document into a map so it can be merged into the stored one
        Gson gson = manager.gson;
        String json;
        if (document == null) {
            json = gson.toJson(JsonNull.INSTANCE);
        } else {
            json = gson.toJson(document, document.getClass());
        }
        // Gson reads the JSON back as a LinkedTreeMap, so nested objects become maps and numbers
        // come back as Double.
        Object modifications = json == null ? null : gson.fromJson(new StringReader(json), (Type) LinkedTreeMap.class);
        return storedDocument.zipWith(Observable.just((Object) Primitives.wrap(LinkedTreeMap.class).cast(modifications)), Utils.MERGE_MAPS)
                .flatMap(DocumentsManager$$Lambda$2.lambdaFactory$(manager.documentWebService));
    }

    public Observable<Document> deleteDocument(String documentId) {
        return documentsManager.documentWebService.deleteDocument(documentId);
    }

    public Observable<Document> getFile(String documentUrl) {
        return documentsManager.documentWebService.getFile(documentUrl);
    }
}
