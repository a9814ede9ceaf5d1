/*
 * Runs the e-mail and password sign-in and then opens the right next screen. loginClick checks the
 * input and shows a progress dialog. It then starts one RxJava chain that logs in, stores the
 * request and loads the account, all off the main thread. Results come back on the main thread,
 * either to onLoggedIn, which restores the dongle MAC and picks the target through nextScreen, or
 * to the error handling inherited from BaseActivity. The loginSubscription field guards against a
 * second request while one runs. onDestroy ends it together with any pending server choice.
 */
package de.velleren.connected.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.managers.SyncManager;
import com.bosch.mome.cdl.sdk.model.CommonError;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.setup.PinEntryActivity;
import de.velleren.connected.toolbar.ToolbarNoBackButton;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.SimpleTextWatcher;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;
import de.velleren.connected.utils.server_selection.ServerSelectionDialog;

import javax.inject.Inject;

import okhttp3.HttpUrl;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Signs the user in with e-mail and password. The credentials are stored, marked as logged in
 * successfully, only after the server accepted them, so the splash screen signs in again on the
 * next start; a failed attempt leaves the stored credentials as they were and clears the
 * password field. After the account is loaded, a first login goes to the terms and personal data
 * screen, any other to the PIN entry (no dongle yet) or the dashboard.
 */
@IdentLock
@ToolbarNoBackButton
@HideKeyboardInterface
public class LoginActivity extends BaseActivity {

    /** The same pattern as the forgotten password screen; an empty address is refused apart. */
    static final String EMAIL_PATTERN = "^(|(([A-Za-z0-9]+_+)|([A-Za-z0-9]+\\-+)|([A-Za-z0-9]+\\.+)|([A-Za-z0-9]+\\++))*[A-Za-z0-9]+@((\\w+\\-+)|(\\w+\\.))*\\w{1,63}\\.[a-zA-Z]{2,6})$";

    /**
     * onCreate uses these views right after setContentView, so they must be bound by the time that
     * call returns.
     */
    @BindView(R.id.loginEmailEditText)
    EditText emailEditText;
    @BindView(R.id.loginPasswordEditText)
    EditText passwordEditText;
    @BindView(R.id.loginErrorTextView)
    TextView errorTextView;
    @BindView(R.id.loginButton)
    Button loginButton;

    /**
     * onCreate reads accountProvider right after super.onCreate, so injection has to be done by
     * then.
     */
    @Inject
    AccountProvider accountProvider;
    @Inject
    SyncManager syncManager;
    @Inject
    ErrorProvider errorProvider;
    @Inject
    GarageProvider garageProvider;
    @Inject
    @Preferences
    SharedPreferences userPreferences;
    @Inject
    SharedPreferences encryptedPreferences;
    @Inject
    FirmwareProvider firmwareProvider;

    /**
     * Created on the first attempt and reused afterwards. It is shown while a request runs and
     * dismissed on every outcome and in onDestroy.
     */
    private TransparentProgressDialog progressDialog;
    /**
     * Non-null and not unsubscribed only while a login is in flight. loginClick checks this to
     * ignore repeated taps.
     */
    private Subscription loginSubscription;
    private Subscription serverSelectionSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The last address used is offered again; the password never is.
        LoginRequest persisted = accountProvider.getPersistedCredentials();
        // A missing record or an empty login leaves the field as the layout set it.
        if (persisted != null && !TextUtils.isEmpty(persisted.getLogin())) {
            emailEditText.setText(persisted.getLogin());
        }
        // One watcher serves both fields, so any edit in either hides the message left by the last
        // attempt.
        SimpleTextWatcher hideError = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                errorTextView.setVisibility(View.GONE);
            }
        };
        emailEditText.addTextChangedListener(hideError);
        passwordEditText.addTextChangedListener(hideError);
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_login;
    }

    /**
     * Checks the input, then signs in. An empty field or a malformed address shows the error
     * text and sends nothing.
     */
    @OnClick(R.id.loginButton)
    void loginClick() {
        // A login is still running, so the tap is dropped and no second request starts. RxJava
        // ends the subscription after its terminal event, so the first tap after success or
        // failure goes through again.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            return;
        }
        // Only the address is trimmed. The password is sent exactly as typed, including leading or
        // trailing spaces.
        final String email = emailEditText.getText().toString().trim();
        final String password = passwordEditText.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            showError(R.string.login_error_empty_fields);
            return;
        }
        if (!email.matches(EMAIL_PATTERN)) {
            showError(R.string.login_error_invalid_email);
            return;
        }
        // Hides a message from a previous attempt before the new one starts.
        errorTextView.setVisibility(View.GONE);
        if (progressDialog == null) {
            progressDialog = TransparentProgressDialog.create();
        }
        progressDialog.show(getSupportFragmentManager(), "progressDialog");

        // The same object is marked and persisted inside flatMap, so what gets stored is exactly
        // what was sent.
        final LoginRequest request = new LoginRequest(email, password);
        // The token from callLogin is not used here. flatMap persists the request and switches to
        // callGetUser, so one AccountBase reaches onNext. subscribeOn(io) keeps both calls and the
        // persisting off the main thread. observeOn brings the callbacks back to the main thread
        // so they may touch views. If callGetUser fails, the credentials are already stored as
        // successful, yet onError still runs.
        loginSubscription = accountProvider.callLogin(request)
                .flatMap(token -> {
                    // Only credentials the server accepted are kept.
                    request.setLoggedSuccessfully(true);
                    accountProvider.persistCredentials(request);
                    return accountProvider.callGetUser();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new Observer<AccountBase>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure empties the password so it must be typed again; the
                        // address is kept.
                        TransparentProgressDialog.dismissSafely(progressDialog);
                        passwordEditText.setText("");
                        Timber.e(e, "Login failed");
                        if (e instanceof HttpException) {
                            // The error body reads once: read here, it tells a wrong login
                            // (invalid_grant) from an inactive account, and gives the toast.
                            CommonError error = CommonError.parseError((HttpException) e);
                            if (error.getReason().contains("invalid_grant")) {
                                showError(R.string.wrong_password_or_acc_not_exists);
                            }
                            // True means handleCommonError dealt with the error. Otherwise, and
                            // for failures that are not HTTP responses such as an I/O error,
                            // handleError takes the general path.
                            if (handleCommonError(error)) {
                                return;
                            }
                        }
                        handleError(e);
                    }

                    @Override
                    public void onNext(AccountBase account) {
                        // The dialog goes first because onLoggedIn leaves this screen.
                        TransparentProgressDialog.dismissSafely(progressDialog);
                        onLoggedIn(account);
                    }
                });
    }

    /**
     * The account is marked as logged in once (the first time it reports first login), the
     * persisted dongle is taken up again, and the next screen is opened in a new task.
     */
    final void onLoggedIn(AccountBase account) {
        accountProvider.markUserAsFirstLogged(account);
        // nextScreen reads the MAC set here, so this must happen before the target is chosen.
        String mac = DongleManager.getInstance().getAvailablePersistedDongleMac();
        DongleManager.getInstance().setDongleMAC(mac);

        Intent intent;
        // A first login skips the content update and always goes to the terms screen, whatever the
        // dongle state.
        if (account.isFirstLogin()) {
            intent = new Intent(this, EulaAndPersonalDataActivity.class);
        } else {
            // Only a returning user gets a content update scheduled before leaving.
            syncManager.scheduleContentUpdate(false, R.string.no_intenet_available);
            intent = nextScreen(this);
        }
        // Clearing the task removes this screen and everything under it, so Back from the next
        // screen does not come back to the login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    /**
     * The screen after signing in: the PIN entry while no dongle is known, else the dashboard.
     */
    static Intent nextScreen(android.content.Context context) {
        // The choice rests only on whether DongleManager holds a MAC at the moment of the call.
        if (DongleManager.getInstance().getDongleMAC() == null) {
            return new Intent(context, PinEntryActivity.class);
        }
        return new Intent(context, DashboardActivity.class);
    }

    /**
     * The only place login errors appear. The watchers added in onCreate hide the message again on
     * the next edit.
     */
    private void showError(int messageRes) {
        errorTextView.setText(messageRes);
        errorTextView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.loginForgottenPasswordButton)
    void forgottenPasswordClick() {
        // This screen stays in the back stack, so Back returns here. The slide animations go in as
        // activity options.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);
        ActivityCompat.startActivity(this, new Intent(this, ForgottenPasswordActivity.class), options.toBundle());
    }

    @OnClick(R.id.loginRegisterButton)
    void registerClick() {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);
        ActivityCompat.startActivity(this, new Intent(this, RegisterActivity.class), options.toBundle());
    }

    /**
     * Lets the user pick the backend server; a chosen address replaces the stored one (which
     * wipes the local data of the previous server).
     */
    @OnClick(R.id.loginServerSelectionButton)
    void serverSelectionClick() {
        // Keeping the subscription lets onDestroy end a dialog result that is still pending when
        // the screen goes away.
        serverSelectionSubscription = ServerSelectionDialog.newInstance(this)
                .showForResult(getSupportFragmentManager())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Server selection failed");
                    }

                    @Override
                    public void onNext(String url) {
                        // A null result, or text that HttpUrl.parse rejects by returning null,
                        // leaves the current server unchanged.
                        HttpUrl httpUrl = url != null ? HttpUrl.parse(url) : null;
                        if (httpUrl != null) {
                            accountProvider.setWebServiceUrl(httpUrl);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // This is done before super.onDestroy so no login or server-selection callback touches
        // this screen's views or dialog after it is gone.
        TransparentProgressDialog.dismissSafely(progressDialog);
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        if (serverSelectionSubscription != null && !serverSelectionSubscription.isUnsubscribed()) {
            serverSelectionSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
