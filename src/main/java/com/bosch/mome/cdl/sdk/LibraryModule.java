/*
 * Provides the SDK's shared infrastructure: the context, server selection, an OkHttp client,
 * Retrofit and the database. Every method reads the static Wrapper instance, which must exist
 * before any LibraryModule is constructed, and the constructor enforces this. ServerSelection,
 * Retrofit and Database are built lazily and kept in the Wrapper, so the arguments of the first
 * call decide them. client(), by contrast, builds a new OkHttpClient on every call.
 */
package com.bosch.mome.cdl.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.internal.AuthInterceptor;
import com.bosch.mome.cdl.sdk.internal.CompressionInterceptor;
import com.bosch.mome.cdl.sdk.internal.HeaderEncoding;
import com.bosch.mome.cdl.sdk.internal.ServerSelection;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.tools.HeadlessLoggingInterceptor;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;
import com.google.gson.Gson;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Class representing a module for dagger
 */
public class LibraryModule {
    public LibraryModule() {
        if (LibraryModule.Wrapper.instance == null) {
            throw new IllegalStateException(
                    "SDK was not instantiated before. Try add following to your Application object: " +
                            "SDK.init(this, new Endpoint(this.getString(R.string.ApiWebserviceURL), this.getString(R.string.ApiGeocodeURL), this.getString(R.string.ApiDirectionsURL), this));");
        }
    }

    Context context() {
        return LibraryModule.Wrapper.instance.context;
    }

    /**
     * The preferences argument is used only on the first call; later calls return the stored
     * ServerSelection even when given different preferences.
     */
    ServerSelection serverChangeInterceptor(@Preferences SharedPreferences preferences) {
        if (LibraryModule.Wrapper.instance.serverSelection == null) {
            LibraryModule.Wrapper.instance.serverSelection = new ServerSelection(preferences, LibraryModule.Wrapper.instance.url);
        }
        return LibraryModule.Wrapper.instance.serverSelection;
    }

    OkHttpClient client(ServerSelection serverSelection,
                        @Parser(Parser.Type.WebService) Gson gson,
                        @Preferences(Preferences.Type.ENCRYPTED) SharedPreferences preferences,
                        SDKProperties properties){

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);

        // Application interceptors run in the order added: server selection first, then
        // authentication, then the optional content-encoding compression.
        clientBuilder.addInterceptor(serverSelection);
        Interceptor authInterceptor = new AuthInterceptor(gson, preferences, serverSelection);
        clientBuilder.addInterceptor(authInterceptor);
        // Responses with codes below 300 are logged at info under NetworkCall, and all others at
        // error under NetworkCallError. For example, 204 goes to info, while 301 and 404 go to
        // error.
        Interceptor loggingInterceptor = new HeadlessLoggingInterceptor((message, responseCode) -> {
            if (responseCode < 300) {
                Timber.tag("NetworkCall").i(message);
            } else {
                Timber.tag("NetworkCallError").e(message);
            }
        });

        ((HeadlessLoggingInterceptor) loggingInterceptor).setLevel(HeadlessLoggingInterceptor.Level.ALL);

        // It is registered as a network interceptor, so it logs each request and response as
        // exchanged on the network.
        clientBuilder.networkInterceptors().add(loggingInterceptor);

        // The property defaults to the name of HeaderEncoding.DEFAULT. valueOf throws
        // IllegalArgumentException for any string that is not an exact constant name, including
        // one that differs only in case.
        String setting = properties.getStringProperty("networkCompression", HeaderEncoding.DEFAULT.name()).getValue();
        HeaderEncoding compression = HeaderEncoding.valueOf(setting);
        switch (compression){
            case CONTENT_ENCODING:
                clientBuilder.addInterceptor(new CompressionInterceptor(HeaderEncoding.CONTENT_ENCODING.headerName, false));
                break;
            // Transfer-encoding compression becomes a network interceptor placed after the logging
            // interceptor, whereas content encoding is an application interceptor; the boolean
            // flag passed also differs between the two cases.
            case TRANSFER_ENCODING:
                loggingInterceptor = new CompressionInterceptor(HeaderEncoding.TRANSFER_ENCODING.headerName, true);
                clientBuilder.networkInterceptors().add(loggingInterceptor);
                break;
            default:
                break;
        }

        // Connections to the pinned host must present a certificate chain matching the given
        // SHA-256 pin, or OkHttp fails the call; other hosts are not pinned.
        CertificatePinner.Builder certificatePinningBuilder = new CertificatePinner.Builder();
        certificatePinningBuilder.add("api.service-host.example", "sha256/tDVf4ieL2hT2dVeG6JIOZ3Uvfvp1bs25MkSyz2N47QY=");
        CertificatePinner certificatePinner = certificatePinningBuilder.build();
        clientBuilder.certificatePinner(certificatePinner);

        return clientBuilder.build();
    }

    Retrofit getRetrofit(OkHttpClient client,
                         @Parser(Parser.Type.WebService) Gson gson) {
        // The fixed pool of 8 threads, on which RxJava calls are scheduled, is created only when
        // the Retrofit is first built. Later calls ignore the client and Gson passed in and return
        // the cached instance.
        if (LibraryModule.Wrapper.instance.retrofit == null) {
            LibraryModule.Wrapper.instance.retrofit = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.from(Executors.newFixedThreadPool(8))))
                    .baseUrl(LibraryModule.Wrapper.instance.url)
                    .build();
        }
        return LibraryModule.Wrapper.instance.retrofit;
    }

    Database getDatabase(Context context, @Parser(Parser.Type.Database) Gson gson) {
        if (LibraryModule.Wrapper.instance.database == null) {
            LibraryModule.Wrapper.instance.database = new Database(context, gson);
        }
        return LibraryModule.Wrapper.instance.database;
    }

    /**
     * Holds the process-wide SDK state. The static instance is set by the constructor, and nothing
     * in this class resets it.
     */
    static class Wrapper {
        private final Context context;
        private final HttpUrl url;
        private ServerSelection serverSelection;
        private Retrofit retrofit;
        private Database database;
        private static LibraryModule.Wrapper instance;

        Wrapper(Context context, HttpUrl url) {
            // A second construction fails, so the context and base URL fixed here stay for the
            // life of the class.
            if (LibraryModule.Wrapper.instance != null) {
                throw new IllegalStateException("SDK was instantiated before.");
            }

            this.context = context;
            this.url = url;
            LibraryModule.Wrapper.instance = this;
        }
    }
}
