/*
 * Lets the user edit their account name. onCreate fills the field from the current account and
 * prepares a watcher that hides the empty-name error. The OK click takes one of three paths: it
 * shows that error for a blank entry, closes when the text is unchanged, or fetches the account,
 * sets the trimmed name and submits it, returning result code 1001 on success. All subscriptions
 * share one CompositeSubscription that onDestroy unsubscribes, so pending loads or saves stop
 * delivering to a destroyed activity.
 */
package de.velleren.connected.useraccount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.SimpleTextWatcher;
import de.velleren.connected.utils.TransitionAnimation;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

@HideKeyboardInterface
public class ChangeUsernameActivity extends BaseActivity {
    @BindView(R.id.changeUsername)
    EditText mChangeUsername;
    @BindView(R.id.changeUsernameError)
    TextView changeUsernameError;
    @Inject
    AccountProvider accountProvider;

    @Override
    protected final void applyToolbar(Toolbar toolbar) {
        toolbar.setTitle(getString(R.string.title_activity_change_username));
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.cancel);
        // The navigation icon closes the screen without saving or setting a result.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected final void applyFinishTransition() {
        TransitionAnimation.applyExitToBottomAnimation(this);
    }

    private CompositeSubscription subscriptions;
    private TransparentProgressDialog progressDialog;

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_change_username;
    }

    /**
     * Stays empty until the account loads, and changeUsernameClick compares against it, so before
     * loading finishes any non-blank entry counts as a change.
     */
    String currentUsername = "";
    private SimpleTextWatcher usernameWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_username);
        subscriptions = new CompositeSubscription();
        // No schedulers are set on this load, so the callback runs on whatever thread
        // getCurrentUser emits on; it fills the field and puts the cursor at the end.
        subscriptions.add(accountProvider
                .getCurrentUser()
                .subscribe(accountBase -> {
                    currentUsername = accountBase.getName();
                    mChangeUsername.setText(currentUsername);
                    mChangeUsername.setSelection(mChangeUsername.length());
                }, e -> Timber.e(e, "loading current user failed"))
        );
        usernameWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The first non-empty edit hides the error and the watcher removes itself, so it
                // acts only once per error shown.
                if (s.length() > 0) {
                    changeUsernameError.setVisibility(View.GONE);
                    mChangeUsername.removeTextChangedListener(this);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @OnClick(R.id.changeUsernameOk)
    void changeUsernameClick() {
        // The blank check trims, but the unchanged check below compares untrimmed text, so " name"
        // differs from a current "name" and is submitted, then saved as the trimmed "name".
        if (TextUtils.isEmpty(mChangeUsername.getText().toString().trim())) {
            changeUsernameError.setVisibility(View.VISIBLE);
            // Removing before adding keeps a single watcher attached when OK is tapped repeatedly
            // on a blank field.
            mChangeUsername.removeTextChangedListener(usernameWatcher);
            mChangeUsername.addTextChangedListener(usernameWatcher);
        } else if (mChangeUsername.getText().toString().equals(currentUsername)) {
            finish();
        } else {
            // One dialog instance is created lazily and reused across save attempts.
            if (progressDialog == null) {
                progressDialog = new TransparentProgressDialog();
            }
            progressDialog.show(getSupportFragmentManager(), "progressDialog");
            subscriptions.add(accountProvider
                    .getCurrentUser()
                    .flatMap((AccountBase accountBase) -> {
                        accountBase.setName(mChangeUsername.getText().toString().trim());
                        return accountProvider.callChangeUserData(accountBase);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onNext(Object o) {
                        }

                        @Override
                        public void onCompleted() {
                            // Success dismisses the dialog, shows a toast, and returns 1001 both
                            // as the result code and as the "resultCode" extra before closing.
                            TransparentProgressDialog.dismissSafely(progressDialog);
                            Toast.makeText(ChangeUsernameActivity.this, R.string.change_username_success_toast,
                                    Toast.LENGTH_SHORT).show();
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("resultCode", 1001);
                            setResult(1001, resultIntent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the screen stays open with the entered text so the user
                            // can retry; handleError is inherited, not defined here.
                            handleError(e);
                            Timber.e(e, "username change problem");
                            TransparentProgressDialog.dismissSafely(progressDialog);
                        }
                    }));
        }
    }
}
