/*
 * Holds a named value with a minimum and maximum time, a unit and a scaling factor, filled from a
 * node reader. equals and hashCode cover all five fields. The order in which the stream supplies
 * them differs from the order they are declared.
 */
package com.bosch.mome.cdl.sdk.internal;

public class RangedValue extends AbstractEntity {
	String name;
	long minTime;
	long maxTime;
	String unit;
	Double factor;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		// Folds the 64-bit long into an int by XORing its upper and lower halves. For example,
		// maxTime 2^32+1 gives 0x100000000, which casts to int 0 before it is mixed in.
		result = prime * result + (int) (maxTime ^ (maxTime >>> 32));
		result = prime * result + (int) (minTime ^ (minTime >>> 32));
		result = prime * result + ((unit == null) ? 0 : unit.hashCode());
		// Double.equals compares bit patterns, so here NaN matches NaN and 0.0 does not match
		// -0.0, consistent with Double.hashCode.
		result = prime * result + ((factor == null) ? 0 : factor.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}

		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final RangedValue other = (RangedValue) obj;
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (maxTime != other.maxTime) {
			return false;
		}

		if (minTime != other.minTime) {
			return false;
		}

		if (unit == null) {
			if (other.unit != null) {
				return false;
			}
		} else if (!unit.equals(other.unit)) {
			return false;
		}
		if (factor == null) {
			if (other.factor != null) {
				return false;
			}
		} else if (!factor.equals(other.factor)) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// The stream order is minTime, maxTime, unit, factor, name. longValue() unboxes the
		// reader's Long, so a null from readLong throws a NullPointerException here.
		this.minTime = reader.readLong().longValue();
		this.maxTime = reader.readLong().longValue();
		this.unit = reader.readString();
		this.factor = reader.readDouble();
		this.name = reader.readString();
		reader.popStack();

	}

}
