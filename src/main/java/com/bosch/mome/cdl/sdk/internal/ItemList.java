/*
 * Entity that holds a list of Condition items read from a NodeReader, and is compared by that list
 * alone.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("javadoc")
public class ItemList extends AbstractEntity {

    List<Condition> items = new ArrayList<Condition>();

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only items feeds the hash, matching equals, which also ignores superclass state.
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
        ItemList other = (ItemList) obj;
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
    public void serialize(NodeReader d) throws ReadException {
        // Superclass fields are read first inside one stack frame, then the Condition list
        // replaces items; this order must follow the stream layout.
        d.pushStack();
        super.serialize(d);
        items = d.readObjectList(Condition.class);
        d.popStack();
    }
}
