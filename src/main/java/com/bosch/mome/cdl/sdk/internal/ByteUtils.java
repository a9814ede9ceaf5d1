/*
 * Provides static helpers on byte and long arrays: clearing them in place, making copies that fail
 * with the same null behaviour, copying a range and reversing. Clearing changes the array the
 * caller passes in. The other methods always return a new array and leave the input unchanged.
 */
package com.bosch.mome.cdl.sdk.internal;

/**************************************************************************************************
 * Various helper methods on byte-arrays.                                                         *
 **************************************************************************************************/
public final class ByteUtils {
	// Zeroes bytes to clear values from memory
    public static void clear(byte[] byteArray) {
    	// The same array object is overwritten in place, so every holder of this reference sees
    	// zeros afterwards.
    	for (int i = 0; i < byteArray.length; i++) {
			byteArray[i] = 0;
		}
    }

    // Zeroes longs to clear values from memory
    public static void clear(long[] longArray) {
    	for (int i = 0; i < longArray.length; i++) {
    		longArray[i] = 0;
    	}
    }
    
    public static byte[] clone(byte[] vals) {
        // A null input gives null rather than an exception, so callers can clone fields that may
        // be unset.
        if (vals == null) {
            return null;
        }

        byte[] res = new byte[vals.length];

        System.arraycopy(vals, 0, res, 0, vals.length);

        return res;
    }

    public static long[] clone(long[] vals) {
        if (vals == null) {
            return null;
        }

        long[] res = new long[vals.length];

        System.arraycopy(vals, 0, res, 0, vals.length);

        return res;
    }

    public static byte[] copyOfRange(byte[] original, int from, int to) {
        // The new array is exactly to - from long even when that reaches past the end of original;
        // from > to is rejected with IllegalArgumentException.
        int newLength = to - from;
        if (newLength < 0) {
            throw new IllegalArgumentException(from + " > " + to);
        }
        byte[] copy = new byte[newLength];
        // Only the bytes that exist are copied and the rest stays zero; for example, with original
        // length 4, from 2 and to 6, the result has 4 bytes: two copied and two zero.
        if ((original.length - from) < newLength) {
        	System.arraycopy(original, from, copy, 0, original.length - from);
        } else {
        	System.arraycopy(original, from, copy, 0, newLength);
        }
        return copy;
    }

    // reverses the byte array
    public static byte[] reverse(byte[] b) {
        if (b == null) {
            return null;
        }

        byte[] rv = new byte[b.length];

        int i = 0;
        // Fills the new array from its last slot backwards while reading the input forwards, so
        // {1,2,3} becomes {3,2,1}.
        for (int k = b.length - 1; k >= 0; k--) {
            rv[k] = b[i++];
        }

        return rv;
    }
}
