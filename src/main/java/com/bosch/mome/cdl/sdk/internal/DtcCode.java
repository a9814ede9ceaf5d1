/*
 * Turns the low 16 bits of an integer DTC into a five-character text: a letter chosen by the top
 * two bits, then four hex digits. Bits above 15 play no part.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DtcCode {

    /**
     * Upper-case hex digits, indexed by a nibble value.
     */
    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    protected int code;

    public DtcCode(final int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();

        // Bits 15 and 14 pick the letter, with 0 to 3 mapping to P, C, B and U. For example,
        // 0x4123 gives 1 here, so the text starts with C.
        switch ((code & 0xC000) >> 14) {
            case 0:
                buffer.append('P');
                break;
            case 1:
                buffer.append('C');
                break;
            case 2:
                buffer.append('B');
                break;
            case 3:
                buffer.append('U');
                break;
            default:
                buffer.append('?');
                break;
        }

        // Bits 13 and 12 give the first digit, so that digit is only 0 to 3. For 0x4123 the four
        // digits come out as 0, 1, 2 and 3, making C0123.
        int f1 = (code & 0x3000) >> 12;
        int f2 = (code & 0x0f00) >> 8;
        int f3 = (code & 0x00f0) >> 4;
        int f4 = (code & 0x000f);

        buffer.append(hexDigits[f1]);
        buffer.append(hexDigits[f2]);
        buffer.append(hexDigits[f3]);
        buffer.append(hexDigits[f4]);

        return buffer.toString();
    }

}
