/*
 * Named list of ServiceKey items read from a NodeReader after the inherited state. Equality and
 * hashing compare the name and the list, not inherited fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class NamedItemList extends AbstractEntity {

	private String name = null;
	List<ServiceKey> items = null;

	@Override
	public void serialize(NodeReader node) throws ReadException {
		node.pushStack();

		super.serialize(node);

		// The name is read before the list, matching the input order.
		this.name = node.readString();

		this.items = node.readObjectList(ServiceKey.class);

		node.popStack();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		result = prime * result + ((name == null) ? 0 : name.hashCode());
		// A null list hashes as 0 and an empty list as 1 under the List contract, and equals also
		// keeps null and empty apart.
		result = prime * result + ((items == null) ? 0 : items.hashCode());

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

		NamedItemList other = (NamedItemList) obj;
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}

		if (items == null) {
			if (other.items != null) {
				return false;
			}
		} else if (!items.equals(other.items)) {
			return false;
		}

		return true;
	}
}
