/*
 * Gates the app behind consent. Two check boxes enable the accept button, and the two show buttons
 * open their pages in EulaWebActivity. Accepting sends today's date through the account provider,
 * then restarts the task at whatever screen LoginActivity.nextScreen returns. The progress dialog
 * and the running accept subscription are the state shared across these steps, and onDestroy
 * releases both.
 */
package de.velleren.connected.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.model.ResultResponse;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.toolbar.ToolbarNoBackButton;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;
import de.velleren.connected.utils.webview.Endpoint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Shown on an account's first login: the user accepts the terms of use (EULA) and the use of
 * personal data, each readable in EulaWebActivity. Accept stays disabled until both boxes are
 * checked; the acceptance is sent with today's date, then the app goes on as after login.
 */
@IdentLock
@ToolbarNoBackButton
public class EulaAndPersonalDataActivity extends BaseActivity {

    @BindView(R.id.eulaCheckBox)
    CheckBox eulaCheckBox;
    @BindView(R.id.personalDataCheckBox)
    CheckBox personalDataCheckBox;
    @BindView(R.id.eulaAcceptButton)
    Button acceptButton;

    @Inject
    AccountProvider accountProvider;
    @Inject
    Endpoint endpoint;
    @Inject
    FirmwareProvider firmwareProvider;

    private TransparentProgressDialog progressDialog;
    private Subscription acceptSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula_and_personal_data);
        // Any change to either box recomputes the button, so it is enabled exactly when both boxes
        // are checked.
        eulaCheckBox.setOnCheckedChangeListener((button, checked) -> updateAcceptButton());
        personalDataCheckBox.setOnCheckedChangeListener((button, checked) -> updateAcceptButton());
        // Called once so the button starts out matching the boxes' current state, which is
        // disabled while both are unchecked.
        updateAcceptButton();
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_eula_and_personal_data;
    }

    final void updateAcceptButton() {
        acceptButton.setEnabled(eulaCheckBox.isChecked() && personalDataCheckBox.isChecked());
    }

    @OnClick(R.id.eulaShowTermsButton)
    void showTermsClick() {
        // The terms URL comes from the injected endpoint; EulaWebActivity falls back to the same
        // URL when none is passed.
        openPage(endpoint.getTermsUrl());
    }

    @OnClick(R.id.eulaShowPersonalDataButton)
    void showPersonalDataClick() {
        // The privacy page path is appended to the portal URL first, then
        // Endpoint.addPlatformParameter adds its parameter to the result.
        openPage(Endpoint.addPlatformParameter(endpoint.getPortalUrl() + "/privacy-policy"));
    }

    private void openPage(String url) {
        Intent intent = new Intent(this, EulaWebActivity.class);
        intent.putExtra(EulaWebActivity.URL_TO_LOAD, url);
        // The slide animations are passed as options because the activity is started through
        // ActivityCompat.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);
        ActivityCompat.startActivity(this, intent, options.toBundle());
    }

    @OnClick(R.id.eulaAcceptButton)
    void acceptClick() {
        // Repeats the button's rule, so a click that gets through on a button that was just
        // disabled still sends nothing.
        if (!eulaCheckBox.isChecked() || !personalDataCheckBox.isChecked()) {
            return;
        }
        // Clicks are ignored while a request runs, so at most one acceptance is in flight at a
        // time.
        if (acceptSubscription != null && !acceptSubscription.isUnsubscribed()) {
            return;
        }
        // The dialog is created on the first accept and reused for any retry after an error.
        if (progressDialog == null) {
            progressDialog = TransparentProgressDialog.create();
        }
        progressDialog.show(getSupportFragmentManager(), "progressDialog");
        // Locale.US keeps the four-digit year, month and day in ASCII digits whatever the device
        // locale is.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The call runs on the io scheduler, and its results come back on the main thread with the
        // standard ring buffer size, so the dialog and navigation code below runs on the UI
        // thread.
        acceptSubscription = accountProvider.callSetTermsAndConditions(date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new Observer<ResultResponse>() {
                    @Override
                    public void onCompleted() {
                        TransparentProgressDialog.dismissSafely(progressDialog);
                        Intent intent = LoginActivity.nextScreen(EulaAndPersonalDataActivity.this);
                        // Clearing the task removes this screen and everything beneath it from the
                        // back stack, so back cannot return to the acceptance.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog goes away and both boxes stay checked, so accept
                        // can be tapped again. The error is logged and then handed to handleError.
                        TransparentProgressDialog.dismissSafely(progressDialog);
                        Timber.e(e, "Accepting the terms failed");
                        handleError(e);
                    }

                    @Override
                    public void onNext(ResultResponse resultResponse) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismissing and unsubscribing here means a late result cannot start a screen from a
        // destroyed activity.
        TransparentProgressDialog.dismissSafely(progressDialog);
        if (acceptSubscription != null && !acceptSubscription.isUnsubscribed()) {
            acceptSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
