/*
 * onCreate fills the field from accountProvider.getCurrentUser(). On OK, changeEmailClick checks
 * the input locally, sends an EmailRequest on an io thread, shows a non-cancelable notice on the
 * main thread once the response arrives, and finishes when that notice's stream completes. All
 * subscriptions share one CompositeSubscription that onDestroy unsubscribes, and a
 * TransparentProgressDialog covers the screen while the request runs.
 */
package de.velleren.connected.useraccount;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.account.EmailRequest;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.SimpleTextWatcher;
import de.velleren.connected.utils.TransitionAnimation;
import de.velleren.connected.utils.dialog.AlertDialog;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Changes the account's e-mail address. The server mails a confirmation link to the new address;
 * the address changes once that link is opened (ProtocolSwitchActivity), so this screen only
 * tells the user to check the mail, then closes.
 */
@HideKeyboardInterface
public class ChangeEmailActivity extends BaseActivity {

    /** The same pattern as the login and forgotten password screens. */
    private static final String EMAIL_PATTERN = "^(|(([A-Za-z0-9]+_+)|([A-Za-z0-9]+\\-+)|([A-Za-z0-9]+\\.+)|([A-Za-z0-9]+\\++))*[A-Za-z0-9]+@((\\w+\\-+)|(\\w+\\.))*\\w{1,63}\\.[a-zA-Z]{2,6})$";

    @BindView(R.id.changeEmail)
    EditText mChangeEmail;
    @BindView(R.id.changeEmailError)
    TextView changeEmailError;
    @Inject
    AccountProvider accountProvider;

    private CompositeSubscription subscriptions;
    private TransparentProgressDialog progressDialog;
    /**
     * Stays empty until the current user arrives; while it is empty, any valid address counts as
     * changed and is sent.
     */
    String currentEmail = "";

    @Override
    protected final void applyToolbar(Toolbar toolbar) {
        toolbar.setTitle(getString(R.string.title_activity_change_email));
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The cancel icon replaces the back arrow, and tapping it finishes without sending
        // anything.
        toolbar.setNavigationIcon(R.drawable.cancel);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected final void applyFinishTransition() {
        TransitionAnimation.applyExitToBottomAnimation(this);
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_change_email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        // Must exist before the first add below and before onDestroy unsubscribes it.
        subscriptions = new CompositeSubscription();
        subscriptions.add(accountProvider.getCurrentUser().subscribe(accountBase -> {
            // A null user or mail leaves the field empty and currentEmail at its default.
            if (accountBase != null && accountBase.getMail() != null) {
                currentEmail = accountBase.getMail();
                mChangeEmail.setText(currentEmail);
                mChangeEmail.setSelection(mChangeEmail.length());
            }
        }));
        mChangeEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the error, so it stays visible only until the user starts
                // correcting.
                changeEmailError.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cancels a pending change request, so its callbacks cannot finish or show dialogs on
        // a destroyed activity.
        subscriptions.unsubscribe();
        // progressDialog is still null here if nothing was ever sent.
        TransparentProgressDialog.dismissSafely(progressDialog);
    }

    /**
     * An empty or malformed address shows the error; the unchanged address just closes the
     * screen; any other is sent.
     */
    @OnClick(R.id.changeEmailOk)
    void changeEmailClick() {
        // Trimmed first, so surrounding spaces are neither validated nor sent.
        final String email = mChangeEmail.getText().toString().trim();
        // The pattern's first alternative is empty, so it matches an empty string; the isEmpty
        // check is what rejects that.
        if (email.isEmpty() || !email.matches(EMAIL_PATTERN)) {
            changeEmailError.setVisibility(View.VISIBLE);
        } else if (email.equalsIgnoreCase(currentEmail)) {
            // Compared ignoring case, so changing only letter case closes the screen without a
            // request.
            finish();
        } else {
            if (progressDialog == null) {
                progressDialog = new TransparentProgressDialog();
            }
            progressDialog.show(getSupportFragmentManager(), "progressDialog");
            // subscribeOn puts the request on an io thread, while everything after observeOn,
            // including the flatMap that shows the notice, runs on the main thread.
            subscriptions.add(accountProvider.callChangeEmail(new EmailRequest(email))
                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .flatMap(resultResponse -> {
                        TransparentProgressDialog.dismissSafely(progressDialog);
                        AlertDialog dialog = AlertDialog.createWithResources(ChangeEmailActivity.this,
                                R.string.change_email_sent_title, R.string.change_email_sent_message);
                        dialog.setCancelable(false);
                        // flatMap completes only after both the request and this inner stream
                        // complete, so onCompleted, and with it finish, waits for the notice's
                        // stream.
                        return dialog.showForResult(getSupportFragmentManager());
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onNext(Object o) {
                        }

                        @Override
                        public void onCompleted() {
                            TransparentProgressDialog.dismissSafely(progressDialog);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            TransparentProgressDialog.dismissSafely(progressDialog);
                            Timber.e(e, "e-mail change problem");
                            // finish is not called on this path; the error goes to handleError
                            // from BaseActivity.
                            handleError(e);
                        }
                    }));
        }
    }
}
