/*
 * Collects the state of the phone, the user's account, the dongle firmware and the connected
 * vehicle as a stream of typed Result values, and turns a list of such results into a plain-text
 * report. checkSystem merges independent sources, each emitting results tagged with a type
 * constant, and any error ends the stream with null vehicle results. buildReport maps each type to
 * a localized title and prints the value beneath it. The injected providers are used only inside
 * checkSystem, while buildReport is static and needs only a context.
 */
package de.velleren.connected.systemcheck;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;

import de.velleren.connected.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SystemCheck {

    /**
     * Application context, used only to look up the location service in checkSystem.
     */
    final Context appContext;
    final GarageProvider garageProvider;
    private final AccountProvider accountProvider;
    private final BluetoothProvider bluetoothProvider;
    private final FirmwareProvider firmwareProvider;
    private final LiveDongleProvider liveDongleProvider;

    @Inject
    SystemCheck(Context appContext, GarageProvider garageProvider, AccountProvider accountProvider, BluetoothProvider bluetoothProvider, FirmwareProvider firmwareProvider, LiveDongleProvider liveDongleProvider) {
        this.appContext = appContext;
        this.garageProvider = garageProvider;
        this.accountProvider = accountProvider;
        this.bluetoothProvider = bluetoothProvider;
        this.firmwareProvider = firmwareProvider;
        this.liveDongleProvider = liveDongleProvider;
    }

    /**
     * Builds the report as the localized report title and a blank line, followed, in list order,
     * by a title line, a value line and a blank line for each result. For example, a Bluetooth
     * result holding true adds the Bluetooth title, then true, then an empty line. A type not
     * matched by the switch leaves the title line empty, and a null value prints as the text null.
     */
    public static String buildReport(final Context context, final ArrayList<SystemCheck.Result> results) {
        String result = context.getString(R.string.library_remote_title_report);

        final StringBuilder stringBuilder = new StringBuilder(result).append("\n\n");

        for (SystemCheck.Result oneResult : results) {
            String title = "";

            switch (oneResult.type) {
                case Result.TYPE_BLUETOOTH:
                    title = context.getString(R.string.library_remote_title_bluetooth);
                    break;
                case Result.TYPE_GPS:
                    title = context.getString(R.string.library_remote_title_gps);
                    break;
                case Result.TYPE_BASE_CAR_INFO:
                    title = context.getString(R.string.library_remote_title_connected_to);
                    break;
                case Result.TYPE_RB_KEY:
                    title = context.getString(R.string.library_remote_title_rbkey);
                    break;
                case Result.TYPE_FIRMWARE:
                    title = context.getString(R.string.library_remote_title_firmware);
                    break;
                case Result.TYPE_VIN:
                    title = context.getString(R.string.library_remote_title_vin);
                    break;
                // The GPS-enabled result shares its title with TYPE_GPS, so both appear under the
                // same heading in the report.
                case Result.TYPE_GPS_OK:
                    title = context.getString(R.string.library_remote_title_gps);
                    break;
                case Result.TYPE_LOCATION_STORE_OK:
                    title = context.getString(R.string.library_remote_title_location);
                    break;
                case Result.TYPE_LIVE_TRIP_VIEW:
                    title = context.getString(R.string.live_trip_view);
                    break;
            }

            stringBuilder.append(title).append("\n");
            stringBuilder.append(oneResult.value != null ? oneResult.value.toString() : "null");
            stringBuilder.append("\n");

            stringBuilder.append("\n");
        }

        result = stringBuilder.toString();
        return result;
    }

    /**
     * Runs all system checks and emits one or more results per check.
     */
    public final Observable<Result> checkSystem() {
        // The dongle pairing check, reported under TYPE_GPS, and the firmware lookup run as soon
        // as this method is called, because Observable.just takes an already computed value. The
        // Bluetooth and GPS lambdas run only on subscription. Since merge may interleave sources
        // that emit later, callers should match results by type rather than by position. The outer
        // onErrorResumeNext replaces an error from any merged source with null VIN, base car info
        // and key results. Results emitted before the error are kept, and sources still pending
        // are dropped.
        return Observable
                .merge(
                        Observable
                                .merge(
                                        Observable
                                                .merge(
                                                        Observable
                                                                .merge(
                                                                        Observable
                                                                                .merge(
                                                                                        Observable
                                                                                                .merge(
                                                                                                        Observable
                                                                                                                .create(s -> {
                                                                                                                    // getDefaultAdapter returns null on devices without
                                                                                                                    // Bluetooth, so isEnabled then throws. The catch
                                                                                                                    // keeps enabled at false, and a result is still
                                                                                                                    // emitted.
                                                                                                                    final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                                                                                                                    boolean enabled = false;

                                                                                                                    try {
                                                                                                                        enabled = defaultAdapter.isEnabled();
                                                                                                                    } catch (NullPointerException e) {
                                                                                                                        Timber.e(e, "Probably emulator is trying to access bluetooth");
                                                                                                                    }

                                                                                                                    s.onNext(new Result<>(Result.TYPE_BLUETOOTH, enabled));
                                                                                                                    s.onCompleted();
                                                                                                                }),
                                                                                                        Observable
                                                                                                                .create(s -> {
                                                                                                                    // Reports whether the GPS location provider is
                                                                                                                    // switched on, under TYPE_GPS_OK.
                                                                                                                    final LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
                                                                                                                    final boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                                                                                                    s.onNext(new Result<>(Result.TYPE_GPS_OK, gpsEnabled));
                                                                                                                    s.onCompleted();
                                                                                                                })
                                                                                                ),
                                                                                        Observable.just(new Result<>(Result.TYPE_GPS, bluetoothProvider.isDevicePairedWithDongleName("Mome")))
                                                                                ),
                                                                        accountProvider.getCurrentUser().map(account -> {
                                                                            // When the account has a triplog configuration, the
                                                                            // live trip view result carries the allowed flag of
                                                                            // the lifeview configuration; otherwise it carries
                                                                            // null. The location-store result below comes from a
                                                                            // second getCurrentUser subscription and carries the
                                                                            // account's GPS storage flag.
                                                                            if ((account.getTriplogConfiguration() != null)) {
                                                                                return new Result<>(Result.TYPE_LIVE_TRIP_VIEW, account.getLifeviewConfiguration().isAllowed());
                                                                            }
                                                                            return new Result<>(Result.TYPE_LIVE_TRIP_VIEW, null);
                                                                        })
                                                                ),
                                                        accountProvider.getCurrentUser().concatMap(account -> Observable.just(new Result<>(Result.TYPE_LOCATION_STORE_OK, account.isGpsStorageAllowed())))
                                                ),
                                        Observable
                                                .just(new Result(Result.TYPE_FIRMWARE, firmwareProvider.retrieveFirmwareVersion()))
                                                .map((firmwareResult) -> {
                                                    // A firmware version of "--" becomes a null value,
                                                    // which the report prints as null; any other value
                                                    // is passed on unchanged.
                                                    if ("--".equals(firmwareResult.value)) {
                                                        return new Result<>(Result.TYPE_FIRMWARE, null);
                                                    } else {
                                                        return firmwareResult;
                                                    }
                                                })
                                ),
                        // Waits up to 5 seconds for a connected vehicle, then falls back to the plain connection status
                        liveDongleProvider
                                .checkVehicleConnectionStatus()
                                .takeFirst(vehicleConnectionStatusEvent -> vehicleConnectionStatusEvent.isConnected())
                                .single()
                                .timeout(5L, TimeUnit.SECONDS, liveDongleProvider.checkVehicleConnectionStatus().take(1).single(), Schedulers.computation())
                                .concatMap(statusEvent -> {
                                    // Only a connected status leads to a garage lookup, using the
                                    // VIN the dongle reported. If the status stream completes
                                    // without a connected event, single raises an error, which the
                                    // outer onErrorResumeNext turns into the null vehicle results.
                                    if ((statusEvent != null) && statusEvent.isConnected()) {
                                        return garageProvider.getGarageVehicleByVin(statusEvent.getVehicleVin());
                                    } else {
                                        return null;
                                    }
                                })
                                .concatMap(garageVehicle -> {
                                    // A found vehicle yields its VIN plus the results from its
                                    // connected vehicle. The return below is reached only when the
                                    // lookup emitted null.
                                    if (garageVehicle != null) {
                                        return Observable.merge(
                                                Observable.just(new Result<>(Result.TYPE_VIN, garageVehicle.getVin())),
                                                Observable.create(s -> {

                                                    // Without a connected vehicle, base car info and the
                                                    // classification keys are both reported as null, so
                                                    // each type still appears once.
                                                    if (garageVehicle.getConnectedVehicle() != null) {
                                                        s.onNext(new Result<>(Result.TYPE_BASE_CAR_INFO, garageVehicle.getConnectedVehicle().getBaseCarInfo()));

                                                        final Collection<String> ops = new ArrayList<>(4);

                                                        // Each classification key becomes an entry of the
                                                        // form key: code, with the code taken from that
                                                        // key's criteria. The list starts with room for four
                                                        // entries and grows as needed.
                                                        for (String key : garageVehicle.getConnectedVehicle().getClassificationKeys()) {
                                                            ops.add(String.format("%s: %s",
                                                                    key,
                                                                    garageVehicle.getConnectedVehicle().getClassificationCriteria(key).getT_ident().getCode()));
                                                        }
                                                        // Arrays.toString starts the String with a [ and ends it with a ]. For readability we skip them
                                                        String opsString = Arrays.toString(ops.toArray());
                                                        // Example: entries A: 1 and B: 2 give [A: 1, B: 2]
                                                        // and then A: 1, B: 2; with no keys, [] becomes an
                                                        // empty string.
                                                        opsString = opsString.substring(1, opsString.length() - 1);


                                                        s.onNext(new Result<>(Result.TYPE_RB_KEY, opsString));
                                                    } else {
                                                        s.onNext(new Result<>(Result.TYPE_BASE_CAR_INFO, null));
                                                        s.onNext(new Result<>(Result.TYPE_RB_KEY, null));
                                                    }

                                                    // Completes after the two results so the merge
                                                    // around it can finish.
                                                    s.onCompleted();
                                                }));
                                    }

                                    // Emits the same three null results as the error fallback, so
                                    // VIN, base car info and key each appear once even when no
                                    // vehicle was found.
                                    return Observable.just(new Result<>(Result.TYPE_VIN, null),
                                            new Result<>(Result.TYPE_BASE_CAR_INFO, null),
                                            new Result<>(Result.TYPE_RB_KEY, null));
                                })
                )
                .onErrorResumeNext(Observable.just(new Result<>(Result.TYPE_VIN, null),
                        new Result<>(Result.TYPE_BASE_CAR_INFO, null),
                        new Result<>(Result.TYPE_RB_KEY, null)));
    }


    /**
     * Immutable pair of a type constant and a value; checkSystem uses a null value where a check
     * found no data. The fields are package-private so buildReport can read them directly. The
     * constants must stay distinct compile-time ints because they serve as case labels there.
     */
    public static final class Result<T> {
        public final static int TYPE_BLUETOOTH = 1;
        public final static int TYPE_GPS = 2;
        public final static int TYPE_GPS_OK = 257;
        public final static int TYPE_LOCATION_STORE_OK = 258;
        public final static int TYPE_LIVE_TRIP_VIEW = 259;
        public final static int TYPE_BASE_CAR_INFO = 3;
        public final static int TYPE_RB_KEY = 4;
        public final static int TYPE_FIRMWARE = 7;
        public final static int TYPE_VIN = 6;

        final int type;
        final T value;

        public Result(int type, T value) {
            this.type = type;
            this.value = value;
        }
    }
}
