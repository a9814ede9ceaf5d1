/*
 * Checks ExpressionEvaluator.evaluate and FormulaRunner. evaluate resolves a condition against the
 * given values and returns the chosen branch as text, or, without a condition, the expression with
 * hex literals replaced. FormulaRunner evaluates arithmetic with operator precedence and functions
 * over its variables map and returns a BigDecimal. Unknown names and an open parenthesis raise
 * CdlException2.
 */
package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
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
        // 0x0A is 10 and x is 12, so the condition holds and the first branch "1" is returned.
        assertEquals("1", ExpressionEvaluator.evaluate("(x > 0x0A) ? 1 : 2", values));
        // 12 <= 11 is false, so the second branch "2" is returned.
        assertEquals("2", ExpressionEvaluator.evaluate("(x <= 0x0B) ? 1 : 2", values));
        // without a condition only the hex literals are replaced
        assertEquals("255*2", ExpressionEvaluator.evaluate("0xFF*2", values));
        try {
            // y has no value, which is an error rather than a false condition.
            ExpressionEvaluator.evaluate("(y > 1) ? 1 : 2", values);
            fail();
        } catch (CdlException2 expected) {
        }
    }

    @Test
    public void formulaUsesVariablesPrecedencesAndFunctions() throws Exception {
        FormulaRunner runner = FormulaRunner.create();
        runner.variables.put("x", new BigDecimal("100"));
        runner.variables.put("s", new BigDecimal("2"));
        // compareTo ignores scale, so 30 and 30.0 are equal: (100 - 40) / 2 = 30.
        assertEquals(0, new BigDecimal("30").compareTo(runner.evaluate("(x-40)/2")));
        // Unary minus applies to x first: -100 - 40 = -140.
        assertEquals(0, new BigDecimal("-140").compareTo(runner.evaluate("-x - 40")));
        // max(100, 2) = 100 and abs(-1) = 1, so the product is 100.
        assertEquals(0, new BigDecimal("100").compareTo(runner.evaluate("max(x, s) * abs(-1)")));
        // & binds tighter than +, as the operator table says
        assertEquals(0, new BigDecimal("3").compareTo(runner.evaluate("1 + 0x0F & 2")));
        try {
            // y is not set in runner.variables.
            runner.evaluate("x * y");
            fail();
        } catch (CdlException2 expected) {
        }
        try {
            // The parenthesis is never closed.
            runner.evaluate("(x + 1");
            fail();
        } catch (CdlException2 expected) {
        }
    }
}
