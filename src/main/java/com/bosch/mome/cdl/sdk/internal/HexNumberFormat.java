/*
 * NumberFormat subclass whose format methods write Long.toHexString left-padded to a width fixed
 * in the constructor, and whose parse reads the longest run of hex digits at the parse position.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Formats whole numbers as lowercase hex digits, as printf's %x does: the width pattern (the part
 * between % and x) gives the minimum number of characters, padded with zeros when it starts with
 * 0, else with spaces. Fractions are dropped. Parsing reads hex digits. The decimal format it
 * replaces is not used.
 */
public class HexNumberFormat extends NumberFormat {

    private final int width;

    private final char padding;

    /**
     * Traces: "04" gives width 4 with zero padding, "8" gives width 8 with blanks, and a
     * non-numeric pattern keeps width 0 though a leading 0 still sets zero padding.
     */
    public HexNumberFormat(NumberFormat base, String widthPattern) {
        int w = 0;
        char pad = ' ';
        if (widthPattern != null && widthPattern.length() > 0) {
            if (widthPattern.charAt(0) == '0') {
                pad = '0';
            }
            try {
                // A pattern such as "-4" parses to a negative width, so the padding loop never
                // runs.
                w = Integer.parseInt(widthPattern);
            } catch (NumberFormatException e) {
                w = 0;
            }
        }
        this.width = w;
        this.padding = pad;
    }

    @Override
    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
        // The cast truncates toward zero, so 10.9 gives "a" and -1.5 is formatted as -1.
        return format((long) number, toAppendTo, pos);
    }

    @Override
    public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
        // Negative numbers come out in two's complement, e.g. -1 gives sixteen "f" characters; the
        // FieldPosition is not used.
        String hex = Long.toHexString(number);
        // Padding only fills up to width and longer hex is never cut, e.g. width 2 and 300 give
        // "12c".
        for (int i = hex.length(); i < width; i++) {
            toAppendTo.append(padding);
        }
        return toAppendTo.append(hex);
    }

    @Override
    public Number parse(String source, ParsePosition parsePosition) {
        int start = parsePosition.getIndex();
        int end = start;
        // Character.digit accepts both cases, so "1F" and "1f" read alike; a "0x" prefix stops the
        // scan after the 0.
        while (end < source.length() && Character.digit(source.charAt(end), 16) >= 0) {
            end++;
        }
        // With no digit at the index, the error index is set and null returned while the index
        // stays put, as NumberFormat's parse contract asks.
        if (end == start) {
            parsePosition.setErrorIndex(start);
            return null;
        }
        parsePosition.setIndex(end);
        // BigInteger accepts runs longer than sixteen digits; longValue then keeps only the low 64
        // bits.
        return new BigInteger(source.substring(start, end), 16).longValue();
    }
}
