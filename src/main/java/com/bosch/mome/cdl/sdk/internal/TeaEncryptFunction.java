/*
 * Encrypts one 64-bit block with TEA. Five hex parameters give a 16-digit plaintext and four
 * 8-digit key words. They are checked for length, parsed, and run through 32 rounds of unsigned
 * 32-bit arithmetic held in longs, and the result is 16 uppercase hex digits.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

import lombok.SneakyThrows;

public class TeaEncryptFunction extends AbstractFunction {

    @Override
    @SneakyThrows
    public Value2 evaluate(List<Value2> parameters) {
        if (parameters == null || parameters.size() != 5) {
            throw new ArgumentException("Wrong number of parameters. Expected five parameters.");
        }

        int[] expectedSize = { 16, 8, 8, 8, 8 };

        // Only lengths are checked here; non-hex text of the right length passes and is rejected
        // by the parse below.
        for (int i = 0; i < 5; i++) {
            Value2 parameter = parameters.get(i);
            int expected = expectedSize[i];
            boolean isHex = parameter != null && parameter.asString() != null
                    && parameter.asString().length() == expected;
            if (!isHex) {
                throw new ArgumentException("Wrong parameter " + parameter);
            }
        }

        String plainText = parameters.get(0).asString();
        String key1 = parameters.get(1).asString();
        String key2 = parameters.get(2).asString();
        String key3 = parameters.get(3).asString();
        String key4 = parameters.get(4).asString();

        long v0, v1, sum, delta = 0x9e3779b9L, k0, k1, k2, k3;
        try {
            // The first eight digits become v0 and the last eight v1; eight hex digits always fit
            // in a long as a non-negative value.
            v0 = Long.parseLong(plainText.substring(0, 8), 16);
            v1 = Long.parseLong(plainText.substring(8, 16), 16);
            k0 = Long.parseLong(key1, 16);
            k1 = Long.parseLong(key2, 16);
            k2 = Long.parseLong(key3, 16);
            k3 = Long.parseLong(key4, 16);
            sum = 0;
        } catch (NumberFormatException e) {
            throw new ArgumentException("Could not parse argument", e);
        }

        final long k[] = { k0, k1, k2, k3 };
        // 32 encryption rounds on two 32-bit halves, kept in the low bits of longs
        for (int i = 0; i < 32; i++) {
            // Every sum is masked to 32 bits, so values stay non-negative and >> 5 acts as an
            // unsigned shift. The key word comes from the low two bits of sum for v0 and from bits
            // 11–12 for v1.
            v0 = (v0
                    + ((((v1 << 4 ^ v1 >> 5) + v1) & 0xffffffffL) ^ ((sum + k[(int)(sum & 3)]) & 0xffffffffL)))
                    & 0xffffffffL;
            sum = (sum + delta) & 0xffffffffL;
            v1 = (v1
                    + ((((v0 << 4 ^ v0 >> 5) + v0) & 0xffffffffL) ^ ((sum + k[(int)(sum >> 11 & 3)]) & 0xffffffffL)))
                    & 0xffffffffL;
        }
        // %08X keeps leading zeros, so the output is always 16 characters.
        String encrypted = String.format("%08X%08X", 0xFFFFFFFFL & v0, 0xFFFFFFFFL & v1);
        return new Value2(encrypted);
    }

}
