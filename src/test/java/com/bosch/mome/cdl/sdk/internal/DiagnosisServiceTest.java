/*
 * Runs the service inside Robolectric and talks to it through DiaxServiceClient, set up as
 * DongleManager sets it up. setUp binds both intent types the client uses to the service's binder.
 * The listener records every update path and the idle, lost and missing events in a list, and
 * keeps the last DiagnosticState. await advances the main looper and passes started-service
 * intents to onStartCommand until an event appears. The service tests connect the demo VCI, await
 * events, send requests and read the answers from that state. The last two tests run info-type
 * parsing and ranged value display directly, without the service.
 */
package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bosch.diax.controller.android.DiaxService;
import com.bosch.mome.cdl.sdk.dongle.carconfigstate.DiaxRbkeyManager;
import com.bosch.mome.cdl.sdk.managers.DiaxIdentManager;
import com.bosch.mome.cdl.sdk.managers.VciFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The diagnosis service as DongleManager runs it (the client it builds, the properties and
 * VCI settings it saves, the database filter set when no vehicle content is held), here with the
 * demo VCI (vciid 1): the engine opens the generic OBD II database, connects, identifies the car,
 * then answers the app's requests for a live value and the DTCs from the demo ECU's answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiagnosisServiceTest {

    /**
     * A copy-on-write list, so the listener can add events while await checks contains from the
     * test thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private DiaxService diax;
    private DiaxServiceClient client;
    private DiagnosticState state;
    /**
     * The start id passed to onStartCommand, counting up from 1 across the test.
     */
    private int starts;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        diax = Robolectric.setupService(DiaxService.class);
        // The client binds with intents of type DATA and MSG; each is mapped to the service's own
        // binder so bindService resolves inside the test.
        for (String type : new String[]{"DATA", "MSG"}) {
            Intent intent = new Intent(app, DiaxService.class).setType(type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, DiaxService.class), diax.onBind(intent));
        }
        client = new DiaxServiceClient(new ConnectionListener2() {
            @Override
            public boolean update(String path, DiagnosticState value) {
                // Keeps only the latest state; the assertions read every answered path from it.
                state = value;
                events.add(path);
                return false;
            }

            @Override
            public void onIdle() {
                events.add("idle");
            }

            @Override
            public void onLostVci() {
                events.add("lost");
            }

            @Override
            public void onMissingItem(String path) {
                events.add("missing " + path);
            }
        }, new ActiveStateListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onActive() {
            }

            @Override
            public void onInactive() {
            }
        });
    }

    @After
    public void tearDown() {
        // Disconnects the client and destroys the service so the next test starts with neither.
        client.disconnect(RuntimeEnvironment.getApplication(), true);
        diax.onDestroy();
    }

    /** Runs the main looper and hands the service the commands the client starts it with. */
    private void await(String event) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // At most 300 rounds of 50 ms looper time plus a 50 ms sleep, about 15 seconds, before the
        // assert below fails.
        for (int i = 0; i < 300 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started;
            // Started-service intents are not run automatically here, so each one with extras is
            // handed to onStartCommand; intents without extras are skipped.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (started.getExtras() != null) {
                    diax.onStartCommand(started, 0, ++starts);
                }
            }
            Thread.sleep(50);
        }
        // The message lists the events that did arrive.
        assertTrue(event + " in " + events, events.contains(event));
    }

    /**
     * As DongleManager.initDiaX: its properties, then the demo VCI's settings; the filter is the
     * one set while no vehicle content is held.
     */
    private void connectTheDemoVci() {
        Application app = RuntimeEnvironment.getApplication();
        Properties properties = new Properties();
        // The properties the client passes to the engine: the service's database key, the country
        // and OBD II use.
        properties.put("dbkey", DiaxRbkeyManager.getDbkey());
        properties.put("country", "DE");
        properties.put("obdiiusage", "true");
        client.properties = properties;
        // vciid 1 selects the demo VCI.
        DiaxServiceClient.saveVciSettings(app, VciFactory.class, 1);
        // An empty file list gives the filter used while no vehicle content is held.
        DiaxServiceClient.saveDbFilter(app, DiaxIdentManager.joinFileNames(new ArrayList<java.io.File>()));
        assertTrue(client.connect(app));
    }

    @Test
    public void demoCarIsIdentifiedAndAnswersLiveValuesAndDtcs() throws Exception {
        connectTheDemoVci();

        // the car is identified, then the engine reports itself ready
        await("vin");
        // Waits for the VIN update first, then for idle; both must arrive with no lost VCI in
        // between.
        await("idle");
        assertFalse(events.contains("lost"));

        // what the app's connection and driving requests ask for
        client.sendRequest("/vin", null);
        client.sendRequest("/vci", null);
        client.sendRequest("/ecu/OBDII/av/RPM", null);
        client.sendRequest("/ecu/OBDII/dtcs", null);
        await("/ecu/OBDII/dtcs");
        await("/ecu/OBDII/av/RPM");

        // the demo ECU's 09 00 answer gives no info types on its link (see below), so the engine
        // takes the placeholder VIN
        assertEquals("-----------------", state.getObject("/vin").getString("vin"));

        assertEquals("Dummy-VCI", state.getObject("/vci").getString("name"));
        // 41 0C 00 00: engine speed (A * 256 + B) / 4 from the OBD II database's formula
        DataMap rpm = (DataMap) ((JsonArray2) state.getObject("/ecu/OBDII/av/RPM").map.get("av")).items.get(0);
        assertEquals("$7e8", rpm.getString("address"));
        assertEquals("1/min", ((DataMap) rpm.map.get("unit")).getString("text"));
        // The demo answer 41 0C 00 00 has A = 0 and B = 0, so (0 * 256 + 0) / 4 gives 0.
        assertEquals(0.0, ((Number) ((DataMap) rpm.map.get("value")).map.get("numbervalue")).doubleValue(), 0.0);
        // the stored, pending and permanent DTC answers each give P0304
        JsonArray2 dtcs = (JsonArray2) state.getObject("/ecu/OBDII/dtcs").map.get("dtcs");
        // One entry per answer: stored, pending and permanent.
        assertEquals(3, dtcs.items.size());
        for (Object dtc : dtcs.items) {
            assertEquals("P0304", ((DataMap) dtc).getString("code"));
        }
    }

    @Test
    public void aRequestTheEngineRejectsComesBackAsItsError() throws Exception {
        connectTheDemoVci();
        await("vin");

        // a path the engine has no route for is an error for the caller, not an empty answer
        try {
            // sendRequest throws DtcException itself for a path with no route, with REQUEST_ERROR
            // as its code.
            client.sendRequest("/no/such/path", null);
            fail("no error for /no/such/path");
        } catch (DtcException e) {
            assertEquals(DtcException.ErrorCode.REQUEST_ERROR, e.errorCode);
        }
    }

    /** Supported info types as the engine reads them before asking for the VIN. */
    private static Object infoTypes(DummyComLogicalLink link, String answer) throws Exception {
        // Registers the demo answer from address 0x7E8 to the request 09 00.
        link.addAnswer(new ValueKey(0x7E8), "09 00", answer);
        link.start();
        try {
            // The link is started before communication and stopped in finally, so a failing read
            // does not leave it running.
            CommunicationUtils.startCommunication(link);
            // Reads support for service 0x09 and takes the first result's supported info types.
            return InfoTypeSupportReader2.readInfoTypeSupport(link, 0x09).get(0).supportedInfoTypes;
        } finally {
            link.stop();
        }
    }

    @Test
    public void kLineAnswersCarryACountByteAfterTheInfoType() throws Exception {
        // on CAN the bitmap follows the info type; FF: info types 1 to 8 (2 is the VIN)
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8]", infoTypes(new DummyComLogicalLink((byte) 0), "49 00 FF 00 00 00").toString());
        // other links put the item count first
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8]", infoTypes(new DummyComLogicalLink(), "49 00 01 FF 00 00 00").toString());
        // the demo link is such a link, and its CAN-style answer leaves no bitmap
        assertEquals("[]", infoTypes(new DummyComLogicalLink(), "49 00 FF 00 00 00").toString());
    }

    @Test
    public void rangedLiveValueShowsItsNumberAsRead() throws Exception {
        // 0 to 49 without unit or factor shows the value itself, 50 to 100 the factor 0.1
        RangedValue asRead = new RangedValue();
        // minTime is left at its default, so this range ends at 49; values in it are shown as
        // read.
        asRead.maxTime = 49;
        RangedValue withFactor = new RangedValue();
        withFactor.minTime = 50;
        withFactor.maxTime = 100;
        // The second range covers 50 to 100 with factor 0.1.
        withFactor.factor = 0.1;
        ResponseValue definition = new ResponseValue();
        definition.results = Arrays.asList(asRead, withFactor);
        // Only the ECU name is set on the variant; definition.results is also passed as the list
        // of ranges to choose from.
        DecimalRangeMapper av = new DecimalRangeMapper(new EcuVariant("OBDII", null, null, null, null),
                definition, new Configuration(false), definition.results);

        // 12.3 lies in 0 to 49, so the text is the number itself.
        av.applyNumericValue(new BigDecimal("12.3"));
        assertEquals("12.3", av.displayText);
        // 60 lies in 50 to 100; the expected text is "0.1", the factor of that range, not 60 *
        // 0.1.
        av.applyNumericValue(new BigDecimal("60"));
        assertEquals("0.1", av.displayText);
    }
}
