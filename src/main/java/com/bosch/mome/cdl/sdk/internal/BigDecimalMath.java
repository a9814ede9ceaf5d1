/*
 * Both functions compute through double with Math.log and Math.exp, so a result never carries more
 * than double precision before it is rounded to the requested number of significant digits.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Natural logarithm and exponential of decimals, to the given number of significant digits (at
 * most double precision; 0 keeps what double precision gives).
 */
public final class BigDecimalMath {

    private BigDecimalMath() {
    }

    /**
     * ln(x); x must be positive.
     */
    public static BigDecimal ln(BigDecimal x, int precision) {
        if (x.signum() <= 0) {
            throw new ArithmeticException("Logarithm of a non-positive number: " + x);
        }
        // For x = 10 and precision 3 this gives 2.30. Precision 0 keeps the double's full decimal
        // expansion.
        return new BigDecimal(Math.log(x.doubleValue())).round(new MathContext(precision));
    }

    /**
     * e raised to the power x.
     */
    public static BigDecimal pow(BigDecimal x, int precision) {
        // When x is above about 709, Math.exp gives infinity and the BigDecimal constructor throws
        // NumberFormatException.
        return new BigDecimal(Math.exp(x.doubleValue())).round(new MathContext(precision));
    }
}
