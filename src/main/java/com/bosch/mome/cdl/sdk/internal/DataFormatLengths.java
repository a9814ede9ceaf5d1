/*
 * Maps data format names to their widths in bytes and answers width lookups, with one byte as the
 * default for any name not in the table. The table is filled once in the static initializer and is
 * only read afterwards.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;

/**
 * DataFormatLengths
 * 
 * Length definitions for received/transmitted data formats
 */
@SuppressWarnings("boxing")
public final class DataFormatLengths {
    /**
     * Raw map from format name to an autoboxed Integer width; the boxing warning is suppressed for
     * the int literals put into it.
     */
    private static final HashMap byteLengthByFormat = new HashMap();
    
    static {
        byteLengthByFormat.put("7_BYTE_UNSIGNED_1_6", 7);
        byteLengthByFormat.put("7_BYTE_UNSIGNED_2_7", 7);
        byteLengthByFormat.put("6_BYTE_UNSIGNED", 6);
        byteLengthByFormat.put("6_BYTE_SIGNED", 6);
        byteLengthByFormat.put("SIX_BYTES_UNSIGNED_1_2", 6);
        byteLengthByFormat.put("SIX_BYTES_UNSIGNED_3_4", 6);
        byteLengthByFormat.put("SIX_BYTES_UNSIGNED_5_6", 6);
        byteLengthByFormat.put("5_BYTE_UNSIGNED", 5);
        byteLengthByFormat.put("5_BYTE_SIGNED", 5);
        byteLengthByFormat.put("FIVE_BYTES_UNSIGNED_1_3", 5);
        byteLengthByFormat.put("FIVE_BYTES_UNSIGNED_3_5", 5);
        byteLengthByFormat.put("4_BYTE_HEX", 4);
        byteLengthByFormat.put("4_BYTE_UNSIGNED", 4);
        byteLengthByFormat.put("4_BYTE_SIGNED", 4);
        byteLengthByFormat.put("FOUR_BYTES_UNSIGNED_1_2", 4);
        byteLengthByFormat.put("FOUR_BYTES_UNSIGNED_3_4", 4);
        byteLengthByFormat.put("DWORD_UNSIGNED_1_3", 4);
        byteLengthByFormat.put("DWORD_UNSIGNED_3_4", 4);
        byteLengthByFormat.put("DWORD_UNSIGNED", 4);
        byteLengthByFormat.put("DWORD_SIGNED", 4);
        byteLengthByFormat.put("3_BYTE_UNSIGNED", 3);
        byteLengthByFormat.put("3_BYTE_SIGNED", 3);
        // Although named 2_BYTE, these two formats are stored as 3 bytes wide, so a lookup returns
        // 3 for them.
        byteLengthByFormat.put("2_BYTE_1STBYTE_SKIPPED_SIGNED", 3);
        byteLengthByFormat.put("2_BYTE_1STBYTE_SKIPPED_UNSIGNED", 3);
        byteLengthByFormat.put("2_BYTE_UNSIGNED", 2);
        byteLengthByFormat.put("2_BYTE_SIGNED", 2);
        byteLengthByFormat.put("WORD_UNSIGNED", 2);
        byteLengthByFormat.put("WORD_SIGNED", 2);
        byteLengthByFormat.put("WORD_SIGNED_LOW_HIGH", 2);
        byteLengthByFormat.put("BYTE_UNSIGNED", 1);
        byteLengthByFormat.put("BYTE_SIGNED", 1);
    }

    /**
     * byteLengthOf
     * 
     * Returns the length of the given data format in bytes. 
     * 
     * @param format the data format
     * 
     * @return length of the format in bytes (1, if the format is not defined)
     */
    public static int byteLengthOf(String format) {
        // Lookup is an exact, case-sensitive string match: '2_BYTE_SIGNED' gives 2, while
        // '2_byte_signed' or a null format is absent and gives 1. The cast unboxes the stored
        // Integer.
        return byteLengthByFormat.containsKey(format) ? (Integer)byteLengthByFormat.get(format)
                                                      : 1;
    }
}
