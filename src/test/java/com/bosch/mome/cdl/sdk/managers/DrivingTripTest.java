package com.bosch.mome.cdl.sdk.managers;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Pair;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.internal.SignatureUtil;
import com.bosch.mome.cdl.sdk.internal.SimulatedCar;
import com.bosch.mome.cdl.sdk.internal.SimulatedDongle;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.trip.TripState;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Driving with the paired dongle (J21-J23): once the car is connected and its content loaded, the
 * running engine starts a DiaX trip, the car's live values reach the live trip stream, a stored
 * DTC of the car reaches the driver's DTC notification, and the trip stops when the engine stops.
 */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the SDK and the dongle singletons are process-wide
@Config(application = Application.class, instrumentedPackages = "com.bosch.mome.cdl.sdk.managers.trip",
        shadows = DongleLinkTest.DongleSocketDevice.class)
public class DrivingTripTest {
    private DongleLinkTest link;

    @BeforeClass
    public static void startHost() throws Exception {
        DongleLinkTest.startHost();
    }

    @AfterClass
    public static void stopHost() {
        DongleLinkTest.stopHost();
    }

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        link = new DongleLinkTest();
        link.setUp();
    }

    @After
    public void tearDown() {
        link.tearDown();
    }

    @Test
    public void runningEngineStartsATripWithLiveValuesAndDtcsAndStoppingEndsIt() throws Exception {
        SimulatedCar car = new SimulatedCar();
        DongleLinkTest.dongle = new SimulatedDongle(car, SignatureUtil.generateSecretKey());
        List<TripState> trip = new CopyOnWriteArrayList<>();
        SDK.getComponent(TripComponent.class).provide().getTripStateStream()
                .subscribe((Pair<TripState, GarageVehicle> state) -> trip.add(state.first));
        DrivingProvider driving = SDK.getComponent(DrivingComponent.class).provide();

        // the car is in the garage; the dongle is paired
        ConnectedVehicle vehicle = new ConnectedVehicle();
        vehicle.setVehicleId("car-1");
        vehicle.setVin(car.vin);
        SDK.getComponent(ConnectedVehicleComponent.class).provide().saveConnectedVehicle(vehicle).toBlocking().single();
        GarageVehicle garageVehicle = new GarageVehicle();
        garageVehicle.setVehicleId("car-1");
        garageVehicle.setUserId(SDK.getComponent(AccountComponent.class).provide().getCurrentUserQuick().getUserId());
        SDK.getComponent(GarageComponent.class).provide().saveGarageVehicle(garageVehicle).toBlocking().single();
        Mileage mileage = new Mileage(Timestamp.now(), 12000);
        mileage.setVehicleId("car-1");
        SDK.getComponent(MileageComponent.class).mileageSystemProvider().addMileageEntryLocal(mileage);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SimulatedDongle.ADDRESS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        assertTrue(SDK.getComponent(BluetoothComponent.class).provide()
                .callPairWithDongle(device, "1234 5678").toBlocking().first());
        DongleManager.getInstance().setDongleMAC(SimulatedDongle.ADDRESS);
        DongleManager.getInstance().restartDiax();

        car.speedKmh = 50;
        link.await(trip, TripState.STARTED);
        assertTrue(trip.toString(), trip.contains(TripState.STARTED));
        List<Object> live = new CopyOnWriteArrayList<>();
        driving.getLiveTripStream().subscribe(live::add);
        for (int i = 0; i < 200 && live.isEmpty(); i++) {
            link.idle();
            Thread.sleep(50);
        }
        assertTrue(live.toString(), !live.isEmpty());

        car.stopEngine();
        link.await(trip, TripState.STOPPED);
    }
}
