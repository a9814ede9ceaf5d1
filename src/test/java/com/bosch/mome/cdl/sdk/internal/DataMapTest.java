/*
 * Writes DataMap documents as JSON text with toString and parses them back with the String
 * constructor. The first test checks the exact text, round-trip equality and the typed getters.
 * The second checks that a wrong type, a missing key, NaN, non-object text and truncated text each
 * throw CdlRuntimeException.
 */
package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

/**
 * The runtime answer documents: JSON text written and read back, and the errors of a missing or
 * mistyped value.
 */
public class DataMapTest {

    @Test
    public void documentIsWrittenAndReadBackAsJson() {
        DataMap map = new DataMap();
        // The quotes inside the value must come out escaped as \" while the slashes stay as they
        // are.
        map.put("link", "/ecu/\"1\"");
        map.put("progress", 3);
        map.put("ok", Boolean.TRUE);
        // A key put with null does not appear in the expected text at all.
        map.put("gone", null);
        // DataMap.NULL inside an array is written as JSON null and reads back as DataMap.NULL, not
        // as Java null.
        map.put("avs", new JsonArray2(Arrays.asList("a", DataMap.NULL, 1.5)));
        DataMap inner = new DataMap();
        inner.put("vin", "WVW123");
        map.put("vci", inner);
        String text = map.toString();
        assertEquals("{\"link\":\"/ecu/\\\"1\\\"\",\"progress\":3,\"ok\":true,"
                + "\"avs\":[\"a\",null,1.5],\"vci\":{\"vin\":\"WVW123\"}}", text);

        DataMap back = new DataMap(text);
        // Equal even though "gone" was put with null and the text leaves it out.
        assertEquals(map, back);
        assertEquals("/ecu/\"1\"", back.getString("link"));
        // The whole number 3 reads back as an Integer.
        assertEquals(Integer.valueOf(3), back.getObject("progress"));
        assertTrue(DataMap.NULL.equals(back.getJsonArray("avs").getAt(1)));
        assertEquals("WVW123", ((DataMap) back.getObject("vci")).getString("vin"));
    }

    @Test
    public void missingOrMistypedValuesAndBadTextFail() {
        DataMap map = new DataMap("{\"n\":1}");
        // Each case runs in its own try, so every case must throw; "n" holds a number, "[1,2]" is
        // an array rather than an object, and "{\"a\":" stops before the value.
        for (Runnable r : new Runnable[] {
                () -> map.getString("n"),
                () -> map.getJsonArray("n"),
                () -> map.getObject("absent"),
                () -> map.put("x", Double.NaN),
                () -> new DataMap("[1,2]"),
                () -> new DataMap("{\"a\":") }) {
            try {
                r.run();
                // An AssertionError from fail is not a CdlRuntimeException, so it escapes the
                // catch and fails the test.
                fail("expected CdlRuntimeException");
            } catch (CdlRuntimeException expected) {
                // expected
            }
        }
    }
}
