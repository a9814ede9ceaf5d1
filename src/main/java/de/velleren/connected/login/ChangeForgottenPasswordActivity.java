/*
 * Lets a user set a new password from a reset link opened as this screen's intent data. A text
 * watcher rates the new password as it is typed and updates a strength bar and label. The save
 * button requires a password rated at least 40 that matches the retyped copy. It then sends the
 * password, together with the link's last path segment, to the account provider's
 * reset-confirmation call. The response or error is shown as a dialog, onCompleted and onError
 * each open the login screen in a fresh task, and onDestroy cancels a request still running.
 */
package de.velleren.connected.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.model.ResultResponse;
import com.bosch.mome.cdl.sdk.model.account.PasswordRequest;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.PasswordStrengthUtil;
import de.velleren.connected.utils.SimpleTextWatcher;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.dialog.AlertDialog;
import de.velleren.connected.utils.dialog.SimpleProgressDialog;

import java.net.UnknownHostException;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

@HideKeyboardInterface
@IdentLock
public class ChangeForgottenPasswordActivity extends BaseActivity {

    /**
     * Must be injected before the save button is pressed, because saveChangedPassword calls it
     * directly.
     */
    @Inject
    public AccountProvider accountProvider;

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_change_forgotten_password;
    }

    @BindView(R.id.save_forgotten_password_button)
    Button saveButton;

    @BindView(R.id.changePasswordNew_forgotten)
    EditText mPasswordEditText;
    @BindView(R.id.changePasswordRepeat_forgotten)
    EditText mPasswordRetypeEditText;
    @BindView(R.id.passwordStrengthTextView_forgotten)
    TextView mPasswordStrengthTextView;
    @BindView(R.id.progressBar_forgotten)
    ProgressBar mProgressBar;
    @BindView(R.id.errorPasswordTextView)
    TextView mErrorPasswordTextView;
    @BindView(R.id.errorPasswordRetypeTextView)
    TextView mErrorPasswordRetypeTextView;
    @BindView(R.id.changePasswordOk)
    ToolbarExtraView toolBarCheckOk;

    /**
     * Also serves as a busy flag: while it is added to the fragment manager, saveChangedPassword
     * returns at once.
     */
    SimpleProgressDialog progressDialog =  new SimpleProgressDialog();

    private Subscription subscription;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_forgotten_password);
        toolBarCheckOk.setVisibility(View.GONE);
        mPasswordEditText.addTextChangedListener(new PasswordWatcher());
        mPasswordRetypeEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                mErrorPasswordRetypeTextView.setVisibility(View.GONE);
            }
        });
        // Setting the text triggers PasswordWatcher, so the strength bar and label start in the
        // state the watcher gives an empty password rather than in the layout's default.
        mPasswordEditText.setText("");
    }

    @OnClick(R.id.save_forgotten_password_button)
    void saveChangedPassword() {
        // A progress dialog that is still added means a request is running, so returning here
        // stops a second request from the same screen.
        if (progressDialog != null && progressDialog.isAdded()) {
            return;
        }
        // This check and the next one only reveal error labels and never stop the method. The
        // strength-and-match test below decides whether anything is sent.
        if (mPasswordEditText.getText().length() == 0) {
            mErrorPasswordTextView.setVisibility(View.VISIBLE);
        }
        if (mPasswordRetypeEditText.getText().length() == 0
                || !mPasswordRetypeEditText.getText().toString().equals(mPasswordEditText.getText().toString())) {
            mErrorPasswordRetypeTextView.setVisibility(View.VISIBLE);
        }
        // Stops on a weak or mismatched password. For example, strength 35 returns here, and so do
        // "abcdef" and "abcdeg" at any strength. A password rated exactly 40 is drawn red by the
        // watcher but passes this test.
        if (PasswordStrengthUtil.calculateStrength(mPasswordEditText.getText().toString()) < 40
                || !mPasswordRetypeEditText.getText().toString().equals(mPasswordEditText.getText().toString())) {
            return;
        }
        progressDialog.show(getSupportFragmentManager(), "progress");
        final Uri uri = getIntent().getData();
        final ChangeForgottenPasswordActivity activity = this;
        // The intent must carry data, or getLastPathSegment throws on a null Uri. The password
        // text is read once, when the request is built.
        subscription = accountProvider.callConfirmResetPassword(uri.getLastPathSegment(), new PasswordRequest(mPasswordEditText.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .flatMap(new Func1<ResultResponse, Observable<?>>() {
                    @Override
                    public Observable<?> call(final ResultResponse resultResponse) {
                        // The progress dialog is dismissed first, so the result dialog does not
                        // appear behind or alongside it.
                        SimpleProgressDialog.dismissSafely(activity.progressDialog);
                        resultResponse.getResult();
                        return AlertDialog.createWithPositiveButton(
                                getString(R.string.password_has_been_changed_title),
                                getString(R.string.password_has_been_changed_msg),
                                getString(R.string.dialog_close)).showForResult(getSupportFragmentManager());
                    }
                }, new Func1<Throwable, Observable<?>>() {

                    @Override
                    public Observable<?> call(final Throwable throwable) {
                        SimpleProgressDialog.dismissSafely(activity.progressDialog);
                        // Only UnknownHostException gets the no-internet text. Every other error,
                        // HTTP or not, gets server-not-responding with the password-change-failed
                        // message.
                        final AlertDialog alertDialog = throwable instanceof UnknownHostException
                                ? AlertDialog.createWithPositiveButton(
                                getString(R.string.no_intenet_available),
                                getString(R.string.activation_dialog_message_error),
                                getString(R.string.dialog_close))
                                : AlertDialog.createWithPositiveButton(
                                getString(R.string.server_not_responding),
                                getString(R.string.password_change_failed),
                                getString(R.string.dialog_close));
                        // Each dialog result is mapped to null, so onNext skips the success toast
                        // on the error path.
                        return alertDialog.showForResult(getSupportFragmentManager())
                                .map(new Func1<Object, Void>() {
                                    @Override
                                    public Void call(final Object dialogResult) {
                                        return null;
                                    }
                                });
                    }
                }, new Func0<Observable<?>>() {
                    @Override
                    public Observable<?> call() {
                        return null;
                    }
                })
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        goToLogin();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        goToLogin();
                    }

                    @Override
                    public void onNext(final Object aVoid) {
                        if ((Void) aVoid != null) {
                            Toast.makeText(activity, activity.getString(R.string.change_password_success_toast), Toast.LENGTH_LONG).show();
                        }
                    }

                    private void goToLogin() {
                        final Intent intent = new Intent(activity, LoginActivity.class);
                        // These flags clear this task and start LoginActivity in a new one left
                        // out of recents, so Back cannot return to the reset form.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                    }
                });
    }

    /**
     * Unsubscribing keeps a late result from showing dialogs or starting the login screen on a
     * destroyed activity. Nulling the field records that no request is pending.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }



    /**
     * Captures the enclosing activity so it can update its strength bar, label and error view. Its
     * private constructor means only this activity creates it, in onCreate.
     */
    class PasswordWatcher extends SimpleTextWatcher {

        private ChangeForgottenPasswordActivity activity;

        private PasswordWatcher() {
            super();
            activity = ChangeForgottenPasswordActivity.this;
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // The strength sets the bar's progress, its colour and the label. Worked cases: 35
            // gives red and "weak", 40 gives red and "good", 65 gives green and "strong", 85 gives
            // green and "very strong".
            final int passwordLevel = PasswordStrengthUtil.calculateStrength(s.toString());
            activity.mProgressBar.setProgress(passwordLevel);
            // Ratings of 40 or below draw the red bar with an unselected label. Anything higher
            // draws the normal bar with a selected, green label.
            if (passwordLevel <= 40) {
                // set errorLevel
                activity.mProgressBar.setProgressDrawable(activity.getResources()
                        .getDrawable(R.drawable.progress_bar_password_strength_red));
                activity.mPasswordStrengthTextView.setTextColor(0xffbb1900);
                activity.mPasswordStrengthTextView.setSelected(false);
            } else {
                activity.mProgressBar.setProgressDrawable(activity.getResources()
                        .getDrawable(R.drawable.progress_bar_password_strength));
                activity.mPasswordStrengthTextView.setTextColor(0xff11b81f);
                activity.mPasswordStrengthTextView.setSelected(true);
            }

            if (passwordLevel == 0) {
                activity.mPasswordStrengthTextView.setText(activity.getString(R.string.password_not_met_requirements));
                // Overrides the progress of 0 set above, so an unrated password still shows a
                // short red bar.
                activity.mProgressBar.setProgress(10);
            } else if (passwordLevel >= 20 && passwordLevel < 40) {
                activity.mPasswordStrengthTextView.setText(activity.getString(R.string.password_weak));
            } else if (passwordLevel >= 40 && passwordLevel < 60) {
                activity.mPasswordStrengthTextView.setText(activity.getString(R.string.password_good));
            } else if (passwordLevel >= 60 && passwordLevel < 80) {
                activity.mPasswordStrengthTextView.setText(activity.getString(R.string.password_strong));
            } else {
                activity.mPasswordStrengthTextView.setText(activity.getString(R.string.password_very_strong));
            }

            // Any edit hides the empty-password error that saveChangedPassword may have shown.
            activity.mErrorPasswordTextView.setVisibility(View.GONE);
        }
    }

}
