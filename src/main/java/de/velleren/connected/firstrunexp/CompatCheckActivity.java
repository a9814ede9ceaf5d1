/*
 * Shows the compatibility check web page on top of StoredWebViewActivity. onCreate sets the
 * layout, shows a cancelable progress dialog, and enables JavaScript. It then loads the check URL
 * with the analytics client id appended, passing the dialog and any saved state to
 * WebViewUtils.load. A back-press dismissal of the dialog calls onDismissAfterBackPressed, which
 * finishes the activity. The three overridden getters give the base class its key, web view and
 * title.
 */
package de.velleren.connected.firstrunexp;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;
import de.velleren.connected.utils.webview.Endpoint;
import de.velleren.connected.utils.webview.WebViewUtils;
import de.velleren.connected.webview.StoredWebViewActivity;

import javax.inject.Inject;

public class CompatCheckActivity extends StoredWebViewActivity implements TransparentProgressDialog.OnDismissAfterBackPressed {

    @BindView(R.id.compatCheckWebView)
    WebView webView;
    private TransparentProgressDialog progressDialog;

    @Inject
    GoogleAnalyticsModule.GATracker gaTracker2;
    @Inject
    Endpoint endpoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compat_check);

        // The dialog is configured fully before show. backPressedListener routes a back-press
        // dismissal to this activity.
        TransparentProgressDialog dialog = TransparentProgressDialog.create();
        dialog.cancelable = true;
        dialog.backPressedListener = this;
        dialog.notTouchable = true;
        progressDialog = dialog;
        progressDialog.show(getSupportFragmentManager(), "compatcheck");


        String url = Endpoint.getCompatCheckUrl();
        // JavaScript is enabled before loading, so scripts run on the very first page load.
        webView.getSettings().setJavaScriptEnabled(true);
        WebViewUtils.load(webView, gaTracker2.appendClientId(url), new CompatCheckActivity$1(this), progressDialog, getSavedState());
    }

    @Override
    protected final String getPreferenceKey() {
        // The fully qualified class name is the key under which the base class keeps this screen's
        // state.
        return CompatCheckActivity.class.getName();
    }

    @Override
    protected final WebView getWebView() {
        return webView;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.compatibility_check_title;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before base teardown so it does not outlive the activity.
        TransparentProgressDialog.dismissSafely(progressDialog);
        super.onDestroy();
    }

    @Override
    public final void onDismissAfterBackPressed() {
        finish();
    }
}
