/*
 * Declares the array read and copy operations that ArrayAccessFacade reaches through its
 * PlainArrayAccessor instance.
 */
package com.bosch.mome.cdl.sdk.internal;

interface ArrayAccessor {

	int readUnsignedShort(short[] sbuffer, int i);
	void copyEight(byte[] source, int sOffset, byte[] target, int tOffset);
	void copyBytes(byte[] source, int sOffset, byte[] target, int tOffset, int length);
	int readInt(byte[] buffer, int offset);
	int readUnsignedByte(byte[] buf, int i);

}
