/*
 * Base activity for screens whose web view state outlives the activity. On pause the view's state
 * is saved as a bundle preference under a key chosen by the subclass, and getSavedState reads it
 * back so the next load can restore it. Back presses step through the web view's history before
 * leaving the activity. Both persistence paths use the injected preferences, so injection must
 * happen before the first pause or read.
 */
package de.velleren.connected.webview;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.model.prefs.BundlePreference;

import de.velleren.connected.BaseActivity;

import javax.inject.Inject;

public abstract class StoredWebViewActivity extends BaseActivity {

    @Preferences(Preferences.Type.WEB)
    @Inject
    SharedPreferences sharedPreferences;
    private BundlePreference bundlePreference;

    @Override
    protected void onPause() {
        super.onPause();
        if (getWebView() != null) {
            Bundle bundle = new Bundle();
            getWebView().saveState(bundle);
            // The preference wrapper is created lazily by whichever path runs first. Its key is
            // fixed at that moment, so getPreferenceKey must already return the final value.
            if (bundlePreference == null) {
                bundlePreference = new BundlePreference(sharedPreferences, getPreferenceKey());
            }
            bundlePreference.set(bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is left only when there is no web view or the view has no history to go
        // back to.
        if (getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected final Bundle getSavedState() {
        if (bundlePreference == null) {
            bundlePreference = new BundlePreference(sharedPreferences, getPreferenceKey());
        }
        return bundlePreference.get();
    }

    protected abstract String getPreferenceKey();

    protected abstract WebView getWebView();
}
