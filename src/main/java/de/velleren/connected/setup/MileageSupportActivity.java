/*
 * Asks for the vehicle's current mileage and, once a positive value is stored, runs identification
 * for the vehicle and opens the dashboard. The vehicle id comes from the launching intent. When it
 * is absent, the id comes from a lookup that waits for a connected dongle reporting a VIN and maps
 * that VIN to a garage vehicle. The continue button stays disabled until an id is known. Text
 * changes strip leading zeros and enable the button, while a click saves the entry, updates
 * account state and starts identification. One progress dialog is shared by both requests, and
 * whether it is attached doubles as a busy flag.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.model.request.LoginRequest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;
import com.google.gson.Gson;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.toolbar.ToolbarNoBackButton;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@ToolbarNoBackButton
@IdentLock
@HideKeyboardInterface
public class MileageSupportActivity extends BaseActivity {

    @Preferences(Preferences.Type.ENCRYPTED)
    @Inject SharedPreferences encryptedPreferences;
    @Preferences @Inject SharedPreferences preferences;
    @Inject LiveDongleProvider liveDongleProvider;
    @Inject MileageProvider mileageProvider;
    @Inject GarageProvider garageProvider;
    @Inject AccountProvider accountProvider;
    @BindView(R.id.editTextMileage) EditText mileageEditText;
    @BindView(R.id.buttonContinue) Button buttonContinue;

    /**
     * Created lazily and reused by the lookup and the save; onButtonContinueClick ignores clicks
     * while it is attached.
     */
    TransparentProgressDialog progressDialog;
    /**
     * Null until supplied by the intent or found by the lookup; editTextTextChanged enables
     * continue only once it is set.
     */
    private String vehicleId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_support);
        // Without this extra, the id must be discovered from the connected vehicle before a
        // mileage can be saved.
        vehicleId = getIntent().getStringExtra(
                "key_vehicle_id");
        if (vehicleId == null) {
            final MileageSupportActivity activity = this;
            // Disabled first so that no click can save a mileage while the lookup is still
            // running.
            buttonContinue.setEnabled(false);
            if (progressDialog == null) {
                progressDialog = new TransparentProgressDialog();
            }
            progressDialog.show(getSupportFragmentManager(), "mileageProgress");
            // Waits for the first connection event that is connected and carries a VIN, bounded to
            // 60 seconds, then resolves that VIN to a garage vehicle id. single turns a stream
            // that ends without a match into an error instead of a silent completion. Work is
            // subscribed on the io scheduler and results arrive on the main thread, so the
            // observer may touch views.
            liveDongleProvider.checkVehicleConnectionStatus()
                    .takeFirst(connectionEvent -> connectionEvent != null &&
                            connectionEvent.isConnected() &&
                            connectionEvent.getVehicleVin() != null)
                    .single()
                    .timeout(60, TimeUnit.SECONDS, null, Schedulers.computation())
                    .flatMap(connectionEvent -> garageProvider.
                            getGarageVehicleByVin(connectionEvent.getVehicleVin())
                            .map(GarageVehicle::getVehicleId))
                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ShortObserver<String>() {
                        @Override
                        public void onNext(final String vehicleId) {
                            TransparentProgressDialog.dismissSafely(progressDialog);
                            // A null or empty id sends the user to vehicle detection instead of
                            // enabling continue.
                            if (TextUtils.isEmpty(vehicleId)) {
                                activity.openVehicleDetection();
                            } else {
                                activity.vehicleId = vehicleId;
                                buttonContinue.setEnabled(true);
                            }
                        }

                        @Override
                        public void onError(final Throwable e) {
                            TransparentProgressDialog.dismissSafely(progressDialog);
                            // Every failure ends in vehicle detection, whether a timeout, a stream
                            // that ended without a match or a garage lookup error; only the
                            // timeout is logged.
                            if (e instanceof TimeoutException) {
                                Timber.e(e, "car is not connected! This should never happen!");
                            }
                            activity.openVehicleDetection();
                        }
                    });
        }
    }

    /** Sends the user to vehicle detection and finishes this screen, so it is not left underneath. */
    private void openVehicleDetection() {
        ActivityCompat.startActivity(this, new Intent(getBaseContext(), VehicleDetectionActivity.class),
                ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle());
        finish();
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_triplog_add_missing_trip_no_car_data;
    }

    /**
     * Back is swallowed, so this screen is left only through vehicle detection or the dashboard.
     */
    @Override
    public void onBackPressed() {
        //disable back button
    }

    @OnTextChanged(R.id.editTextMileage)
    void editTextTextChanged(final CharSequence charSequence) {
        // Setting the text fires this listener again, so leading zeros are removed one per call:
        // an entry of "007" becomes "07" and then "7".
        if (charSequence.toString().startsWith("0")) {
            mileageEditText.setText(charSequence.toString().substring(1));
        } else if (!TextUtils.isEmpty(charSequence) && vehicleId != null) {
            buttonContinue.setEnabled(true);
        }

    }

    @OnClick(R.id.buttonContinue)
    void onButtonContinueClick() {
        // A dialog that is still attached means the lookup or an earlier save is running, so the
        // click is ignored.
        if (progressDialog != null && progressDialog.isAdded()) {
            return;
        } else {
            final String mileageEntry = mileageEditText.getText().toString();
            // An empty field does nothing and shows no dialog.
            if (!TextUtils.isEmpty(mileageEntry)) {
                if (progressDialog == null) {
                    progressDialog = new TransparentProgressDialog();
                }
                progressDialog.show(getSupportFragmentManager(), "mileageProgress");

                // Unparsable input comes back as 0 and takes the message branch below.
                final Long parsedMileage = parseMileage(mileageEntry);
                if (parsedMileage > 0) {
                    // The positive value is narrowed to int for the local entry. Account state is
                    // updated before identification starts, so it stays set even if identification
                    // later fails.
                    mileageProvider.addMileageEntryLocal(vehicleId, (int) parsedMileage.longValue());
                    accountProvider.markUserAsFirstLogged(
                            accountProvider.getCurrentUserQuick());

                    LoginRequest credentials = accountProvider.getPersistedCredentials();
                    credentials.setLoggedSuccessfully(true);
                    accountProvider.persistCredentials(credentials);

                    // Loads the stored vehicle, runs identification with its VIN and delivers
                    // statuses on the main thread. The dialog is dismissed only when the stream
                    // completes or fails.
                    garageProvider.getGarageVehicle(vehicleId)
                            .flatMap(garageVehicle -> liveDongleProvider.runIndent(garageVehicle.getVin()))
                            .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Observer<IdentStatus>() {
                                @Override
                                public void onCompleted() {
                                    TransparentProgressDialog.dismissSafely(progressDialog);
                                }

                                @Override
                                public void onError(final Throwable e) {
                                    TransparentProgressDialog.dismissSafely(progressDialog);
                                    Timber.e(e, "ident in mileage problem");
                                }

                                @Override
                                public void onNext(final IdentStatus identStatus) {
                                    // Only an OK status is published and opens the dashboard in a
                                    // fresh task, clearing this screen and everything below it.
                                    // Any other status is just logged and the user stays here.
                                    if (identStatus == IdentStatus.OK) {
                                        liveDongleProvider.setIndentStatusEvent(IdentStatus.OK);
                                        final Intent intent = new Intent(MileageSupportActivity.this, DashboardActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                                    } else {
                                        Timber.d("PROCESS Ident NOT SET!");
                                    }
                                }
                            });

                } else {
                    // Zero or negative results, including unparsable input, show the
                    // mileage_input_greater message formatted with 0 and close the dialog so the
                    // user can retry.
                    Toast.makeText(this,
                            String.format(getString(R.string.mileage_input_greater), 0),
                            Toast.LENGTH_SHORT)
                            .show();
                    TransparentProgressDialog.dismissSafely(progressDialog);
                }
            }
        }
    }

    /**
     * Reads the entry as a whole number, multiplies it by 1000 as a double, passes that to
     * LiveFormatter.convertDistance and truncates the result to a long; "12" passes 12000.0. A
     * NumberFormatException, from non-digits or a value beyond the long range, is logged and the
     * method returns 0.
     */
    private static Long parseMileage(final String mileageEntry) {
        Long mileage = 0L;
        try {
            mileage = (long) LiveFormatter.convertDistance(Long.parseLong(mileageEntry) * 1000d);
        } catch (NumberFormatException e) {
            Timber.e(e, "mileage parsing error");
        }
        return mileage;
    }
}
