/*
 * Detects "tel:" links and opens the system dialer with the whole URL as its data, then reloads
 * the web view. ACTION_DIAL only fills in the number and does not place the call.
 */
package de.velleren.connected.utils.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

public class WebViewPhoneDialHandler {

    public static boolean isPhoneUrl(final String url) {
        // A null or empty URL is never a phone link, and the prefix check is case-sensitive.
        return !TextUtils.isEmpty(url) && url.startsWith("tel:");
    }

    public static void dialNumber(final Context context, final WebView webView, final String phoneNumber) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber));
        context.startActivity(dialIntent);
        webView.reload();
    }


}
