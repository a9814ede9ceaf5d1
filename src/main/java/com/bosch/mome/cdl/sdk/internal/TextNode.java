/*
 * Message node carrying a text string; visitors resolve it through resolveStoredValue, and it is
 * filled from a NodeReader.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * represents a text link
 */
public class TextNode extends AbstractMessage {
	String text;

	@Override
	public <T> T execute(ResponseVisitor<T> visitor) {
		return visitor.resolveStoredValue(this);
	}

	/**
	 * Hash and equality compare only text; two nodes with null text are equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((text == null) ? 0 : text.hashCode());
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
		TextNode other = (TextNode) obj;
		if (text == null) {
			if (other.text != null) {
				return false;
			}
		} else if (!text.equals(other.text)) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader streamReader) throws ReadException {
		// Inherited message fields are read before the text.
		streamReader.pushStack();
		super.serialize(streamReader);
		text = streamReader.readString();
		streamReader.popStack();
	}
}
