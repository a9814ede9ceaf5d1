/*
 * Describes one integer-valued field within a larger record: its bit length, offset, byte order,
 * signedness, optionality, maximum value, name and unit. All of these are read from a NodeReader
 * after the inherited value state. Equality and hashing cover every one of these fields plus
 * whatever the superclass compares, so two elements read from identical input compare equal.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;

public class DataElement extends IntegerValue {

	public enum Endianness {
		BIG_ENDIAN, LITTLE_ENDIAN;
	}

	/**
	 * Byte order given to instances built by the public no-argument constructor; serialize later
	 * overwrites it with the value read from the input.
	 */
	private static final Endianness defaultEndianness = Endianness.BIG_ENDIAN;

	/**
	 * These fields stay null until serialize fills them, which is why equals and hashCode treat
	 * null as a distinct value.
	 */
	BigInteger maxValue = null;

	Integer bitLength = null;
	Integer offset = null;
	
	Boolean signed = null; 
	Boolean optional = null;

	String name = null; 
	Endianness byteOrder;
	String unit;

	/**
	 * Chains through the private byte overload to the Endianness constructor, so the default byte
	 * order is applied and the inherited value starts from super(null, null).
	 */
	public DataElement() {
		this((byte) 0);
	}

	private DataElement(byte foo) {
		this(defaultEndianness);
	}

	private DataElement(Endianness byteOrder) {
		super(null, null);

		this.byteOrder = byteOrder;
		this.unit = null; 
	}

	@Override
	public int hashCode() {
		int prime = 31;

		int result = super.hashCode();
		// Each field folds in as result = 31 * result + hash, with 0 for null, so two elements
		// that differ in any field usually hash differently.
		result = prime * result + ((bitLength == null) ? 0 : bitLength.hashCode());
		result = prime * result + ((offset == null) ? 0 : offset.hashCode());

		result = prime * result + ((byteOrder == null) ? 0 : byteOrder.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((unit == null) ? 0 : unit.hashCode());
		
		result = prime * result + ((optional == null) ? 0 : optional.hashCode());
		result = prime * result + ((signed == null) ? 0 : signed.hashCode());
		result = prime * result + ((maxValue == null) ? 0 : maxValue.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (!super.equals(obj)) {
			return false;
		} else if (getClass() != obj.getClass()) {
			return false;
		}

		DataElement other = (DataElement) obj;

		if (bitLength == null) {
			if (other.bitLength != null) {
				return false;
			}
		} else if (!bitLength.equals(other.bitLength)) {
			return false;
		}

		if (offset == null) {
			if (other.offset != null) {
				return false;
			}
		} else if (!offset.equals(other.offset)) {
			return false;
		}

		// Enum constants are singletons, so reference comparison is enough; a null on one side
		// only matches a null on the other.
		if (byteOrder != other.byteOrder) {
			return false;
		}

		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}

		if (unit == null) {
			if (other.unit != null) {
				return false;
			}
		} else if (!unit.equals(other.unit)) {
			return false;
		}
		
		if (optional == null) {
			if (other.optional != null) {
				return false;
			}
		} else if (!optional.equals(other.optional)) {
			return false;
		}
		
		if (signed == null) {
			if (other.signed != null) {
				return false;
			}
		} else if (!signed.equals(other.signed)) {
			return false;
		}
		
		if (maxValue == null) {
			if (other.maxValue != null) {
				return false;
			}
		} else if (!maxValue.equals(other.maxValue)) {
			return false;
		}

		return true;
	}

	@Override
	public void serialize(NodeReader node) throws ReadException {
		// pushStack and popStack bracket this class's reads; the superclass reads first, then the
		// fields follow in a fixed order that must match the input layout.
		node.pushStack();
		super.serialize(node);

		this.bitLength = node.readInt();
		this.offset = node.readInt();

		this.byteOrder = node.readEnum(Endianness.class);

		this.name = node.readString();

		this.optional = node.readBoolean();
		// An absent optional flag is stored as false, unlike signed, which may stay null after
		// reading.
		if(this.optional == null){
			this.optional = Boolean.FALSE;
		} 
		
		this.signed = node.readBoolean();
		this.maxValue = node.readBigInteger();
		
		this.unit = node.readString();
		
		node.popStack();
	}
}
