/*
 * Checks two Transformer implementations on small buffers. TransformFilter returns a buffer led by
 * an added length byte. OffsetAdjuster writes its offset in front of the bytes of the buffer it
 * was given.
 */
package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TransformerTest {

    @Test
    public void transformFilterPrependsLengthPlusThree() {
        Transformer filter = new TransformFilter();
        ByteBuffer2 out = filter.transform(new DataBuffer(new byte[] {0x22, 0x01, 0x02, 0x03, 0x04}));
        // Five input bytes plus one prepended byte give length 6, and that byte is 5 + 3 = 8.
        assertEquals(6, out.length);
        assertEquals(8, out.copyRange(0, 1)[0]);
        assertEquals(0x22, out.copyRange(1, 1)[0]);
    }

    @Test
    public void offsetAdjusterPrependsOffsetInPlace() {
        OffsetAdjuster adjuster = new OffsetAdjuster();
        adjuster.offset = 0x10;
        ByteBuffer2 in = new ByteBuffer2(new byte[] {0x21, 0x00});
        ByteBuffer2 out = adjuster.transform(in);
        // The same object comes back, so other references to the input see the prepended byte.
        assertSame(in, out);
        assertEquals(3, out.length);
        assertEquals(0x10, out.copyRange(0, 1)[0]);
    }
}
