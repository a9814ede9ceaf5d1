/*
 * Holds the key parts of a table file header as one array, which the constructor stores as given,
 * without copying.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The key parts a table file carries in its header; parts[0] is the iv, parts[1] the mac.
 */
public class KeyMaterial {

	public final byte[][] parts;

	public KeyMaterial(byte[][] parts) {
		this.parts = parts;
	}
}
