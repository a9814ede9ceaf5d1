/*
 * Lets the user type a 17-character VIN, registers it with the dongle SDK, waits for the vehicle
 * to connect, and then runs identification. The field accepts only uppercased VIN-like characters,
 * and Continue is enabled only at length 17. A click stores the VIN and calls
 * setupHideKeyboardOnTouch, which shows a progress dialog, makes the provider calls and subscribes
 * to connection events. Status OK opens the dashboard, while any other status, or none, opens
 * VehicleDetectionActivity, each as a new cleared task. onDestroy cancels the subscription.
 */
package de.velleren.connected.setup.manual_vin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.setup.VehicleDetectionActivity;
import de.velleren.connected.toolbar.ToolbarNoBackButton;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@ToolbarNoBackButton
@HideKeyboardInterface
@IdentLock
public class ManualVinEntryActivity extends BaseActivity {

    @BindView(R.id.editTextVinEntry) EditText etVin;
    @BindView(R.id.buttonContinue) Button buttonContinue;

    @Inject ManualVinStatusProvider statusProvider;
    @Inject ConnectedVehicleProvider vehicleProvider;
    @Inject LiveDongleProvider liveDongleProvider;

    /**
     * Null until Continue is clicked. If it is already set when onCreate runs, the field is
     * filled, locked and the connection flow starts at once.
     */
    String vin;

    private TransparentProgressDialog progressDialog;

    /**
     * Kept so onDestroy can stop a connection wait or identification still in progress.
     */
    private Subscription connectionSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_vin_entry);
        // AllCaps uppercases letters as they are typed, before the watcher below checks them.
        etVin.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // reverts any edit that leaves the field with characters or a length not allowed in a VIN
        etVin.addTextChangedListener(new TextWatcher() {
            // These hold the last accepted text and cursor position, which an invalid edit is
            // reverted to.
            private String previousText = "";
            private int previousSelection = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The pattern allows 0 to 17 letters, digits, underscores, hyphens or plus signs.
                // Only text matching it is saved as a restore point.
                if (Pattern.matches("^[_A-Za-z0-9-\\+]{0,17}$", s)) {
                    previousText = s.toString();
                    previousSelection = etVin.getSelectionStart();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with "ABC" in the field, typing "!" yields "ABC!", which fails, so the
                // field goes back to "ABC" and its old cursor. The setText call runs this watcher
                // again on "ABC", which matches, so it does not loop. An 18th character is
                // reverted the same way.
                if (!Pattern.matches("^[_A-Za-z0-9-\\+]{0,17}$", s)) {
                    etVin.setText(previousText);
                    etVin.setSelection(previousSelection);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (vin != null) {
            etVin.setText(vin);
            etVin.setEnabled(false);
            setupHideKeyboardOnTouch();

        } else if (DongleManager.isDemoMode()) {
            // In demo mode the field is prefilled with a fixed VIN.
            etVin.setText("VF1BZ0V0640659912"); // fake VIN to connect the demo by default
        }
    }

    @OnTextChanged(R.id.editTextVinEntry)
    void editTextChanged(CharSequence text) {
        // Only the length is checked here; the watcher in onCreate already limits which characters
        // can appear.
        if (isValid(text.toString())) {
            buttonContinue.setEnabled(true);
        } else {
            buttonContinue.setEnabled(false);
        }
    }

    @OnClick(R.id.buttonContinue)
    void onButtonContinueClick(View view) {
        // A fixed locale keeps upper-casing independent of the device's language setting.
        vin = etVin.getText().toString().toUpperCase(Locale.UK);
        if (isValid(vin)) {
            // Disabling the button keeps a second click from starting another connection while one
            // runs. Editing the text re-enables it through editTextChanged.
            view.setEnabled(false);
            setupHideKeyboardOnTouch();
        }
    }

    /**
     * Returns false for null and for any length other than 17; the characters themselves are not
     * checked.
     */
    private boolean isValid(String vin) {
        return vin != null && vin.length() == 17;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the wait, the timeout and any pending identification, so no callback
        // starts an activity after this one is gone.
        if (connectionSubscription != null) {
            connectionSubscription.unsubscribe();
            connectionSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    private void setupHideKeyboardOnTouch(){
        // The dialog is created once and reused; the isAdded check keeps it from being shown
        // twice.
        if (progressDialog == null) {
            progressDialog = new TransparentProgressDialog();
        }
        if (!progressDialog.isAdded()) {
            progressDialog.show(getSupportFragmentManager(), "progressdialog");
        }
        statusProvider.setupManualVin(vin);
        liveDongleProvider.setupVehicleConnection( false, vin);
        drivingProvider.restartDiax(vin);

        // The chain starts listening for connection events only after a 2-second delay. It takes
        // the first event that is connected and carries a usable VIN, with the wait bounded to 120
        // seconds, then switches to runIndent for the entered VIN. Work is subscribed on the io
        // scheduler and results arrive on the main thread, where the subscriber touches views and
        // starts activities.
        Observable<IdentStatus> connectionObservable = liveDongleProvider.checkVehicleConnectionStatus()
                .delaySubscription(2L, TimeUnit.SECONDS, Schedulers.computation())
                .takeFirst(new Func1<VehicleConnectionEvent, Boolean>() {
                    @Override
                    public Boolean call(VehicleConnectionEvent event) {
                        // a VIN of only dashes is not a usable VIN
                        return event.isConnected() && event.getVehicleVin() != null && !event.getVehicleVin().equals("-----------------");
                    }
                })
                .single()
                .timeout(120L, TimeUnit.SECONDS, null, Schedulers.computation())
                .flatMap(new Func1<VehicleConnectionEvent, Observable<IdentStatus>>() {
                    @Override
                    public Observable<IdentStatus> call(VehicleConnectionEvent vehicleConnectionEvent) {
                        // The identification uses the VIN that was entered, not the one reported
                        // in the event.
                        return liveDongleProvider.runIndent(vin);
                    }
                }).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribeOn(Schedulers.io());

        final ManualVinEntryActivity activity = this;
        connectionSubscription = connectionObservable.subscribe(new Subscriber<IdentStatus>() {

                         // This tells completion after a status apart from completion with no
                         // status at all.
                         private boolean noStatusReceived = true;

                         @Override
                         public void onNext(IdentStatus status) {
                             noStatusReceived = false;
                             TransparentProgressDialog.dismissSafely(progressDialog);
                             // OK leads to the dashboard with a fade. Any other status leads to
                             // vehicle detection with a slide. Both clear the task.
                             if(status == IdentStatus.OK) {
                                 Intent intent = new Intent(activity, DashboardActivity.class);
                                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                 startActivity(intent);
                                 overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                             } else {
                                 Intent intent = new Intent(activity, VehicleDetectionActivity.class);
                                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                 ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in, R.anim.slide_out).toBundle());
                             }
                         }

                         @Override
                         public void onCompleted() {
                             // Completing without a status is handled like a failed
                             // identification. After a status the new task is already started, so
                             // this activity only finishes.
                             if (noStatusReceived) {
                                 Intent intent = new Intent(activity, VehicleDetectionActivity.class);
                                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                 ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in, R.anim.slide_out).toBundle());
                             } else {
                                 activity.finish();
                             }
                         }

                         @Override
                         public void onError(Throwable e) {
                             // On any error, including the timeout, the dialog is closed and the
                             // field unlocked so the user can edit the VIN and try again.
                             TransparentProgressDialog.dismissSafely(progressDialog);
                             Timber.e(e, "error");
                             etVin.setEnabled(true);
                         }
                     }
                    );
    }

}
