/*
 * Leaves every url to the web view itself.
 */
package de.velleren.connected.utils.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view client: pages and the links in them load in the web view itself; the
 * subclasses take tel:, ad and outside links away from it first.
 */
public class AuthorizedWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false tells the web view to load the url itself instead of handing it to the
        // app.
        return false;
    }
}
