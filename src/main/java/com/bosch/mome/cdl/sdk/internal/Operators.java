/*
 * Static helpers for condition evaluation, each taking two Value2 operands and returning a fresh
 * Value2 that holds a Boolean.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The operators of stored conditions. Comparisons read both operands as numbers; equality follows
 * Value2.equals, so "0x10" equals 16. The logical operators read both operands as booleans. Every
 * result is a boolean Value2.
 */
public class Operators {

    public static Value2 equal(Value2 left, Value2 right) {
        return new Value2(Boolean.valueOf(left.equals(right)));
    }

    public static Value2 lessThan(Value2 left, Value2 right) {
        // compareTo ignores scale, so 2.0 and 2 compare as equal here and lessThan gives false.
        return new Value2(Boolean.valueOf(left.asBigDecimal().compareTo(right.asBigDecimal()) < 0));
    }

    public static Value2 lessOrEqual(Value2 left, Value2 right) {
        // For example, 3 and 3.00 give true, since compareTo finds them equal.
        return new Value2(Boolean.valueOf(left.asBigDecimal().compareTo(right.asBigDecimal()) <= 0));
    }

    public static Value2 greaterThan(Value2 left, Value2 right) {
        return new Value2(Boolean.valueOf(left.asBigDecimal().compareTo(right.asBigDecimal()) > 0));
    }

    public static Value2 greaterOrEqual(Value2 left, Value2 right) {
        return new Value2(Boolean.valueOf(left.asBigDecimal().compareTo(right.asBigDecimal()) >= 0));
    }

    public static Value2 or(Value2 left, Value2 right) {
        // Java's short-circuit || means right.asBoolean() is not called when left is already true;
        // and likewise skips it when left is false.
        return new Value2(Boolean.valueOf(left.asBoolean() || right.asBoolean()));
    }

    public static Value2 and(Value2 left, Value2 right) {
        return new Value2(Boolean.valueOf(left.asBoolean() && right.asBoolean()));
    }
}
