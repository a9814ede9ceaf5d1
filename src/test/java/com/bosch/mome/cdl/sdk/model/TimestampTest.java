/*
 * Checks that Timestamp.parseDate reads epoch milliseconds, RFC 1123 text and ISO 8601 text with
 * an offset, and returns null for anything else. It also checks that the output of getRfc1123 and
 * getTZTime parses back to an equal Timestamp.
 */
package com.bosch.mome.cdl.sdk.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Timestamp.parseDate reads the three forms the backend and the app send.
 */
public class TimestampTest {

    @Test
    public void parsesMillisecondsRfc1123AndIso8601() {
        assertEquals(1000L, Timestamp.parseDate("1000").getMilliseconds());
        assertEquals(86400000L, Timestamp.parseDate("Fri, 02 Jan 1970 00:00:00 GMT").getMilliseconds());
        // 02:00 at +0100 is 01:00 UTC, which is 3600000 ms.
        assertEquals(3600000L, Timestamp.parseDate("1970-01-01T02:00:00+0100").getMilliseconds());
        // the text is kept as given, not reformatted
        assertEquals("1970-01-01T02:00:00+0100", Timestamp.parseDate("1970-01-01T02:00:00+0100").getTime());
    }

    @Test
    public void unreadableTextGivesNull() {
        assertNull(Timestamp.parseDate("yesterday"));
        // A date alone, with no time or offset, matches none of the accepted forms.
        assertNull(Timestamp.parseDate("1970-01-01"));
    }

    @Test
    public void serializedFormsReadBack() {
        Timestamp timestamp = new Timestamp(1234567000L);
        assertEquals(timestamp, Timestamp.parseDate(timestamp.getRfc1123()));
        assertEquals(timestamp, Timestamp.parseDate(timestamp.getTZTime()));
    }
}
