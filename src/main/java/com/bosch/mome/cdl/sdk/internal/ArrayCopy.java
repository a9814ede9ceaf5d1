/*
 * Wraps Arrays.copyOf, which truncates the array or pads it with zeros up to requiredLength.
 */
package com.bosch.mome.cdl.sdk.internal;

public final class ArrayCopy {

	public static byte[] copyOf(byte[] data, int requiredLength) {
		return java.util.Arrays.copyOf(data, requiredLength);
	}
}
