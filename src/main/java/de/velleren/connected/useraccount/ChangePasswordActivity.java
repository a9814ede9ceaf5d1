/*
 * Screen for changing the account password. The user types the current password, a new one and a
 * repeat, and the toolbar OK view is enabled only while the old field is non-empty, the repeat
 * matches and the strength check passes. Three text watchers share this enable/disable rule and
 * dim the view to 0.33 alpha when it is off. savePassword checks the old password against the
 * persisted credentials and then calls the account service on an IO thread. On success it stores
 * the new password and closes the screen, and onDestroy cancels any pending call.
 */
package de.velleren.connected.useraccount;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;
import com.bosch.mome.cdl.sdk.model.ResultResponse;
import com.bosch.mome.cdl.sdk.model.account.PasswordRequest;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.PasswordStrengthTextView;
import de.velleren.connected.utils.PasswordWatcher;
import de.velleren.connected.utils.SimpleTextWatcher;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.TransitionAnimation;
import de.velleren.connected.utils.dialog.SimpleProgressDialog;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@HideKeyboardInterface
public class ChangePasswordActivity extends BaseActivity {

	@BindView(R.id.changePasswordOk)
	ToolbarExtraView mChangePasswordOk;
	@BindView(R.id.changePasswordOld)
	EditText mChangePasswordOld;
	@BindView(R.id.changePasswordNew)
	EditText mChangePasswordNew;
	@BindView(R.id.changePasswordRepeat)
	EditText mChangePasswordRepeat;
	@BindView(R.id.errorChangePasswordRepeatTextView)
	TextView mErrorChangePasswordRepeat;
	@BindView(R.id.errorChangePasswordOldTextView)
	TextView errorChangePasswordOldTextView;
	@BindView(R.id.progressBar)
	ProgressBar mProgressBar;
	@BindView(R.id.passwordStrengthTextView)
	PasswordStrengthTextView mPasswordStrengthTextView;

	private SimpleProgressDialog progressDialog;
	private Subscription subscription;

	@Inject
	AccountProvider accountProvider;

	/**
	 * One dialog is reused for the whole life of the activity, and savePassword shows it only when
	 * it is not already added.
	 */
	public ChangePasswordActivity() {
		progressDialog = new SimpleProgressDialog();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// The OK view starts disabled and dimmed, and each watcher below re-enables it only when
		// all of its checks pass.
		if (mChangePasswordOk.isEnabled()) {
			mChangePasswordOk.setEnabled(false);
			mChangePasswordOk.setAlpha(0.33F);
		}
		mErrorChangePasswordRepeat.setVisibility(View.GONE);

		// Both fields are cleared before any watcher is attached, so these setText calls trigger
		// none of them.
		mChangePasswordRepeat.setText("");
		mChangePasswordNew.setText("");

		// Attached only to the new-password field, where it updates the strength display and
		// rechecks the repeat, because editing the new password can make the repeat match or stop
		// matching.
		FieldsWatcher fieldsWatcher = new FieldsWatcher(mPasswordStrengthTextView, mProgressBar);
		mChangePasswordNew.addTextChangedListener(fieldsWatcher);

		mChangePasswordRepeat.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Enabling needs a matching repeat, strengthMode equal to 10 and a non-empty old
				// field. A mismatch alone shows the error and disables the view.
				if (mChangePasswordRepeat.getText().toString().equals(mChangePasswordNew.getText().toString())) {
					mErrorChangePasswordRepeat.setVisibility(View.GONE);
					if (mPasswordStrengthTextView.strengthMode == 10 && !mChangePasswordOld.getText()
							.toString()
							.isEmpty()) {
						if (!mChangePasswordOk.isEnabled()) {
							mChangePasswordOk.setEnabled(true);
							mChangePasswordOk.setAlpha(1.0F);
						}
					}
				} else {
					mErrorChangePasswordRepeat.setVisibility(View.VISIBLE);
					if (mChangePasswordOk.isEnabled()) {
						mChangePasswordOk.setEnabled(false);
						mChangePasswordOk.setAlpha(0.33F);
					}
				}
			}
		});

		mChangePasswordOld.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the old password hides the wrong-password error left by an earlier
				// savePassword.
				errorChangePasswordOldTextView.setVisibility(View.GONE);
				if (!mChangePasswordOld.getText()
						.toString()
						.isEmpty() && mPasswordStrengthTextView.strengthMode == 10
						&& mChangePasswordRepeat.getText().toString().equals(mChangePasswordNew.getText().toString())) {
					if (!mChangePasswordOk.isEnabled()) {
						mChangePasswordOk.setEnabled(true);
						mChangePasswordOk.setAlpha(1.0F);
					}
				}
				else {
					if (mChangePasswordOk.isEnabled()) {
						mChangePasswordOk.setEnabled(false);
						mChangePasswordOk.setAlpha(0.33F);
					}
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribing keeps the callbacks in savePassword from running against the destroyed
		// activity's views and dialog.
		if (subscription != null) {
			subscription.unsubscribe();
			subscription = null;
		}
	}

	@Override
	protected void applyToolbar(Toolbar toolbar) {
		toolbar.setTitle(getString(R.string.title_activity_change_password));
		setSupportActionBar(toolbar);
		getSupportActionBar().show();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.cancel);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@OnClick(R.id.changePasswordOk)
	void savePassword() {
		String currentPassword = mChangePasswordOld.getText().toString();
		// The check is local: no request is sent unless the typed old password equals the
		// persisted one, and a mismatch only shows the error text.
		String savedPassword = accountProvider.getPersistedCredentials().getPassword();

		if (!currentPassword.equals(savedPassword)) {
			errorChangePasswordOldTextView.setVisibility(View.VISIBLE);
		} else {
			// While the dialog from a running request is still added, further taps start no second
			// request.
			if (progressDialog != null && !progressDialog.isAdded()) {
				progressDialog.show(getSupportFragmentManager(), "progress");
				final BaseActivity activity = this;
				// The request runs on the IO scheduler, and its callbacks arrive on the main
				// thread, where the toasts and view reads below are allowed.
				subscription = accountProvider.callChangePasswordImmediately(mChangePasswordOld.getText()
						.toString(), new PasswordRequest(mChangePasswordNew.getText().toString()))
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Observer<ResultResponse>() {
							// The response body is not used, and success is judged only by
							// onCompleted.
							@Override
							public void onNext(ResultResponse resultResponse) {
							}

							@Override
							public void onCompleted() {
								Toast.makeText(activity, activity.getString(R.string.change_password_success_toast),
										Toast.LENGTH_LONG)
										.show();
								// Storing the new password makes the next local comparison in
								// savePassword match it.
								LoginRequest credentials = accountProvider.getPersistedCredentials();
								credentials.setPassword(mChangePasswordNew.getText().toString());
								accountProvider.persistCredentials(credentials);
								SimpleProgressDialog.dismissSafely(progressDialog);
								finish();
							}

							@Override
							public void onError(Throwable e) {
								// A 401 reply gets its own short toast, and every other error goes
								// to handleError. In both cases the dialog is dismissed and the
								// screen stays open.
								if (e instanceof HttpException && ((HttpException) e).code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
									Toast.makeText(getApplicationContext(),
											getString(R.string.wrong_password_while_change_password), Toast.LENGTH_SHORT).show();
								} else {
									handleError(e);
								}
								SimpleProgressDialog.dismissSafely(progressDialog);
								Timber.e(e, "userDataProvider.callChangePassword");
							}
						});
			}
		}
	}

	@Override
	protected void applyFinishTransition() {
		TransitionAnimation.makeSlideOptions(this);
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_change_password;
	}

	/**
	 * Adds the repeat check and the OK view state to the strength watcher used on the new-password
	 * field.
	 */
	class FieldsWatcher extends PasswordWatcher {

		private ChangePasswordActivity activity;

		public FieldsWatcher(PasswordStrengthTextView mPasswordStrengthTextView, ProgressBar mProgressBar) {
			super(mPasswordStrengthTextView, mProgressBar);
			activity = ChangePasswordActivity.this;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The repeat error is updated first because isModeOk reads its visibility.
			if (activity.mChangePasswordRepeat.getText().toString().equals(activity.mChangePasswordNew.getText().toString())) {
				activity.mErrorChangePasswordRepeat.setVisibility(View.GONE);
			} else {
				activity.mErrorChangePasswordRepeat.setVisibility(View.VISIBLE);
			}
			super.afterTextChanged(s);

			if (isModeOk()) {
				if (!activity.mChangePasswordOk.isEnabled()) {
					activity.mChangePasswordOk.setEnabled(true);
					activity.mChangePasswordOk.setAlpha(1.0F);
				}
			} else {
				if (activity.mChangePasswordOk.isEnabled()) {
					activity.mChangePasswordOk.setEnabled(false);
					activity.mChangePasswordOk.setAlpha(0.33F);
				}
			}
		}

		@Override
		public boolean isModeOk() {
			return super.isModeOk()
					&& activity.mErrorChangePasswordRepeat.getVisibility() != View.VISIBLE
					&& !activity.mChangePasswordOld.getText().toString().isEmpty();
		}
	}

}
