/*
 * Collects the registration form, checks it locally and sends a create-account request. onCreate
 * builds the terms sentence with two tappable spans that forward to CheckTerms, and wires a
 * strength watcher and error-hiding watchers to the fields. registerClick tests the rules in a
 * fixed order and stops at the first failure. It then sends an AccountCreateRequest with RxJava on
 * an I/O thread and handles the reply on the main thread. A success passes the address on to
 * RegisterThanksActivity and closes this screen. onDestroy dismisses the dialog and ends a request
 * still in flight.
 */
package de.velleren.connected.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.account.AccountCreateRequest;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.PasswordStrengthTextView;
import de.velleren.connected.utils.PasswordWatcher;
import de.velleren.connected.utils.SimpleTextWatcher;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;
import de.velleren.connected.utils.webview.Endpoint;

import java.lang.ref.WeakReference;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Creates an account: name, e-mail, a password strong enough for the strength meter, the same
 * password again and the accepted terms (the newsletter is optional). The server sends the
 * activation mail; the thanks screen says so.
 */
@IdentLock
@HideKeyboardInterface
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.registerNameEditText)
    EditText nameEditText;
    @BindView(R.id.registerEmailEditText)
    EditText emailEditText;
    @BindView(R.id.registerPasswordEditText)
    EditText passwordEditText;
    @BindView(R.id.registerPasswordRepeatEditText)
    EditText passwordRepeatEditText;
    @BindView(R.id.registerPasswordStrengthTextView)
    PasswordStrengthTextView passwordStrengthTextView;
    @BindView(R.id.registerPasswordStrengthProgressBar)
    ProgressBar passwordStrengthProgressBar;
    @BindView(R.id.registerErrorTextView)
    TextView errorTextView;
    @BindView(R.id.registerButton)
    Button registerButton;

    @Inject
    Endpoint endpoint;
    @Inject
    AccountProvider accountProvider;

    /**
     * Holds the terms and newsletter checkboxes and the terms error text that registerClick reads.
     * It is created in onCreate before the spans that refer to it.
     */
    CheckTerms checkTerms;
    /**
     * Its isModeOk result is the password-strength rule in registerClick, so it must watch
     * passwordEditText from onCreate on.
     */
    private PasswordWatcher passwordWatcher;
    private TransparentProgressDialog progressDialog;
    /**
     * Non-null and not unsubscribed only while a request runs, which makes repeated taps no-ops.
     */
    private Subscription registerSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        checkTerms = new CheckTerms(new WeakReference<>(this), endpoint);
        // "I accept the terms of use and have read the privacy policy", both parts linked.
        SpannableStringBuilder terms = new SpannableStringBuilder(getString(R.string.register_term_part1));
        // start is taken before each append, so each span covers exactly one linked part.
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing over text appended after it.
        int start = terms.length();
        terms.append(getString(R.string.register_term_part2));
        terms.setSpan(new CheckTerms$1(checkTerms, this), start, terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        terms.append(getString(R.string.register_term_part3));
        start = terms.length();
        terms.append(getString(R.string.register_term_part4));
        terms.setSpan(new CheckTerms$2(checkTerms, this), start, terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkTerms.termsCheckBoxTextView.setText(terms);
        // Without LinkMovementMethod, taps on the spans in this text view would not reach them.
        checkTerms.termsCheckBoxTextView.setMovementMethod(LinkMovementMethod.getInstance());

        passwordWatcher = new PasswordWatcher(passwordStrengthTextView, passwordStrengthProgressBar);
        passwordEditText.addTextChangedListener(passwordWatcher);
        // Hides the general error on any edit. The terms error shown by registerClick is not
        // touched by these watchers.
        SimpleTextWatcher hideError = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                errorTextView.setVisibility(View.GONE);
            }
        };
        nameEditText.addTextChangedListener(hideError);
        emailEditText.addTextChangedListener(hideError);
        passwordEditText.addTextChangedListener(hideError);
        passwordRepeatEditText.addTextChangedListener(hideError);
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_register;
    }

    /**
     * The first failed rule is shown and nothing is sent; unaccepted terms also tint the box.
     */
    @OnClick(R.id.registerButton)
    void registerClick() {
        // A request is still in flight, so the tap is ignored.
        if (registerSubscription != null && !registerSubscription.isUnsubscribed()) {
            return;
        }
        String name = nameEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();
        // Name and address are trimmed; the password and its repetition are compared as typed.
        String password = passwordEditText.getText().toString();
        if (name.isEmpty() || email.isEmpty() || password.isEmpty()) {
            showError(R.string.login_error_empty_fields);
            return;
        }
        // The login screen's pattern is reused, so both screens accept the same addresses.
        if (!email.matches(LoginActivity.EMAIL_PATTERN)) {
            showError(R.string.login_error_invalid_email);
            return;
        }
        // Strength is checked before equality, so a weak password shows the weak-password error
        // even when the repeat also differs.
        if (!passwordWatcher.isModeOk()) {
            showError(R.string.register_error_weak_password);
            return;
        }
        // Exact, case-sensitive comparison: "Secret1" and "secret1" count as different.
        if (!password.equals(passwordRepeatEditText.getText().toString())) {
            showError(R.string.register_error_passwords_differ);
            return;
        }
        // This rule shows its own text and tints the checkbox instead of using errorTextView.
        if (!checkTerms.termsCheckBox.isChecked()) {
            checkTerms.termsErrorTextView.setVisibility(View.VISIBLE);
            checkTerms.updateCheckTint(true);
            return;
        }

        AccountCreateRequest request = new AccountCreateRequest();
        request.setName(name);
        request.setMail(email);
        request.setPassword(password);
        request.setNewsletterSubscription(checkTerms.newsletterCheckBox.isChecked());
        // Always true here, because the checks above return early unless the box is checked.
        request.setTermsAndConditionsAccepted(true);
        // Only the language code of the device locale is sent, for example "de" for a German
        // locale.
        request.setPreferredLanguage(Locale.getDefault().getLanguage());

        if (progressDialog == null) {
            progressDialog = TransparentProgressDialog.create();
        }
        progressDialog.show(getSupportFragmentManager(), "progressDialog");
        // The response is observed on the main thread so the callbacks may touch views and start
        // activities.
        registerSubscription = accountProvider.callCreateUser(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new Observer<AccountBase>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TransparentProgressDialog.dismissSafely(progressDialog);
                        Timber.e(e, "Registration failed");
                        // The form stays filled after a failure, so the user can correct and
                        // resend.
                        handleError(e);
                    }

                    @Override
                    public void onNext(AccountBase account) {
                        TransparentProgressDialog.dismissSafely(progressDialog);
                        Intent intent = new Intent(RegisterActivity.this, RegisterThanksActivity.class);
                        // The thanks screen shows this trimmed address in its message.
                        intent.putExtra(RegisterThanksActivity.EXTRA_EMAIL, request.getMail());
                        startActivity(intent);
                        // Finishing removes the form from the back stack, so it cannot be
                        // submitted again by going back.
                        finish();
                    }
                });
    }

    private void showError(int messageRes) {
        errorTextView.setText(messageRes);
        errorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        TransparentProgressDialog.dismissSafely(progressDialog);
        // Ends an unfinished request so its callbacks do not run against a destroyed screen.
        if (registerSubscription != null && !registerSubscription.isUnsubscribed()) {
            registerSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
