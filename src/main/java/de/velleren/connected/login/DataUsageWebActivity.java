/*
 * Screen that shows a web page, by default the portal's privacy policy, in a WebView with a
 * progress dialog over it. onCreate picks the URL, shows the dialog and passes both, with
 * getSavedState(), to WebViewUtils.load. Back steps through the web history before it leaves the
 * screen.
 */
package de.velleren.connected.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;

import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.CustomDialogFragment;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;
import de.velleren.connected.utils.webview.Endpoint;
import de.velleren.connected.utils.webview.WebViewUtils;
import de.velleren.connected.webview.StoredWebViewActivity;

import javax.inject.Inject;

public class DataUsageWebActivity extends StoredWebViewActivity implements TransparentProgressDialog.OnDismissAfterBackPressed {
    @BindView(R.id.dataUsageWebView)
    WebView dataUsageWebView;
    @Inject
    Endpoint endpoint;
    @Inject
    GoogleAnalyticsModule.GATracker gaTracker3;
    private TransparentProgressDialog progressDialog;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_usage_web);
        // The URL is chosen in this order: the portal URL plus "/privacy-policy" with the platform
        // parameter added, then a fixed fallback if that gives null, then any URL_TO_LOAD extra,
        // which always wins when present.
        this.url = Endpoint.addPlatformParameter(this.endpoint.getPortalUrl() + "/privacy-policy");
        if (this.url == null) {
            this.url = "https://service.example/rest/services/";
        }
        if (getIntent().hasExtra("URL_TO_LOAD")) {
            this.url = getIntent().getStringExtra("URL_TO_LOAD");
        }
        // The dialog can be cancelled, and a dismissal by back press reaches
        // onDismissAfterBackPressed, which finishes the activity.
        this.progressDialog = TransparentProgressDialog.create();
        this.progressDialog.cancelable = true;
        this.progressDialog.backPressedListener = this;
        this.progressDialog.notTouchable = true;
        this.progressDialog.show(getSupportFragmentManager(), "dataUsage");
        // The tracker appends its client id to the URL, and the listener finishes the activity
        // when the helper's dialog is clicked.
        WebViewUtils.load(this.dataUsageWebView, this.gaTracker3.appendClientId(this.url), new CustomDialogFragment.OnClickListener() {
            @Override
            public final void onClick() {
                DataUsageWebActivity.this.finish();
            }
        }, this.progressDialog, getSavedState());
    }

    @Override
    protected final String getPreferenceKey() {
        // Class name plus the last "/" segment. For example, a url ending in "/privacy-policy"
        // gives "de.velleren.connected.login.DataUsageWebActivity/privacy-policy". A url without
        // "/" makes substring(-1) throw.
        return DataUsageWebActivity.class.getName() + this.url.substring(this.url.lastIndexOf("/"));
    }

    @Override
    protected final WebView getWebView() {
        return this.dataUsageWebView;
    }

    @Override
    protected final int getTitleResId() {
        if (getIntent().hasExtra("URL_TO_LOAD")) {
            String url = getIntent().getStringExtra("URL_TO_LOAD");
            // The double negation means the result is terms_of_use only when the extra is
            // non-empty and equals the terms URL, ignoring case. For example, an extra equal to
            // the privacy-policy URL falls through to register_term_part4.
            if (!(TextUtils.isEmpty(url) || !url.equalsIgnoreCase(this.endpoint.getTermsUrl()))) {
                return R.string.terms_of_use;
            }
        }
        return R.string.register_term_part4;
    }

    @Override
    protected void onDestroy() {
        TransparentProgressDialog.dismissSafely(this.progressDialog);
        super.onDestroy();
    }

    @Override
    public final void onDismissAfterBackPressed() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first moves through the WebView's history; only when there is none left does the
        // activity handle it and close.
        if (this.dataUsageWebView.canGoBack()) {
            this.dataUsageWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
