/*
 * Pairs a StringValue3 string with a nullable Integer, read as a name and an offset, and reads
 * both from a NodeReader in one stacked step; equality and hashing cover both parts.
 */
package com.bosch.mome.cdl.sdk.internal;

public class IntegerValue extends StringValue3 {

	private Integer value2;

    public IntegerValue() { }

	public IntegerValue(String value1, Integer value2) {
		super(value1);

		this.value2 = value2;
	}

	public Integer getValue2() {
		return value2;
	}

	/**
	 * The parameter's name, stored as the StringValue3 value.
	 */
	public String getName() {
		return getValue();
	}

	/**
	 * The parameter's byte position in the message, the same as getValue2.
	 */
	public Integer getOffset() {
		return value2;
	}

	public Integer getStartOffset() {
		return value2;
	}

	public void setValue(Integer value2) {
		this.value2 = value2;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the superclass hash, so objects with the same Integer but different strings
		// usually hash apart.
		int result = super.hashCode();
		result = prime * result + ((value2 == null) ? 0 : value2.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Two objects are equal only when the inherited string part and value2 both match, with
		// two nulls counting as a match.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		IntegerValue other = (IntegerValue) obj;
		if (value2 == null) {
			if (other.value2 != null)
				return false;
		} else if (!value2.equals(other.value2))
			return false;
		return true;
	}

    @Override
    public void serialize(NodeReader nodeReader) throws ReadException {
        // The string part is read before the int, inside one push/pop pair, so the reader must
        // supply them in that order.
        nodeReader.pushStack();
        super.serialize(nodeReader);
        value2 = nodeReader.readInt();
        nodeReader.popStack();
    }
}
