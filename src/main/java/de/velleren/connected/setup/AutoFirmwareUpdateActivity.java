/*
 * Asks the user whether to run a firmware update, with back ignored and the navigation icon hidden
 * so the choice cannot be skipped. Declining logs the account out and, only once logout completes,
 * opens the login screen as a fresh task. Confirming opens the download screen when a network is
 * available and otherwise shows the no-network dialog. Both injected fields are set by the members
 * injector.
 */
package de.velleren.connected.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.tools.Utils;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.login.LoginActivity;

import javax.inject.Inject;

import rx.Observer;

import timber.log.Timber;

@IdentLock
public class AutoFirmwareUpdateActivity extends BaseActivity {
    @Inject
    AccountProvider accountProvider;
    @Inject
    FirmwareProvider firmwareProvider;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_firmware_update);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the icon is hidden again each time the screen returns to the
        // foreground.
        hideNavigationIcon();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on this screen.
    }

    @Override
    protected final int getTitleResId() {
        return R.string.firmware_update_operation_dialog_title;
    }

    @OnClick(R.id.decline)
    public void decline() {
        // Captured because inside the anonymous observer, this refers to the observer, not the
        // activity.
        final AutoFirmwareUpdateActivity activity = this;
        accountProvider.callLogout().subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                final ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(activity, 0, 0);
                final Intent aboutActivityIntent = new Intent(activity, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this screen and everything beneath it,
                // so back from login cannot return here.
                aboutActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ActivityCompat.startActivity(activity, aboutActivityIntent, options.toBundle());
            }

            @Override
            public void onError(final Throwable e) {
                // A failed logout is only logged; the user stays on this screen and can tap
                // decline again.
                Timber.e(e, "userDataProvider.callLogout"); //$NON-NLS-1$
            }

            @Override
            public void onNext(final Object result) {

            }
        });
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        if (Utils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, AutoFirmwareDownloadActivity.class));
        } else {
            showNoNetworkDialog();
        }
    }

}
