/*
 * Shows the portal's FAQ page in a JavaScript-enabled web view whose state is kept through
 * StoredWebViewActivity. onCreate puts up a cancelable progress dialog tagged "faq", builds the
 * FAQ URL from the injected endpoint, appends the tracker's client id and passes it with the
 * dialog and saved state to WebViewUtils.load. onDestroy dismisses the dialog, and backing out of
 * the dialog finishes the activity.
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

public class FAQActivity extends StoredWebViewActivity implements TransparentProgressDialog
  .OnDismissAfterBackPressed {

  @Inject
  Endpoint endpoint;

  @Inject
  GoogleAnalyticsModule.GATracker gaTracker;

  @BindView(R.id.faqWebView)
  WebView faqWebView;

  private TransparentProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_faq);

    // The flags are set before show, and the dialog is kept in a field so onDestroy can dismiss
    // it.
    TransparentProgressDialog dialog = TransparentProgressDialog.create();
    dialog.cancelable = true;
    dialog.backPressedListener = this;
    dialog.notTouchable = true;
    progressDialog = dialog;
    progressDialog.show(getSupportFragmentManager(), "faq");

    String urlToLoad = Endpoint.addPlatformParameter(endpoint.getPortalUrl().replace("cdl/","") +
        "/cdl/faq" +
        "?p_p_id=new_faq_mobile_WAR_papsocialportlet&p_p_lifecycle=0&p_p_state=normal&p_p_mode=view&p_p_col_id=column-2&p_p_col_count=2" +
        "&_new_faq_mobile_WAR_papsocialportlet_categoryId=56532254&_new_faq_mobile_WAR_papsocialportlet_view=areaView");
    // fall back to the service base address if no URL could be built
    if (urlToLoad == null) {
      urlToLoad = "https://backend.example/rest/services/";
    }

    // JavaScript is switched on before the load starts, so the first page already runs with it.
    faqWebView.getSettings().setJavaScriptEnabled(true);

    // this::finish is handed to WebViewUtils as its close callback, and getSavedState supplies any
    // state stored by the base class.
    WebViewUtils.load(faqWebView, gaTracker.appendClientId(urlToLoad),
        this::finish, progressDialog, getSavedState());
  }

  @Override
  protected final String getPreferenceKey() {
    return FAQActivity.class.getName();
  }

  @Override
  protected final WebView getWebView() {
    return faqWebView;
  }

  @Override
  protected final int getTitleResId() {
    return R.string.more_faq_title;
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
