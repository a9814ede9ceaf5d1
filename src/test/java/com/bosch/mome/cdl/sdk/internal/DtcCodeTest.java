/*
 * Checks how DtcCode prints a 16-bit trouble code as a system letter followed by four hex digits,
 * and that WwhDtcCode prints its DTC in the same form. It also checks the keys
 * ValueFormatter.formatComparisonValue builds in HEX, DEC or OBD form, and that an unknown form
 * name fails.
 */
package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;

import org.junit.Test;

/**
 * A trouble code's decoding and formatting, and the lookup keys the DTC jobs build from codes.
 */
public class DtcCodeTest {

    @Test
    public void codeShowsSystemLetterAndFourDigits() {
        // The top two bits choose P, C, B or U, the next two give the first digit, and the low 12
        // bits the last three hex digits: 0x4A12 is 01 (C), 00 (0), A12.
        assertEquals("P0133", new DtcCode(0x0133).toString());
        assertEquals("C0A12", new DtcCode(0x4A12).toString());
        assertEquals("B1234", new DtcCode(0x9234).toString());
        // 0xFFFF is 11 (U), 11 (3), FFF.
        assertEquals("U3FFF", new DtcCode(0xFFFF).toString());
        // bits above the 16 of the code are ignored
        assertEquals("P0133", new DtcCode(0x10133).toString());
        // a WWH-OBD code prints its 16-bit DTC the same way
        assertEquals("U0100", new WwhDtcCode(0xC100, 0x7E8, 0x42, 0x08).toString());
    }

    @Test
    public void comparisonKeysOfTheDtcTables() throws Exception {
        // HEX pads to the given width of 4 with leading zeros.
        assertEquals("0133", ValueFormatter.formatComparisonValue("HEX", BigInteger.valueOf(0x133), 4));
        // The width is a minimum: 0x12345 needs five digits and keeps all of them.
        assertEquals("12345", ValueFormatter.formatComparisonValue("HEX", BigInteger.valueOf(0x12345), 4));
        // DEC is not padded: 307 stays three digits although the width is 4.
        assertEquals("307", ValueFormatter.formatComparisonValue("DEC", BigInteger.valueOf(307), 4));
        // OBD uses the trouble code form: 0x4123 is 01 (C), 00 (0), 123.
        assertEquals("C0123", ValueFormatter.formatComparisonValue("OBD", BigInteger.valueOf(0x4123), 4));
        try {
            // Form names are case-sensitive: "hex" raises ParseFailureException.
            ValueFormatter.formatComparisonValue("hex", BigInteger.ONE, 4);
            fail();
        } catch (ParseFailureException expected) {
        }
    }
}
