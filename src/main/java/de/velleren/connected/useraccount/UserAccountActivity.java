/*
 * Shows the signed-in user's account screen. The name and email come from the current-user stream.
 * A newsletter toggle sends a change request, and other buttons open separate screens for
 * username, email, password and account deletion, or a logout confirmation. The activity itself is
 * the Observer of the current-user stream: onResume subscribes it, onPause unsubscribes it, and
 * onNext fills the views. When the intent carries the extra "confirm" with value "confirm_extra",
 * onResume also activates an email change. It uses the last path segment of the intent's data URI,
 * shows the result in a dialog and then reloads the email. The newsletter flags are shared between
 * the click handler and its callbacks, all of which run on the main thread.
 */
package de.velleren.connected.useraccount;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.firstrunexp.FirstRunExperienceActivity;
import de.velleren.connected.login.LoginActivity;
import de.velleren.connected.utils.TransitionAnimation;
import de.velleren.connected.utils.dialog.AlertDialog;
import de.velleren.connected.utils.dialog.ConfirmDialog;
import de.velleren.connected.utils.dialog.SimpleProgressDialog;

import java.net.UnknownHostException;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Observer is used as a raw type, so the user stream's items arrive as Object and onNext casts
 * them to AccountBase.
 */
public class UserAccountActivity extends BaseActivity implements Observer {

    /**
     * Set by UserAccountActivity_MembersInjector; it must be filled before onResume, which calls
     * it at once.
     */
    @Inject
    AccountProvider accountProvider;

    @BindView(R.id.userAccountUserNameChange)
    TextView userAccountUserNameChange;
    @BindView(R.id.userAccountEmailChange)
    TextView userAccountEmailChange;
    @BindView(R.id.userAccountPasswordChange)
    TextView userAccountPasswordChange;
    @BindView(R.id.userDeleteAccount)
    TextView userAccountDeleteAccount;
    @BindView(R.id.newsLetterSwitch)
    ImageButton newsLetterButton;

    /**
     * One progress dialog instance serves both the email activation flow and the newsletter
     * request.
     */
    SimpleProgressDialog progressDialog = new SimpleProgressDialog();
    /**
     * Holds the current-user subscription, but when the confirm extra is present onResume replaces
     * it with the email-activation chain.
     */
    private Subscription accountSubscription;
    /**
     * Set only by logoutClick and released in onPause.
     */
    private Subscription dialogSubscription;
    /**
     * Kept in a field so the activation subscriber's onCompleted can dismiss whichever alert the
     * success or failure branch created.
     */
    AlertDialog alertDialog;
    /**
     * Holds the last known newsletter flag. Each toggle click flips it before the server replies,
     * a failed change flips it back, and onNext of the user stream or of the change request
     * resets it to the account value.
     */
    private boolean newsletterSubscribed = false;
    /**
     * True from a toggle click until the request's onNext or onError; while it is true, further
     * clicks send no new request.
     */
    private boolean newsletterRequestPending = false;

    @Override
    public void onNext(Object userAccount) {
        // The cast throws ClassCastException if the stream ever emits something other than an
        // AccountBase.
        AccountBase account = (AccountBase) userAccount;

        userAccountUserNameChange.setText(account.getName());
        userAccountEmailChange.setText(account.getMail());

        // The image and the flag are set together, so the next toggle click flips from the value
        // the account reported.
        if (account.isNewsletterSubscription()) {
            newsLetterButton.setImageResource(R.drawable.toggle_active);
            newsletterSubscribed = true;
        } else {
            newsLetterButton.setImageResource(R.drawable.toggle);
            newsletterSubscribed = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ends any subscription still active before subscribing again, so two subscriptions never
        // both feed onNext.
        if (accountSubscription != null && !accountSubscription.isUnsubscribed()) {
            accountSubscription.unsubscribe();
        }
        accountSubscription = null;
        accountSubscription = accountProvider.getCurrentUser()
                                             .subscribe(this);

        // getStringExtra is checked for null first so equals is never called on a missing extra;
        // only the exact value "confirm_extra" starts activation.
        if (getIntent().getStringExtra("confirm") != null && getIntent().getExtras()
                                                                        .get("confirm")
                                                                        .equals("confirm_extra")) {

            progressDialog.show(getSupportFragmentManager(), "progress");

            // Removing the extra means a later onResume with the same intent does not activate the
            // email change again.
            getIntent().removeExtra("confirm");
            final Uri uri = getIntent().getData();

            // The three-function flatMap maps success, failure and completion separately. Success
            // and failure both become the alert's result stream, so the subscriber's onNext fires
            // once the alert emits, whether activation worked or not.
            accountSubscription = accountProvider.callActivateEmailChange(uri.getLastPathSegment())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .flatMap(new Func1<Object, Observable<?>>() {
                                                    @Override
                                                    public Observable<?> call(Object accountBase) {

                                                        SimpleProgressDialog.dismissSafely(progressDialog);

                                                        alertDialog = AlertDialog.createWithPositiveButton(getString(R.string.change_email_confirmation_dialog_title), getString(R.string.change_email_confirmation_dialog_text), getString(R.string.dialog_close));

                                                        return alertDialog.showForResult(getSupportFragmentManager());
                                                    }
                                                }, new Func1<Throwable, Observable<?>>() {
                                                    @Override
                                                    public Observable<?> call(Throwable throwable) {

                                                        SimpleProgressDialog.dismissSafely(progressDialog);

                                                        // An UnknownHostException shows the no-internet
                                                        // message; every other failure shows the
                                                        // server-not-responding message.
                                                        if (throwable instanceof UnknownHostException) {
                                                            alertDialog = AlertDialog.createWithPositiveButton(getString(R.string.no_intenet_available), getString(R.string.activation_dialog_message_error), getString(R.string.dialog_close));
                                                        } else {
                                                            alertDialog = AlertDialog.createWithPositiveButton(getString(R.string.server_not_responding), getString(R.string.activation_failed), getString(R.string.dialog_close));
                                                        }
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
                                                        // Completion dismisses the alert stored by whichever
                                                        // branch ran.
                                                        alertDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        e.getMessage();
                                                    }

                                                    // After the alert emits, the current user is read
                                                    // again from the server (which stores it) so the email
                                                    // field shows the newly activated address.
                                                    @Override
                                                    public void onNext(Object result) {
                                                        // The reload is observed on the main thread because
                                                        // its callback writes to the email TextView.
                                                        accountProvider.callGetUser()
                                                                      .observeOn(AndroidSchedulers.mainThread())
                                                                      .subscribe(new Action1<AccountBase>() {
                                                                          @Override
                                                                          public void call(AccountBase accountBase) {

                                                                              userAccountEmailChange.setText(accountBase.getMail());
                                                                          }
                                                                      }, new Action1<Throwable>() {
                                                                          @Override
                                                                          public void call(Throwable throwable) {

                                                                              Timber.e(throwable, "userDataProvider.callGetUser");
                                                                          }
                                                                      });
                                                    }
                                                });
        }
    }

    @Override
    public void onBackPressed() {
        // ActivityManager gives the running tasks used below to count the activities in the
        // current task.
        ActivityManager mngr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // When this is the only activity of the task, go back to the login screen instead of leaving the app
        List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(2);
        // For example, a task holding only this activity reports numActivities 1. Login is then
        // started with CLEAR_TASK, becomes the task's only activity and stays out of the recents
        // list.
        if (taskList.size() > 0 && taskList.get(0).numActivities == 1) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);

        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // onResume assigns accountSubscription every time, so it is set when onPause runs after
        // it.
        accountSubscription.unsubscribe();

        // dialogSubscription stays null until the logout button has been clicked.
        if (dialogSubscription != null) {
            dialogSubscription.unsubscribe();
        }
    }

    /**
     * Supplies the title string resource to the base activity.
     */
    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_user_options;
    }

    /**
     * Completion and error of the current-user stream are only logged; the views keep the last
     * values onNext wrote.
     */
    @Override
    public void onCompleted() {
        Timber.e("completed");
    }

    @Override
    public void onError(Throwable throwable) {
        Timber.e("error in user account retrieval", throwable);
    }

    @OnClick(R.id.newsLetterSwitch)
    void userNewsletterSwichClick() {

        // The progress dialog is shown on every click and made non-cancelable so it cannot be
        // dismissed while the request runs.
        progressDialog.show(getSupportFragmentManager(), "progress");
        progressDialog.setCancelable(false);

        // Example: with the flag false, a click sets it true and sends the account with
        // subscription true. If the server returns true, onNext sets the active image and clears
        // the pending flag.
        if(!newsletterRequestPending) {
            newsletterRequestPending = true;
            newsletterSubscribed = !newsletterSubscribed;

            final UserAccountActivity activity = this;
            // The account object from getCurrentUserQuick is changed in place and sent as the
            // request body.
            final AccountBase userAccount = accountProvider.getCurrentUserQuick();
            userAccount.setNewsletterSubscription(newsletterSubscribed);

            // The request runs on the io scheduler; results are delivered on the main thread, with
            // RxRingBuffer.SIZE as the buffer size of the observeOn queue.
            accountProvider.callChangeUserData(userAccount)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribe(new Observer<AccountBase>() {
                        @Override
                        public void onCompleted() {
                            // On success the progress dialog is dismissed here; on failure onError
                            // dismisses it.
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable throwable) {

                            // handleError is inherited from the base activity and receives the
                            // failure before the toggle is restored.
                            activity.handleError(throwable);

                            // The change was not made, so the flag and the account go back to the
                            // value the toggle had before the click.
                            newsletterSubscribed = !newsletterSubscribed;
                            userAccount.setNewsletterSubscription(newsletterSubscribed);
                            if (userAccount.isNewsletterSubscription()) {
                                newsLetterButton.setImageResource(R.drawable.toggle_active);
                            } else {
                                newsLetterButton.setImageResource(R.drawable.toggle);
                            }
                            progressDialog.dismiss();
                            newsletterRequestPending = false;

                            Timber.e(throwable, "newsletter subscription problem");
                        }

                        @Override
                        public void onNext(AccountBase accountBase) {
                            // The toggle image and the flag follow the value returned by the
                            // server, which keeps the old value when it refused the change.
                            newsletterSubscribed = accountBase.isNewsletterSubscription();
                            if (accountBase.isNewsletterSubscription()) {
                                newsLetterButton.setImageResource(R.drawable.toggle_active);
                            } else {
                                newsLetterButton.setImageResource(R.drawable.toggle);
                            }
                            newsletterRequestPending = false;
                        }
                    });
        }
    }

    /**
     * Each of the four navigation handlers opens its screen with a slide-from-bottom transition
     * and request code 0.
     */
    @OnClick (R.id.userAccountUserNameChange)
    void userNameChangeClick(){

        ActivityOptionsCompat options = TransitionAnimation.makeSlideFromBottomOptions(UserAccountActivity.this);
        ActivityCompat.startActivityForResult(UserAccountActivity.this, new Intent(UserAccountActivity.this, ChangeUsernameActivity.class),0, options.toBundle());
    }

    @OnClick (R.id.userAccountEmailChange)
    void userEmailChangeClick(){

        ActivityOptionsCompat options = TransitionAnimation.makeSlideFromBottomOptions(UserAccountActivity.this);
        ActivityCompat.startActivityForResult(UserAccountActivity.this, new Intent(UserAccountActivity.this, ChangeEmailActivity.class),0, options.toBundle());
    }

    @OnClick (R.id.userAccountPasswordChange)
    void passwordChangeClick(){

        ActivityOptionsCompat options = TransitionAnimation.makeSlideFromBottomOptions(UserAccountActivity.this);
        ActivityCompat.startActivityForResult(UserAccountActivity.this, new Intent(UserAccountActivity.this, ChangePasswordActivity.class),0, options.toBundle());
    }

    @OnClick (R.id.userDeleteAccount)
    void userDeleteAccountClicked(){

        ActivityOptionsCompat options = TransitionAnimation.makeSlideFromBottomOptions(UserAccountActivity.this);
        ActivityCompat.startActivityForResult(UserAccountActivity.this, new Intent(UserAccountActivity.this, DeleteAccountActivity.class),0, options.toBundle());
    }

    @OnClick (R.id.userAccountLogout)
    void logoutClick() {

        final UserAccountActivity activity = this;
        // The logout flow proceeds only when the confirm dialog's result stream completes; onNext
        // items are ignored.
        dialogSubscription = ConfirmDialog.createLogoutDialog(activity)
                                          .showForResult(getSupportFragmentManager())
                                          .subscribeOn(AndroidSchedulers.mainThread())
                                          .subscribe(new Observer<Object>() {
                                              @Override
                                              public void onCompleted() {

                                                  // The logout request is subscribed but not awaited;
                                                  // the first-run screen starts at once, and a logout
                                                  // failure is only logged.
                                                  accountProvider.callLogout()
                                                                .subscribe(new Observer() {
                                                                    @Override
                                                                    public void onCompleted() {

                                                                    }

                                                                    @Override
                                                                    public void onError(Throwable throwable) {

                                                                        Timber.e(throwable, "userDataProvider.callLogout");
                                                                    }

                                                                    @Override
                                                                    public void onNext(Object o) {
                                                                    }
                                                                });
                                                  // makeCustomAnimation with 0 and 0 starts the next
                                                  // screen without a transition animation.
                                                  ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeCustomAnimation(activity, 0, 0);
                                                  Intent firstRunExperienceIntent = new Intent(activity, FirstRunExperienceActivity.class);
                                                  // NEW_TASK with CLEAR_TASK removes every activity of
                                                  // the task, so Back cannot return to this account
                                                  // screen.
                                                  firstRunExperienceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                  ActivityCompat.startActivity(activity, firstRunExperienceIntent, activityOptions.toBundle());
                                              }

                                              @Override
                                              public void onError(Throwable throwable) {

                                                  // An error from the dialog stream is only logged and
                                                  // leads to no logout.
                                                  Timber.e(throwable, "alertSubscription");
                                              }

                                              @Override
                                              public void onNext(Object aVoid) {

                                              }
                                          });
    }
}
