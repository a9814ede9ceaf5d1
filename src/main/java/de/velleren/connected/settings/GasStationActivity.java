/*
 * Shows a gas-station price page from the injected Endpoint in a WebView. onCreate shows a
 * progress dialog, enables JavaScript and geolocation, and answers location prompts for the
 * endpoint's origin only. It then loads the page through WebViewUtils, with the analytics client
 * id appended, passing the dialog and an error action that closes the activity. Back presses first
 * walk the WebView's history, and leaving the dialog by back ends the activity.
 */
package de.velleren.connected.settings;

import android.net.Uri;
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

public class GasStationActivity extends BaseActivity implements TransparentProgressDialog.OnDismissAfterBackPressed {

    @BindView(R.id.gasStationWebView)
    WebView gasStationWebView;

    @Inject
    Endpoint endpoint;

    @Inject
    GoogleAnalyticsModule.GATracker gaTracker8;

    private TransparentProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_station);

        TransparentProgressDialog tempDialog = TransparentProgressDialog.create();
        tempDialog.cancelable = true;
        // Registering this activity routes a back press on the dialog to
        // onDismissAfterBackPressed, which finishes the activity.
        tempDialog.backPressedListener = this;
        tempDialog.notTouchable = true;
        progressDialog = tempDialog;
        progressDialog.show(getSupportFragmentManager(), "gasStationSearch");

        gasStationWebView.getSettings().setJavaScriptEnabled(true);
        gasStationWebView.getSettings().setGeolocationEnabled(true);
        gasStationWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Inside the anonymous listener below, this would mean the listener, so the activity is
        // kept in a named local for finish().
        final GasStationActivity activity = this;
        gasStationWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Grants location only to the origin of the endpoint page. With retain set to false, the grant
                // is not stored, so each new prompt is answered here again.
                Uri pageUri = Uri.parse(endpoint.getBenzinpreiseUrl());
                Uri originUri = Uri.parse(origin);
                // getPort returns -1 when no port is given, so an origin with an explicit port,
                // such as 8080 against -1, is refused when the page URL has none. String.valueOf
                // turns a null page scheme into the text null instead of throwing.
                boolean sameOrigin = pageUri.getHost() != null
                        && pageUri.getHost().equalsIgnoreCase(originUri.getHost())
                        && String.valueOf(pageUri.getScheme()).equalsIgnoreCase(originUri.getScheme())
                        && pageUri.getPort() == originUri.getPort();
                callback.invoke(origin, sameOrigin, false);
            }
        });
        // Geolocation data is stored under the app's private files directory.
        gasStationWebView.getSettings().setGeolocationDatabasePath(getBaseContext().getFilesDir().getPath());
        String url = this.endpoint.getBenzinpreiseUrl();
        endpoint.getBenzinpreiseUrl();
        WebViewUtils.load(gasStationWebView, gaTracker8.appendClientId(url),
                new CustomDialogFragment.OnClickListener() {

                    @Override public final void onClick() {
                        activity.finish();
                    }
                }, progressDialog, null);
    }

    @Override protected final int getTitleResId() {
        return R.string.settings_gas_station_activity_title;
    }

    @Override
    protected void onDestroy() {
        TransparentProgressDialog.dismissSafely(progressDialog);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView; the activity handles it only
        // once no history is left.
        if (gasStationWebView.canGoBack()) {
            gasStationWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override public final void onDismissAfterBackPressed() {
        finish();
    }
}
