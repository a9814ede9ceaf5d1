/*
 * Builds a DocumentWebService from an injected Retrofit instance. It keeps the web-service Gson
 * parser next to it as a public field.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.internal.webservice.DocumentWebService;
import com.google.gson.Gson;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class DocumentsManager {

    public final DocumentWebService documentWebService;
    public final Gson gson;

    @Inject
    DocumentsManager(Retrofit retrofit, @Parser(Parser.Type.WebService) Gson gson) {
        documentWebService = retrofit.create(DocumentWebService.class);
        this.gson = gson;
    }
}
