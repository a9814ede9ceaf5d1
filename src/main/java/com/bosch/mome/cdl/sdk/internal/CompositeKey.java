/*
 * Value key made of scope, category, tag and index, compared field by field with equality that
 * tolerates null and read back from a NodeReader inside its own stack frame. hashCode and equals
 * cover the same four fields, so equal keys always hash alike.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Objects;

public class CompositeKey extends AbstractEntity {

	String scope;
	String category;
	private String tag;
	Integer index;
	
    @Override
	public int hashCode() {
		// With all four fields null the hash is 31^4 = 923521, because each step multiplies by 31
		// and adds 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((scope == null) ? 0 : scope.hashCode());
		result = prime * result + ((category == null) ? 0 : category.hashCode());
		result = prime * result + ((tag == null) ? 0 : tag.hashCode());
		// A null index hashes to 0, matching equals, which accepts null.
		result = prime * result + ((index == null) ? 0 : index.hashCode());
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
		CompositeKey other = (CompositeKey) obj;
		if (scope == null) {
			if (other.scope != null) {
				return false;
			}
		} else if (!scope.equals(other.scope)) {
			return false;
		}
		if (category == null) {
			if (other.category != null) {
				return false;
			}
		} else if (!category.equals(other.category)) {
			return false;
		}
		if (tag == null) {
			if (other.tag != null) {
				return false;
			}
		} else if (!tag.equals(other.tag)) {
			return false;
		}
		if (!Objects.equals(index, other.index)) {
			return false;
		}
		return true;
	}

	@Override
    public void serialize(NodeReader nodeReader) throws ReadException {
        // Fields are read in stream order scope, tag, category, index, which is not the order
        // equals uses. The push and pop also bracket the superclass read.
        nodeReader.pushStack();
        super.serialize(nodeReader);
        scope = nodeReader.readString();
        tag = nodeReader.readString();
        category = nodeReader.readString();
        index = nodeReader.readInt();
        nodeReader.popStack();
    }
}
