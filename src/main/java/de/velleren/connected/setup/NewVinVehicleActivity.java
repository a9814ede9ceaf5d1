/*
 * Screen that identifies a newly added vehicle through the dongle. onCreate reads the vehicle id,
 * VIN and a semi/manual flag from the intent. Pressing next shows a progress dialog and waits for
 * a connected vehicle status. It then runs identification for that vehicle's VIN and, on the main
 * thread, either opens StoreCDLVehicleActivity as a fresh task or logs the status. The
 * subscription is the state shared with onDestroy, which cancels it, and back presses are ignored.
 */
package de.velleren.connected.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.toolbar.ToolbarNoBackButton;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@IdentLock
@ToolbarNoBackButton
public class NewVinVehicleActivity extends BaseActivity {

    @Inject
    DiaxIdentProvider diaxIdentProvider;

    @Inject
    LiveDongleProvider liveDongleProvider;

    @Inject
    GarageProvider garageProvider;

    @BindView(R.id.newCarNextButton)
    Button button;

    private TransparentProgressDialog progressDialog;
    private Subscription subscription;
    private boolean fromSemiOrManual;

    private String vehicleId, vehicleVin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vin_car);

        vehicleId = getIntent().getStringExtra("key_vehicle_id");
        vehicleVin = getIntent().getStringExtra("key_vehicle_vin");
        // Defaults to false when the extra is absent; this flag decides whether an unexpected
        // status still moves on.
        fromSemiOrManual = getIntent().getBooleanExtra("from_semi_or_manual", false);
    }

    @OnClick
    void buttonClick() {
        // A dialog that is already added means an attempt is running, so a second tap returns
        // without subscribing again.
        if (progressDialog != null && progressDialog.isAdded()) {
            return;
        }
        // The dialog is created lazily and reused across taps.
        if (progressDialog == null) {
            progressDialog = new TransparentProgressDialog();
        }
        progressDialog.show(getSupportFragmentManager(), "progressdialog");

        // Status events are dropped until one reports connected. If none arrives within 60 seconds
        // of subscribing or of the previous one, a TimeoutException is raised; the null fallback
        // means no substitute stream. Identification then runs for that vehicle's VIN, and results
        // are delivered on the main thread with the default ring-buffer capacity.
        subscription = liveDongleProvider.checkVehicleConnectionStatus()
                .filter(vehicleStatus -> vehicleStatus.isConnected())
                .timeout(60L, TimeUnit.SECONDS, null, Schedulers.computation())
                .flatMap(vehicleStatus -> liveDongleProvider.runIndent(vehicleStatus.getVehicleVin()))
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new ShortObserver<IdentStatus>() {
                    @Override
                    public void onNext(IdentStatus status) {
                        // The dialog is dismissed for every status, so the user can tap again if
                        // nothing is started.
                        TransparentProgressDialog.dismissSafely(progressDialog);
                        final NewVinVehicleActivity activity = NewVinVehicleActivity.this;

                        // These three statuses lead to the store screen; the exact status travels
                        // along in the status extra.
                        if (status == IdentStatus.MILEAGE_NOT_AVAILABLE_AND_NOT_SET
                                || status == IdentStatus.MILEAGE_NOT_SET
                                || status == IdentStatus.OK) {

                            Intent i = new Intent(activity, StoreCDLVehicleActivity.class);
                            i.putExtra("key_vehicle_id", vehicleId);
                            i.putExtra("status", status);
                            i.putExtra("from_semi_or_manual", fromSemiOrManual);
                            // NEW_TASK with CLEAR_TASK clears the current task before starting the
                            // store screen, so this screen is not left on the back stack.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ActivityCompat.startActivity(activity, i, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in, R.anim.slide_out).toBundle());
                        } else {
                            // In the semi-automatic or manual flow any other status still goes to
                            // the store screen. Otherwise the user stays here with the dialog gone
                            // and only a debug log entry.
                            if( fromSemiOrManual ) {
                                Intent i = new Intent(activity, StoreCDLVehicleActivity.class);
                                i.putExtra("key_vehicle_id", vehicleId);
                                i.putExtra("status", status);
                                i.putExtra("from_semi_or_manual", fromSemiOrManual);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                ActivityCompat.startActivity(activity, i, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in, R.anim.slide_out).toBundle());
                            }
                            Timber.d("TEST Unexpected status: %s", status);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        final NewVinVehicleActivity activity = NewVinVehicleActivity.this;
                        // This comes from the 60-second timeout above, meaning no connected
                        // vehicle status arrived in time.
                        if (e instanceof TimeoutException) {
                            Toast.makeText(activity, R.string.connection_lost_toast, Toast.LENGTH_LONG).show();
                        } else {
                            // Other failures go to the shared error handling of BaseActivity
                            // before being logged.
                            activity.handleError(e);
                            Timber.e(e, "db file download problem?");
                        }

                        // The dialog is dismissed on both error branches, so a new tap can start
                        // another attempt.
                        TransparentProgressDialog.dismissSafely(progressDialog);

                    }
                });
    }


    /**
     * Ignoring back keeps the user on this screen until identification hands over to the store
     * screen.
     */
    @Override
    public void onBackPressed() {
        //Do nothing
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_new_car_vin;
    }


    @Override
    protected void onDestroy() {
        // Unsubscribing stops the pending identification and its timer, so no callback reaches the
        // destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;

        super.onDestroy();
    }
}
