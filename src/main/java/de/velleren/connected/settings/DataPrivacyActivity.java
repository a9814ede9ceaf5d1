/*
 * Shows the privacy page bundled with the app in a web view, on top of StoredWebViewActivity.
 * onCreate sets the layout and loads the local asset directly, so mWebView must already be bound
 * right after setContentView. The final getters give the base class its preference key, web view
 * and title, and backing out of a progress dialog finishes the activity.
 */
package de.velleren.connected.settings;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;
import de.velleren.connected.utils.webview.Endpoint;
import de.velleren.connected.webview.StoredWebViewActivity;

import javax.inject.Inject;

public class DataPrivacyActivity extends StoredWebViewActivity implements TransparentProgressDialog.OnDismissAfterBackPressed {

    @BindView(R.id.webView)
    WebView mWebView;

    @Inject
    Endpoint endpoint;
    @Inject
    GoogleAnalyticsModule.GATracker gaTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_privacy);
        mWebView.loadUrl("file:///android_asset/dataprivacy-app.htm");
    }


    @Override
    protected final String getPreferenceKey() {
        return DataPrivacyActivity.class.getName();
    }

    @Override
    protected final WebView getWebView() {
        return mWebView;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.register_term_part4;
    }

    @Override
    public final void onDismissAfterBackPressed() {
        finish();
    }
}
