/*
 * Activity that loads a socket-locator page from the portal into a web view and shows a
 * transparent progress dialog until a page finishes loading. It shows the proceed button when
 * navigation goes to a vehicle page and hides it on any other page. Tapping proceed moves on to
 * BluetoothActivationActivity with the same extras. Closing the dialog with Back, or starting with
 * no network, finishes the activity.
 */
package de.velleren.connected.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.tools.Utils;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.bluetooth.BluetoothActivationActivity;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;
import de.velleren.connected.utils.webview.AuthorizedWebViewClient;
import de.velleren.connected.utils.webview.Endpoint;

import javax.inject.Inject;

/**
 * This Activity shows a web view for locating the OBD2 connector.
 */
@IdentLock
public class SocketLocatorActivity extends BaseActivity implements TransparentProgressDialog.OnDismissAfterBackPressed {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Inject
    Endpoint endpoint;

    @BindView(R.id.findODB2ConnectorWebView)
    WebView findODB2ConnectorWebView;

    @BindView(R.id.connectProceedButton)
    Button connectProceedButton;

    /**
     * Stays null when there is no network. The page-finished callback checks for that case.
     */
    private TransparentProgressDialog progressDialog;

    @Override
    protected final int getTitleResId() {
        // Final, so subclasses keep this title.
        return R.string.title_activity_find_odb2_connector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_odb2_connector);

        // If the endpoint has no portal URL, the fixed fallback address below replaces the
        // combined one.
        String portalUrl = endpoint.getPortalUrl();
        String url = portalUrl + "/cdl/socket-locator";
        if (portalUrl == null) {
            url = "https://portal.example/cdlRest/services/";
        }

        // With no network the activity finishes at once, and no dialog, page or web view client is
        // set up.
        if (!Utils.isNetworkAvailable(this)) {
            // no network - no progress - no help
            finish();
        } else {
            progressDialog = TransparentProgressDialog.create();
            // The dialog can be cancelled, and this activity is its back-press listener, so
            // closing it with Back calls onDismissAfterBackPressed and closes the screen.
            progressDialog.cancelable = true;
            progressDialog.backPressedListener = this;
            progressDialog.show(getSupportFragmentManager(), "faq");
            // show help
            findODB2ConnectorWebView.getSettings().setJavaScriptEnabled(true);
            findODB2ConnectorWebView.loadUrl(url);
            final SocketLocatorActivity activity = this;
            findODB2ConnectorWebView.setWebViewClient(new AuthorizedWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // This is a substring match on the whole URL. For example, a link ending in
                    // /vehicle.php?id=3 shows the button, and any other page hides it again.
                    if (url.contains("vehicle.php")) {
                        // show proceed button on the vehicle page
                        connectProceedButton.setVisibility(View.VISIBLE);
                    } else {
                        connectProceedButton.setVisibility(View.GONE);
                    }
                    // Whether the web view skips the load is left to AuthorizedWebViewClient.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Guards the case where no dialog was created. This callback can run once for
                    // each loaded page.
                    if (activity.progressDialog != null) {
                        TransparentProgressDialog.dismissSafely(activity.progressDialog);
                    }
                }
            });
        }
    }

    @OnClick(R.id.connectProceedButton)
    void buttonConnectProceedClick() {
        Intent intent = new Intent(this, BluetoothActivationActivity.class);
        // Forwards every extra this activity was started with, so the next screen receives the
        // same setup data.
        intent.putExtras(getIntent().getExtras());
        // Starts the next screen with the slide-in and slide-out animations. This activity is not
        // finished here.
        ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle());
    }

    @Override
    public final void onDismissAfterBackPressed() {
        finish();
    }
}
