package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Reading stored content objects (MessagePack with class ids and level end markers).
 */
public class StoredObjectTest {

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

        // a signed 16-bit value: FF 38 is -200
        byte[] negative = { 0x01, (byte) 0xA3, 'r', 'p', 'm', (byte) 0xC1, 0x02, (byte) 0xD1, (byte) 0xFF, 0x38, (byte) 0xC1, 0x01 };
        assertEquals(Integer.valueOf(-200), new MsgPackDeserializer(negative, registry).deserialize(IntegerValue.class).getValue2());

        try {
            new MsgPackDeserializer(new byte[] { 0x02 }, registry).deserialize(IntegerValue.class);
            fail();
        } catch (DdoException expected) {
        }
    }

    @Test
    public void byteRecordReadsTagAndReferenceOnItsOwnLevel() throws Exception {
        SerializerRegistry registry = new SerializerRegistry();
        registry.register(ByteRecord.class);
        // class id 1; "n", end of level 3; code 5, end of level 2; payload AA, tag 7, reference 9,
        // end of level 1
        byte[] data = { 0x01, (byte) 0xA1, 'n', (byte) 0xC1, 0x03, 0x05, (byte) 0xC1, 0x02, (byte) 0xC4, 0x01,
                (byte) 0xAA, 0x07, 0x09, (byte) 0xC1, 0x01 };
        ByteRecord record = new MsgPackDeserializer(data, registry).deserialize(ByteRecord.class);
        assertEquals(Long.valueOf(7), record.tag);
        assertEquals(9, record.reference);
    }
}
