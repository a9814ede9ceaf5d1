/*
 * Handles an activation link opened as this screen's intent data. It shows a progress dialog and
 * sends the link's last path segment to the account provider's activation call. It then swaps the
 * progress dialog for a result dialog: success shows an activated message, and failures are sorted
 * into no-internet, server-not-responding or link-already-used messages. Every subscriber callback
 * starts the login screen in a fresh task. The subscription is kept in a field so that onDestroy
 * can cancel a call still running when the screen goes away.
 */
package de.velleren.connected.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.model.ResultResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.dialog.AlertDialog;
import de.velleren.connected.utils.dialog.SimpleProgressDialog;

import java.net.UnknownHostException;

import javax.inject.Inject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;

@HideKeyboardInterface
@IdentLock
public class ActivationActivity extends BaseActivity {

    @Override
    protected final int getTitleResId() {
        return R.string.title_activate_link;
    }

    /**
     * Filled by ActivationActivity_MembersInjector, which assigns it directly from the same
     * package. It must be set before onCreate runs the activation call, or that call fails on a
     * null reference.
     */
    @Inject
    AccountProvider accountProvider;

    /**
     * Created with the activity and shown under the tag "progress" at the start of onCreate. Both
     * result handlers below dismiss it through dismissSafely before they show their own dialog.
     */
    SimpleProgressDialog progressDialog =  new SimpleProgressDialog();

    /**
     * Stays null until onCreate assigns it, which is why onDestroy checks it first.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        progressDialog.show(getSupportFragmentManager(), "progress");
        // The intent must carry data, because a null Uri would throw at getLastPathSegment. For
        // example, a link ending in /activate/abc123 sends "abc123" as the activation key.
        final Uri uri = getIntent().getData();
        final ActivationActivity activity = this;
        subscription = accountProvider.callActivate(uri.getLastPathSegment())
                // The answer comes on a network thread; its dialogs are fragments of this screen.
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<ResultResponse, Observable<?>>() {
                    @Override
                    public Observable<?> call(final ResultResponse resultResponse) {
                        SimpleProgressDialog.dismissSafely(progressDialog);
                        final GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        final Gson gson = builder.create();
                        if (resultResponse == null) {
                            gson.toJson(JsonNull.INSTANCE);
                        } else {
                            gson.toJson(resultResponse, resultResponse.getClass());
                        }
                        // The dialog's result stream becomes the chain's output. When the user
                        // closes the dialog, its result reaches onNext, which opens the login
                        // screen.
                        return AlertDialog.createWithPositiveButton(
                                getString(R.string.activated_dialog_title),
                                getString(R.string.activation_dialog_message),
                                getString(R.string.dialog_close)).showForResult(getSupportFragmentManager());
                    }
                }, new Func1<Throwable, Observable<?>>() {

                    @Override
                    public Observable<?> call(final Throwable throwable) {
                        AlertDialog alertDialog = null;
                        SimpleProgressDialog.dismissSafely(progressDialog);
                        // The error dialog depends on the failure. UnknownHostException shows the
                        // no-internet text, an HTTP status of 500 or more or any other non-HTTP
                        // failure shows server-not-responding, and a status below 500 shows
                        // link-already-used.
                        if (throwable instanceof UnknownHostException) {
                            alertDialog = AlertDialog.createWithPositiveButton(
                                    getString(R.string.no_intenet_available),
                                    getString(R.string.activation_dialog_message_error),
                                    getString(R.string.dialog_close)
                            );
                        } else if (!(throwable instanceof HttpException)
                                || ((HttpException) throwable).code() >= 500) {
                            alertDialog = AlertDialog.createWithPositiveButton(
                                    getString(R.string.server_not_responding),
                                    getString(R.string.activation_failed),
                                    getString(R.string.dialog_close)
                            );
                        } else if (((HttpException) throwable).code() < 500) {
                            alertDialog = AlertDialog.createWithPositiveButton(
                                    getString(R.string.server_activation_link_was_used_title),
                                    getString(R.string.server_activation_link_was_used_message),
                                    getString(R.string.dialog_close)
                            );
                        }
                        // The error is replaced by this dialog's result stream, so closing the
                        // dialog normally ends in onNext rather than onError.
                        return alertDialog.showForResult(getSupportFragmentManager());
                    }
                }, new Func0<Observable<?>>() {
                    @Override
                    public Observable<?> call() {
                        return null;
                    }
                })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        startLoginActivity();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        startLoginActivity();
                    }

                    @Override
                    public void onNext(final Object dialogResult) {
                        startLoginActivity();
                    }

                    private void startLoginActivity() {
                        final Intent intent = new Intent(activity, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes this activity and the rest of
                        // its task before LoginActivity starts, so Back cannot return to the
                        // activation screen. EXCLUDE_FROM_RECENTS keeps the new task out of the
                        // recents list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the chain from showing dialogs or starting the login screen after
        // the activity is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
