/*
 * Implements dongle handling on top of the Android default Bluetooth adapter, which is fetched
 * once at construction and shared by the methods. The bond checks scan the adapter's bonded-device
 * set and compare addresses or names. Pairing sets a passkey on the shared PairingCommunicator,
 * starts bonding when the returned Observable is subscribed, then polls the bonded set until the
 * dongle appears, retrying after a timeout. Unpairing first confirms the bond, then removes it
 * through a reflective call.
 */
package com.bosch.mome.cdl.sdk.managers.services.dongleservice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.bosch.mome.cdl.sdk.android.mome.PairingCommunicator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.operators.OnSubscribeRedo;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class BluetoothDongleImpl implements BluetoothDongle {

    private BluetoothAdapter adapter;

    public BluetoothDongleImpl() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public Boolean isBluetoothEnabled() {
        // A device without Bluetooth hardware gets a null default adapter, which this method
        // reports as disabled.
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public void enableBluetooth() {
        adapter.enable();
    }

    @Override
    public void disableBluetooth() {
        adapter.disable();
    }

    @Override
    public List<BluetoothDevice> getDevicesInRange() {
        List<BluetoothDevice> devicesFound = new ArrayList<>();
        // start Discovery; the returned list itself is not filled here
        adapter.startDiscovery();
        return devicesFound;
    }

    @Override
    public Boolean isDonglePaired(BluetoothDevice dongle) {

        String searchedMacAddress = dongle.getAddress();

        boolean paired = false;

        Iterator bondedDevices = this.adapter.getBondedDevices().iterator();

        while (bondedDevices.hasNext()) {
            BluetoothDevice device = (BluetoothDevice) bondedDevices.next();
            // Addresses are compared case-insensitively, so a lowercase and an uppercase form of
            // the same address match; the scan stops at the first hit.
            if (device.getAddress().equalsIgnoreCase(searchedMacAddress)) {
                paired = true;
                break;
            }
        }
        return paired;
    }

    @Override
    public Boolean isPairedWithDongleName(String dongleName) {
        boolean paired = false;

        Iterator bondedDevices = this.adapter.getBondedDevices().iterator();

        while (bondedDevices.hasNext()) {
            BluetoothDevice pairedDevice = (BluetoothDevice) bondedDevices.next();
            String pairedDeviceName = pairedDevice.getName();
            // This is a prefix match, so a bonded device named "Dongle-01" counts for dongleName
            // "Dongle"; bonded devices with no name are skipped.
            if (pairedDeviceName != null && pairedDeviceName.startsWith(dongleName)) {
                paired = true;
                break;
            }
        }

        return paired;
    }

    @Override
    public Observable<Boolean> pairWithDongle(final BluetoothDevice dongle, String password) {

        // The passkey is set on the shared communicator at call time, even if the returned
        // Observable is never subscribed.
        PairingCommunicator.getInstance().setDefaultPasskey(password);

        // The polling below reads this freshly fetched default adapter rather than the field.
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // Wrapping the work in just(TRUE).flatMap defers bonding until subscription, and each
        // resubscription by the retry below starts bonding again.
        Observable<Boolean> pairingObservable = Observable.just(Boolean.TRUE).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            public Observable<Boolean> call(Boolean runValue) {
                // From KitKat on, createBond is public API; on older versions it is reached by
                // reflection, and a failure there is only logged, after which polling still runs
                // until the timeout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    dongle.createBond();
                } else {
                    try {
                        Method method = dongle.getClass().getMethod("createBond", (Class[]) null);
                        method.invoke(dongle, (Object[]) null);
                    } catch (Exception ex) {
                        Timber.e(ex, "pairDevice");
                    }
                }

                // poll the bonded devices until the dongle shows up
                return Observable.interval(500L, TimeUnit.MILLISECONDS).map(new Func1<Long, Boolean>() {
                    // Every 500 ms this emits whether the dongle's exact, case-sensitive address
                    // is in the bonded set.
                    public Boolean call(Long mills) {
                        Boolean paired = false;

                        Iterator bondedDevices = adapter.getBondedDevices().iterator();

                        while (bondedDevices.hasNext()) {
                            BluetoothDevice device = (BluetoothDevice) bondedDevices.next();
                            if (device.getAddress().equals(dongle.getAddress())) {
                                paired = true;
                                break;
                            }
                        }
                        return paired;
                    }
                })
                        .takeFirst(new Func1<Boolean, Boolean>() {
                            // takeFirst passes the first true and completes, and single then
                            // requires exactly one element. Because no fallback Observable is
                            // given, the timeout raises an error if that element has not arrived
                            // within 5 seconds.
                            public Boolean call(Boolean bool) {
                                return bool;
                            }
                        }).single().timeout(5L, TimeUnit.SECONDS, (Observable) null, Schedulers.computation());
            }
        });

        // A timeout or other error re-subscribes, up to 5 retries, and each one attempts bonding
        // again. Once they are spent, the error becomes a single FALSE, so callers get an emitted
        // value instead of onError.
        return OnSubscribeRedo.retry(pairingObservable, 5L)
                .onErrorReturn(new Func1() {
                    public Boolean call(Object o) {
                        return Boolean.FALSE;
                    }
                });
    }

    @Override
    public boolean unpairWithDongle(BluetoothDevice dongle) {
        // A device that does not report BOND_BONDED returns false at once. Otherwise it must also
        // appear in the adapter's bonded set before removal is tried.
        if (dongle.getBondState() != BluetoothDevice.BOND_BONDED) {
            return false;
        }
        boolean paired = false;

        Iterator bondedDevices = this.adapter.getBondedDevices().iterator();

        while (bondedDevices.hasNext()) {
            BluetoothDevice device = (BluetoothDevice) bondedDevices.next();
            if (device.getAddress().equals(dongle.getAddress())) {
                paired = true;
                break;
            }
        }

        if (paired) {
            return unbondDevice(dongle);
        } else {
            return false;
        }

    }

    @Override
    public void cancelDiscovery() {
        adapter.cancelDiscovery();
    }

    @Override
    public boolean isDiscovering() {
        return adapter.isDiscovering();
    }

    /**
     * Calls the hidden removeBond method through reflection. A true result only means the call
     * returned without throwing; any Throwable is logged and turned into false.
     */
    private static boolean unbondDevice(BluetoothDevice device) {
        try {
            Class btDeviceInstance = Class.forName(BluetoothDevice.class.getCanonicalName());
            Method removeBondMethod = btDeviceInstance.getMethod("removeBond");
            removeBondMethod.invoke(device);
            return true;
        } catch (Throwable error) {
            Timber.e(error, "Error unbonding");
            return false;
        }
    }
}
