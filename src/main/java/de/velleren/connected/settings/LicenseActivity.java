/*
 * Shows the licence page in a JavaScript-enabled WebView. onCreate builds the page URL from the
 * injected endpoint and opens a progress dialog that back can cancel. It then hands both to
 * WebViewUtils.load, together with the saved state from StoredWebViewActivity. getPreferenceKey
 * and getWebView give the base class its storage key and the view whose state it keeps. Cancelling
 * the dialog with back, or a click reaching the load listener, finishes the activity.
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

public class LicenseActivity extends StoredWebViewActivity
    implements TransparentProgressDialog.OnDismissAfterBackPressed {
  @BindView(R.id.helpWebView) WebView helpWebView;
  @Inject GoogleAnalyticsModule.GATracker gaTracker;
  @Inject Endpoint endpoint;
  private TransparentProgressDialog progressDialog;

  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_license);

    helpWebView.getSettings().setJavaScriptEnabled(true);

    final String url = Endpoint.addPlatformParameter(
            endpoint.getPortalUrl().replace("cdl/", "") + "/licenses-android");

    progressDialog = TransparentProgressDialog.create();
    // dismiss on back press and report it to this activity
    progressDialog.cancelable = true;
    progressDialog.backPressedListener = this;
    // These options are set before show() so the dialog appears with them in effect.
    progressDialog.notTouchable = true;
    progressDialog.show(getSupportFragmentManager(), "license");

    WebViewUtils.load(helpWebView, gaTracker.appendClientId(url), new CustomDialogFragment.OnClickListener() {
      @Override
      public void onClick() {
        finish();
      }
    }, progressDialog, getSavedState());
  }

  @Override protected final int getTitleResId() {
    return R.string.more_section_help_license_title;
  }

  @Override protected void onDestroy() {
    // Dismissed before super.onDestroy() so the dialog is closed while the activity and its
    // fragment manager still exist.
    TransparentProgressDialog.dismissSafely(progressDialog);
    super.onDestroy();
  }

  @Override public final void onDismissAfterBackPressed() {
    finish();
  }

  /**
   * Using the fully qualified class name keeps this key distinct from the keys of other activity
   * classes.
   */
  @Override protected final String getPreferenceKey() {
    return LicenseActivity.class.getName();
  }

  @Override protected final WebView getWebView() {
    return helpWebView;
  }

}
