/*
 * Loads one URL into a web view behind a cancelable progress dialog, and passes in saved web state
 * from StoredWebViewActivity. The URL chosen in onCreate is used in three places: the load itself,
 * the preference key for the saved state, and the title.
 */
package de.velleren.connected.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;

import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;

import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.CustomDialogFragment;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;
import de.velleren.connected.utils.webview.Endpoint;
import de.velleren.connected.utils.webview.WebViewUtils;
import de.velleren.connected.webview.StoredWebViewActivity;

import javax.inject.Inject;

/**
 * Shows the terms of use, or the page given as URL_TO_LOAD, for the first-login acceptance
 * screen, behind a progress dialog. Back steps through web history first.
 */
@IdentLock
public class EulaWebActivity extends StoredWebViewActivity implements TransparentProgressDialog.OnDismissAfterBackPressed {

    public static final String URL_TO_LOAD = "URL_TO_LOAD";

    @BindView(R.id.eulaWebView)
    WebView eulaWebView;
    @Inject
    Endpoint endpoint;
    @Inject
    GoogleAnalyticsModule.GATracker gaTracker2;
    private TransparentProgressDialog progressDialog;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula_web);
        // Without the extra, the terms page is shown.
        this.url = getIntent().hasExtra(URL_TO_LOAD) ? getIntent().getStringExtra(URL_TO_LOAD) : this.endpoint.getTermsUrl();
        this.progressDialog = TransparentProgressDialog.create();
        // The dialog can be cancelled and blocks touches. Backing out of it calls
        // onDismissAfterBackPressed, which finishes the activity.
        this.progressDialog.cancelable = true;
        this.progressDialog.backPressedListener = this;
        this.progressDialog.notTouchable = true;
        this.progressDialog.show(getSupportFragmentManager(), "eulaWeb");
        // The tracker's client id is appended only to the URL being loaded. url keeps the plain
        // value, so the title and the preference key are based on the plain URL.
        WebViewUtils.load(this.eulaWebView, this.gaTracker2.appendClientId(this.url), new CustomDialogFragment.OnClickListener() {
            @Override
            public final void onClick() {
                EulaWebActivity.this.finish();
            }
        }, this.progressDialog, getSavedState());
    }

    @Override
    protected final String getPreferenceKey() {
        // Keys the saved state by the last path part, slash included. A URL ending in
        // /privacy-policy gives the class name followed by /privacy-policy, so each page keeps its
        // own state.
        return EulaWebActivity.class.getName() + this.url.substring(this.url.lastIndexOf("/"));
    }

    @Override
    protected final WebView getWebView() {
        return this.eulaWebView;
    }

    @Override
    protected final int getTitleResId() {
        // The terms title for the terms page, the privacy title for any other page.
        if (!TextUtils.isEmpty(this.url) && this.endpoint != null && this.url.equalsIgnoreCase(this.endpoint.getTermsUrl())) {
            return R.string.terms_of_use;
        }
        return R.string.register_term_part4;
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog does not outlive the activity.
        TransparentProgressDialog.dismissSafely(this.progressDialog);
        super.onDestroy();
    }

    @Override
    public final void onDismissAfterBackPressed() {
        finish();
    }
}
