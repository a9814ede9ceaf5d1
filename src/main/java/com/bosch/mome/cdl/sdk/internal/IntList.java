/*
 * Tracks the stored count in size apart from the array length; the constructor reserves 256 slots
 * and ensureCapacity swaps in a larger copy.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * List of int values backed by an array that grows on demand.
 */
public class IntList {

	int size;

	int[] values;

	public IntList() {
		ensureCapacity(1 << 8);
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append('[');
		int i;
		// Writes a separator after every element but the last, so size 0 prints [] and size 1
		// prints [v].
		for (i = 0; i < size - 1; i++) {
			builder.append(values[i]);
			builder.append(',').append(' ');
		}
		if (i < size) {
			builder.append(values[i]);
		}
		return builder.append(']').toString();
	}

	final void ensureCapacity(int capacity) {
		if (values == null) {
			values = new int[capacity];
		} else if (capacity >= size) {
			final int[] newValues = new int[capacity + 50];
			System.arraycopy(values, 0, newValues, 0, size);
			values = newValues;
		}
	}
}
