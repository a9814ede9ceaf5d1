/*
 * Integer key whose text form is "$" plus lowercase hex, so 255 prints as $ff. Equality and
 * hashing use only that integer.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ValueKey implements Protocol2 {
	
	public ValueKey(int v) {
		value = v;
	}
	private int value;

	@Override
	public String toString() {
		return "$" + Integer.toHexString(value);
	}

	@Override
	public int hashCode() {
		return value + 31;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ValueKey other = (ValueKey) obj;
		if (value != other.value)
			return false;
		return true;
	}

	@Override
	public int compareTo(Protocol2 obj) {
		int mask = 0;
		Protocol2 key2 = obj;
		if (key2 instanceof ValueKey) {
			mask = ((ValueKey) key2).value;
		}
		if (value < mask) {
			return -1;
		}else if (value == mask) {
			return 0;
		}else
			return 1;
	}

}
