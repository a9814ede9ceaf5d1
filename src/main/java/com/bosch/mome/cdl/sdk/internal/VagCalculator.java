/*
 * Maps an NA index to a BigDecimal formula over NW (a) and MW (b), and separately to a unit.
 * calculateNumber returns compute's result as it is. calculateString first handles the five text
 * readings itself, then rounds compute's result and appends the unit. compute and unit are
 * separate switches, so an NA with a formula but no unit case prints a bare number, e.g. NA 8, 11
 * or 45. All constants are built from decimal strings, so no fixed factor carries binary rounding
 * error.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * The built-in VAG measuring value formulas, used when an actual value's definition has no formula
 * of its own. The NA index from the ECU answer names the formula and the unit; the formula is
 * applied to the NW byte (a) and the MW byte (b). For example NA 1 with NW 25 and MW 170 gives
 * 0.2 * 25 * 170 = 850 rpm. Unknown NA indexes give null.
 */
final class VagCalculator {

    /** Precision of the formulas that divide; the others are exact. */
    private static final MathContext DIVISION = MathContext.DECIMAL64;

    /**
     * The private constructor leaves only the static methods usable.
     */
    private VagCalculator() {
    }

    /**
     * The value of the formula for na, or null when na is unknown or a text reading (10 COLD/WARM,
     * 16 bits, 17 and 63 characters, 44 time of day).
     */
    static Number calculateNumber(int na, int nw, int mw) {
        // The text readings yield null here because compute has no case for them.
        return compute(na, BigDecimal.valueOf(nw), BigDecimal.valueOf(mw));
    }

    /**
     * The display text for na: a text reading as such, otherwise the value rounded to at most two
     * decimals followed by the unit, e.g. "850 rpm" or "13.5 V". Null when na is unknown.
     */
    static String calculateString(int na, int nw, int mw) {
        // The text readings are answered before compute is reached.
        switch (na) {
            case 10:
                // Any nonzero MW counts as WARM.
                return mw == 0 ? "COLD" : "WARM";
            case 16: {
                // Bits 7 to 0 of MW; a bit that NW does not enable shows as X.
                StringBuilder bits = new StringBuilder();
                // The mask walks 0x80, 0x40 down to 1, giving eight characters, most significant
                // first. With NW 0xF0 and MW 0xA5 the result is "1010XXXX".
                for (int bit = 0x80; bit > 0; bit >>= 1) {
                    bits.append((nw & bit) == 0 ? 'X' : (mw & bit) != 0 ? '1' : '0');
                }
                return bits.toString();
            }
            case 17:
                // Each byte becomes one char by its code, e.g. NW 65 and MW 66 give "AB".
                return new String(new char[] { (char) nw, (char) mw });
            case 44:
                // NW 7 and MW 5 give "07:05"; values above 99 print more digits.
                return String.format("%02d:%02d", nw, mw);
            case 63:
                return new String(new char[] { (char) nw, (char) mw, '?' });
            default:
                BigDecimal value = compute(na, BigDecimal.valueOf(nw), BigDecimal.valueOf(mw));
                if (value == null) {
                    return null;
                }
                // 0.78125 becomes 0.78. toPlainString is needed because stripping 850.00 leaves
                // 8.5E+2, which toString would print in exponent form.
                String text = value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                String unit = unit(na, mw);
                // Skipping the space keeps unitless values bare, e.g. NA 8 with NW 10 and MW 5
                // gives 5.0, printed as "5".
                return unit.isEmpty() ? text : text + " " + unit;
        }
    }

    private static BigDecimal compute(int na, BigDecimal a, BigDecimal b) {
        switch (na) {
            case 1:
                return k("0.2").multiply(a).multiply(b);
            case 2:
            case 3:
                return k("0.002").multiply(a).multiply(b);
            case 4:
                // The absolute value drops the sign, and unit picks ATDC or BTDC from MW instead.
                // NW 100 and MW 117 give 10 * 0.01 * 100 = 10, shown as "10 ° BTDC".
                return b.subtract(k("127")).abs().multiply(k("0.01")).multiply(a);
            case 5:
                return a.multiply(b.subtract(k("100"))).multiply(k("0.1"));
            case 6:
            case 12:
            case 21:
            case 22:
            case 24:
                return k("0.001").multiply(a).multiply(b);
            case 7:
            case 15:
            case 19:
            case 35:
                return k("0.01").multiply(a).multiply(b);
            case 8:
                return k("0.1").multiply(a).multiply(b);
            case 9:
                return b.subtract(k("127")).multiply(k("0.02")).multiply(a);
            case 11:
                // NW 10 and MW 138 give 0.0001 * 10 * 10 + 1 = 1.01.
                return k("0.0001").multiply(a).multiply(b.subtract(k("128"))).add(BigDecimal.ONE);
            case 13:
                return b.subtract(k("127")).multiply(k("0.001")).multiply(a);
            case 14:
                return k("0.005").multiply(a).multiply(b);
            case 18:
                return k("0.04").multiply(a).multiply(b);
            case 20:
                // MW is centred on 128, e.g. NW 100 and MW 192 give 100 * 64 / 128 = 50 %.
                return a.multiply(b.subtract(k("128"))).divide(k("128"), DIVISION);
            case 23:
            case 39:
                // The division comes first, e.g. NW 10 and MW 128 give 0.5 * 10 = 5.
                return b.divide(k("256"), DIVISION).multiply(a);
            case 25:
                return b.multiply(k("1.421")).add(a.divide(k("182"), DIVISION));
            case 26:
            case 28:
                return b.subtract(a);
            case 27:
                return b.subtract(k("128")).abs().multiply(k("0.01")).multiply(a);
            case 30:
                // A quotient by 12 can be non-terminating, e.g. MW 1. Without a MathContext,
                // divide would throw ArithmeticException; DIVISION rounds it to 16 digits instead.
                return b.divide(k("12"), DIVISION).multiply(a);
            case 31:
                return b.divide(k("2560"), DIVISION).multiply(a);
            case 33:
                // With NW 0 the percentage is taken as 100 * MW.
                return a.signum() == 0 ? k("100").multiply(b) : k("100").multiply(b).divide(a, DIVISION);
            case 34:
                return b.subtract(k("128")).multiply(k("0.01")).multiply(a);
            case 36:
                // NW 1 and MW 5 give 2560 + 50 = 2610 km.
                return a.multiply(k("2560")).add(b.multiply(k("10")));
            case 38:
                return b.subtract(k("128")).multiply(k("0.001")).multiply(a);
            case 40:
            case 42:
                // NW 16 and MW 0 give 0 + 408 - 400 = 8.
                return b.multiply(k("0.1")).add(k("25.5").multiply(a)).subtract(k("400"));
            case 41:
            case 48:
                // NW is weighted by 255 here, not by 256 as in the 16-bit cases below.
                return b.add(a.multiply(k("255")));
            case 43:
                return b.multiply(k("0.1")).add(k("25.5").multiply(a));
            case 45:
                return k("0.1").multiply(a).multiply(b).divide(k("100"), DIVISION);
            case 46:
                return a.multiply(b).subtract(k("3200")).multiply(k("0.0027"));
            case 47:
                return b.subtract(k("128")).multiply(a);
            case 49:
                return b.divide(k("4"), DIVISION).multiply(a).multiply(k("0.1"));
            case 50:
                // With NW 0 the divisor is 0.01 alone.
                return b.subtract(k("128")).divide(a.signum() == 0 ? k("0.01") : k("0.01").multiply(a), DIVISION);
            case 51:
                return b.subtract(k("128")).divide(k("255"), DIVISION).multiply(a);
            case 52:
                return b.multiply(k("0.02")).multiply(a).subtract(a);
            case 53:
                return b.subtract(k("128")).multiply(k("1.4222")).add(k("0.006").multiply(a));
            case 54:
            case 56:
                // This is the 16-bit value with NW as the high byte, e.g. NW 1 and MW 2 give 258.
                return a.multiply(k("256")).add(b);
            case 55:
                return a.multiply(b).divide(k("200"), DIVISION);
            case 57:
                // This is the same 16-bit value offset by 65536.
                return a.multiply(k("256")).add(b).add(k("65536"));
            case 59:
                // NW 128 and MW 0 give 32768 / 32768 = 1.
                return a.multiply(k("256")).add(b).divide(k("32768"), DIVISION);
            case 60:
                return a.multiply(k("256")).add(b).multiply(k("0.01"));
            case 61:
                // With NW 0 the value is MW - 128 undivided.
                return a.signum() == 0 ? b.subtract(k("128")) : b.subtract(k("128")).divide(a, DIVISION);
            case 62:
                return k("0.256").multiply(a).multiply(b);
            case 64:
                return a.add(b);
            case 65:
                return k("0.01").multiply(a).multiply(b.subtract(k("127")));
            case 66:
                // The divisor is not an integer, so the quotient needs DIVISION.
                return a.multiply(b).divide(k("511.12"), DIVISION);
            case 67:
                return k("640").multiply(a).add(b.multiply(k("2.5")));
            case 68:
                return k("256").multiply(a).add(b).divide(k("7.365"), DIVISION);
            case 69:
                return k("256").multiply(a).add(b).multiply(k("0.3254"));
            case 70:
                return k("256").multiply(a).add(b).multiply(k("0.192"));
            default:
                // An unknown NA ends up here, and both public methods pass the null on.
                return null;
        }
    }

    /** The unit shown after a computed value; empty for values without one. */
    private static String unit(int na, int mw) {
        // The unit depends on na alone, except for case 4, which also looks at MW.
        switch (na) {
            case 1:
                return "rpm";
            case 2:
            case 20:
            case 23:
            case 33:
                return "%";
            case 3:
            case 9:
            case 27:
            case 67:
                return "\u00b0";
            case 4:
                // The sign of MW - 127 tells after or before top dead centre.
                return mw > 127 ? "\u00b0 ATDC" : "\u00b0 BTDC";
            case 5:
            case 26:
            case 31:
                return "\u00b0C";
            case 6:
            case 21:
            case 43:
            case 66:
                return "V";
            case 7:
                return "km/h";
            case 12:
            case 64:
                return "\u03a9";
            case 13:
            case 65:
                return "mm";
            case 14:
            case 69:
                return "bar";
            case 15:
            case 22:
            case 47:
                return "ms";
            case 18:
            case 50:
                return "mbar";
            case 19:
                return "l";
            case 24:
            case 40:
                return "A";
            case 25:
            case 53:
            case 59:
                return "g/s";
            case 30:
            case 38:
            case 46:
                return "\u00b0 k/w";
            case 34:
            case 42:
                return "kW";
            case 35:
                return "l/h";
            case 36:
                return "km";
            case 39:
            case 49:
            case 51:
                return "mg/h";
            case 41:
                return "Ah";
            case 52:
                return "Nm";
            case 55:
            case 60:
                return "s";
            case 56:
            case 57:
                return "WSC";
            case 62:
                return "S";
            case 68:
                return "\u00b0/s";
            case 70:
                return "m/s\u00b2";
            default:
                // This covers NAs that have a formula but no unit. Unknown NAs never get here,
                // because calculateString returns before asking for a unit.
                return "";
        }
    }

    /**
     * The String constructor keeps the exact decimal, whereas new BigDecimal(0.1) would not equal
     * 0.1.
     */
    private static BigDecimal k(String constant) {
        return new BigDecimal(constant);
    }
}
