/*
 * Shows the service search web page. onCreate opens a progress dialog that back can cancel, and
 * builds the URL from the injected endpoint plus any query pairs in the launching Intent. It
 * enables JavaScript, popups and location in the WebView and loads the page through WebViewUtils.
 * Back first steps through the WebView's history and leaves the screen only when there is none.
 * The dialog's back-press callback and the load listener both finish the activity, and onDestroy
 * closes the dialog.
 */
package de.velleren.connected.settings;

import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.CustomDialogFragment;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;
import de.velleren.connected.utils.webview.Endpoint;
import de.velleren.connected.utils.webview.WebViewUtils;

import javax.inject.Inject;

import okhttp3.HttpUrl;

public class ServiceSearchActivity extends BaseActivity implements TransparentProgressDialog.OnDismissAfterBackPressed {


  @BindView(R.id.serviceSearchWebView) WebView serviceSearchWebView;
  @Inject Endpoint endpoint;
  @Inject GoogleAnalyticsModule.GATracker gaTracker;
  private TransparentProgressDialog progressDialog;

  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_service_search);

    progressDialog = TransparentProgressDialog.create();
    // dismiss on back press and report it to this activity
    progressDialog.cancelable = true;
    progressDialog.backPressedListener = this;
    progressDialog.notTouchable = true;
    progressDialog.show(getSupportFragmentManager(), "serviceSearch");

    String url = Endpoint.addPlatformParameter(endpoint.getPortalUrl() + "/service-search");
    // A fixed address is used when addPlatformParameter returns null.
    if (url == null) {
      url = "https://service-portal.example/rest/services/";
    }

    serviceSearchWebView.getSettings().setJavaScriptEnabled(true);
    serviceSearchWebView.getSettings().setGeolocationEnabled(true);
    serviceSearchWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    final ServiceSearchActivity serviceSearchActivity = this;
    serviceSearchWebView.setWebChromeClient(new WebChromeClient() {
      @Override public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // Answers every page's location request with allow set to true and retain set to false, so
        // no prompt is shown and the grant is not remembered.
        callback.invoke(origin, true, false);
      }

    });
    // Points the geolocation database at the app's private files directory.
    serviceSearchWebView.getSettings().setGeolocationDatabasePath(this.getBaseContext().getFilesDir().getPath());

    // Extra entries must read "key=value". An entry without '=' throws
    // ArrayIndexOutOfBoundsException; the value keeps any further '='. Example: "zip=70469"
    // adds zip with value 70469.
    if (getIntent().hasExtra("extraQueryBundle")) {
      String[] queries = getIntent()
          .getStringArrayExtra("extraQueryBundle");
      // OkHttp percent-encodes the names and values it adds. url must parse as an http or https
      // URL here, because HttpUrl.parse returns null otherwise.
      HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
      for (int i = 0; i < queries.length; i++) {
        String[] queryPair = queries[i].split("=", 2);
        builder.addQueryParameter(queryPair[0], queryPair[1]);
      }
      url = builder.build().toString();
    }

    WebViewUtils
        .load(serviceSearchWebView, gaTracker.appendClientId(url), new CustomDialogFragment.OnClickListener() {
              @Override
              public void onClick() {
                serviceSearchActivity.finish();
              }
            }, progressDialog, null);
  }

  @Override
  protected final int getTitleResId() {
    return R.string.settings_service_search_activity_title;
  }

  @Override protected void onDestroy() {
    TransparentProgressDialog.dismissSafely(progressDialog);
    super.onDestroy();
  }

  @Override public void onBackPressed() {
    // canGoBack is false on the first page, so back then falls through to the superclass
    // behaviour.
    if (serviceSearchWebView.canGoBack()) {
      serviceSearchWebView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override public final void onDismissAfterBackPressed() {
    finish();
  }
}
