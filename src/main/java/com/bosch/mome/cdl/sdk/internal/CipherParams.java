/*
 * The content decoder of the engine's hidden (encrypted) text tables is not part of this build:
 * its algorithm and keys are not in the tree, and this class decodes nothing. It keeps the key,
 * iv and mac it is given, and every read fails with a TableException saying so.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The parameters a hidden table is read with: key, iv and mac.
 */
public class CipherParams implements TableReader {

	/**
	 * Key, iv and mac are the caller's own arrays; they are stored without copying.
	 */
	private final char[] key;
	private final byte[] iv;
	private final byte[] mac;

	public CipherParams(char[] key, byte[] iv, byte[] mac) {
		this.key = key;
		this.iv = iv;
		this.mac = mac;
	}

	@Override
	public int read(byte[] data, byte[] out) throws TableException {
		// Every call throws the same TableException before data or out is touched, so callers must
		// handle the failure.
		throw new TableException("The table content decoder is not part of this build");
	}
}
