/*
 * A message node holding one string value, with equality and hash based only on that string.
 */
package com.bosch.mome.cdl.sdk.internal;

public class StringNode extends AbstractMessage {
	
 

	String value;

	public StringNode() {
	} 
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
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
		StringNode other = (StringNode) obj;
		if (value == null) {
			if (other.value != null) {
				return false;
			}
		} else if (!value.equals(other.value)) {
			return false;
		}
		return true;
	}



	@Override
	@SuppressWarnings("fb-contrib:CLI_CONSTANT_LIST_INDEX")
	public void serialize(NodeReader reader) throws ReadException {
		// The parent fields are read first, then the string, inside one push/pop stack frame, so
		// the stream must be in that order.
		reader.pushStack();
		super.serialize(reader);
		value = reader.readString();
		reader.popStack();
	}
	
	@Override
	public <T> T execute(ResponseVisitor<T> visitor) {
		// Dispatches as a variable resolution.
		return visitor.resolveVariable(this);
	}

}
