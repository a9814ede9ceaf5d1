/*
 * Recognizes advertisement links by a "googleads" substring and opens them in an external viewing
 * activity. It then reloads the web view so it shows its current page again.
 */
package de.velleren.connected.utils.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

public class WebViewAdsHandler {

    public static boolean isAdUrl(final String url) {
        // A null or empty URL never counts as an ad link.
        return !TextUtils.isEmpty(url) && url.contains("googleads");
    }

    public static void openUrlExternally(final Context context, final WebView webView, final String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
        webView.reload();
    }


}
