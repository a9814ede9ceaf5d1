/*
 * Shows the terms of use in a WebView and gives the stored-web-view base class its WebView and a
 * preference key, the class name. onCreate opens a cancelable, non-touchable progress dialog,
 * builds the terms URL from the portal URL, and hands the URL, the dialog and the saved state to
 * WebViewUtils.load. The activity finishes when the dialog is dismissed by a back press, or when
 * the click listener passed to load fires.
 */
package de.velleren.connected.settings;

import android.os.Bundle;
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

public class TermsSettingsActivity extends StoredWebViewActivity
    implements TransparentProgressDialog.OnDismissAfterBackPressed {

  @Inject Endpoint endpoint;
  @Inject GoogleAnalyticsModule.GATracker gaTracker;
  @BindView(R.id.webView) WebView mWebView;
  private TransparentProgressDialog progressDialog;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings_terms);
    // The dialog is fully configured before it is shown, and it reports back-press dismissal to
    // this activity.
    final TransparentProgressDialog dialog = TransparentProgressDialog.create();
    dialog.cancelable = true;
    dialog.backPressedListener = this;
    dialog.notTouchable = true;
    progressDialog = dialog;
    progressDialog.show(getSupportFragmentManager(), "termsSettings");

    // Every "cdl/" is removed from the portal URL before the path is appended. For example,
    // "a/cdl/portal" becomes "a/portal/terms-of-use".
    String termsUrl =
        endpoint.getPortalUrl().replace("cdl/", "") + "/terms-of-use";
    // The platform parameter is added here, and the analytics client id is appended afterwards, in
    // the load call.
    termsUrl = Endpoint.addPlatformParameter(termsUrl);
    final TermsSettingsActivity activity = this;
    WebViewUtils
        .load(mWebView, gaTracker.appendClientId(termsUrl), new CustomDialogFragment.OnClickListener() {
          @Override public void onClick() {
            activity.finish();
          }
        }, progressDialog, getSavedState());
  }

  @Override protected final String getPreferenceKey() {
    return TermsSettingsActivity.class.getName();
  }

  @Override protected final WebView getWebView() {
    return mWebView;
  }

  @Override protected final int getTitleResId() {
    return R.string.title_activity_terms_and_conditions;
  }

  /**
   * The progress dialog is dismissed before the base teardown runs.
   */
  @Override protected void onDestroy() {
    TransparentProgressDialog.dismissSafely(progressDialog);
    super.onDestroy();
  }

  @Override public final void onDismissAfterBackPressed() {
    finish();
  }
}
