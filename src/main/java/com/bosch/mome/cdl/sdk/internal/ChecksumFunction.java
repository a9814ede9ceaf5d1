/*
 * Computes an XOR checksum from four hex-string parameters. Bits of a mask choose which entries of
 * a comma-separated XOR list are folded into a starting register. A final value is XORed in when
 * an odd number of entries were used, and the result comes back as an uppercase hex string.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Function for calculating a checksum.
 * 
 */
public class ChecksumFunction extends AbstractFunction {

    /**
     * Must match the whole string, so only a value that is entirely "0x" plus hex digits loses its
     * prefix; any other non-hex text reaches BigInteger unchanged and fails with
     * NumberFormatException.
     */
    private String hexPattern = "0x[0-9a-fA-F]+";

    private String hexPrefix = "0x";

    /**
     * The parameters for this function are:
     * <ul>
     * <li>the selection mask; the XOR value at position i is applied if bit i of the mask is zero</li>
     * <li>the initial register value</li>
     * <li>the list of XOR values, separated by ','; their count must be a multiple of 8</li>
     * <li>the value XORed into the result if an odd number of XOR values was applied</li>
     * </ul>
     * 
     * @param parameters The parameter list must have a size of 4
     */
    @Override
    public Value2 evaluate(List<Value2> parameters) {
        // A null list or any size other than four yields null rather than an exception.
        if (parameters != null && parameters.size() == 4) {
            Value2 initialValue = parameters.get(0);
            Value2 xorRegisterValue = parameters.get(1);
            Value2 valueSelector = parameters.get(3);
            Value2 xorValuesParameter = parameters.get(2);

            String stringValue = initialValue.asString();
            if (stringValue.matches(hexPattern)) {
                stringValue = stringValue.replace(hexPrefix, "");
            }
            BigInteger iteration = new BigInteger(stringValue, 16);

            stringValue = xorRegisterValue.asString();
            if (stringValue.matches(hexPattern)) {
                stringValue = stringValue.replace(hexPrefix, "");
            }
            BigInteger xorValue = new BigInteger(stringValue, 16);

            stringValue = valueSelector.asString();
            if (stringValue.matches(hexPattern)) {
                stringValue = stringValue.replace(hexPrefix, "");
            }
            BigInteger selector = new BigInteger(stringValue, 16);

            // Split and evaluate the xor values
            List<BigInteger> xorValues = new ArrayList<BigInteger>();
            // An empty list string still gives one empty part, which BigInteger rejects; every
            // part is parsed before the count check below.
            String[] xorValueParts = xorValuesParameter.asString().split(",");
            for (String xorPart : xorValueParts) {
                if (xorPart.matches(hexPattern)) {
                    xorPart = xorPart.replace(hexPrefix, "");
                }
                xorValues.add(new BigInteger(xorPart, 16));
            }
            if (xorValueParts.length % 8 != 0) {
                return null;
            }

            // The logic of calculation
            int xorCounter = 0;
            // Mask bit i selects entry i. For mask 0xFE and eight entries, only bit 0 is zero, so
            // only entry 0 is XORed in and the counter ends at 1, which brings in the final value.
            // Positions above the mask's highest set bit read as zero, so mask 0 applies all
            // entries.
            for (int i = 0; i < xorValueParts.length; i++) {
                // Check if the lowest remaining bit of the mask is zero
                if (iteration.and(BigInteger.valueOf(1)).intValue() == 0) {
                    // Perform bitwise xor with the corresponding xor value
                    xorValue = xorValue.xor(xorValues.get(i));
                    xorCounter++;
                }
                iteration = iteration.shiftRight(1);
            }

            // Check the amount of added values
            if ((xorCounter & 1) == 1) {
                // If it is uneven, perform bitwise xor with the last parameter
                xorValue = xorValue.xor(selector);
            }
            // %08X zero-pads to eight digits but never truncates, so a wider register prints in
            // full.
            return new Value2(String.format("%08X", xorValue));
        }
        return null;
    }

}
