package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.List;

/**
 * An OBD-II logical link's request and answer through the
 * secured connection, the Leopard VCI and the dongle stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeopardVciTest {

    private static final byte[] PHONE_MAC = SecuredConnectionTest.PHONE_MAC;

    @Test
    public void securedVciReadsVinOverObdLink() throws Exception {
        byte[] dongleKey = SignatureUtil.generateSecretKey();
        byte[] phoneKey = SignatureUtil.generateSecretKey();
        SimulatedCar car = new SimulatedCar();
        SimulatedDongle dongle = new SimulatedDongle(car, dongleKey);
        LeopardVci vci = new LeopardVci(new LeopardSecuredConnection(dongle, PHONE_MAC, SecuredConnectionTest.keys(phoneKey, 64)));
        vci.attachStateHandler(state -> { });
        vci.connect();
        try {
            assertTrue(dongle.isAuthenticated());
            assertEquals("00.07.04.09.03.01", vci.getDeviceInfo().firmwareVersion);

            DiagnosticRequest request = new DiagnosticRequest();
            request.label = "obdii";
            LeopardComLogicalLink link =
                    (LeopardComLogicalLink) vci.openSession(request, null, new ContextVariables());
            link.transport.clearBuffers();
            List<EcuResponse> answers = link.transport.readMessages(new int[] {0x09, 0x02});

            assertEquals(1, answers.size());
            ByteBuffer2 vin = answers.get(0).response;
            assertEquals(car.vin, new String(vin.copyRange(3, 17), Charset.forName("US-ASCII")));
        } finally {
            vci.disconnect();
        }
    }
}
