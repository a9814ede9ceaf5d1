/*
 * Web view client that sends phone links to the dialer and ad links to an external viewer, and
 * passes every other URL to the authorized base client. It dismisses the given progress dialog
 * each time a page finishes loading.
 */
package de.velleren.connected.utils.webview;

import android.webkit.WebView;

import de.velleren.connected.utils.dialog.TransparentProgressDialog;

final class WebViewUtils$1 extends AuthorizedWebViewClient {

    private TransparentProgressDialog dialog;

    WebViewUtils$1(TransparentProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Phone links are checked before ad links. Returning true stops the web view from loading
        // the URL itself.
        if (WebViewPhoneDialHandler.isPhoneUrl(url)) {
            WebViewPhoneDialHandler.dialNumber(view.getContext(), view, url);
            return true;
        }

        if (WebViewAdsHandler.isAdUrl(url)) {
            WebViewAdsHandler.openUrlExternally(view.getContext(), view, url);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // A null dialog is allowed, so callers can load pages without a progress indicator.
        if (dialog != null) {
            TransparentProgressDialog.dismissSafely(dialog);
        }
    }
}
