/*
 * Handles a password-change confirmation link. onCreate shows a progress dialog and sends the last
 * path segment of the link to the AccountProvider's confirm call. On the main thread the progress
 * dialog is dismissed, and a success alert or an error alert is shown; the error alert tells a
 * missing connection apart from other failures. The alert's result stream takes the place of the
 * request's. Each callback of the final subscriber restarts LoginActivity as a fresh task, and
 * onDestroy cancels the subscription.
 */
package de.velleren.connected.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.AlertDialog;
import de.velleren.connected.utils.dialog.SimpleProgressDialog;

import java.net.UnknownHostException;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PasswordChangeActivity extends BaseActivity {

    @Inject
    AccountProvider accountProvider;
    /**
     * Created with the activity, so the one instance shown in onCreate is the same one that both
     * the success and error paths dismiss.
     */
    SimpleProgressDialog progressDialog = new SimpleProgressDialog();
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);

        progressDialog.show(getSupportFragmentManager(), "progress");

        // The screen is opened with a data URI, as ProtocolSwitchActivity sets one; its last path
        // segment is what gets sent to the server.
        Uri uri = getIntent().getData();
        subscription = accountProvider.callConfirmChangePassword(uri.getLastPathSegment())
                // The answer comes on a network thread; its dialogs are fragments of this screen.
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(resultResponse -> {
                    // Dismissed in both branches before any alert is shown.
                    SimpleProgressDialog.dismissSafely(progressDialog);
                    // serializes the response; the result is not used
                    GsonBuilder builder = new GsonBuilder();
                    builder.serializeNulls();
                    Gson gson = builder.create();
                    if (resultResponse == null) {
                        gson.toJson(JsonNull.INSTANCE);
                    } else {
                        gson.toJson(resultResponse, resultResponse.getClass());
                    }
                    return AlertDialog.createWithPositiveButton(
                            getString(R.string.password_has_been_changed_title),
                            getString(R.string.password_has_been_changed_msg),
                            getString(R.string.dialog_close)
                    ).showForResult(getSupportFragmentManager());
                }, throwable -> {
                    SimpleProgressDialog.dismissSafely(progressDialog);
                    // UnknownHostException, raised when a host name can't be resolved, gets the
                    // no-internet alert. Any other throwable falls through to the
                    // server-not-responding alert.
                    if (throwable instanceof UnknownHostException) {
                        return AlertDialog.createWithPositiveButton(
                                getString(R.string.no_intenet_available),
                                getString(R.string.activation_dialog_message_error),
                                getString(R.string.dialog_close)
                        ).showForResult(getSupportFragmentManager());
                    }
                    return AlertDialog.createWithPositiveButton(
                            getString(R.string.server_not_responding),
                            getString(R.string.activation_failed),
                            getString(R.string.dialog_close)
                    )
                            .showForResult(getSupportFragmentManager());
                }, () -> null)
                .subscribe(new Observer<Object>() {
                    // The flags clear the existing task so that the login screen starts a new one,
                    // and keep it out of the recents list.
                    private void returnToLogin() {
                        Intent i = new Intent(PasswordChangeActivity.this, LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                    }

                    @Override
                    public void onCompleted() {
                        returnToLogin();
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnToLogin();
                    }

                    // Each callback leads back to login, so the screen leaves once the alert's
                    // stream emits, ends or fails.
                    @Override
                    public void onNext(Object o) {
                        returnToLogin();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy(), so no callback from this subscription runs after the
        // screen is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_password_change_link;
    }
}
