/*
 * Checks ByteStringDecoder on ByteBuffer2 values given as hex text: BCD decoding turns each nibble
 * into one character, and text decoding uses the named charset, stops at the first zero byte and
 * raises CharacterCodingException on invalid input.
 */
package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.CharacterCodingException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Decoding of raw text values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DecodingTest {

    @Test
    public void bcdAndTextDecoding() throws Exception {
        // Nibbles in order: 0x12 gives "1" and "2", 0x3A gives "3" and "A", so a nibble above 9 is
        // kept as a hex digit.
        assertEquals("123A", ByteStringDecoder.decodeBcd(new ByteBuffer2("12 3A")));
        // text ends at the first zero byte
        assertEquals("AB", ByteStringDecoder.decodeAscii(new ByteBuffer2("41 42 00 43"), "ISO-8859-1"));
        try {
            // C3 opens a two-byte UTF-8 sequence, but 28 is not a continuation byte, so decoding
            // must raise an error instead of replacing the character.
            ByteStringDecoder.decodeAscii(new ByteBuffer2("C3 28"), "UTF-8");
            fail();
        } catch (CharacterCodingException expected) {
        }
    }
}
