/*
 * Web view client that handles phone and ad links like the first one, but also moves any other
 * http or https URL out of the web view. Those URLs open in an external activity with slide-in and
 * slide-out animations. Only URLs with other schemes reach the authorized base client. The
 * progress dialog, if one was given, is dismissed when a page finishes.
 */
package de.velleren.connected.utils.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.webkit.WebView;

import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

final class WebViewUtils$2 extends AuthorizedWebViewClient {

    private TransparentProgressDialog dialog;

    WebViewUtils$2(TransparentProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (WebViewPhoneDialHandler.isPhoneUrl(url)) {
            WebViewPhoneDialHandler.dialNumber(view.getContext(), view, url);
            return true;
        }

        if (WebViewAdsHandler.isAdUrl(url)) {
            WebViewAdsHandler.openUrlExternally(view.getContext(), view, url);
            return true;
        }

        if (url != null && url.toLowerCase().startsWith("http")) {
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeCustomAnimation(view.getContext(), R.anim.slide_in,
                            R.anim.slide_out);
            // The web view's context must be an Activity, otherwise this cast throws
            // ClassCastException.
            ActivityCompat.startActivity((Activity) view.getContext(),
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)), options.toBundle());
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // A null dialog is skipped, so loading works without a progress indicator.
        if (dialog != null) {
            TransparentProgressDialog.dismissSafely(dialog);
        }
    }
}
