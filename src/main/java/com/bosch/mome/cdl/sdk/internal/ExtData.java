/*
 * Holds one decoded extension value: an integer type code and its payload bytes, filled in by
 * MessageUnpacker while it steps over ext values. Equality and hashing compare the payload by
 * content through Arrays, so two instances with the same type and equal bytes are equal even if
 * they hold different arrays.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Arrays;

public final class ExtData {

	/**
	 * Package-private so that MessageUnpacker can assign it directly after reading the type byte.
	 */
	int type;

	byte[] data;

	@Override
	public final String toString() {
		return ("ExtData [type=" + type + ", data=" + ByteBuffer2.toHexString(data) + "]");
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(data);
		result = prime * result + type;
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ExtData other = (ExtData) obj;
		if (!Arrays.equals(data, other.data)) {
			return false;
		}
		if (type != other.type) {
			return false;
		}
		return true;
	}

}
