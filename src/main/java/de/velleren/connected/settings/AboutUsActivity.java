/*
 * Shows the imprint page in a web view whose state is kept through StoredWebViewActivity. onCreate
 * puts up a cancelable progress dialog, builds the page URL from the injected endpoint, appends
 * the tracker's client id and passes all of it to WebViewUtils.load. onDestroy dismisses the
 * dialog, and backing out of the dialog finishes the activity.
 */
package de.velleren.connected.settings;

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

public class AboutUsActivity extends StoredWebViewActivity implements TransparentProgressDialog
  .OnDismissAfterBackPressed {

  @Inject
  Endpoint endpoint;

  @Inject
  GoogleAnalyticsModule.GATracker gaTracker;

  private TransparentProgressDialog progressDialog;

  @BindView(R.id.aboutUsWebView)
  WebView aboutUsWebView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_about_us);
    // The flags are set before show, and the dialog is kept in a field so onDestroy can dismiss
    // it.
    TransparentProgressDialog dialog = TransparentProgressDialog.create();
    dialog.cancelable = true;
    // Back on the dialog calls onDismissAfterBackPressed below, which finishes the activity.
    dialog.backPressedListener = this;
    dialog.notTouchable = true;
    progressDialog = dialog;
    progressDialog.show(getSupportFragmentManager(), "imprint");

    String urlToLoad = Endpoint.addPlatformParameter(endpoint.getPortalUrl().replace("cdl/","") + "/impressum");
    // fall back to the service base address if no URL could be built
    if (urlToLoad == null) {
      urlToLoad = "https://backend.example/rest/services/";
    }

    WebViewUtils.load(aboutUsWebView, gaTracker.appendClientId(urlToLoad),
        this::finish, progressDialog, getSavedState());
  }

  @Override
  protected final String getPreferenceKey() {
    // Using the class name gives each subclass its own key.
    return AboutUsActivity.class.getName();
  }

  @Override
  protected final WebView getWebView() {
    return aboutUsWebView;
  }

  @Override
  protected final int getTitleResId() {
    return R.string.about_us_title;
  }

  @Override
  protected void onDestroy() {
    TransparentProgressDialog.dismissSafely(progressDialog);
    super.onDestroy();
  }

  @Override
  public final void onDismissAfterBackPressed() {
    finish();
  }
}
