/*
 * Entity wrapping a list of ToggleBase items, compared and hashed by that list and read from a
 * NodeReader.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ModuleList extends AbstractEntity {

    List<ToggleBase> items;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null list contributes 0, matching equals, which treats two null lists as equal.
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
        ModuleList other = (ModuleList) obj;
        if (items == null) {
            if (other.items != null) {
                return false;
            }
        } else if (!items.equals(other.items)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        // Inherited state is read before the item list, both bracketed by pushStack and popStack.
        reader.pushStack();
        super.serialize(reader);
        this.items = reader.readObjectList(ToggleBase.class);
        reader.popStack();
    }
}
