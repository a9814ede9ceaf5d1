package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The engine's script functions.
 */
public class FunctionTest {

    @Test
    public void powerFunction() {
        Value2 result = new PowerFunction().evaluate(Arrays.asList(new Value2(new BigDecimal(2)), new Value2(new BigDecimal(10))));
        assertEquals(0, new BigDecimal(1024).compareTo(result.asBigDecimal()));
        try {
            new PowerFunction().evaluate(Collections.singletonList(new Value2(new BigDecimal(2))));
            fail();
        } catch (Exception expected) {
            assertEquals(ArgumentException.class, expected.getClass());
        }
    }
}
