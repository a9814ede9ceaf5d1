/*
 * Holds a parent message plus a primary and a secondary Node, filled from a NodeReader and
 * compared by value over those three references. serialize reads inside its own stack frame:
 * superclass fields first, then parent, secondary and primary in that order, which must match the
 * stored layout. accept dispatches to the visitor's overload for this type.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ChainedReference extends AbstractDtcMessage {

	AbstractDtcMessage parent;

	Node primary;

	Node secondary;
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((primary == null) ? 0 : primary.hashCode());
		result = prime * result + ((secondary == null) ? 0 : secondary.hashCode());
		result = prime * result + ((parent == null) ? 0 : parent.hashCode());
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
		ChainedReference other = (ChainedReference) obj;
		if (primary == null) {
			if (other.primary != null) {
				return false;
			}
		} else if (!primary.equals(other.primary)) {
			return false;
		}
		if (secondary == null) {
			if (other.secondary != null) {
				return false;
			}
		} else if (!secondary.equals(other.secondary)) {
			return false;
		}
		if (parent == null) {
			if (other.parent != null) {
				return false;
			}
		} else if (!parent.equals(other.parent)) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader in) throws ReadException {
		in.pushStack();
		// Inherited state is read here but ignored by equals and hashCode, which start from
		// scratch.
		super.serialize(in);
		parent = in.readObject(AbstractDtcMessage.class);
		secondary = in.readObject(Node.class);
		primary = in.readObject(Node.class);
		in.popStack();
	}

	@Override
	public <T> T accept(ItemVisitor<T> visitor) {
		return visitor.visit(this);
	}
	
}
