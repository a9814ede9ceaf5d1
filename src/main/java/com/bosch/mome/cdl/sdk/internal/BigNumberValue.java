/*
 * Numeric data item holding a BigInteger that is read from a NodeReader after the inherited
 * fields; equality and hashing extend DataItem's with that value.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;

public class BigNumberValue extends DataItem implements NumericValue2  {
	
	@Override
	public int length() {
		// A null length reports 0.
		if (length != null) {
			return length.intValue();
		} else {
			return 0;
		}
	}
    @Override
	public BigInteger value() {
		return this.bigValue;
	}
	private BigInteger bigValue;
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		return result * prime + ((bigValue == null) ? 0 : bigValue.hashCode());
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		BigNumberValue other = (BigNumberValue) obj;
		if (bigValue == null) {			
			if (other.bigValue != null) {
				return false;
			}
		} else if (!bigValue.equals(other.bigValue)) {
			return false;
		}
		return true;
	}
	@Override
	public void serialize(NodeReader streamReader) throws ReadException {
		// Inherited fields are read first inside the push/pop pair, so the stream must place the
		// big integer after them.
		streamReader.pushStack();
		super.serialize(streamReader);	
		bigValue = streamReader.readBigInteger();
		streamReader.popStack();
	}
}
