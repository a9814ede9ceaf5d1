/*
 * A Node with left and right child Nodes. It reads the two children in order from a NodeReader,
 * compares and hashes them, and passes itself to a NodeVisitor in accept.
 */
package com.bosch.mome.cdl.sdk.internal;

public class CompositeNode extends Node {

	Node left;
	Node right;

	@Override
	public int hashCode() {
		final int prime = 31;
		// Hash and equality cover only the two children, not inherited fields; a null child hashes
		// to 0 and matches only another null.
		int result = 1;
		result = prime * result + ((left == null) ? 0 : left.hashCode());
		result = prime * result + ((right == null) ? 0 : right.hashCode());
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
		CompositeNode other = (CompositeNode) obj;
		if (left == null) {
			if (other.left != null) {
				return false;
			}
		} else if (!left.equals(other.left)) {
			return false;
		}
		if (right == null) {
			if (other.right != null) {
				return false;
			}
		} else if (!right.equals(other.right)) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// Left is read before right, so the stream must hold the children in this order.
		left = reader.readObject(Node.class);
		right = reader.readObject(Node.class);
		reader.popStack();
	}

	@Override
	public <T> T accept(NodeVisitor<T> visitor) {
		// Passes this node to the visitor and returns whatever it returns.
		return visitor.visit(this);
	}

}
