/*
 * Turns a printf-style pattern into a java.text NumberFormat for the given locale, with digit
 * grouping turned off.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.text.NumberFormat;
import java.util.Locale;

public final class PrintfNumberFormats {

    // builds a NumberFormat from a printf-like pattern such as %5.2f, %d or %x
    public static NumberFormat createNumberFormat(Locale locale, String pattern) {
        NumberFormat num = NumberFormat.getNumberInstance(locale);
        // Without this, 1234.5 in an English locale would print as 1,234.5.
        num.setGroupingUsed(false);
        if (pattern != null) {
            // Trimming and lower-casing let "%X" or " %5.2F " match the same branches as their
            // lower-case forms.
            pattern = pattern.trim().toLowerCase();
            if (pattern.startsWith("%")) {
                pattern = pattern.substring(1);

                if (pattern.endsWith("f")) {
                    pattern = pattern.substring(0, pattern.length() - 1);
                    int dot = pattern.indexOf('.');
                    // Example %5.2f: both integer limits become 5 and both fraction limits 2. So
                    // 3.14159 prints as 00003.14, and 123456.7 loses its leading digit to give
                    // 23456.70. %.3f sets only the fraction digits, and %f without a dot keeps the
                    // locale defaults. A non-digit part such as %5.2lf makes parseInt throw
                    // NumberFormatException.
                    if (dot >= 0) {
                        String intString = pattern.substring(0, dot);
                        String fractString = pattern.substring(dot + 1);
                        int integralDigits;
                        int fractionDigits;
                        if (intString.length() > 0) {
                            integralDigits = Integer.parseInt(intString);
                            num.setMinimumIntegerDigits(integralDigits);
                            num.setMaximumIntegerDigits(integralDigits);
                        }
                        if (fractString.length() > 0) {
                            fractionDigits = Integer.parseInt(fractString);
                            num.setMinimumFractionDigits(fractionDigits);
                            num.setMaximumFractionDigits(fractionDigits);
                        }

                    }
                } else if (pattern.endsWith("d")) {
                    // %d rounds away all fraction digits, so 2.5 prints as 2 under the default
                    // half-even rounding.
                    num.setMaximumFractionDigits(0);
                } else if (pattern.endsWith("x")) {
                    pattern = pattern.substring(0, pattern.length() - 1);
                    num = new HexNumberFormat(num, pattern);
                }
            }
        } else {
            // A null pattern formats as a whole number. A pattern without a leading % keeps the
            // locale's defaults apart from grouping.
            num.setMaximumFractionDigits(0);
        }

        return num;
    }
}
