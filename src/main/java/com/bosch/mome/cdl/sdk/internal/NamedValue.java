/*
 * Pairs a text label with a BigInteger number, both filled from a node reader. Equality and
 * hashing depend on these two fields only, not on superclass state.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;

public class NamedValue extends AbstractEntity
{
  String label;
  BigInteger number;

  
  
  
  @Override
public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + ((label == null) ? 0 : label.hashCode());
	result = prime * result + ((number == null) ? 0 : number.hashCode());
	return result;
}




@Override
public boolean equals(Object obj) {
	if (this == obj)
		return true;
	if (obj == null)
		return false;
	if (getClass() != obj.getClass())
		return false;
	final NamedValue other = (NamedValue) obj;
	if (label == null) {
		if (other.label != null)
			return false;
	} else if (!label.equals(other.label))
		return false;
	if (number == null) {
		if (other.number != null)
			return false;
	} else if (!number.equals(other.number))
		return false;
	return true;
}




@Override
public void serialize(NodeReader reader) throws ReadException {
    // Reads superclass data, then label, then number inside a pushed frame. Changing the order
    // would misassign values from the stream.
    reader.pushStack();
    super.serialize(reader);
    label = reader.readString();
    number = reader.readBigInteger();
    reader.popStack();
}
}
