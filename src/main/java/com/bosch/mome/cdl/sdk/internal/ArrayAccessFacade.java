/*
 * Gives static access to one shared PlainArrayAccessor, so callers read and copy array data
 * without holding an accessor instance. Every method passes its arguments straight to that
 * instance and returns its result unchanged, so bounds and byte order are whatever
 * PlainArrayAccessor does.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Static access to the array accessor implementation.
 *
 */
final class ArrayAccessFacade {

	/**
	 * Created once when the class loads and used by every call; PlainArrayAccessor keeps no
	 * fields, so sharing it needs no locking.
	 */
	private static final PlainArrayAccessor accessor = new PlainArrayAccessor();

	public static int readUnsignedShort(short[] sbuffer, int i) {
		return accessor.readUnsignedShort(sbuffer, i);
	}

	public static int readUnsignedByte(byte[] buffer, int i) {
		return accessor.readUnsignedByte(buffer, i);
	}

	static int readInt(byte[] buffer, int offset) {
		return accessor.readInt(buffer, offset);
	}

	static void copyEight(byte[] source, int sOffset, byte[] target, int tOffset) {
		accessor.copyEight(source, sOffset, target, tOffset);
	}

	static void copyBytes(byte[] source, int sOffset, byte[] target, int tOffset, int length) {
		accessor.copyBytes(source, sOffset, target, tOffset, length);

	}

	
	
}
