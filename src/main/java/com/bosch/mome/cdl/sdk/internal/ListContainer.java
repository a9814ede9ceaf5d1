/*
 * Holds a parent group, a list of records and an enabled flag, all read from a node reader, on top
 * of ChildTemplateGroup state. equals and hashCode combine the superclass state with all three
 * fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class ListContainer extends ChildTemplateGroup {

	ChildTemplateGroup parent;
	Boolean enabled = false;
	/**
	 * Starts empty, but serialize replaces it with whatever list the reader returns, which may be
	 * null; equals and hashCode allow for that.
	 */
	List<AbstractRecord> items = new ArrayList<AbstractRecord>();

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// parent is itself a ChildTemplateGroup, so hashing and equality here recurse into the
		// parent's own hashCode and equals.
		result = prime * result + ((parent == null) ? 0 : parent.hashCode());
		result = prime * result + ((items == null) ? 0 : items.hashCode());
		result = prime * result + ((enabled == null) ? 0 : enabled.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ListContainer other = (ListContainer) obj;
		if (parent == null) {
			if (other.parent != null) {
				return false;
			}
		} else if (!parent.equals(other.parent)) {
			return false;
		}
		if (items == null) {
			if (other.items != null) {
				return false;
			}
		} else if (!items.equals(other.items)) {
			return false;
		}
		// enabled starts as false but may become null after serialize, so both cases are handled
		// before the final comparison.
		if (enabled == null) {
			return other.enabled == null;
		} else {
			return enabled.equals(other.enabled);
		}
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// Reads superclass data, then parent, items and enabled in that order inside one pushed
		// frame; popStack must follow the last read.
		reader.pushStack();
		super.serialize(reader);
		this.parent = reader.readObject(ChildTemplateGroup.class);
		this.items = reader.readObjectList(AbstractRecord.class);
		this.enabled = reader.readBoolean();
		reader.popStack();

	}

}
