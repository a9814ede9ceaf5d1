/*
 * Checks ServerSelection, an OkHttp interceptor built from SharedPreferences and a default base
 * URL. When the "serverSelection" preference holds a URL, requests under the default base are
 * rewritten to the selected base, keeping their path and query. Other hosts pass through
 * unchanged, and so does everything when no preference is stored. sentTo feeds one request through
 * intercept and reports the URL that was forwarded.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

/**
 * The "serverSelection" user preference points the SDK's requests at another server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerSelectionTest {
    private static final HttpUrl DEFAULT = HttpUrl.parse("https://backend.example/rest/services/");

    private static String sentTo(ServerSelection selection, String url) throws IOException {
        // A one-element array lets the anonymous chain hand back the request it was given.
        final Request[] sent = new Request[1];
        selection.intercept(new Interceptor.Chain() {
            @Override
            public Request request() {
                return new Request.Builder().url(url).build();
            }

            @Override
            public Response proceed(Request request) {
                // Records exactly what the interceptor forwarded; the minimal 200 response only
                // lets intercept return.
                sent[0] = request;
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("x").build();
            }

            @Override
            public Connection connection() {
                return null;
            }
        });
        return sent[0].url().toString();
    }

    @Test
    public void storedSelectionRedirectsBackendCallsOnly() throws IOException {
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once, so the value is readable right away.
        user.edit().putString("serverSelection", "http://127.0.0.1:8080/rest/services/").apply();

        ServerSelection selection = new ServerSelection(user, DEFAULT);

        assertEquals("http://127.0.0.1:8080/rest/services/v1/cdl/currentAccount?x=1",
                sentTo(selection, DEFAULT + "v1/cdl/currentAccount?x=1"));
        assertEquals("https://maps.example/geocode?latlng=1,2", sentTo(selection, "https://maps.example/geocode?latlng=1,2"));
    }

    @Test
    public void withoutSelectionCallsGoToTheDefaultServer() throws IOException {
        // A preference file that was never written holds no selection.
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("empty", Context.MODE_PRIVATE);

        ServerSelection selection = new ServerSelection(user, DEFAULT);

        assertEquals(DEFAULT + "v1/cdl/currentAccount", sentTo(selection, DEFAULT + "v1/cdl/currentAccount"));
    }
}
