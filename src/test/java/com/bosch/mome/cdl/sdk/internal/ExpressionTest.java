package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The engine's conditional expressions and script functions.
 */
public class ExpressionTest {

    @Test
    public void conditionalExpressionPicksABranch() throws Exception {
        Map<String, BigDecimal> values = new HashMap<String, BigDecimal>();
        values.put("x", new BigDecimal("12"));
        assertEquals("1", ExpressionEvaluator.evaluate("(x > 0x0A) ? 1 : 2", values));
        assertEquals("2", ExpressionEvaluator.evaluate("(x <= 0x0B) ? 1 : 2", values));
        // without a condition only the hex literals are replaced
        assertEquals("255*2", ExpressionEvaluator.evaluate("0xFF*2", values));
        try {
            ExpressionEvaluator.evaluate("(y > 1) ? 1 : 2", values);
            fail();
        } catch (CdlException2 expected) {
        }
    }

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
