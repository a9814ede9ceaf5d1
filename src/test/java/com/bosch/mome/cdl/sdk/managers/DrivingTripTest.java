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
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.internal.SignatureUtil;
import com.bosch.mome.cdl.sdk.internal.SimulatedCar;
import com.bosch.mome.cdl.sdk.internal.SimulatedDongle;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Criteria;
import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripState;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Driving with the paired dongle (J21-J23), set up as in DongleLinkTest: once the car is connected,
 * starting the engine starts a DiaX trip, the car's live values reach the live trip stream, a
 * stored DTC of the car is kept as a current error and reaches the driver's DTC notification, and
 * the trip stops when the car is switched off.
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
        // ignition on, engine not yet started
        car.stopEngine();
        DongleLinkTest.dongle = new SimulatedDongle(car, SignatureUtil.generateSecretKey());
        List<TripState> trip = new CopyOnWriteArrayList<>();
        SDK.getComponent(TripComponent.class).provide().getTripStateStream()
                .subscribe((Pair<TripState, GarageVehicle> state) -> trip.add(state.first));
        DrivingProvider driving = SDK.getComponent(DrivingComponent.class).provide();
        // the dongle service is bound: the driving states are set up
        link.idle();
        List<List<Error>> notified = new CopyOnWriteArrayList<>();
        // as the app's screens hand it over (BaseActivity)
        Observable.<List<Error>>create(driving::setShowDTCNotificationSubscriber).subscribe(notified::add);
        List<String> connected = new CopyOnWriteArrayList<>();
        SDK.getComponent(LiveDongleComponent.class).provide().checkVehicleConnectionStatus()
                .subscribe((VehicleConnectionEvent event) -> {
                    if (event.isConnected()) {
                        connected.add(event.getVehicleVin());
                    }
                });

        // the car is in the garage; the dongle is paired
        ConnectedVehicle vehicle = new ConnectedVehicle();
        vehicle.setVehicleId("car-1");
        vehicle.setVin(car.vin);
        // identified as a catalogue type (petrol) for which the server holds no DiaX content
        ClassificationCriteria type = new ClassificationCriteria.Builder()
                .fuel(new Criteria.Builder().code("PETROL").value("Petrol").build()).build();
        type.setT_ident(new Criteria.Builder().code("20001").value("20001").build());
        vehicle.setClassificationCriteria(ConnectedVehicle.PRIMARY_KEY, type);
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

        // the car is connected once its values are known to be available; the driver starts the
        // engine and drives off
        link.await(connected, car.vin);
        // the connection's checks hand the request loop back to stand-by after reporting it
        for (int i = 0; i < 40; i++) {
            link.idle();
            Thread.sleep(50);
        }
        car.startEngine();
        car.speedKmh = 50;
        link.await(trip, TripState.STARTED);
        assertTrue(trip.toString(), trip.contains(TripState.STARTED));

        // J22: the trip's live values reach the live view's stream: speed, distance, fuel price
        List<Trip> live = new CopyOnWriteArrayList<>();
        driving.getLiveTripStream().subscribe(live::add);
        await(() -> !live.isEmpty() && averageSpeed(live.get(live.size() - 1)) > 0);
        double speed = averageSpeed(live.get(live.size() - 1));
        assertTrue(String.valueOf(speed), speed > 0 && speed <= 50);

        // J23: the car's stored DTC is read at the start, kept as a current error of the car and
        // shown to the driver
        ErrorProvider errors = SDK.getComponent(ErrorComponent.class).provide();
        List<String> codes = new CopyOnWriteArrayList<>();
        await(() -> {
            codes.clear();
            // no rows read as null
            List<Error> current = errors.getErrorsActualForVehicle("car-1").toBlocking().first();
            for (Error error : current != null ? current : Collections.<Error>emptyList()) {
                codes.add(error.getDtc());
            }
            return codes.contains("P0301");
        });
        assertTrue(codes.toString(), codes.contains("P0301"));
        await(() -> !notified.isEmpty());
        assertEquals("P0301", notified.get(0).get(0).getDtc());

        // J21: parked, ignition off: the car stops answering and the trip ends
        trip.clear();
        car.stopEngine();
        car.ignitionOn = false;
        // the engine counts as off after three unanswered engine speed requests
        await(() -> trip.contains(TripState.STOPPED));
        assertEquals(trip.toString(), TripState.STOPPED, trip.get(trip.size() - 1));
    }

    private static double averageSpeed(Trip trip) {
        return trip.getAverageSpeed() == null ? 0 : trip.getAverageSpeed().getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR);
    }

    /** Waits up to 60 s for the condition. */
    private void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1200 && !condition.call(); i++) {
            link.idle();
            Thread.sleep(50);
        }
    }
}
