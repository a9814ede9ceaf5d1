/*
 * Drives DummyVci as the engine drives a VCI: attach a state handler, connect, open and start a
 * session, start communication, send requests, then stop the session and disconnect in finally.
 * The handler collects every state change, so the test checks the last state after connecting
 * (ready) and after disconnecting (available).
 */
package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The demo VCI (vciid 1): its link answers the registered OBD-II requests once communication is
 * started, and nothing else.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DummyVciTest {

    @Test
    public void demoLinkAnswersVinAndStaysSilentOnUnknownRequests() throws Exception {
        DummyVci vci = new DummyVci();
        final List<VciState> states = new ArrayList<VciState>();
        // Each state change is appended in order; only the last one is checked.
        vci.attachStateHandler(states::add);
        vci.connect();
        assertEquals(VciState.PDU_MODST_READY, states.get(states.size() - 1));

        // Null arguments and empty ContextVariables are enough for the demo VCI.
        DiagnosticSession session = vci.openSession(null, null, new ContextVariables());
        session.start();
        try {
            CommunicationUtils.startCommunication(session);

            // 09 02 is the OBD II request for the VIN; exactly one answer is expected.
            EcuResponses vin = CommunicationUtils.sendReceive(session, new ByteBuffer2("09 02"));
            assertEquals(1, vin.responses.size());
            ByteBuffer2 data = ((EcuResponse) vin.responses.get(0)).response;
            // copyRange(3, 17) takes 17 bytes from offset 3, the 17 VIN characters.
            assertEquals("12345678901234567",
                    new String(data.copyRange(3, 17), Charset.forName("US-ASCII")));

            // A request with no registered answer gives an empty list of responses, not an
            // exception.
            assertTrue(CommunicationUtils.sendReceive(session, new ByteBuffer2("01 42")).responses.isEmpty());
        } finally {
            // The session is stopped before the VCI is disconnected.
            session.stop();
            vci.disconnect();
        }
        assertEquals(VciState.PDU_MODST_AVAIL, states.get(states.size() - 1));
    }
}
