package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.nio.charset.CharacterCodingException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Decoding of raw values and of stored content objects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DecodingTest {

    @Test
    public void bcdAndTextDecoding() throws Exception {
        assertEquals("123A", ByteStringDecoder.decodeBcd(new ByteBuffer2("12 3A")));
        // text ends at the first zero byte
        assertEquals("AB", ByteStringDecoder.decodeAscii(new ByteBuffer2("41 42 00 43"), "ISO-8859-1"));
        try {
            ByteStringDecoder.decodeAscii(new ByteBuffer2("C3 28"), "UTF-8");
            fail();
        } catch (CharacterCodingException expected) {
        }
    }

    @Test
    public void storedObjectReadsItsLevelsAndSkipsNewerFields() throws Exception {
        SerializerRegistry registry = new SerializerRegistry();
        registry.register(IntegerValue.class);
        // class id 1; StringValue3 level: "rpm", a field this reader does not know (7), end of
        // level 2; IntegerValue level: 12, end of level 1
        byte[] data = { 0x01, (byte) 0xA3, 'r', 'p', 'm', 0x07, (byte) 0xC1, 0x02, 0x0C, (byte) 0xC1, 0x01 };
        IntegerValue value = new MsgPackDeserializer(data, registry).deserialize(IntegerValue.class);
        assertEquals("rpm", value.getName());
        assertEquals(Integer.valueOf(12), value.getValue2());

        // an older writer stored no position: it reads as null
        byte[] older = { 0x01, (byte) 0xA3, 'r', 'p', 'm', (byte) 0xC1, 0x02, (byte) 0xC1, 0x01 };
        assertNull(new MsgPackDeserializer(older, registry).deserialize(IntegerValue.class).getValue2());

        try {
            new MsgPackDeserializer(new byte[] { 0x02 }, registry).deserialize(IntegerValue.class);
            fail();
        } catch (DdoException expected) {
        }
    }
}
