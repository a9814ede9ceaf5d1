/*
 * Holds two filter values read from a node stream and compares instances by those two fields
 * alone, ignoring inherited state, so equals and hashCode agree. serialize reads the inherited
 * part first, then secondValue and firstValue in that order, between a pushed and a popped stack
 * frame; accept hands this object to the visitor.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ValuePair2 extends TaskBase {

	DtcFilter secondValue, firstValue;
	
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((secondValue == null) ? 0 : secondValue.hashCode());
		result = prime * result	+ ((firstValue == null) ? 0 : firstValue.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		
		ValuePair2 other = (ValuePair2) obj;
		if (secondValue == null)
		{
			if (other.secondValue != null) return false;
		}
		else
		if(!secondValue.equals(other.secondValue)) return false;
		if (firstValue == null)
		{
			if (other.firstValue != null) return false;
		}
		else
		if(!firstValue.equals(other.firstValue)) return false;
		
		return true;
	}

	@Override
	public void serialize(NodeReader root) throws ReadException {
		root.pushStack();
		super.serialize(root);
		// The read order must follow the stream: secondValue comes before firstValue.
		secondValue = root.readObject(DtcFilter.class);
		firstValue = root.readObject(DtcFilter.class);
		root.popStack();
	}

	@Override
	public <T> T accept(Visitor<T> factory) {
		return factory.visit(this);
	}
	
}
