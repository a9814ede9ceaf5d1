/*
 * Lets a user ask for a password-reset mail. A text watcher checks the typed address against an
 * e-mail pattern on each edit and enables the button only when the field is not empty and matches.
 * A click sends the reset request through the injected AccountProvider while a progress dialog is
 * shown. On success a non-cancelable alert appears and the screen finishes when that alert's
 * stream completes. A 404 "resource not found" shows the inline mail error, and other failures go
 * to the base class's handlers; onDestroy drops the pending subscription.
 */
package de.velleren.connected.login;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.model.CommonError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.SimpleTextWatcher;
import de.velleren.connected.utils.dialog.AlertDialog;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import javax.inject.Inject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

@IdentLock
@HideKeyboardInterface
public class ForgottenPasswordActivity extends BaseActivity {

    @BindView(R.id.forgottenPasswordEditText)
    EditText emailEditText;

    @BindView(R.id.errorMailTextView)
    TextView errorMailView;

    @BindView(R.id.forgottenPasswordButton)
    Button forgottenPasswordButton;

    @Inject
    AccountProvider accountProvider;
    /**
     * Updated on every text change; sendMailClick decides from these flags and does not re-read
     * the field.
     */
    private boolean emailValid;
    private boolean emailEmpty;
    private TransparentProgressDialog progressDialog;
    private Subscription passwordResetSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotten_password);
        // Set before any edit so that a click on a still-empty field can show the error;
        // emailValid stays false until the watcher first runs.
        emailEmpty = emailEditText.getText().toString().length() == 0;
        emailEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                emailValid = emailEditText.getText().toString().matches("^(|(([A-Za-z0-9]+_+)|([A-Za-z0-9]+\\-+)|([A-Za-z0-9]+\\.+)|([A-Za-z0-9]+\\++))*[A-Za-z0-9]+@((\\w+\\-+)|(\\w+\\.))*\\w{1,63}\\.[a-zA-Z]{2,6})$");
                emailEmpty = emailEditText.getText().toString().length() == 0;
                if (!emailEmpty) {
                    forgottenPasswordButton.setEnabled(emailEditText.getText().toString().matches("^(|(([A-Za-z0-9]+_+)|([A-Za-z0-9]+\\-+)|([A-Za-z0-9]+\\.+)|([A-Za-z0-9]+\\++))*[A-Za-z0-9]+@((\\w+\\-+)|(\\w+\\.))*\\w{1,63}\\.[a-zA-Z]{2,6})$"));
                } else {
                    forgottenPasswordButton.setEnabled(false);
                }
                // Any edit hides an error shown earlier.
                errorMailView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_forgot_password;
    }

    @OnClick(R.id.forgottenPasswordButton)
    void sendMailClick() {
        // A progress dialog that is still attached means a request is running, so the click is
        // ignored rather than starting a second one.
        if (progressDialog != null && progressDialog.isAdded()) {
            return;
        }
        if (emailValid) {
            // Created once and reused on later attempts.
            if (progressDialog == null) {
                progressDialog = new TransparentProgressDialog();
            }
            progressDialog.show(getSupportFragmentManager(), "progressDialog");
            errorMailView.setVisibility(View.INVISIBLE);
            // flatMap replaces the server response with the alert's result observable, so
            // onCompleted follows the end of that stream, not the return of the request.
            passwordResetSubscription = accountProvider.callResetPassword(emailEditText.getText().toString())
                    .flatMap(resultResponse -> {
                        // serializes the response; the result is not used
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        if (resultResponse == null) {
                            gson.toJson(JsonNull.INSTANCE);
                        } else {
                            gson.toJson(resultResponse, resultResponse.getClass());
                        }
                        AlertDialog dialog = AlertDialog.createWithResources(
                                ForgottenPasswordActivity.this,
                                R.string.forgotten_password_alert_title,
                                R.string.forgotten_password_alert_message
                        );
                        // Not cancelable, so the user has to answer it before the flow can
                        // complete.
                        dialog.setCancelable(false);
                        return dialog.showForResult(getSupportFragmentManager());
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {
                            TransparentProgressDialog.dismissSafely(progressDialog);
                            // Leaves the screen once the reset was requested and the alert's
                            // stream ended.
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            TransparentProgressDialog.dismissSafely(progressDialog);
                            if (e instanceof HttpException) {
                                CommonError error = CommonError.parseError((HttpException) e);
                                // Only a 404 whose reason contains "resource not found" shows the
                                // inline mail error. For example, a 404 with another reason, or a
                                // 500, goes to handleCommonError.
                                if (error.getStatus() == 404 && error.getReason().contains("resource not found")) {
                                    errorMailView.setVisibility(View.VISIBLE);
                                } else {
                                    handleCommonError(error);
                                }
                            } else {
                                // Any failure that is not an HTTP error goes to the generic
                                // handler.
                                handleError(e);
                            }
                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
        } else if (emailEmpty) {
            // Reached when the flags show no valid address. An empty field shows the error, while
            // a non-empty invalid address does nothing.
            errorMailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops the callbacks of a request still in flight, so they no longer reach
        // this finished screen.
        if (passwordResetSubscription != null && !passwordResetSubscription.isUnsubscribed()) {
            passwordResetSubscription.unsubscribe();
            passwordResetSubscription = null;
        }
    }

}
