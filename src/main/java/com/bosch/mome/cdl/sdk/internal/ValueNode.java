/*
 * Message node naming which kind of value to resolve, with an accompanying text; visitors handle
 * it through resolveActualValue, and it is filled from a NodeReader.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * represents a link to a value of a given kind
 */
public class ValueNode extends AbstractMessage {

	public static enum Kind {
		KTSTEXT,
		AV_VALUE_AS_STRING,
		NO_OF_DTC,
		AV_NAME,
		AV_UNIT,
		AV_VALUE,
		AV_RAW_VALUE, 
		CONST;
	}
	
	String text;
	Kind kind;

	public ValueNode() {

	}

	/**
	 * Leaves text null; serialize overwrites both fields.
	 */
	public ValueNode(ValueNode.Kind kind) {
		this.kind = kind;
	}

	@Override
	public <T> T execute(ResponseVisitor<T> visitor) throws ArgumentException,
			ZengineException, ConnectionException, InterruptedException {
		return visitor.resolveActualValue(this);
	}

	/**
	 * Hash folds in text first, then kind; equality checks both and compares kind by identity,
	 * since enum constants are singletons.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		return prime * result + ((kind == null) ? 0 : kind.hashCode());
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
		ValueNode other = (ValueNode) obj;
		if (text == null) {
			if (other.text != null) {
				return false;
			}
		} else if (!text.equals(other.text)) {
			return false;
		}
		if (kind != other.kind) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader streamReader) throws ReadException {
		// Order in the stream is inherited fields, then text, then kind.
		streamReader.pushStack();
		super.serialize(streamReader);
		text = streamReader.readString();
		kind = streamReader.readEnum(ValueNode.Kind.class);
		streamReader.popStack();
	}
}
