/*
 * Redirects outgoing HTTP requests whose URL begins with the default base URL to the user-selected
 * base URL, acting as an OkHttp interceptor. The constructor reads the stored selection once.
 * Later changes go only through the volatile selectedUrl field, which intercept and currentUrl
 * each copy into a local so that one call sees one consistent value. Requests made with no
 * selection, or to URLs that do not start with the default base, proceed untouched.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The first interceptor of the SDK's client: points requests made against the default server at
 * the server the user selected. The selection is the user preference "serverSelection" (a base
 * URL), read when this is created and changed in memory through selectedUrl. Requests to other
 * hosts (maps, geocoding) go out unchanged.
 */
public class ServerSelection implements Interceptor {
    static final String SERVER_SELECTION_KEY = "serverSelection";

    public final SharedPreferences preferences;
    public final HttpUrl defaultUrl;
    /**
     * Null while the default server is used.
     */
    public volatile HttpUrl selectedUrl;

    public ServerSelection(SharedPreferences preferences, HttpUrl defaultUrl) {
        this.preferences = preferences;
        this.defaultUrl = defaultUrl;
        final String selection = new StringPreference(preferences, SERVER_SELECTION_KEY, null).get();
        // HttpUrl.parse gives null for text that is not a valid URL, so an unparsable stored value
        // leaves the default server in use.
        this.selectedUrl = selection == null ? null : HttpUrl.parse(selection);
    }

    /**
     * The base URL requests go to now.
     */
    public HttpUrl currentUrl() {
        final HttpUrl selected = selectedUrl;
        return selected == null ? defaultUrl : selected;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final HttpUrl selected = selectedUrl;
        final String url = request.url().toString();
        final String base = defaultUrl.toString();
        if (selected == null || !url.startsWith(base)) {
            return chain.proceed(request);
        }
        // The remainder after the default base is appended to the selected base. With default base
        // A and selection B, the URL A + "x?y=1" becomes B + "x?y=1".
        final HttpUrl redirected = HttpUrl.parse(selected.toString() + url.substring(base.length()));
        return chain.proceed(request.newBuilder().url(redirected).build());
    }
}
