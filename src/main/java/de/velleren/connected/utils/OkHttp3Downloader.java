/*
 * Downloads images for Picasso through an OkHttp client. load turns Picasso's network-policy flags
 * into a Cache-Control header and runs the request. If the host can't be resolved, it retries once
 * with the cache forced. A status of 300 or more is closed and thrown as ResponseException; any
 * other response is returned as a stream, together with a flag saying whether the cache took part.
 * shutdown closes the client's cache, which the constructor reads once.
 */
package de.velleren.connected.utils;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public final class OkHttp3Downloader implements Downloader {
    private final OkHttpClient client;
    private final Cache cache;
    private boolean cacheEnabled = true;

    public OkHttp3Downloader(OkHttpClient mockClient) {
        this.client = mockClient;
        // Is null when the client has no cache, which is why shutdown checks it.
        cache = mockClient.cache();
    }

    @Override public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // A policy of 0 adds no header, so the client's normal HTTP caching applies. An
        // offline-only policy forces the cache. Otherwise a policy that forbids reading the disk
        // cache maps to no-cache, and one that forbids writing maps to no-store.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builderReq = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            String headerValue = cacheControl.toString();
            // A builder with neither flag set gives an empty header string, so the header is
            // removed rather than sent empty.
            if (headerValue.isEmpty()) {
                builderReq.removeHeader("Cache-Control");
            } else {
                builderReq.header("Cache-Control", headerValue);
            }
        }

        okhttp3.Response responseFromCache = null;
        try {
            responseFromCache = client.newCall(builderReq.build()).execute();
        } catch (UnknownHostException e) {
            String headerValue = CacheControl.FORCE_CACHE.toString();
            if (headerValue.isEmpty()) {
                builderReq.removeHeader("Cache-Control");
            } else {
                builderReq.header("Cache-Control", headerValue);
            }

            responseFromCache = client.newCall(builderReq.build()).execute();

        }
        final int responseCode = responseFromCache.code();
        if (responseCode >= 300) {
            // The body is closed before throwing so that its connection is released.
            responseFromCache.body().close();
            throw new ResponseException(responseCode + " " + responseFromCache.message(), networkPolicy, responseCode);
        }

        // cacheResponse is non-null whenever the cache took part in the answer, including a stored
        // copy revalidated with the server.
        boolean fromCache = responseFromCache.cacheResponse() != null;

        ResponseBody responseBody = responseFromCache.body();
        // The length is -1 when the server did not say how long the body is.
        return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    /**
     * Closes the response cache, if the client has one.
     */
    @Override public void shutdown() {
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
                // Nothing left to release.
            }
        }
    }
}
