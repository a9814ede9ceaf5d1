/*
 * Checks ProtocolId.of, which parses a pin-setting text into specs whose type follows the text's
 * prefix. Ids that parse are cached, so repeated calls share one instance. Unparseable texts get a
 * fresh id with null specs on each call.
 */
package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The pin settings a runtime request may carry, which pick the lines an ECU is reached on.
 */
public class ProtocolIdTest {

    @Test
    public void validPinSettingsAreParsedOnceAndShared() {
        ProtocolId can = ProtocolId.of("can_6_14");
        assertEquals(1, can.specs.size());
        assertTrue(can.specs.get(0) instanceof CanIdRange);
        // Getting the same instance back on a second call shows the parsed id was cached.
        assertSame(can, ProtocolId.of("can_6_14"));
        assertTrue(ProtocolId.of("j1850").specs.get(0) instanceof J1850Spec);
        assertTrue(ProtocolId.of("lscan_1_9").specs.get(0) instanceof LinScanSpec);
        assertTrue(ProtocolId.of("kl_7_15").specs.get(0) instanceof KeyLevelPair);
    }

    @Test
    public void unparseablePinSettingsHaveNoSpecAndAreNotCached() {
        ProtocolId bad = ProtocolId.of("can_x_14");
        assertNull(bad.specs);
        assertNotSame(bad, ProtocolId.of("can_x_14"));
        // ids compare by their text, cached or not
        assertEquals(bad, ProtocolId.of("can_x_14"));
        // An unknown prefix also leaves specs null.
        assertNull(ProtocolId.of("usb_1_2").specs);
    }
}
