/*
 * Loads either a URL or a saved page into a web view. It picks the cache mode from current
 * connectivity and installs a client that handles phone and ad links and closes the progress
 * dialog. The two load overloads follow the same steps and differ only in the client they install:
 * the first keeps ordinary links inside the view, the second sends http links to an external
 * activity. If the device is offline and no saved state is given, nothing loads and a no-internet
 * dialog carrying the caller's listener is shown instead.
 */
package de.velleren.connected.utils.webview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bosch.mome.cdl.sdk.tools.Utils;

import de.velleren.connected.R;
import de.velleren.connected.firstrunexp.CompatCheckActivity$1;
import de.velleren.connected.utils.dialog.CustomDialogFragment;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

public final class WebViewUtils {

    public static void load(final WebView webView, final String url,
                            final CustomDialogFragment.OnClickListener reloadOnClickListener,
                            final TransparentProgressDialog dialog,
                            final Bundle savedState) {
        // A null web view makes the whole call do nothing, including the dialog.
        if (webView != null) {
            final boolean online = Utils.isNetworkAvailable(webView.getContext());
            // Saved state lets a page come back even without network. A null or empty bundle
            // counts as having none, so being offline with an empty bundle leads to the dialog
            // branch.
            if (online || (savedState != null && !savedState.isEmpty())) {
                // Without network, cached resources are used even when expired, so a restored page
                // can render.
                webView.getSettings().setCacheMode(online
                        ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.setWebViewClient(new WebViewUtils$1(dialog));
                // Restored state wins over the URL: whenever a non-empty bundle is passed, the url
                // argument is ignored.
                if (savedState != null && !savedState.isEmpty()) {
                    webView.restoreState(savedState);
                } else {
                    webView.loadUrl(url);
                }
            } else {
                showNoInternetDialog(webView.getContext(), reloadOnClickListener);
            }
        }
    }

    /**
     * Does nothing for a null context.
     */
    private static void showNoInternetDialog(final Context context, final CustomDialogFragment.OnClickListener onClickListener) {
        if (context != null) {
            DialogFragment dialogFragment = CustomDialogFragment.createWithText(context,
                    context.getString(R.string.no_intenet_available), context.getString(R.string.no_intenet_available), R.string.dialog_ok,
                    onClickListener);
            // The context must be a FragmentActivity for this cast to work. The fixed tag
            // identifies the dialog in the fragment manager.
            dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "NoInternetDialogTag");
        }
    }


    /**
     * Same flow as the first overload. The listener is passed to the same dialog helper, so its
     * type must implement CustomDialogFragment.OnClickListener.
     */
    public static void load(final WebView webView, final String url,
                            final CompatCheckActivity$1 reloadOnClickListener,
                            final TransparentProgressDialog dialog,
                            final Bundle savedState) {
        if (webView != null) {
            final boolean online = Utils.isNetworkAvailable(webView.getContext());
            if (online || (savedState != null && !savedState.isEmpty())) {
                webView.getSettings().setCacheMode(online
                        ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
                // The only difference from the first overload is this client, which opens http
                // links outside the web view.
                webView.setWebViewClient(new WebViewUtils$2(dialog));
                if (savedState != null && !savedState.isEmpty()) {
                    webView.restoreState(savedState);
                } else {
                    webView.loadUrl(url);
                }
            } else {
                showNoInternetDialog(webView.getContext(), reloadOnClickListener);
            }
        }
    }
}
