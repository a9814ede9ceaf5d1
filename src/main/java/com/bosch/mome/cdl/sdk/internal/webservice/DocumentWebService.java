/*
 * Maps document create, read, update and delete calls to Retrofit methods returning RxJava
 * Observables.
 */
package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.account.Document;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface DocumentWebService {

    @PUT("v1/documents/document")
    Observable<Document> updateDocument(@Body Document document);

    /**
     * Same PUT as the typed overload, but sends the map's entries directly, so only the keys
     * present are serialized.
     */
    @PUT("v1/documents/document")
    Observable<Document> updateDocument(@Body LinkedTreeMap document);

    @GET("v1/documents/document/{id}")
    Observable<Document> getDocument(@Path("id") String id);

    /**
     * Same GET as getDocument, but returns the JSON as Gson's LinkedTreeMap, keeping every field
     * of the reply untyped.
     */
    @GET("v1/documents/document/{id}")
    Observable<LinkedTreeMap> getDocumentAsMap(@Path("id") String id);

    @GET("v1/documents/files/{url}")
    Observable<Document> getFile(@Path("url") String url);

    @POST("v1/documents/document")
    Observable<Document> addDocument(@Body Document document);

    @DELETE("v1/documents/document/{id}")
    Observable<Document> deleteDocument(@Path("id") String id);

    /**
     * The accountOid argument fills the userId placeholder.
     */
    @DELETE("v1/documents/deleteDocuments/{userId}")
    Observable<Document> deleteDocuments(@Path("userId") String accountOid);
}
