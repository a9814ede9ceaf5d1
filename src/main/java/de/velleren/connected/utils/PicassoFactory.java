/*
 * Builds the app's Picasso instance on a derived copy of a given OkHttp client. The copy gets a 20
 * MB disk cache under the app's cache directory and a header interceptor. Picasso then uses
 * OkHttp3Downloader over that client, a single-thread executor and a listener that ignores failed
 * loads.
 */
package de.velleren.connected.utils;

import com.squareup.picasso.Picasso;

import de.velleren.connected.ConnectedApplication;

import java.io.File;
import java.util.concurrent.Executors;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PicassoFactory {

    /**
     * Adds an Encoding header to every request and replaces the Cache-Control header on each
     * response it returns with a fixed max-age.
     */
    private static final Interceptor interceptor = chain -> {
        Request original = chain.request();

        // Create request for remote resource.
        Request.Builder builder = original.newBuilder()
                .header("Encoding", "UTF-8");
        Request newRequest = builder.build();
        Response response = chain.proceed(newRequest);
        return response.newBuilder().header("Cache-Control", "max-age=31556926").build();
    };

    public static Picasso createPicasso(final ConnectedApplication app, final OkHttpClient okHttpClient) {
        // newBuilder gives a separate client configuration, so adding the cache and interceptor
        // leaves the passed-in client unchanged.
        OkHttpClient.Builder clientblder = okHttpClient.newBuilder();
        // Install an HTTP cache in the application cache directory.
        File cacheDir = new File(app.getApplicationContext().getCacheDir(), "images");
        // Creates the "images" folder inside the app cache directory when it does not exist yet.
        if (!cacheDir.exists())
            cacheDir.mkdirs();

        // 1024 * 1024 * 20 bytes is the cache's maximum size of 20 MB.
        Cache cache = new Cache(cacheDir, 1024 * 1024 * 20);
        clientblder.cache(cache);
        clientblder.addInterceptor(interceptor);
        Picasso.Builder builder = new Picasso.Builder(app);
        builder.downloader(new OkHttp3Downloader(clientblder.build()));
        // With a single thread, image requests run one at a time in the order they were queued.
        builder.executor(Executors.newSingleThreadExecutor());
        builder.listener((picasso, uri, exception) -> {
            // Failed loads are not reported
        });
        return builder.build();
    }
}
