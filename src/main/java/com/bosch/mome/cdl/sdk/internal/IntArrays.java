/*
 * Both operations share one filter that scans b for every element of a, so cost grows with
 * a.length times b.length.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Arrays;

/**
 * Set operations on int arrays, keeping the order of the first array.
 */
public final class IntArrays {

	private IntArrays() {
	}

	/**
	 * @return the values of a that also occur in b
	 */
	public static int[] intersect(int[] a, int[] b) {
		return filter(a, b, true);
	}

	/**
	 * @return the values of a that don't occur in b
	 */
	public static int[] difference(int[] a, int[] b) {
		return filter(a, b, false);
	}

	private static int[] filter(int[] a, int[] b, boolean keepCommon) {
		// Sized for the case where every value is kept, then trimmed by copyOf to the n values
		// kept.
		int[] result = new int[a.length];
		int n = 0;
		for (int value : a) {
			boolean found = false;
			for (int other : b) {
				if (other == value) {
					found = true;
					break;
				}
			}
			// Duplicates in a are kept, e.g. intersect([1,1,2],[1]) gives [1,1] and difference
			// gives [2].
			if (found == keepCommon) {
				result[n++] = value;
			}
		}
		return Arrays.copyOf(result, n);
	}
}
