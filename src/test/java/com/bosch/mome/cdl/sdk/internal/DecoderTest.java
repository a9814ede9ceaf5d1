package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Response parameters decoded from ECU bytes by the decoder the registry picks for each kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DecoderTest {

    @Test
    public void octetParameterCopiesItsBytes() throws Exception {
        ByteDataRecord octets = new ByteDataRecord();
        octets.setValue("DATA");
        octets.setValue(Integer.valueOf(1));
        octets.index = 2;
        CoderRegistry registry = new CoderRegistry();
        ParamTree out = new ParamTree("root");
        registry.coderFor(octets).decode(registry, new ByteBuffer2("62 F1 90 57 41"), 1, octets, out);
        assertArrayEquals(new byte[] { (byte) 0x90, 0x57 }, (byte[]) out.find("DATA").value);
        try {
            registry.coderFor(octets).decode(registry, new ByteBuffer2("62 F1"), 1, octets, out);
            fail();
        } catch (DiagnosticException4 expected) {
        }
    }
}
