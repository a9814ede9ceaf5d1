/*
 * Entity pairing a Modifier constant with an Integer value, both read from a NodeReader; equals
 * and hashCode use only these two fields, not inherited state.
 */
package com.bosch.mome.cdl.sdk.internal;

public class TypedValue extends AbstractEntity {
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((modifier == null) ? 0 : modifier.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		TypedValue other = (TypedValue) obj;
		// Enum constants are singletons, so comparing modifiers with != is an exact test.
		if (modifier != other.modifier) {
			return false;
		}
		if (value == null) {
			if (other.value != null) {
				return false;
			}
		}
		else if ( !value.equals(other.value)) {
			return false;
		}
		return true;
	}
	@Override
	public void serialize(NodeReader serializer) throws ReadException 
	{
		serializer.pushStack();
		super.serialize(serializer);
		// readEnum receives the Modifier class to resolve the constant; modifier is read before
		// value.
		modifier = serializer.readEnum(TypedValue.Modifier.class);
		value = serializer.readInt();
		serializer.popStack();
	}
	Modifier modifier;
    Integer value;
    public enum Modifier
    {
K, L, MINUS, PLUS;
    }

}
