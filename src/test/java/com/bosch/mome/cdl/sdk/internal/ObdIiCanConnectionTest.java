/*
 * Drives an OBD-II CAN channel end to end over a VciConnection to a SimulatedDongle backed by a
 * SimulatedCar. The connection must be connected before the channel is opened. Opening runs bus
 * detection and records the chosen bitrate in the shared ConnectionSettings. readMessages then
 * sends a service and PID and returns one EcuResponse per answering ECU. The connection is
 * disconnected in finally whatever the asserts do.
 */
package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.List;

/**
 * The OBD-II CAN channel of a logical link through the line protocol and the dongle stand-in:
 * bus detection, a single-frame answer and a multi-frame answer reassembled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObdIiCanConnectionTest {

    @Test
    public void detectsBusAndReassemblesAnswers() throws Exception {
        SimulatedCar car = new SimulatedCar();
        car.speedKmh = 50;
        SimulatedDongle dongle = new SimulatedDongle(car);
        ConnectionSettings settings = new ConnectionSettings();
        VciConnection connection = new VciConnection(dongle, settings, null, state -> { });
        connection.connect();
        try {
            ObdIiCanConnection channel = new ObdIiCanConnection(connection, settings, new DiagnosticRequest());
            channel.open();
            channel.clearBuffers();
            // the first combination tried (500 kBit/s, 11 bit) answered, and is kept
            assertEquals(500000, settings.state.value);
            // Detection sent service 01 PID 00, padded with zeros to eight data bytes.
            assertTrue(dongle.getReceivedLines().contains("C1 REQ 02 01 00 00 00 00 00 00"));

            List<EcuResponse> speed = channel.readMessages(new int[] {0x01, 0x0D});
            assertEquals(1, speed.size());
            // The data byte 0x32 is the 50 km/h set on the car.
            assertEquals("41 0D 32", speed.get(0).response.toString());

            List<EcuResponse> vin = channel.readMessages(new int[] {0x09, 0x02});
            // The VIN needs more than one CAN frame, so this checks reassembly; its 17 ASCII bytes
            // are taken from offset 3 of the answer.
            assertEquals(car.vin, new String(vin.get(0).response.copyRange(3, 17), Charset.forName("US-ASCII")));
        } finally {
            connection.disconnect();
        }
    }
}
